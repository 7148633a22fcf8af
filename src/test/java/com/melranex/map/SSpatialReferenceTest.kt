/*
 * Robolectric tests of SSpatialReference built from WKT strings. A geographic WGS84 reference must
 * pass degrees through unchanged. Web Mercator, and Gauss-Kruger on the Krasovsky spheroid with
 * seven parameters, are checked by converting forward and then back. An integer wkid must be
 * resolved through a spatialreference table in the app database.
 */
package com.melranex.map

import android.database.sqlite.SQLiteDatabase
import com.melranex.map.layer.location.MelranexLocationInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Coordinate conversion: GNSS degrees to the reference's x/y (melranexBLtoxy) and back (toWGS84Point).
 */
@RunWith(RobolectricTestRunner::class)
class SSpatialReferenceTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun degreeReferenceGivesTheSameDegrees() {
        val info = MelranexLocationInfo()
        // Arguments are latitude, longitude, height and the output; the result has longitude in a
        // and latitude in b, so (30, 120) comes back as a = 120, b = 30.
        SSpatialReference.create(WGS84, context).melranexBLtoxy(30.0, 120.0, 0.0, info)
        assertEquals(120.0, info.a, 1e-9)
        assertEquals(30.0, info.b, 1e-9)
    }

    @Test
    fun webMercatorReverseUndoesForward() {
        val reference = SSpatialReference.create(WEB_MERCATOR, context)
        val xy = MelranexLocationInfo()
        reference.melranexBLtoxy(30.0, 120.0, 0.0, xy)
        // Mercator metres on the WGS84 ellipsoid, moved by the offset of the map (some hundred metres)
        assertEquals(13358338.9, xy.a, 1000.0)
        assertEquals(3482189.1, xy.b, 1000.0)
        val back = MelranexLocationInfo()
        reference.toWGS84Point(xy.a, xy.b, 0.0, back)
        // the offset is taken off where the moved point lies: about a metre
        assertEquals(120.0, back.a, 5e-5)
        assertEquals(30.0, back.b, 5e-5)
    }

    @Test
    fun gaussOnAnotherEllipsoidWithSevenParametersReverseUndoesForward() {
        val reference = SSpatialReference.create(BEIJING_GK_117, context)
        // The seven parameters apply in both directions, so the reverse conversion must undo them
        // to within 1e-7 degrees, about a centimetre.
        reference.init(doubleArrayOf(-15.0, 150.0, 90.0, 1.000005, 1.5, -2.0, 3.0))
        val xy = MelranexLocationInfo()
        reference.melranexBLtoxy(39.9, 116.4, 0.0, xy)
        val back = MelranexLocationInfo()
        reference.toWGS84Point(xy.a, xy.b, 0.0, back)
        assertEquals(116.4, back.a, 1e-7)
        assertEquals(39.9, back.b, 1e-7)
    }

    @Test
    fun wkidIsLookedUpInTheAppDatabase() {
        // The database file has to exist at the app's database path before create(2436, …) looks
        // the wkid up there.
        val file = context.getDatabasePath("spatialreference.db")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("create table spatialreference(wkid integer, wkt text)")
            // The WKT is bound as a query argument, so its quotes need no escaping.
            it.execSQL("insert into spatialreference values(2436, ?)", arrayOf(BEIJING_GK_117))
        }
        val reference = SSpatialReference.create(2436, context)
        // This Gauss_Kruger WKT gives gPrjtype 1.0, and the parameter key Central_Meridian is read
        // back lower-cased as "central_meridian", with the string value "117.0".
        assertEquals(1.0, reference.gPrjtype, 0.0)
        assertEquals("117.0", reference.gPrjs!!["central_meridian"])
    }

    private companion object {
        const val SPHEROID = "SPHEROID[\"WGS_1984\",6378137.0,298.257223563]"
        const val WGS84 = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",$SPHEROID],PRIMEM[\"Greenwich\",0.0]," +
                "UNIT[\"Degree\",0.0174532925199433]]"
        const val WEB_MERCATOR = "PROJCS[\"WGS_1984_Web_Mercator\",$WGS84,PROJECTION[\"Mercator\"]," +
                "PARAMETER[\"False_Easting\",0.0],PARAMETER[\"False_Northing\",0.0],PARAMETER[\"Longitude_Of_Center\",0.0]," +
                "PARAMETER[\"Latitude_Of_Center\",0.0],PARAMETER[\"Scale_Factor\",1.0],UNIT[\"Meter\",1.0]]"
        /**
         * The Krasovsky spheroid here has a different radius and flattening from WGS84, so the
         * round trip also goes through the spheroid change.
         */
        const val BEIJING_GK_117 = "PROJCS[\"Beijing_1954_3_Degree_GK_CM_117E\",GEOGCS[\"GCS_Beijing_1954\"," +
                "DATUM[\"D_Beijing_1954\",SPHEROID[\"Krasovsky_1940\",6378245.0,298.3]],PRIMEM[\"Greenwich\",0.0]," +
                "UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Gauss_Kruger\"],PARAMETER[\"False_Easting\",500000.0]," +
                "PARAMETER[\"False_Northing\",0.0],PARAMETER[\"Central_Meridian\",117.0],PARAMETER[\"Scale_Factor\",1.0]," +
                "PARAMETER[\"Latitude_Of_Origin\",0.0],UNIT[\"Meter\",1.0]]"
    }
}
