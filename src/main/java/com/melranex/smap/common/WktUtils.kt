/*
 * Extracts the coordinate system name from a WKT string, either to return it or to compare two
 * systems by name alone.
 */
package com.melranex.smap.common

object WktUtils {

    fun compareWkt(firstWkt: String?, secondWkt: String?): Boolean {
        if (firstWkt.isNullOrEmpty() || secondWkt.isNullOrEmpty()) {
            return false
        }
        // Skips the first 8 characters, the length of GEOGCS["; if the end marker is absent,
        // indexOf gives -1 and substring throws.
        val firstBeginArg = if (firstWkt.startsWith("GEOGCS[\"")) {
            firstWkt.substring(8, firstWkt.indexOf("\",DATUM[\""))
        } else {
            firstWkt.substring(8, firstWkt.indexOf("\",GEOGCS[\""))
        }
        val secondBeginArg = if (secondWkt.startsWith("GEOGCS[\"")) {
            secondWkt.substring(8, secondWkt.indexOf("\",DATUM[\""))
        } else {
            secondWkt.substring(8, secondWkt.indexOf("\",GEOGCS[\""))
        }
         // Only the names are compared, so two strings with the same name but different parameters
         // count as equal.
         return firstBeginArg == secondBeginArg
    }

    /**
     * 从wkt字符串中获取坐标系的名字
     * 以GEOGCS开头时截取到DATUM之前，否则截取到GEOGCS之前
     * eg:wkt:GEOGCS["Beijing 1954 6deg Zone 40N",DATUM["Beijing_1954",SPHEROID["Krasovsky_1940",6378245.0,298.3]],PRIMEM["Greenwich",0.0],UNIT["Degree",0.0174532925199433]]
     */
    fun projectWkt(wkt: String?): String? {
        if (wkt.isNullOrEmpty()) {
            return null
        }
        val startArg = if (wkt.startsWith("GEOGCS[\"")) {
            wkt.substring(8, wkt.indexOf("\",DATUM[\""))
        } else {
            wkt.substring(8, wkt.indexOf("\",GEOGCS[\""))
        }
        return startArg
    }
}
