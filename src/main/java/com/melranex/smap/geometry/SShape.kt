/*
 * Holds a geometry as one flat coordinate list plus, for each part, the point index where that
 * part starts. An instance can be built directly, decoded from a packed byte layout, or parsed
 * from JSON with paths, rings or a single x/y point. Offsets count points, not values, so every
 * slice multiplies them by numOfDimen. sublistPath uses the offsets to split the flat list into
 * one list per part.
 */
package com.melranex.smap.geometry

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melranex.smap.common.ConvertUtils

class SShape {
    /**
     * Start point index of each part, in ascending order.
     */
    var partOfShape: MutableList<Int> = mutableListOf()
    /**
     * Coordinates flattened point by point, numOfDimen values per point.
     */
    var pointsOfShape: MutableList<Double> = mutableListOf()
    var numOfDimen: Int = 2
    var numOfParts: Int = 1
    var numOfPoints: Int = 0

    constructor() {
        // Starts as a single empty part at offset 0, so readers that split by offsets see one
        // part.
        partOfShape= mutableListOf(0)
    }

    constructor(partOfShape: MutableList<Int>, pointsOfShape: MutableList<Double>, numOfDimen: Int, numOfParts: Int, numOfPoints: Int) {
        this.partOfShape = partOfShape
        this.pointsOfShape = pointsOfShape
        this.numOfDimen = numOfDimen
        this.numOfParts = numOfParts
        this.numOfPoints = numOfPoints
    }

    // Layout: dimension byte, part count, point count, 4-byte part offsets, then 8-byte coordinates
    constructor(byteArray: ByteArray) {
        // Nine bytes cover the dimension byte and the two 4-byte counts.
        require(byteArray.size >= 9) { "Geometry data is too short" }
        val bytes = byteArray.toList()
        this.numOfDimen = bytes[0].toInt()
        require(numOfDimen > 0) { "Invalid dimension in geometry data: $numOfDimen" }
        this.numOfParts = ConvertUtils.byteToInt(bytes.subList(1, 5).toByteArray())
        this.numOfPoints = ConvertUtils.byteToInt(bytes.subList(5, 9).toByteArray())
        // Each offset needs 4 bytes after the header, so 17 bytes allow at most 2 parts.
        require(numOfParts >= 0 && numOfParts <= (bytes.size - 9) / 4) { "Invalid part count in geometry data: $numOfParts" }
        var pointsStart = 9
        for (i in 0 until  numOfParts) {
            val partStart = 9 + i * 4
            // Ends as the byte just past the offset table; with zero parts it stays 9.
            pointsStart = partStart + 4
            partOfShape.add(ConvertUtils.byteToInt(bytes.subList(partStart, pointsStart).toByteArray()))
        }
        val pointsOfByte = bytes.subList(pointsStart, bytes.size)
        require(pointsOfByte.size % 8 == 0) { "Invalid coordinate data length in geometry data" }
        for (i in pointsOfByte.indices step 8) {
            pointsOfShape.add(ConvertUtils.byteToDouble(pointsOfByte.subList(i, i + 8).toByteArray()))
        }
        // The point count comes from the decoded coordinates, not from the numOfPoints header. An
        // offset equal to it marks an empty final part.
        val pointCount = pointsOfShape.size / numOfDimen
        require(partOfShape.all { it in 0..pointCount }) { "Part offset out of range in geometry data" }
        // Offsets must not decrease, so every subList range in sublistPath has its start at or
        // before its end.
        require(partOfShape.zipWithNext().all { (a, b) -> a <= b }) { "Part offsets out of order in geometry data" }
    }

    /**
     * Picks the format by substring, checking "paths", then "rings", then "x". If none matches,
     * the fields keep their initial values and partOfShape stays empty.
     */
    constructor(json: String) {
        if (json.contains("paths")) {
            val type = object : TypeToken<MultiPathsInfo>(){}.type
            val multiPathsInfo = Gson().fromJson<MultiPathsInfo>(json, type)
            numOfParts = multiPathsInfo.paths.size
            if (numOfParts > 0) {
                // The dimension comes from the first point of the first part, and each point
                // contributes that many values.
                numOfDimen = multiPathsInfo.paths[0][0].size
            }
            numOfPoints = 0
            for (i in 0 until multiPathsInfo.paths.size) {
                // Offsets accumulate part sizes; parts of 3 and 2 points give offsets [0, 3] and
                // numOfPoints 5.
                partOfShape.add(numOfPoints)
                numOfPoints += multiPathsInfo.paths[i].size
            }
            pointsOfShape = mutableListOf()
            for (i in 0 until multiPathsInfo.paths.size) {
                for (j in 0 until multiPathsInfo.paths[i].size) {
                    for (k in 0 until numOfDimen) {
                        pointsOfShape.add(multiPathsInfo.paths[i][j][k])
                    }
                }
            }
        } else if (json.contains("rings")) {
            val type = object : TypeToken<MultiRingsInfo>(){}.type
            val multiRingsInfo = Gson().fromJson<MultiRingsInfo>(json, type)
            numOfParts = multiRingsInfo.rings.size
            if (numOfParts > 0) {
                numOfDimen = multiRingsInfo.rings[0][0].size
            }
            numOfPoints = 0
            for (i in 0 until multiRingsInfo.rings.size) {
                partOfShape.add(numOfPoints)
                numOfPoints += multiRingsInfo.rings[i].size
            }
            pointsOfShape = mutableListOf()
            for (i in 0 until multiRingsInfo.rings.size) {
                for (j in 0 until multiRingsInfo.rings[i].size) {
                    for (k in 0 until numOfDimen) {
                        pointsOfShape.add(multiRingsInfo.rings[i][j][k])
                    }
                }
            }
        } else if (json.contains("x")) {
            val type = object : TypeToken<PointInfo>(){}.type
            val pointInfo = Gson().fromJson<PointInfo>(json, type)
            // A point is always stored as one 2D part holding one point.
            numOfDimen = 2
            numOfParts = 1
            numOfPoints = 1
            partOfShape = mutableListOf(0)
            pointsOfShape = mutableListOf(pointInfo.x, pointInfo.y)
        }
    }

    /**
     * Returns subList views of pointsOfShape, one per part. With zero or one offset, the whole
     * list is returned as a single part.
     */
    fun sublistPath(): List<List<Double>> {
        if (partOfShape.size > 1) {
            val subPaths = mutableListOf<MutableList<Double>>()
            for (i in 0 until partOfShape.size) {
                if (i == partOfShape.size - 1) {
                    subPaths.add(pointsOfShape.subList(partOfShape[i] * numOfDimen, pointsOfShape.size))
                } else {
                    subPaths.add(pointsOfShape.subList(partOfShape[i] * numOfDimen, partOfShape[i + 1] * numOfDimen))
                }
            }
            return subPaths
        }

        return mutableListOf(pointsOfShape)
    }

    fun clear() {
    }
}
