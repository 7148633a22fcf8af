/*
 * Treats the inherited shape as a set of open paths, changing only the reported type, the centroid
 * calculation and the JSON output. The centroid getter passes the shape's flat arrays to
 * GeometryOperation.SCentroidofPolyline and unpacks the result into Points. toJson cuts the flat
 * coordinate list at each part offset to get one path per part, then serializes the paths with
 * Gson as a MultiPathsInfo.
 */
package com.melranex.smap.geometry

import com.google.gson.Gson
import prirovia.GeometryOperation

class Polyline : Polygon {
    constructor() : super()
    constructor(byteArray: ByteArray) : super(byteArray)
    constructor(json: String) : super(json)

    override val type: Geometry.Type
        get() = Geometry.Type.POLYLINE


    override val centroid: List<Point>
        get() {
            val result = GeometryOperation.SCentroidofPolyline(
                shape.numOfDimen, shape.numOfParts, shape.numOfPoints,
                shape.partOfShape.toIntArray(), shape.pointsOfShape.toDoubleArray()
            )
            // The first result element carries the output dimension in its first slot, and the
            // second holds the centroid coordinates flattened.
            val dimen = result[0] as IntArray
            val pointsOfCentroid = result[1] as DoubleArray
            val numOfDimen = dimen[0]

            val centrals: MutableList<Point> = ArrayList()

            // Steps one point at a time, so with dimension 2 and values [1, 2, 3, 4] it builds
            // Point(1, 2) and Point(3, 4).
            for (i in pointsOfCentroid.indices step numOfDimen) {
                if (numOfDimen == 3) {
                    centrals.add(Point(pointsOfCentroid[i], pointsOfCentroid[i + 1], pointsOfCentroid[i + 2]))
                } else {
                    // Any dimension other than 3 keeps only the first two values of each point.
                    centrals.add(Point(pointsOfCentroid[i], pointsOfCentroid[i + 1]))
                }
            }
            return centrals
        }

    override fun toJson(): String {
        val multiPathsInfo = MultiPathsInfo(mutableListOf())

        if (shape.numOfParts > 1) {
            for (i in 0 until shape.partOfShape.size - 1) {
                // Offsets count points, so they are scaled by the dimension; with offsets [0, 3]
                // and dimension 2, the first part is values 0 until 6.
                val sublist = shape.pointsOfShape.subList(shape.partOfShape[i] * shape.numOfDimen, shape.partOfShape[i + 1] * shape.numOfDimen)
                val points = mutableListOf<DoubleArray>()
                for (j in sublist.indices step shape.numOfDimen) {
                    // Only x and y are written, so a third coordinate is dropped from the JSON.
                    points.add(doubleArrayOf(sublist[j], sublist[j + 1]))
                }
                multiPathsInfo.paths.add(points)
            }

            // The last part has no following offset, so it runs to the end of the coordinate list.
            val sublist = shape.pointsOfShape.subList(shape.partOfShape[shape.partOfShape.lastIndex] * shape.numOfDimen, shape.pointsOfShape.size)
            val points = mutableListOf<DoubleArray>()
            for (j in sublist.indices step shape.numOfDimen) {
                points.add(doubleArrayOf(sublist[j], sublist[j + 1]))
            }
            multiPathsInfo.paths.add(points)
        }
        else {
            // A single part uses the whole coordinate list as one path.
            val points = mutableListOf<DoubleArray>()
            for (j in shape.pointsOfShape.indices step shape.numOfDimen) {
                points.add(doubleArrayOf(shape.pointsOfShape[j], shape.pointsOfShape[j + 1]))
            }
            multiPathsInfo.paths.add(points)
        }
        return Gson().toJson(multiPathsInfo)
    }
}
