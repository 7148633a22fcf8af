/*
 * Converts coordinates between latitude/longitude on a GNSS ellipsoid and the coordinate system
 * described by a WKT text, going through geocentric XYZ and a seven-parameter transform. The WKT
 * comes either from the spatialreference table by wkid or straight from the caller. sunvohashmap
 * breaks it into a lowercase key/value map in gPrjs, and gPrjtype and isDegree are derived from
 * that map. melranexBLtoxy runs GNSS lat/lon to XYZ, through XYZ7XYZ with gPara, back to lat/lon
 * on the WKT ellipsoid and then into the projection; toWGS84Point runs the chain the other way.
 * melranexParamWithxy fills the translations in gPara from one point known in both systems, and
 * results come back through the a, b and c fields of a MelranexLocationInfo.
 */
package com.melranex.map

import android.content.Context
import com.melranex.map.layer.location.MelranexLocationInfo
import com.melranex.smap.MapConstants
import com.melranex.smap.geometry.Point
import jsqlite.Database
import jsqlite.Stmt
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class SSpatialReference {
    /**
     * Semi-axes of the GNSS-side ellipsoid, written by melranexGNSS. melranexBLtoxy,
     * melranexParamWithxy and convertPoint use them for the GNSS latitude/longitude, while the WKT
     * side reads "a" and "b" from gPrjs instead.
     */
    var gSa = 0.0
    private var gSf = 0.0
    var gSb = 0.0
    /**
     * Seven parameters in the order XYZ7XYZ reads them: 0–2 are translations, 3 is a scale applied
     * as a plain factor (1.0 means no change), and 4–6 are rotations. The array is all zeros until
     * initWktext replaces it and sets the scale to 1.0. reverseXYZ7XYZ divides by the scale, so it
     * must not be left at 0.
     */
    var gPara = DoubleArray(7)
    private var isGCS = false
    /**
     * True when the parsed projcs name is empty, which makes melranexXYtoBL pass coordinates
     * through unchanged. degreeToMeter and meterToDegree make the same test on gPrjs themselves.
     */
    var isDegree = false
    private var wkt: String = ""
    /**
     * Keys and values are lowercase because sunvohashmap lowercases the whole WKT. When the WKT is
     * empty, initWktext leaves this an empty map rather than null, so in melranexBLtoxy the `gPrjs
     * != null` guard passes and the `!!` lookup of "a" throws NullPointerException.
     */
    var gPrjs: HashMap<String, String>? = HashMap()
    var gPrjtype = 0.0
    /**
     * DBLLONG, prjMAXLONG and MAX_VAL are read only by adjust_lon; MAX_VAL caps the number of
     * passes of its loop.
     */
    private var DBLLONG = 4.61168601E18
    private var prjMAXLONG = 2147483647.0
    private var MAX_VAL = 4.0
    private var TWO_PI = 6.2831853071795864769252867665590
    private var HALF_PI = 1.5707963267948966192313216916398
    /**
     * Tolerance used by the Gauss latitude loop, the Mercator and Lambert pole tests, the
     * equal-standard-parallel tests and phi2z. phi1z checks its step against its own 1.0e-7.
     */
    private var EPSLN = 1.0e-10

    /**
     * Values match the "0".."3" ids in melranexGNSSName and the order of melranexGNSSs.
     */
    interface MelranexGNSSType {
        /**
         * BEIDOU and GALILEO select identical gSa and gSb in melranexGNSS.
         */
        companion object {
            const val SUNVOGNSSGPS = 0
            const val SUNVOGNSS_BEIDOU = 1
            const val SUNVOGNSSGLONASS = 2
            const val SUNVOGNSS_GALILEO = 3
        }
    }

    interface MelranexProjectionType {
        /**
         * No constant has the value 3. melranexProjectType returns only these five codes.
         */
        companion object {
            const val MELRANEX_PROJECTION_NONE = 0
            const val MELRANEX_PROJECTION_GAUSS = 1
            const val MELRANEX_PROJECTION_MERCATOR = 2
            const val MELRANEX_PROJECTION_ALBERS = 4
            const val MELRANEX_PROJECTION_LAMBERT = 5
        }
    }

    var defaultwgs84: SSpatialReference? = null

    /**
     * Stores the caller's array without copying, so the melranexParam* setters and melranexParamWithxy
     * write into it.
     */
    fun init(para: DoubleArray) {
        gPara = para
    }


    /**
     * Both constructors are private, so these factories are the way to build an instance.
     */
    companion object {
        fun create(wkid: Int, context: Context): SSpatialReference {
            return SSpatialReference(wkid, context)
        }

        fun create(wktext: String, context: Context): SSpatialReference {
            return SSpatialReference(wktext, context)
        }
    }

    /**
     * Looks up the WKT for wkid in spatialreference.db, found through the Context's database path.
     * Any exception while opening, preparing or stepping is swallowed, and a missing row is not
     * treated as an error. In both cases wkt stays empty and initWktext returns at once, so the
     * object keeps its defaults: an empty gPrjs, an all-zero gPara and zero axes.
     */
    private constructor(wkid: Int, context: Context) {
        var db: Database? = null
        var stmt: Stmt? = null
        try {
            db = Database()
            db.open(context.getDatabasePath("spatialreference.db").path, 1)
            val sql = "select wkt from spatialreference where wkid=?"
            stmt = db.prepare(sql)
            stmt.bind(1, wkid)
            // Only the first matching row is read; if wkid appears more than once, the other rows
            // are ignored.
            if (stmt.step()) {
                wkt = stmt.column_string(0)
            }
        } catch (e: Exception) {
        } finally {
            // The statement and the database are closed in separate try blocks, so a failure while
            // closing the statement still lets the database close.
            try {
                stmt?.close()
            } catch (e: Exception) {
            }
            try {
                db?.close()
            } catch (e: Exception) {
            }
        }
        initWktext(wkt, context)
    }

    private constructor(wktext: String, context: Context) {
        initWktext(wktext, context)
    }

    private fun initWktext(wkt: String, context: Context) {
        // An empty text returns before melranexGNSS runs, so gSa, gSb, gPrjs and gPara all keep
        // their initial values.
        if (wkt.length == 0) {
            return
        }
        // The GNSS ellipsoid comes from MapConstants.gnssType as it is at construction time. A
        // later change of that value reaches this object only through another call to
        // melranexGNSS.
        melranexGNSS(MapConstants.gnssType)
        this.wkt = wkt
        gPrjs = sunvohashmap(wkt)
        // This depends on melranexParserItem stopping at a quote. For a WKT with no "projcs", indexOf
        // gives −1, so parsing starts at index 7. In a text beginning geogcs[" that index holds
        // the quote, so the name comes back empty and the reference is treated as degrees.
        isDegree = gPrjs!!["projcs"] == null || gPrjs!!["projcs"]!!.length == 0
        // gPara now comes from MapConstants.para, so any translations and rotations already stored
        // there apply to this object. Only the scale at index 3 is reset to 1.0, so XYZ7XYZ starts
        // with no scale change.
        gPara = MapConstants.para
        gPara[3] = 1.0
        val prjType = gPrjs!!["projection"]
        // The "projection" key is only written when a semi-major axis was parsed. Without it this
        // `!!` throws. A geographic WKT parses the word after the first "projection" match, or
        // from offset 11 when there is none; the result falls to type 0 unless it happens to equal
        // one of the names in melranexProjectType.
        gPrjtype = melranexProjectType(prjType!!).toDouble()
    }

    /**
     * Any type outside the four constants leaves gSa, gSb and gSf as they were, which is 0.0 on a
     * new object.
     */
    fun melranexGNSS(type: Int) {
        if (type == MelranexGNSSType.SUNVOGNSSGPS) {
            gSa = 6378137.00000000000 //长半径
            gSb = 6356752.3142451794975639665996337 //短半径
            gSf = 1.0 / 298.2572235630 //扁率
        } else if (type == MelranexGNSSType.SUNVOGNSS_BEIDOU) {
            gSa = 6378137.00000000000 //长半径
            gSb = 6356752.3141403561510575125546401 //短半径
            gSf = 1 / 298.2572221010000000 //扁率
        } else if (type == MelranexGNSSType.SUNVOGNSS_GALILEO) {
            gSa = 6378137.00000000000 //长半径
            gSb = 6356752.3141403561510575125546401 //短半径
            gSf = 1 / 298.2572221010000000 //扁率
        } else if (type == MelranexGNSSType.SUNVOGNSSGLONASS) {
            gSa = 6378136.0 //长半径
            gSb = 6356751.3617457123117346818976563 //短半径
            gSf = 1 / 298.2578400000000000 //扁率
        }
    }

    /**
     * The ids are strings, not the Int constants. Any value other than "0", "1" and "2" falls
     * through to the last name.
     */
    fun melranexGNSSName(gnssid: String): String {
        return when (gnssid) {
            "0" -> "GPS"
            "1" -> "北斗导航"
            "2" -> "格罗拉斯"
            else -> "伽里略"
        }
    }

    fun melranexGNSSs(): Array<String> {
        return arrayOf("GPS", "北斗导航", "格罗拉斯", "伽里略")
    }

    /**
     * Each setter writes one slot of gPara in place, so the change reaches every later XYZ7XYZ and
     * reverseXYZ7XYZ call on this object.
     */
    fun melranexParamdx(dx: Double) {
        gPara[0] = dx
    }

    fun melranexParamdy(dy: Double) {
        gPara[1] = dy
    }

    fun melranexParamdz(dz: Double) {
        gPara[2] = dz
    }

    fun melranexParamscale(scale: Double) {
        gPara[3] = scale
    }

    fun melranexParamsx(sx: Double) {
        gPara[4] = sx
    }

    fun melranexParamsy(sy: Double) {
        gPara[5] = sy
    }

    fun melranexParamsz(sz: Double) {
        gPara[6] = sz
    }

    /**
     * Return values must stay equal to the MelranexProjectionType codes, because gPrjtype is compared
     * against them. Unrecognised names, including geographic ones, give 0.
     */
    private fun melranexProjectType(type: String): Int {
        val prjType = type.lowercase(Locale.getDefault())
        // Names must match exactly after lowercasing. "gauss_kruger" and "transverse_mercator"
        // both lead to the Gauss formulas.
        if (prjType.equals("gauss_kruger") || prjType.equals("transverse_mercator")) {
            return MelranexProjectionType.MELRANEX_PROJECTION_GAUSS
        } else if (prjType.equals("mercator") || prjType.equals("mercator_auxiliary_sphere") || prjType.equals(
                "wgs_1984_web_mercator_auxiliary_sphere"
            ) || prjType.equals("wgs_1984_world_mercator") || prjType.equals("wgs_1984_web_mercator")
        ) {
            return MelranexProjectionType.MELRANEX_PROJECTION_MERCATOR
        } else if (prjType.equals("albers")) {
            return MelranexProjectionType.MELRANEX_PROJECTION_ALBERS
        } else if (prjType.equals("lambert_conformal_conic")) {
            return MelranexProjectionType.MELRANEX_PROJECTION_LAMBERT
        }
        return MelranexProjectionType.MELRANEX_PROJECTION_NONE
    }

    fun sunvohashmap(str: String): HashMap<String, String> {
        // Lowercasing the whole text makes both keys and values lowercase, so later tests compare
        // against lowercase names such as "wgs_1984_web_mercator". The two replacements turn
        // "meters" and "metre" into "meter", the key the Gauss and Mercator branches read.
        var wktext = str.lowercase(Locale.getDefault())
        wktext = wktext.replace("meters", "meter")
        wktext = wktext.replace("metre", "meter")
        val nHashMap = HashMap<String, String>()
        // Each offset is the keyword length plus 2 for `["`, so reading starts at the first
        // character of the quoted name: "projcs" has 6 letters, hence +8, and likewise datum gets
        // +7 and spheroid +10. These fixed offsets assume there is no whitespace between tokens. A
        // missing keyword makes indexOf return −1, so reading starts near the beginning of the
        // text instead of failing.
        nHashMap["projcs"] = melranexParserItem(wktext, wktext.indexOf("projcs") + 8, '\"')
        nHashMap["geogcs"] = melranexParserItem(wktext, wktext.indexOf("geogcs") + 8, '\"')
        nHashMap["datum"] = melranexParserItem(wktext, wktext.indexOf("datum") + 7, '\"')
        nHashMap["spheroid"] = melranexParserItem(wktext, wktext.indexOf("spheroid") + 10, '\"')
        // The axis starts after the spheroid name and its closing `",`. For
        // `spheroid["wgs_1984",6378137.0,298.257223563]` the start lands on the 6, and reading
        // stops at the next comma, giving "6378137.0".
        nHashMap["a"] = melranexParserItem(
            wktext,
            wktext.indexOf("spheroid") + 10 + nHashMap["spheroid"]!!.length + 2,
            ','
        )
        // The inverse flattening is read from just after the comma up to the first ']'. With an
        // authority clause the text is `298.257223563,authority["epsg","7030"`, which holds a
        // comma, so only the part before it is kept. Without such a clause the whole text is used.
        // "f" is stored even when "a" is empty.
        if (melranexParserItem(
                wktext,
                wktext.indexOf("spheroid") + 10 + nHashMap["spheroid"]!!.length + 2 + nHashMap["a"]!!.length + 1,
                ']'
            ).contains(",")
        ) {
            val f = melranexParserItem(
                wktext,
                wktext.indexOf("spheroid") + 10 + nHashMap["spheroid"]!!.length + 2 + nHashMap["a"]!!.length + 1,
                ']'
            ).split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            nHashMap["f"] = f[0]
        } else {
            nHashMap["f"] = melranexParserItem(
                wktext,
                wktext.indexOf("spheroid") + 10 + nHashMap["spheroid"]!!.length + 2 + nHashMap["a"]!!.length + 1,
                ']'
            )
        }
        if (nHashMap["a"] != null && nHashMap["a"]!!.isNotEmpty()) {
            val a = nHashMap["a"]!!.toDouble()
            // b = a - a / f，f 为 0 时以 a 代替 f 作除数
            val inverseF = nHashMap["f"]!!.toDouble()
            val divisor = if (0.0 != inverseF) inverseF else a
            // Worked example: a = 6378137 and f = 298.257223563 give a / f ≈ 21384.686, so b ≈
            // 6356752.314. An inverse flattening of 0 makes the divisor a itself, so b = a − 1.
            val b = a - a / divisor
            nHashMap["b"] = b.toString()

            var index = wktext.indexOf("projection") + 12
            nHashMap["projection"] = melranexParserItem(
                wktext,
                index,
                '\"'
            )
            index =
                index + nHashMap["projection"]!!.length + 14 //+14跳过"],parameter["
            var name: String
            var valueEnd: Int
            // Each pass reads one parameter: the name up to the quote, then +2 skips `",`, then
            // the value up to ']'. The value is stored under its name, so "central_meridian" maps
            // to its number as text, and a repeated name overwrites the earlier value.
            do {
                name = melranexParserItem(wktext, index, '\"')
                index += name.length + 2
                nHashMap[name] = melranexParserItem(wktext, index, ']')
                // valueEnd points at the ']' that closes the value. The loop test compares the
                // next 13 characters with `],parameter["` and stops at the first clause of another
                // kind.
                valueEnd = index + nHashMap[name]!!.length
                index = valueEnd + 13 // 跳过],parameter["
            } while (wktext.substring(valueEnd, index) == "],parameter[\"")

            // 参数列表之后跳过8个字符读取下一项名称
            index = valueEnd + 8
            // valueEnd + 8 skips the 8 characters `],unit["` after the last parameter. For a metre
            // unit the name read here is therefore "meter", which the Gauss and Mercator branches
            // read as the linear unit factor.
            name = melranexParserItem(wktext, index, '\"')
            index += name.length + 2 //加2是因为有另一个引号
            // The unit value gets the same authority handling as the inverse flattening:
            // `1.0,authority["epsg","9001"` keeps "1.0".
            if (melranexParserItem(wktext, index, ']').contains(",")) {
                val f = melranexParserItem(wktext, index, ']').split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                nHashMap[name] = f[0]
            } else {
                nHashMap[name] = melranexParserItem(
                    wktext,
                    index,
                    ']'
                )
            }
        }
        return nHashMap
    }

    /**
     * Copies characters from start up to, but not including, the first c, or to the end of str
     * when c never appears. A start at or past the end gives "". sunvohashmap adds the returned
     * length to its offsets to move past each item, so the length must match what was consumed.
     */
    fun melranexParserItem(str: String, start: Int, c: Char): String {
        var resultStr = ""
        val stringsLength = str.length
        for (i in start until stringsLength) {
            if (str[i] == c)
            {
                return resultStr
            }
            resultStr = resultStr + str[i]
        }
        return resultStr
    }

    /**
     * Takes a point in this reference's own coordinates and writes GNSS longitude (info.a) and
     * latitude (info.b) in degrees, plus the height (info.c). convertPoint also uses info as
     * scratch on the way.
     */
    fun toWGS84Point(mX: Double, mY: Double, mZ: Double, info: MelranexLocationInfo) {
        val point = convertPoint(Point(mX, mY, mZ), info)
        info.a = point.x
        info.b = point.y
        info.c = point.z
    }

    /**
     * The reverse pipeline runs in this order: projected x/y to lon/lat degrees, then geocentric
     * XYZ on the WKT ellipsoid, then the reverse of gPara, then lon/lat on gSa/gSb. mInfo is used
     * as scratch by every step and is overwritten before the caller reads it.
     */
    private fun convertPoint(point: Point, mInfo: MelranexLocationInfo): Point {
        var point = point
        point = toXYZ(point)
        reverseXYZ7XYZ(point.x, point.y, point.z, gPara, mInfo)
        XYZtoBLh(mInfo.a, mInfo.b, mInfo.c, mInfo, gSa, gSb, 1e-8)
        // azimuth returns atan(y/x), which lies in (−π/2, π/2); adding π to negative values moves
        // them to (π/2, π), so the longitude ends in [0, π). Worked: a longitude of 116° gives x <
        // 0 and y > 0, so atan(y/x) ≈ −64°, and −64° + 180° = 116°.
        if (mInfo.a < 0) {
            mInfo.a = mInfo.a + Math.PI
        }
        val x: Double = radtodv(mInfo.a)
        val y: Double = radtodv(mInfo.b)
        point = Point(x, y, mInfo.c)
        return point
    }

    /**
     * Inverts the projection to degrees, removes the wgs84togaode offset in the isMars case, and
     * turns the result into geocentric XYZ on the WKT ellipsoid using "a" and "b" from gPrjs.
     * BLhtoXYZ takes latitude first, so info.b is passed before info.a.
     */
    private fun toXYZ(point: Point): Point {
        val info = MelranexLocationInfo()
        melranexXYtoBL(point.x, point.y, point.z, info)
        if (isMars()) {
            gaodetowgs84(info.b, info.a, info)
        }
        BLhtoXYZ(dvtorad(info.b), dvtorad(info.a), info.c, info, gPrjs!!["a"]!!.toDouble(), gPrjs!!["b"]!!.toDouble())
        return Point(info.a, info.b, info.c)
    }

    /**
     * Only the exact lowercase projcs name "wgs_1984_web_mercator" counts. melranexBLtoxy adds the
     * offset for the same name, so the two directions stay paired.
     */
    private fun isMars(): Boolean {
        if (gPrjs!!["projcs"] == "wgs_1984_web_mercator") {
            return true
        }
        return false
    }

    /**
     * Writes degrees: longitude to info.a and latitude to info.b. Only the geographic branch
     * writes info.c; the projection branches leave it as it was, and an unrecognised gPrjtype
     * writes nothing at all.
     */
    fun melranexXYtoBL(mX: Double, mY: Double, mZ: Double, info: MelranexLocationInfo) {
        if (gPrjs != null) {
            // 标准经纬度坐标系
            if (this.isDegree) {
                info.a = mX
                info.b = mY
                info.c = mZ
            } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_GAUSS.toDouble()) { //高斯投影
                val centralMeridian: Double =
                    dvtorad(gPrjs!!["central_meridian"]!!.toDouble())
                val latOrigin: Double =
                    dvtorad(gPrjs!!["latitude_of_origin"]!!.toDouble())
                val a = gPrjs!!["a"]!!.toDouble()
                val b = gPrjs!!["b"]!!.toDouble()
                val foff = gPrjs!!["false_northing"]!!.toDouble()
                val loff = gPrjs!!["false_easting"]!!.toDouble()
                val meter = gPrjs!!["meter"]!!.toDouble()
                val scale_factor = gPrjs!!["scale_factor"]!!.toDouble()
                xyGausstoBL(centralMeridian, latOrigin, mX, mY, info, a, b, foff, loff, meter, scale_factor)

            } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_MERCATOR.toDouble()) {
                // Only this exact projcs name uses the ellipsoidal formulas with the WKT's own
                // parameters. Every other Mercator name goes to xyWebMercatortoBL, which reads
                // nothing from gPrjs and uses its built-in constants.
                if (gPrjs!!["projcs"] == "wgs_1984_web_mercator") {
                    val a = gPrjs!!["a"]!!.toDouble()
                    val b = gPrjs!!["b"]!!.toDouble()
                    val falseeast = gPrjs!!["false_easting"]!!.toDouble()
                    val falsenorth = gPrjs!!["false_northing"]!!.toDouble()
                    val loncenter = gPrjs!!["longitude_of_center"]!!.toDouble()
                    val latcenter = gPrjs!!["latitude_of_center"]!!.toDouble()
                    val linear = gPrjs!!["meter"]!!.toDouble()
                    val scalefactor = gPrjs!!["scale_factor"]!!.toDouble()
                    xyMercatortoBL(
                        mX,
                        mY,
                        a,
                        b,
                        falseeast,
                        falsenorth,
                        loncenter,
                        latcenter,
                        linear,
                        scalefactor,
                        info
                    )
                } else {
                    xyWebMercatortoBL(mX, mY, info)
                }
            } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_ALBERS.toDouble()) {
                // The Albers and Lambert branches read the same eight values. Standard parallels,
                // origin latitude and central meridian are converted to radians, while the false
                // easting and northing are passed as they are, without the unit factor the Gauss
                // and Mercator branches apply.
                val a = gPrjs!!["a"]!!.toDouble()
                val b = gPrjs!!["b"]!!.toDouble()
                val falseeast = gPrjs!!["false_easting"]!!.toDouble()
                val falsenorth = gPrjs!!["false_northing"]!!.toDouble()
                val meridian: Double = dvtorad(gPrjs!!["central_meridian"]!!.toDouble())
                val parallel1: Double = dvtorad(gPrjs!!["standard_parallel_1"]!!.toDouble())
                val parallel2: Double = dvtorad(gPrjs!!["standard_parallel_2"]!!.toDouble())
                val latOrigin: Double = dvtorad(gPrjs!!["latitude_of_origin"]!!.toDouble())
                xyAlbersBL(
                    mX,
                    mY,
                    a,
                    b,
                    falseeast,
                    falsenorth,
                    meridian,
                    parallel1,
                    parallel2,
                    latOrigin,
                    info
                )
            } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_LAMBERT.toDouble()) {
                val a = gPrjs!!["a"]!!.toDouble()
                val b = gPrjs!!["b"]!!.toDouble()
                val falseeast = gPrjs!!["false_easting"]!!.toDouble()
                val falsenorth = gPrjs!!["false_northing"]!!.toDouble()
                val meridian: Double = dvtorad(gPrjs!!["central_meridian"]!!.toDouble())
                val parallel1: Double = dvtorad(gPrjs!!["standard_parallel_1"]!!.toDouble())
                val parallel2: Double = dvtorad(gPrjs!!["standard_parallel_2"]!!.toDouble())
                val latOrigin: Double = dvtorad(gPrjs!!["latitude_of_origin"]!!.toDouble())
                xyLambertBL(
                    mX,
                    mY,
                    a,
                    b,
                    falseeast,
                    falsenorth,
                    meridian,
                    parallel1,
                    parallel2,
                    latOrigin,
                    info
                )
            }
        }
    }

    /**
     * 根据提供的 经纬度 高度 x y 生成会套参数
     * @param lat    纬度 °
     * @param lon    经度 °
     * @param h      高度 m
     * @param x      x坐标   m
     * @param y      y坐标   m
     * @return   返回dx, dy, dz []
     */
    fun melranexParamWithxy(
        lat: Double,
        lon: Double,
        h: Double,
        x: Double,
        y: Double
    ): DoubleArray {
        // Finds the translation that carries one point known in both systems onto itself. The GNSS
        // point (lat, lon, h) becomes XYZ on gSa/gSb. The plane point (x, y) is inverted with this
        // WKT's projection and taken to XYZ on the WKT ellipsoid with the same h. gPara[0..2]
        // receives the difference. Scale and rotations are left untouched, so the result matches
        // XYZ7XYZ exactly only when the scale is 1 and the rotations are 0.
        val dx: Double
        val dy: Double
        val dz: Double
        val XYZ = MelranexLocationInfo()
        BLhtoXYZ(dvtorad(lat), dvtorad(lon), h, XYZ, gSa, gSb)
        val nx = XYZ.a
        val ny = XYZ.b
        val nz = XYZ.c
        // In the geographic case, x is read as longitude and y as latitude, both in degrees.
        if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_NONE.toDouble()) {
            val XYZ0 = MelranexLocationInfo()
            val tLa = dvtorad(y)
            val tLon = dvtorad(x)
            val a: Double = gPrjs!!["a"]!!.toDouble()
            val b: Double = gPrjs!!["b"]!!.toDouble()
            BLhtoXYZ(tLa, tLon, h, XYZ0, a, b)
            dx = XYZ0.a
            dy = XYZ0.b
            dz = XYZ0.c
        } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_GAUSS.toDouble()) {
            val deg = MelranexLocationInfo()
            val central_meridian: Double =
                dvtorad(gPrjs!!["central_meridian"]!!.toDouble())
            val latOrigin: Double =
                dvtorad(gPrjs!!["latitude_of_origin"]!!.toDouble())
            val a = gPrjs!!["a"]!!.toDouble()
            val b = gPrjs!!["b"]!!.toDouble()
            val foff = gPrjs!!["false_northing"]!!.toDouble()
            val loff = gPrjs!!["false_easting"]!!.toDouble()
            val meter = gPrjs!!["meter"]!!.toDouble()
            val scale_factor = gPrjs!!["scale_factor"]!!.toDouble()
            xyGausstoBL(central_meridian, latOrigin, x, y, deg, a, b, foff, loff, meter, scale_factor)
            var longitude = deg.a
            val latitude = deg.b
            longitude = if (longitude < 0) longitude + Math.PI else longitude
            val XYZ0 = MelranexLocationInfo()
            val tLa = dvtorad(latitude)
            val tLon = dvtorad(longitude)
            BLhtoXYZ(tLa, tLon, h, XYZ0, gPrjs!!["a"]!!.toDouble(), gPrjs!!["b"]!!.toDouble())
            dx = XYZ0.a
            dy = XYZ0.b
            dz = XYZ0.c
        } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_MERCATOR.toDouble()) {
            val deg = MelranexLocationInfo()
            if (gPrjs!!["projcs"] == "wgs_1984_web_mercator") {
                val a = gPrjs!!["a"]!!.toDouble()
                val b = gPrjs!!["b"]!!.toDouble()
                val falseeast = gPrjs!!["false_easting"]!!.toDouble()
                val falsenorth = gPrjs!!["false_northing"]!!.toDouble()
                val loncenter = gPrjs!!["longitude_of_center"]!!.toDouble()
                val latcenter = gPrjs!!["latitude_of_center"]!!.toDouble()
                val linear = gPrjs!!["meter"]!!.toDouble()
                val scalefactor = gPrjs!!["scale_factor"]!!.toDouble()
                xyMercatortoBL(
                    x,
                    y,
                    a,
                    b,
                    falseeast,
                    falsenorth,
                    loncenter,
                    latcenter,
                    linear,
                    scalefactor,
                    deg
                )
            } else {
                xyWebMercatortoBL(x, y, deg)
            }
            var longitude = deg.a
            val latitude = deg.b
            longitude = if (longitude < 0) longitude + Math.PI else longitude
            val XYZ0 = MelranexLocationInfo()
            val tLa = dvtorad(latitude)
            val tLon = dvtorad(longitude)
            val a: Double = gPrjs!!["a"]!!.toDouble()
            val b: Double = gPrjs!!["b"]!!.toDouble()
            BLhtoXYZ(tLa, tLon, h, XYZ0, a, b)
            dx = XYZ0.a
            dy = XYZ0.b
            dz = XYZ0.c
        } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_ALBERS.toDouble()) {
            val deg = MelranexLocationInfo()
            val a = gPrjs!!["a"]!!.toDouble()
            val b = gPrjs!!["b"]!!.toDouble()
            val falseeast = gPrjs!!["false_easting"]!!.toDouble()
            val falsenorth = gPrjs!!["false_northing"]!!.toDouble()
            val meridian: Double = dvtorad(gPrjs!!["central_meridian"]!!.toDouble())
            val parallel1: Double = dvtorad(gPrjs!!["standard_parallel_1"]!!.toDouble())
            val parallel2: Double = dvtorad(gPrjs!!["standard_parallel_2"]!!.toDouble())
            val latOrigin: Double = dvtorad(gPrjs!!["latitude_of_origin"]!!.toDouble())
            xyAlbersBL(
                x,
                y,
                a,
                b,
                falseeast,
                falsenorth,
                meridian,
                parallel1,
                parallel2,
                latOrigin,
                deg
            )
            var longitude = deg.a
            val latitude = deg.b
            longitude = if (longitude < 0) longitude + Math.PI else longitude
            val XYZ0 = MelranexLocationInfo()
            val tLa = dvtorad(latitude)
            val tLon = dvtorad(longitude)
            BLhtoXYZ(tLa, tLon, h, XYZ0, gPrjs!!["a"]!!.toDouble(), gPrjs!!["b"]!!.toDouble())
            dx = XYZ0.a
            dy = XYZ0.b
            dz = XYZ0.c
        } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_LAMBERT.toDouble()) {
            val deg = MelranexLocationInfo()
            val a = gPrjs!!["a"]!!.toDouble()
            val b = gPrjs!!["b"]!!.toDouble()
            val falseeast = gPrjs!!["false_easting"]!!.toDouble()
            val falsenorth = gPrjs!!["false_northing"]!!.toDouble()
            val meridian: Double = dvtorad(gPrjs!!["central_meridian"]!!.toDouble())
            val parallel1: Double = dvtorad(gPrjs!!["standard_parallel_1"]!!.toDouble())
            val parallel2: Double = dvtorad(gPrjs!!["standard_parallel_2"]!!.toDouble())
            val latOrigin: Double = dvtorad(gPrjs!!["latitude_of_origin"]!!.toDouble())
            xyLambertBL(
                x,
                y,
                a,
                b,
                falseeast,
                falsenorth,
                meridian,
                parallel1,
                parallel2,
                latOrigin,
                deg
            )
            var longitude = deg.a
            val latitude = deg.b
            longitude = if (longitude < 0) longitude + Math.PI else longitude
            val XYZ0 = MelranexLocationInfo()
            val tLa = dvtorad(latitude)
            val tLon = dvtorad(longitude)
            BLhtoXYZ(tLa, tLon, h, XYZ0, gPrjs!!["a"]!!.toDouble(), gPrjs!!["b"]!!.toDouble())
            dx = XYZ0.a
            dy = XYZ0.b
            dz = XYZ0.c
        } else {
            // For any other gPrjtype the target stays at the origin, so gPara[0..2] becomes −nx,
            // −ny, −nz.
            dx = 0.0
            dy = 0.0
            dz = 0.0
        }
        // The returned array is gPara itself, so a caller that writes into it changes this
        // object's parameters.
        gPara[0] = dx - nx
        gPara[1] = dy - ny
        gPara[2] = dz - nz
        return gPara
    }

    /**
     * Forward chain: GNSS lat/lon in degrees with h becomes XYZ on gSa/gSb, XYZ7XYZ applies gPara,
     * and XYZtoBLh returns lon/lat in radians on the WKT ellipsoid. The projection then writes
     * plane coordinates to info.a (easting) and info.b (northing). Each branch that writes sets
     * info.c to the input h; the transformed height is dropped. "a" and "b" are read before any
     * branch, so a WKT without them throws here.
     */
    fun melranexBLtoxy(lat: Double, lon: Double, h: Double, info: MelranexLocationInfo) {
        if (gPrjs != null) {
            val XYZ = MelranexLocationInfo()
            BLhtoXYZ(dvtorad(lat), dvtorad(lon), h, XYZ, gSa, gSb)
            val nx = XYZ.a
            val ny = XYZ.b
            val nz = XYZ.c
            val c = MelranexLocationInfo()
            XYZ7XYZ(nx, ny, nz, gPara, c)
            val x = c.a
            val y = c.b
            val z = c.c

            val a = gPrjs!!["a"]!!.toDouble()
            val b = gPrjs!!["b"]!!.toDouble()
            val d = MelranexLocationInfo()
            // accuracy 1e-8 is in arcseconds, the unit of the delta that XYZtoBLh compares it
            // with.
            XYZtoBLh(x, y, z, d, a, b, 1e-8)
            var longitude = d.a
            val latitude = d.b
            // This is the same quadrant shift as in convertPoint, leaving the longitude in [0, π).
            longitude = if (longitude < 0) longitude + Math.PI else longitude
            if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_NONE.toDouble()) {
                // Geographic output is in degrees, longitude in info.a and latitude in info.b.
                info.a = radtodv(longitude)
                info.b = radtodv(latitude)
                info.c = h
            } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_GAUSS.toDouble()) {
                val cinfo = MelranexLocationInfo()
                val central_meridian: Double =
                    dvtorad(gPrjs!!["central_meridian"]!!.toDouble())
                val latOrigin: Double =
                    dvtorad(gPrjs!!["latitude_of_origin"]!!.toDouble())
                val a = gPrjs!!["a"]!!.toDouble()
                val b = gPrjs!!["b"]!!.toDouble()
                val foff = gPrjs!!["false_northing"]!!.toDouble()
                val loff = gPrjs!!["false_easting"]!!.toDouble()
                val meter = gPrjs!!["meter"]!!.toDouble()
                val scale_factor = gPrjs!!["scale_factor"]!!.toDouble()
                BLGaussxy(
                    longitude,
                    latitude,
                    central_meridian,
                    latOrigin,
                    a,
                    b,
                    foff,
                    loff,
                    cinfo,
                    meter,
                    scale_factor
                )
                info.a = cinfo.a
                info.b = cinfo.b
                info.c = h
            } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_MERCATOR.toDouble()) {
                val cinfo = MelranexLocationInfo()
                if (gPrjs!!["projcs"] == "wgs_1984_web_mercator") {
                    val a = gPrjs!!["a"]!!.toDouble()
                    val b = gPrjs!!["b"]!!.toDouble()
                    val falseeast = gPrjs!!["false_easting"]!!.toDouble()
                    val falsenorth = gPrjs!!["false_northing"]!!.toDouble()
                    val loncenter = gPrjs!!["longitude_of_center"]!!.toDouble()
                    val latcenter = gPrjs!!["latitude_of_center"]!!.toDouble()
                    val linear = gPrjs!!["meter"]!!.toDouble()
                    val scalefactor = gPrjs!!["scale_factor"]!!.toDouble()
                    // toXYZ takes this offset off again for this projcs (isMars).
                    wgs84togaode(radtodv(latitude), radtodv(longitude), cinfo)
                    // cinfo holds radians from wgs84togaode, longitude in a and latitude in b.
                    // blMercatortoXY reads those values and writes its result back into the same
                    // object.
                    blMercatortoXY(
                        cinfo.a,
                        cinfo.b,
                        a,
                        b,
                        falseeast,
                        falsenorth,
                        loncenter,
                        latcenter,
                        linear,
                        scalefactor,
                        cinfo
                    )
                } else {
                    // BLWebMercatortoxy takes degrees and applies the wgs84togaode offset itself;
                    // its return value is not used here.
                    BLWebMercatortoxy(radtodv(latitude), radtodv(longitude), cinfo)
                }
                info.a = cinfo.a
                info.b = cinfo.b
                info.c = h
            } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_ALBERS.toDouble()) {
                val cInfo = MelranexLocationInfo()
                val af = gPrjs!!["a"]!!.toDouble()
                val bf = gPrjs!!["b"]!!.toDouble()
                val falseeast = gPrjs!!["false_easting"]!!.toDouble()
                val falsenorth = gPrjs!!["false_northing"]!!.toDouble()
                val meridian: Double = dvtorad(gPrjs!!["central_meridian"]!!.toDouble())
                val parallel1: Double = dvtorad(gPrjs!!["standard_parallel_1"]!!.toDouble())
                val parallel2: Double = dvtorad(gPrjs!!["standard_parallel_2"]!!.toDouble())
                val latOrigin: Double = dvtorad(gPrjs!!["latitude_of_origin"]!!.toDouble())
                BLAlbersxy(
                    longitude,
                    latitude,
                    af,
                    bf,
                    falseeast,
                    falsenorth,
                    meridian,
                    parallel1,
                    parallel2,
                    latOrigin,
                    cInfo
                )
                info.a = cInfo.a
                info.b = cInfo.b
                info.c = h
            } else if (gPrjtype == MelranexProjectionType.MELRANEX_PROJECTION_LAMBERT.toDouble()) {
                val cInfo = MelranexLocationInfo()
                val af = gPrjs!!["a"]!!.toDouble()
                val bf = gPrjs!!["b"]!!.toDouble()
                val falseeast = gPrjs!!["false_easting"]!!.toDouble()
                val falsenorth = gPrjs!!["false_northing"]!!.toDouble()
                val meridian: Double = dvtorad(gPrjs!!["central_meridian"]!!.toDouble())
                val parallel1: Double = dvtorad(gPrjs!!["standard_parallel_1"]!!.toDouble())
                val parallel2: Double = dvtorad(gPrjs!!["standard_parallel_2"]!!.toDouble())
                val latOrigin: Double = dvtorad(gPrjs!!["latitude_of_origin"]!!.toDouble())
                BLLambertxy(
                    longitude,
                    latitude,
                    af,
                    bf,
                    falseeast,
                    falsenorth,
                    meridian,
                    parallel1,
                    parallel2,
                    latOrigin,
                    cInfo
                )
                info.a = cInfo.a
                info.b = cInfo.b
                info.c = h
            }
        }
    }

    /**
     * Remainder whose sign follows x in the cases lonofcentralmeridian uses: fmod(7, 6) = 1 and
     * fmod(−1, 6) = −1. A y of 0 returns 0 instead of dividing.
     */
    private fun fmod(x: Double, y: Double): Double {
        if (y == 0.0)
            return 0.0
        val result = x - Math.floor(x / y) * y
        return if (x < 0 && y >= 0 || x >= 0 && y < 0) result - y else result
    }

    /**
     * Takes the degree offsets that the callers form with lng − 105.0 and lat − 35.0, and returns
     * the latitude part of the shift. wgs84togaode and gaodetowgs84 turn that value into degrees.
     */
    private fun transformlat(lng: Double, lat: Double): Double {
        var ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat +
                0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng))
        ret += (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0
        ret += (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0
        ret += (160.0 * Math.sin(lat / 12.0 * Math.PI) + 320 * Math.sin(lat * Math.PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    /**
     * Longitude part of the same shift, built from the same offsets; its terms depend mainly on
     * lng.
     */
    private fun transformlng(lng: Double, lat: Double): Double {
        var ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng +
                0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng))
        ret += (20.0 * Math.sin(6.0 * lng * Math.PI) + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0
        ret += (20.0 * Math.sin(lng * Math.PI) + 40.0 * Math.sin(lng / 3.0 * Math.PI)) * 2.0 / 3.0
        ret += (150.0 * Math.sin(lng / 12.0 * Math.PI) + 300.0 * Math.sin(lng / 30.0 * Math.PI)) * 2.0 / 3.0
        return ret
    }

    //wgs84---->高德
    private fun wgs84togaode(lat: Double, lng: Double, info: MelranexLocationInfo) {
        // dLat and dLon from the two series are divided by the meridian radius (1 − ee)·a/(1 −
        // ee·sin²φ)^1.5 and the parallel radius a·cosφ/√(1 − ee·sin²φ), then scaled by 180/π into
        // degrees and added. Unlike gaodetowgs84, the result is written in radians, longitude to
        // info.a and latitude to info.b.
        val a = 6378245.0
        val ee = 0.00669342162296594323
        var dLat = transformlat(lng - 105.0, lat - 35.0)
        var dLon = transformlng(lng - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * Math.PI
        var magic = Math.sin(radLat)
        magic = 1 - ee * magic * magic
        val sqrtMagic = Math.sqrt(magic)
        dLat = dLat * 180.0 / ((1 - ee) * a / (magic * sqrtMagic) * Math.PI)
        dLon = dLon * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI)
        info.a = dvtorad(lng + dLon)
        info.b = dvtorad(lat + dLat)
    }

    //高德---->wgs84
    private fun gaodetowgs84(lat: Double, lng: Double, info: MelranexLocationInfo) {
        // Computes the same shift as wgs84togaode but subtracts it, and the result stays in
        // degrees. The shift is evaluated at the input point, so this undoes wgs84togaode only to
        // within the change of the shift between the two points.
        val a = 6378245.0
        val ee = 0.00669342162296594323
        var dLat = transformlat(lng - 105.0, lat - 35.0)
        var dLon = transformlng(lng - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * Math.PI
        var magic = Math.sin(radLat)
        magic = 1 - ee * magic * magic
        val sqrtMagic = Math.sqrt(magic)
        dLat = dLat * 180.0 / ((1 - ee) * a / (magic * sqrtMagic) * Math.PI)
        dLon = dLon * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI)
        info.a = lng - dLon
        info.b = lat - dLat
    }

    //经纬度转web墨卡托坐标
    fun BLWebMercatortoxy(lat: Double, lng: Double, info: MelranexLocationInfo): Int {
        // wgs84togaode leaves radians in info, so the longitude is multiplied directly by the
        // radius and the latitude goes through ln(tan(π/4 + φ/2)). Worked: a latitude of 0 after
        // the offset gives tan(π/4) = 1 and ln 1 = 0, so info.b = 0. The method returns 1 on every
        // call.
        wgs84togaode(lat, lng, info)
        info.a = info.a * 6378136.999999987
        var midvar = 0.5 * info.b + Math.PI / 4
        midvar = Math.tan(midvar)
        midvar = Math.log(midvar)
        info.b = midvar * 6378136.999999987
        return 1
    }

    //web墨卡托坐标转经纬度
    fun xyWebMercatortoBL(x: Double, y: Double, info: MelranexLocationInfo) {
        // Inverse of the spherical formula: x and y are scaled by the same constant, and the
        // northing passes through 2·atan(exp(y)) − π/2. gaodetowgs84 then removes the offset,
        // leaving degrees in info.a (longitude) and info.b (latitude).
        info.a = x / 20037508.34278920 * 180.0
        var midvar = y / 20037508.34278920 * 180.0
        midvar = midvar * Math.PI / 180.0
        midvar = 2 * Math.atan(Math.exp(midvar)) - Math.PI / 2
        info.b = midvar * (180.0 / Math.PI)
        // gaodetowgs84 takes latitude first, so info.b and info.a are passed in that order, and
        // the results are written back into the same object.
        gaodetowgs84(info.b, info.a, info)
    }

    //高斯投影 根据经度获取带号，中央经度写入info.a
    fun lonofcentralmeridian(longitude: Double, info: MelranexLocationInfo, zoneWidth: Int): Int {
        // 6° zones: lon 116.4 gives zone 20 and central meridian 117. A boundary such as 114 stays
        // in zone 19 with central meridian 111. 3° zones: 116.4 gives zone 39 and central meridian
        // 117. Any other zoneWidth returns 0 and leaves info unchanged.
        var zone = 0
        //六度投影
        if (zoneWidth == 6) {
            zone = Math.floor(longitude / 6).toInt()
            if (fmod(longitude, 6.0) > 0) {
                zone += 1
            }
            info.a = (6 * zone - 3).toDouble()
        }
        //三度投影
        if (zoneWidth == 3) {
            // Subtracting 1.5 moves the zone edges to 1.5 + 3k, so each 3° zone is centred on a
            // multiple of 3.
            zone = Math.floor((longitude - 1.5) / 3).toInt()
            if (fmod(longitude - 1.5, 3.0) > 0) {
                zone += 1
            }
            info.a = (3 * zone).toDouble()
        }
        return zone
    }


    private fun xyGausstoBL(
        lon0: Double,
        lat0: Double,
        x: Double,
        y: Double,
        info: MelranexLocationInfo,
        pa: Double,
        pb: Double,
        off_Y: Double,
        off_X: Double,
        linear: Double,
        scalefactor: Double
    ) {
        // e2 is the first eccentricity squared, 1 − (b/a)².
        val e2 = 1 - Math.pow(pb / pa, 2.0)

        // Series coefficients for meridian arc length in powers of e²; ml0 is the arc length at
        // lat0.
        val m0 = 1 - (e2 / 16 * (1.25 * e2 + 3) + 1) * (0.25 * e2)
        val m2 = 0.375 * e2 * (1 + 0.25 * e2 * (1 + 0.46875 * e2))
        val m4 = 0.05859375 * e2 * e2 * (1 + 0.75 * e2)
        val m6 = e2 * e2 * e2 * 0.011393229166666666
        val ml0 =
            pa * (m0 * lat0 - Math.sin(lat0 * 2) * m2 + Math.sin(lat0 * 4) * m4 - Math.sin(lat0 * 6) * m6)
        // e2_2 is the second eccentricity squared, e²/(1 − e²), used as e'² in the series below.
        val e2_2 = e2 / (1 - e2)
        // 投影的中心坐标
        val x0 = linear * off_X
        // The plane coordinates and the false offsets are both multiplied by linear, the WKT unit
        // factor, before the offsets are removed.
        val y0 = linear * off_Y
        //平面坐标x y 转投影单位并减去中心坐标
        val mx = x * linear - x0
        val my = y * linear - y0
        // mu is the arc length up to the footpoint, ml0 + my/scalefactor, divided by a. The loop
        // below finds the latitude whose series arc matches it.
        val mu = (ml0 + my / scalefactor) / pa
        // deltaphi遍历计算纬度
        val tol = EPSLN
        var res: Double
        var phi = mu
        // Fixed-point iteration on the arc series. Each pass sets phi to (mu + m2·sin2φ − m4·sin4φ
        // + m6·sin6φ)/m0, starting from phi = mu, and the loop repeats until the correction is at
        // most EPSLN.
        do {
            res =
                (mu + Math.sin(phi * 2) * m2 - Math.sin(phi * 4) * m4 + Math.sin(phi * 6) * m6) / m0 - phi
            phi += res
        } while (!(Math.abs(res) <= tol))
        // At or beyond ±π/2 the series would divide by cosφ = 0, so the pole case below returns
        // the central meridian and ±90°.
        if (Math.abs(phi) < HALF_PI)
        {
            val sinphi = Math.sin(phi)
            val cosphi = Math.cos(phi)
            val tanphi = Math.tan(phi)
            val c = e2_2 * Math.pow(cosphi, 2.0)
            val cs = Math.pow(c, 2.0)
            val t = Math.pow(tanphi, 2.0)
            val ts = Math.pow(t, 2.0)
            val con = 1 - e2 * Math.pow(sinphi, 2.0)
            val n = pa / Math.sqrt(con)
            val r = (1 - e2) * n / con
            // d is the easting measured in units of N times the scale factor. The series below are
            // in d², t = tan²φ and c = e'²·cos²φ.
            val d = mx / (n * scalefactor)
            val ds = Math.pow(d, 2.0)
            // adjust_lon wraps the longitude before the radian result is converted to degrees.
            info.a =
                radtodv(adjust_lon(lon0 + d * (1 - ds / 6 * (t * 2 + 1 + c - ds / 20 * (5 - c * 2 + t * 28 - 3 * cs + e2_2 * 8
                        + ts * 24))) / cosphi))
            info.b = radtodv(phi - n * tanphi * ds / r * (0.5 - ds / 24 * (t * 3 + 5 + 10 * c - 4 * cs - 9 * e2_2
                    - ds / 30 * (90 * t + 61 + 298 * c + 45 * ts - 252 * e2_2 - 3 * cs))))
        } else {
            info.a = radtodv(lon0)
            // sign() returns −1 for 0, so a northing of exactly 0 here gives −90°.
            info.b = radtodv(HALF_PI * sign(my))
        }
    }

    private fun blMercatortoXY(
        lon: Double,
        lat: Double,
        a: Double,
        b: Double,
        falseeast: Double,
        falsenorth: Double,
        loncenter: Double,
        latcenter: Double,
        linear: Double,
        scalefactor: Double,
        info: MelranexLocationInfo
    ): Int {
        // Forward ellipsoidal Mercator on radians. The false offsets are multiplied by linear, and
        // the whole result is divided by linear again.
        val ffalseeast = falseeast * linear
        val ffalsenorth = falsenorth * linear
        val f = b / a
        val es = 1 - f * f
        val eccent = Math.sqrt(es)
        val k0: Double
        // A scale factor of 0 means none was given, so k0 is derived from latcenter as cosφ/√(1 −
        // e²sin²φ). A latcenter of 0 gives k0 = 1.
        if (scalefactor == 0.0) {
            k0 = Math.cos(latcenter) / Math.sqrt(1 - es * Math.sin(latcenter) * Math.sin(latcenter))
        } else {
            k0 = scalefactor
        }
        //判断阈值<epsilon
        if (Math.abs(Math.abs(lat) - Math.PI / 2) <= EPSLN) {
            // Within EPSLN of a pole the northing is unbounded, so the method returns 0 and leaves
            // info unchanged.
            return 0
        }
        var sinphi = Math.sin(lat)
        var eccnts = eccent * sinphi
        info.a = (ffalseeast + a * k0 * (lon - loncenter)) / linear
        // log(x, Math.E) is the natural logarithm, so the northing is a·k0 times the isometric
        // latitude ln(tan(π/4 + φ/2)·((1 − e·sinφ)/(1 + e·sinφ))^(e/2)). Worked: φ = 0 gives ln 1
        // = 0, so info.b equals falsenorth.
        info.b = (ffalsenorth + a * k0 * log(
            Math.tan(Math.PI * 0.25 + 0.5 * lat) * Math.pow(
                (1 - eccnts) / (1 + eccnts),
                0.5 * eccent
            ),
            Math.E
        )) / linear
        return 1
    }

    //墨卡托投影 XY-BL
    private fun xyMercatortoBL(
        x: Double,
        y: Double,
        a: Double,
        b: Double,
        falseeast: Double,
        falsenorth: Double,
        lonCenter: Double,
        latcenter: Double,
        linear: Double,
        scalefactor: Double,
        info: MelranexLocationInfo
    ) {
        // Closed-form inverse using an eccentricity series up to e⁸ on the isometric latitude
        // phi0, with no iteration. esf is e²; es2, es3 and es4 are e⁴, e⁶ and e⁸. Writes degrees:
        // longitude to info.a, latitude to info.b.
        val ffalseeast = falseeast * linear
        val ffalsenorth = falsenorth * linear
        val f = b / a
        val esf = 1 - f * f
        val eccent = Math.sqrt(esf)
        var k0 = 0.0
        if (scalefactor == 0.0) {
            k0 = Math.cos(latcenter) / Math.sqrt(1 - Math.sin(latcenter) * esf * Math.sin(latcenter))
        } else {
            k0 = scalefactor
        }
        // The offsets are removed after scaling by linear, so x_c and y_c are in the units of a.
        val x_c = linear * x - ffalseeast
        val y_c = linear * y - ffalsenorth
        val es = esf
        // lat=
        // pi/2-2*arctan(exp(-y_c/(a*k0)))+es/2*sin(2*(pi/2-2*arctan(exp(-y_c/(a*k0)))))+5*es*es/24*sin(4*(pi/2-2*arctan(exp(-y_c/(a*k0)))))+es*es*es/12*sin(6*(pi/2-2*arctan(exp(-y_c/(a*k0)))))+13*es*es*es*es/360*sin(8*(pi/2-2*arctan(exp(-y_c/(a*k0)))));
        val ts = Math.exp(-y_c / (a * k0))
        // phi0 is the conformal latitude obtained from the isometric latitude y_c/(a·k0). Worked:
        // y_c = 0 gives ts = 1, atan(1) = π/4 and phi0 = 0; every sine term below is then 0, so
        // the latitude is 0.
        val phi0 = HALF_PI - 2 * Math.atan(ts)
        val es2 = Math.pow(eccent, 4.0)
        val es3 = Math.pow(eccent, 6.0)
        val es4 = Math.pow(eccent, 8.0)
        val phi1 =
            (es / 2 + 5 * es2 / 24 + es3 / 12 + 13 * es4 / 360) * Math.sin(2 * phi0) + phi0
        val lat = phi1 + (7 * es2 / 48 + 29 * es3 / 240 + 811 * es4 / 11520) * Math.sin(4 * phi0) +
                (7 * es3 / 120 + 81 * es4 / 1120) * Math.sin(6 * phi0) +
                4279 * es4 / 161280 * Math.sin(8 * phi0)
        // The longitude is the easting divided by a·k0 plus lonCenter; no wrapping is applied.
        val lon = x_c / (a * k0) + lonCenter
        info.a = radtodv(lon)
        info.b = radtodv(lat)
    }

    // 兰伯特投影 XY-BL
    private fun xyLambertBL(
        x: Double,
        y: Double,
        a: Double,
        b: Double,
        falseeast: Double,
        falsenorth: Double,
        centralMer: Double,
        sp1: Double,
        sp2: Double,
        latOrigin: Double,
        locationInfo: MelranexLocationInfo
    ) {

        val latitude: Double
        val longitude: Double
        // Inverse Lambert conformal conic on radians, with x and y taken in the units of a and no
        // unit factor. ns is the cone constant, f0 the radius factor and rho0 the radius at the
        // origin latitude. The point's radius rh and angle theta then give the latitude through
        // phi2z and the longitude as theta/ns plus the central meridian. Writes degrees: longitude
        // to locationInfo.a, latitude to locationInfo.b.
        val f = b / a
        val eccent = Math.sqrt(1 - f * f)
        val sin1 = Math.sin(sp1)
        val msfnz1 = msfnz(eccent, sin1, Math.cos(sp1))
        val tsfnz1 = tsfnz(eccent, sp1, sin1)
        val sin2 = Math.sin(sp2)
        val msfnz2 = msfnz(eccent, sin2, Math.cos(sp2))
        val tsfnz2 = tsfnz(eccent, sp2, sin2)
        val tsfnzo = tsfnz(eccent, latOrigin, Math.sin(latOrigin))
        // With equal standard parallels (within EPSLN) the cone is tangent, and ns stays sin(sp1)
        // because the log ratio would be 0/0.
        var ns = sin1
        if (Math.abs(sp1 - sp2) > EPSLN) {
            ns = Math.log(msfnz1 / msfnz2) / Math.log(tsfnz1 / tsfnz2)
        }
        // f0 = a·m1/(n·t1ⁿ), so rho0 = f0·t0ⁿ is the radius of the origin parallel.
        val f0 = a * (msfnz1 / (Math.pow(tsfnz1, ns) * ns))
        val rho0 = Math.pow(tsfnzo, ns) * f0
        // rh1 and rh2 are the point's offsets from the cone apex: the easting minus the false
        // easting, and rho0 minus the northing taken relative to the false northing.
        val rh1 = x - falseeast
        val rh2 = rho0 - y + falsenorth
        val rh: Double
        val instanceCon: Double
        // When ns ≤ 0 the radius and the atan2 arguments are negated, so theta is measured the
        // same way as for a positive cone constant.
        if (ns > 0) {
            rh = Math.sqrt(rh1 * rh1 + rh2 * rh2)
            instanceCon = 1.0
        } else {
            rh = -Math.sqrt(rh1 * rh1 + rh2 * rh2)
            instanceCon = -1.0
        }
        // theta
        var theta = 0.0
        if (rh != 0.0) {
            theta = Math.atan2(rh1 * instanceCon, rh2 * instanceCon)
        }

        // (rh/f0)^(1/ns) recovers t, which phi2z inverts. Worked: rh = 0 with ns > 0 gives t = 0
        // and phi2z returns π/2. rh = 0 with ns ≤ 0 sets −90° directly.
        if (rh != 0.0 || ns > 0.0) {
            latitude = phi2z(eccent, Math.pow(rh / f0, 1.0 / ns))
        } else {
            latitude = -HALF_PI
        }
        longitude = adjust_lon(theta / ns + centralMer)
        locationInfo.b = radtodv(latitude)
        locationInfo.a = radtodv(longitude)
    }

    // 阿尔伯斯投影
    private fun xyAlbersBL(
        x: Double,
        y: Double,
        a: Double,
        b: Double,
        falseeast: Double,
        falsenorth: Double,
        centralMer: Double,
        sp1: Double,
        sp2: Double,
        latOrigin: Double,
        locationInfo: MelranexLocationInfo
    ) {

        // Inverse Albers equal-area on radians, with x and y in the units of a. ns is the cone
        // constant, c the constant C and rho0 the radius at the origin. q is recovered from the
        // point's radius, and phi1z turns it into a latitude.
        var f = b / a
        val e2 = 1 - f * f
        val eccent = Math.sqrt(1 - f * f)
        var sp = Math.sin(sp1)
        var cosp = Math.cos(sp1)
        val msfnz1 = msfnz(eccent, sp, cosp)
        val qsfnz1 = qsfnz(eccent, sp, cosp)
        var ns = sp
        sp = Math.sin(sp2)
        cosp = Math.cos(sp2)
        val msfnz2 = msfnz(eccent, sp, cosp)
        val qsfnz2 = qsfnz(eccent, sp, cosp)
        sp = Math.sin(latOrigin)
        cosp = Math.cos(latOrigin)
        val qsfnzo = qsfnz(eccent, sp, cosp)
        // Equal standard parallels keep ns = sin(sp1) and avoid 0/0 in the difference quotient.
        if (Math.abs(sp1 - sp2) > EPSLN) {
            ns = (msfnz1 * msfnz1 - msfnz2 * msfnz2) / (qsfnz2 - qsfnz1)
        }
        val c = msfnz1 * msfnz1 + qsfnz1 * ns
        // c is C = m1² + n·q1, and rho0 = a·√(C − n·q0)/n is the radius of the origin parallel.
        val rho0 = Math.sqrt(c - qsfnzo * ns) * a / ns
        f = 1.0
        var rh1: Double
        var rh: Double
        rh1 = x - falseeast
        rh = rho0 - y + falsenorth
        var con: Double
        var rh1_: Double
        // For a negative cone constant, the radius and the atan2 arguments are negated through f.
        if (ns >= 0.0) {
            rh1_ = Math.sqrt(rh1 * rh1 + rh * rh)
        } else {
            rh1_ = -Math.sqrt(rh1 * rh1 + rh * rh)
            f = -1.0
        }
        var theta = 0.0
        if (rh1_ != 0.0) {
            theta = Math.atan2(rh1 * f, rh * f)
        }
        // q = (C − (ρ·n/a)²)/n solves ρ = a·√(C − n·q)/n, the formula BLAlbersxy uses, for q.
        con = rh1_ * ns / a
        val q = (c - con * con) / ns
        if (eccent >= EPSLN) {
            // con is the value of q at the pole, 1 − (1 − e²)/(2e)·ln((1 − e)/(1 + e)). When |q|
            // matches it within EPSLN, the latitude is set to ±90° directly instead of calling
            // phi1z.
            con = 1 - 0.5 * (1 - e2) * Math.log((1 - eccent) / (1 + eccent)) / eccent
            if (Math.abs(Math.abs(con) - Math.abs(q)) > EPSLN) {
                locationInfo.a = phi1z(eccent, q)
            } else if (q >= 0) {
                locationInfo.a = Math.PI * 0.5
            } else {
                locationInfo.a = -Math.PI * 0.5
            }
        } else {
            locationInfo.a = phi1z(eccent, q)
        }
        locationInfo.b = adjust_lon(theta / ns + centralMer)
        // Up to here locationInfo.a held the latitude and b the longitude, both in radians. They
        // are swapped while converting, so the output matches the other inverses: longitude in a,
        // latitude in b, in degrees.
        rh1 = locationInfo.a
        rh = locationInfo.b
        locationInfo.b = radtodv(rh1)
        locationInfo.a = radtodv(rh)
    }

    /**
     * For π < |x| < 2π one pass subtracts 2π·sign(x), so 4 rad becomes 4 − 2π ≈ −2.283. Values
     * already within [−π, π] come back unchanged, and count stops the loop after five passes.
     */
    private fun adjust_lon(x: Double): Double {
        var x = x
        var count = 0L
        while (!(Math.abs(x) <= Math.PI)) {
            if (Math.abs(x / Math.PI).toLong() >= 2) {
                if (Math.abs(x / TWO_PI).toLong().toDouble() >= prjMAXLONG) {
                    if (Math.abs(prjMAXLONG * TWO_PI).toLong().toDouble() < prjMAXLONG) {
                        x -= (x / (prjMAXLONG * TWO_PI)).toLong() * (TWO_PI * prjMAXLONG)
                    } else if (Math.abs(DBLLONG * TWO_PI).toLong().toDouble() >= prjMAXLONG) {
                        x -= sign(x) * TWO_PI
                    } else {
                        x -= (x / (DBLLONG * TWO_PI)).toLong() * (TWO_PI * DBLLONG)
                    }
                }
            } else {
                x -= sign(x) * TWO_PI
            }
            count++
            if (count > MAX_VAL) {
                break
            }
        }
        return x
    }

    private fun BLLambertxy(
        lon: Double,
        lat: Double,
        a: Double,
        b: Double,
        falseEasting: Double,
        falseNorthing: Double,
        centralMer: Double,
        sp1: Double,
        sp2: Double,
        latOrigin: Double,
        locationInfo: MelranexLocationInfo
    ) {

        // Forward Lambert conformal conic: computes the same ns and f0 as xyLambertBL, with rh1 as
        // the origin radius, then the point's radius rh from tsfnz and the angle ns·Δλ. Inputs are
        // radians; outputs are in the units of a with the false offsets added, easting in
        // locationInfo.a and northing in locationInfo.b.
        val f = b / a
        val e = Math.sqrt(1 - f * f)
        var sp = Math.sin(sp1)
        var cosp = Math.cos(sp1)
        val msfnz1 = msfnz(e, sp, cosp)
        val tsfnz1 = tsfnz(e, sp1, sp)
        var ns = sp
        sp = Math.sin(sp2)
        cosp = Math.cos(sp2)
        val msfnz2 = msfnz(e, sp, cosp)
        val tsfnz2 = tsfnz(e, sp2, sp)
        val tsfnzo = tsfnz(e, latOrigin, Math.sin(latOrigin))
        if (Math.abs(sp1 - sp2) > EPSLN) {
            ns = Math.log(msfnz1 / msfnz2) / Math.log(tsfnz1 / tsfnz2)
        }
        val f0 = a * (msfnz1 / (Math.pow(tsfnz1, ns) * ns))
        val rh1 = f0 * Math.pow(tsfnzo, ns)
        val rh: Double
        if (Math.abs(Math.abs(lat) - HALF_PI) > EPSLN) {
            rh = f0 * Math.pow(tsfnz(e, lat, Math.sin(lat)), ns)
        } else {
            // At the pole on the far side of the cone (lat·ns ≤ 0) there is no finite position, so
            // the method returns without writing. At the near pole rh is 0 and the point maps to
            // the apex.
            if (lat * ns <= 0) {
                return
            }
            rh = 0.0
        }
        // adjust_lon wraps the longitude difference before it is multiplied by the cone constant.
        val theta = ns * adjust_lon(lon - centralMer)
        locationInfo.a = falseEasting + rh * Math.sin(theta)
        locationInfo.b = rh1 - rh * Math.cos(theta) + falseNorthing
    }

    private fun BLAlbersxy(
        lon: Double,
        lat: Double,
        a: Double,
        b: Double,
        falseEasting: Double,
        falseNorthing: Double,
        centralMeridian: Double,
        standardParallel1: Double,
        standardParallel2: Double,
        latitudeOfOrigin: Double,
        locationInfo: MelranexLocationInfo
    ): Int {

        // Forward Albers: computes ns, C and rho0 as xyAlbersBL does, then ρ = a·√(C − n·q)/n at
        // the point's latitude. The easting goes to locationInfo.a and the northing to b, and the
        // method returns 1 on every call.
        val f = b / a
        val e = Math.sqrt(1 - f * f)
        var sp = Math.sin(standardParallel1)
        var cosp = Math.cos(standardParallel1)
        val msfnz1 = msfnz(e, sp, cosp)
        val qsfnz1 = qsfnz(e, sp, cosp)
        var ns = sp
        sp = Math.sin(standardParallel2)
        cosp = Math.cos(standardParallel2)
        val msfnz2 = msfnz(e, sp, cosp)
        val qsfnz2 = qsfnz(e, sp, cosp)
        sp = Math.sin(latitudeOfOrigin)
        cosp = Math.cos(latitudeOfOrigin)
        val qsfnzo = qsfnz(e, sp, cosp)
        if (Math.abs(standardParallel1 - standardParallel2) > EPSLN) {
            ns = (msfnz1 * msfnz1 - msfnz2 * msfnz2) / (qsfnz2 - qsfnz1)
        }
        val c = msfnz1 * msfnz1 + qsfnz1 * ns
        val rho0 = Math.sqrt(c - qsfnzo * ns) * a / ns
        sp = Math.sin(lat)
        cosp = Math.cos(lat)
        val qs = qsfnz(e, sp, cosp)
        val rho_: Double = Math.sqrt(c - qs * ns) * a / ns
        val theta = ns * adjust_lon(lon - centralMeridian)
        locationInfo.a = falseEasting + rho_ * Math.sin(theta)
        // Worked: a point on the origin latitude and the central meridian has ρ = rho0 and theta =
        // 0, so it maps to (falseEasting, falseNorthing).
        locationInfo.b = rho0 - rho_ * Math.cos(theta) + falseNorthing
        return 1
    }

    // 高斯投影 BL-XY
    private fun BLGaussxy(
        lon: Double,
        lat: Double,
        lon0: Double,
        lat0: Double,
        a: Double,
        b: Double,
        off_Y: Double,
        off_X: Double,
        info: MelranexLocationInfo,
        linear: Double,
        scalefactor: Double
    ): Int {
        // Forward Gauss projection on radians. ml and ml0 are meridian arcs from the same series
        // xyGausstoBL uses, and al is Δλ·cosφ. The easting gets off_X (false easting) and the
        // northing gets off_Y before both are divided by linear.
        val e2 = 1 - Math.pow(b / a, 2.0)
        val m0 = 1 - (e2 / 16 * (1.25 * e2 + 3) + 1) * (0.25 * e2)
        val m2 = 0.375 * e2 * (1 + 0.25 * e2 * (1 + 0.46875 * e2))
        val m4 = 0.05859375 * e2 * e2 * (1 + 0.75 * e2)
        val m6 = e2 * e2 * e2 * 0.011393229166666666
        val ml0 = a * (m0 * lat0 - Math.sin(lat0 * 2) * m2 + Math.sin(lat0 * 4) * m4 - Math.sin(lat0 * 6) * m6)
        val e2_2 = e2 / (1 - e2)
        val dlon = adjust_lon(lon - lon0)
        val sinphi = Math.sin(lat)
        val cosphi = Math.cos(lat)
        val al = dlon * cosphi
        val als = Math.pow(al, 2.0)
        val c = Math.pow(cosphi, 2.0) * e2_2
        val tanphi = Math.tan(lat)
        val t = Math.pow(tanphi, 2.0)
        val n = a / Math.sqrt(1 - e2 * Math.pow(sinphi, 2.0))
        val ml = a * (m0 * lat - Math.sin(lat * 2) * m2 + Math.sin(lat * 4) * m4 - m6 * Math.sin(lat * 6))
        info.a = scalefactor * n * al * (als / 6 * (1 - t + c + als / 20 * (5 - 18 * t + Math.pow(t, 2.0)
                + c * 72 - e2_2 * 58)) + 1) + off_X
        info.b = scalefactor * (ml - ml0 + tanphi * n * (als * (als / 24 * (5 - t + 9 * c + Math.pow(c, 2.0) * 4
                + als / 30 * (61 - 58 * t + Math.pow(t, 2.0) + c * 600 - e2_2 * 330)) + 0.5))) + off_Y
        // Worked: a point at lat0 on the central meridian has al = 0 and ml = ml0, so the result
        // is (off_X, off_Y) divided by linear.
        info.a = info.a / linear
        info.b = info.b / linear
        return 1
    }

    // 地理坐标系下将度数换算为米
    fun degreeToMeter(decimal: Double, lat: Double): Double {
        // For a geographic reference (projcs missing or empty), degrees become metres along a
        // parallel on a sphere of radius gSa; a projected reference returns the value unchanged.
        // Worked: 1° at latitude 60 with gSa = 6378137 gives 111319.49 × 0.5 ≈ 55659.7 m.
        val projcs = gPrjs?.get("projcs")
        return if (projcs == null || projcs.length == 0) {
            decimal * gSa * Math.PI / 180.0 * Math.cos(Math.PI * lat / 180.0)
        } else {
            decimal
        }
    }

    /**
     * Inverse of degreeToMeter, so 55659.7 m at latitude 60 gives about 1°. Near ±90° the cosine
     * approaches 0 and the result grows without bound.
     */
    fun meterToDegree(meter: Float, lat: Double): Double {
        val projcs = gPrjs?.get("projcs")
        return if (projcs == null || projcs.length == 0) {
            //使用余弦求经度
            meter / (gSa * Math.PI / 180.0 * Math.cos(Math.PI * lat / 180.0))
        } else {
            meter.toDouble()
        }
    }


    private fun cal_b(a: Double, f: Double): Double {
        return a - f * a
    }

    private fun dvtorad(dv: Double): Double {
        return dv * Math.PI / 180
    }

    private fun radtodv(dv: Double): Double {
        return dv * 180 / Math.PI
    }

    /**
     * Returns 1 for positive x and −1 otherwise, including for 0.
     */
    private fun sign(x: Double): Int {
        return if (x > 0) 1 else -1
    }

    //子午线弧长
    private fun meridianDis(phi: Double, sa: Double, sf: Double): Double {
        val sb = cal_b(sa, sf)
        val de = cal_e(sa, sb, 1.0)
        val ds = de * de
        val dt = ds * ds
        val dh = ds * dt
        val dc = dt * dt
        val dd = dc * ds * ds
        val dm1 = 0.75 * ds
        val p0 = (dm1 + 1.0 + 0.703125 * dt + 0.68359375 * dh + 0.67291259765625 * dc
                + 0.6661834716796875 * dd) * phi
        val p2 = (dm1 + 0.9375 * dt + 1.025390625 * dh + 1.07666015625 * dc + 1.1103057861328125 * dd) * 0.5 *
                sin(2 * phi)
        val p4 = (dt * 0.234375 + 0.41015625 * dh + 0.538330078125 * dc + 0.63446044921875 * dd) * 0.25 *
                sin(4 * phi)
        val p6 = (dh * 0.068359375 + 0.15380859375 * dc + 0.23792266845703125 * dd) * sin(6 * phi) / 6
        val p8 = (dc * 0.01922607421875 + 0.0528717041015625 * dd) * sin(8 * phi) / 8
        val p10 = dd * 0.00528717041015625 * sin(10 * phi) / 10
        return sa * (1 - ds) * (p0 - p2 + p4 - p6 + p8 - p10)
    }

    //偏心率
    private fun cal_e(a: Double, b: Double, k: Double): Double {
        // Computes the eccentricity √(a² − b²)/a raised to k: k = 1 gives e and k = 2 gives e².
        // Equal axes give 0.
        val e = sqrt(a * a - b * b) / a
        return e.pow(k)
    }

    private fun cal_N(a: Double, b: Double, lat: Double): Double {
        // N = a/√(1 − e²·sin²φ) is the radius of curvature in the prime vertical at lat, given in
        // radians.
        val es = cal_e(a, b, 2.0)
        /**
         * es = 0，代表a/sqrt(1-0) = a
         */
        return a / sqrt(1 - es * sin(lat) * sin(lat))
    }

    /**
     * Geodetic to geocentric, with lat and lon in radians. Worked: lat 0, lon 0, h 0 gives (a, 0,
     * 0). The method returns 0 on every call.
     */
    private fun BLhtoXYZ(lat: Double, lon: Double, h: Double, info: MelranexLocationInfo, a: Double, b: Double): Int {
        val e = cal_e(a, b, 1.0)
        val N = cal_N(a, b, lat)
        val point_x = cos(lat) * (N + h) * cos(lon)
        val point_y = (N + h) * cos(lat) * sin(lon)
        // At a pole N = a²/b and 1 − e² = b²/a², so N·(1 − e²) = b and z = ±(b + h).
        val point_z = (N * (1 - e * e) + h) * sin(lat)
        info.a = point_x
        info.b = point_y
        info.c = point_z
        return 0
    }

    /**
     * Geocentric to geodetic on the ellipsoid a, b, writing angles in radians: longitude from
     * azimuth to info.a, latitude to info.b and ellipsoidal height to info.c. Returns 1 on
     * success. It returns 0 once the latitude loop has used 1000 or more passes; info.a is already
     * set then, while info.b and info.c keep their earlier values.
     */
    private fun XYZtoBLh(x: Double, y: Double, z: Double, info: MelranexLocationInfo, a: Double, b: Double, accuracy: Double): Int {
        val pi = Math.atan(1.0) * 4
        // For a point on the polar axis, longitude is 0, latitude ±π/2 and height |z| − b. The
        // origin itself, all zero, falls through to the z == 0 case.
        if (x == 0.0 && y == 0.0) {
            if (z > 0) {
                info.a = 0.0
                info.b = pi / 2
                info.c = z - b
                return 1
            } else if (z < 0) {
                info.a = 0.0
                info.b = -pi / 2
                info.c = -z - b
                return 1
            }
        }
        // For a point on the equatorial plane, latitude is 0 and the height is the distance from
        // the axis minus a.
        if (z == 0.0) {
            info.a = azimuth(x, y)
            info.b = 0.0
            info.c = sqrt(x * x + y * y) - a
            return 1
        }
        var z1 = z
        // The loop works on |z| and the sign is restored at the end. From the start atan(|z|/p)
        // each step raises the latitude, so the loop test can compare a signed delta with
        // accuracy.
        if (z < 0) {
            z1 = -z
        }

        info.a = azimuth(x, y)

        val eccentricity = cal_e(a, b, 1.0)
        val eccentricity_square = eccentricity * eccentricity //偏心率平方
        val sqr = sqrt(x * x + y * y)  //投影到XY平面的距离

        var temp_b = Math.atan(z1 / sqr)        //纬度初始值
        var N = a / sqrt(1 - eccentricity_square * sin(temp_b) * sin(temp_b))
        var i = 0

        do {
            // Each pass recomputes the latitude as atan((|z| + N·e²·sinB)/p), with N taken from
            // the previous latitude.
            val calc_b = Math.atan((z1 + N * eccentricity * eccentricity * sin(temp_b)) / sqr)
            // delta is the step converted to arcseconds, the unit the callers use for accuracy.
            val delta = radtodv(calc_b - temp_b) * 3600
            temp_b = calc_b
            N = a / sqrt(1 - eccentricity_square * sin(calc_b) * sin(calc_b))
            i++
        } while (i <= 1000 && delta > accuracy)
        if (i < 1000) {
            info.b = temp_b
            if (z < 0) {
                info.b = -temp_b
            }
            // Height from the z equation of BLhtoXYZ, z = (N(1 − e²) + h)·sinB, solved for h.
            info.c = z1 / sin(temp_b) - N * (1 - eccentricity_square)
        } else {
            return 0
        }
        return 1
    }

    //布尔莎公式
    private fun reverseXYZ7XYZ(x: Double, y: Double, z: Double, ds: DoubleArray, info: MelranexLocationInfo): Int {
        // Reverses XYZ7XYZ: the translations are taken off first, then the rotations are applied
        // with the opposite sign and the result is divided by scale. Exact when all rotations are
        // 0; otherwise off by about the rotation squared times the radius, a millimetre at 3″.
        info.a = ((x - ds[0]) - ds[6] * (y - ds[1]) / 206264.80624709636 + ds[5] * (z - ds[2]) / 206264.80624709636) / ds[3]
        info.b = ((y - ds[1]) + ds[6] * (x - ds[0]) / 206264.80624709636 - ds[4] * (z - ds[2]) / 206264.80624709636) / ds[3]
        info.c = ((z - ds[2]) - ds[5] * (x - ds[0]) / 206264.80624709636 + ds[4] * (y - ds[1]) / 206264.80624709636) / ds[3]

        return 1
    }

    /**
     * Forward seven-parameter step used by melranexBLtoxy: translation, plus scale times the
     * point, plus small-angle rotation terms. Each rotation is divided by 206264.806…, which
     * equals 180·3600/π, so rotations are read as arcseconds. Worked: with scale 1, rotations 0
     * and ds[0] = 100, x becomes x + 100 and y and z are unchanged.
     */
    private fun XYZ7XYZ(x: Double, y: Double, z: Double, ds: DoubleArray, info: MelranexLocationInfo): Int {
        info.a = ds[0] + ds[3] * x + ds[6] * y / 206264.80624709636 - ds[5] * z / 206264.80624709636
        info.b = ds[1] + ds[3] * y - ds[6] * x / 206264.80624709636 + ds[4] * z / 206264.80624709636
        info.c = ds[2] + ds[3] * z + ds[5] * x / 206264.80624709636 - ds[4] * y / 206264.80624709636
        return 1
    }

    //各种投影公式
    private fun msfnz(eccent: Double, sinphi: Double, cosphi: Double): Double {
        // m = cosφ/√(1 − e²sin²φ), the radius of the parallel divided by a; at latitude 0 it is 1.
        val con = eccent * sinphi
        return cosphi / sqrt(1 - con * con)
    }

    /**
     * The q function used by both Albers methods. At or below e = 1e-7 it uses the sphere value
     * 2·sinφ. Worked: φ = 0 gives q = 0 on either path.
     */
    private fun qsfnz(eccent: Double, sinphi: Double, cosphi: Double): Double {
        if (eccent > 1.0e-7) {
            val con = eccent * sinphi
            return (1 - eccent * eccent) * (sinphi / (1 - con * con) - 0.5 / eccent * Math.log((1 - con) / (1 + con)))
        } else {
            return 2.0 * sinphi
        }
    }

    /**
     * Inverts q to a latitude by iterating from the spherical guess asin(q/2); a near-zero
     * eccentricity returns that guess at once. The loop stops when a step is at most 1e-7 and
     * returns 0.0 if 25 steps are not enough.
     */
    private fun phi1z(eccent: Double, qs: Double): Double {
        var phi = asinz(0.5 * qs)
        if (eccent < EPSLN) {
            return phi
        }
        val eccnts = eccent * eccent
        var i = 1
        while (i <= 25) {
            val sinphi = sin(phi)
            val cosphi = cos(phi)
            val con = eccent * sinphi
            val com = 1 - con * con
            val dphi = 0.5 * com * com / cosphi * (qs / (1 - eccnts) - sinphi / com + 0.5 / eccent * ln((1 - con) / (1 + con)))
            phi = phi + dphi
            if (Math.abs(dphi) <= 1.0e-7) {
                return phi
            }
            i++
        }
        return 0.0
    }

    /**
     * Clamps the argument to [−1, 1], so a rounding result just past 1 gives π/2 instead of NaN.
     */
    private fun asinz(con: Double): Double {
        var con = con
        if (Math.abs(con) > 1) {
            con = if (con > 1) 1.0 else -1.0
        }
        return asin(con)
    }

    /**
     * Inverts tsfnz: starting from π/2 − 2·atan(ts), it repeats the conformal-latitude step up to
     * 16 times until the change is at most EPSLN, and returns 0.0 if that never happens. Worked:
     * ts = 1 gives phi = 0 on the first pass.
     */
    private fun phi2z(eccent: Double, ts: Double): Double {
        var i: Int
        val eccnth = 0.5 * eccent
        var con: Double
        var dphi: Double
        var phi = HALF_PI - 2 * Math.atan(ts)
        i = 0
        while (i <= 15) {
            con = eccent * sin(phi)
            dphi = HALF_PI - 2 * Math.atan(ts * Math.pow((1 - con) / (1 + con), eccnth)) - phi
            phi += dphi
            if (Math.abs(dphi) <= EPSLN) {
                return phi
            }
            i++
        }
        return 0.0
    }

    /**
     * t = tan(π/4 − φ/2)/((1 − e·sinφ)/(1 + e·sinφ))^(e/2), so phi and sinphi must describe the
     * same latitude. Worked: φ = 0 gives tan(π/4)/1 = 1.
     */
    private fun tsfnz(eccent: Double, phi: Double, sinphi: Double): Double {
        val con = eccent * sinphi
        val com = 0.5 * eccent
        val pow = Math.pow((1 - con) / (1 + con), com)
        return Math.tan(0.5 * (HALF_PI - phi)) / pow
    }

    /**
     * atan(y/x) lies in (−π/2, π/2) whatever the signs of x and y; convertPoint and melranexBLtoxy
     * add π to negative results.
     */
    private fun azimuth(x: Double, y: Double): Double {
        return Math.atan(y / x)
    }

}
