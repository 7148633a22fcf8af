/*
 * Lists fill-pattern styles; each constant keeps in value a string equal to its own name, so name
 * and value give the same text.
 */
package com.melranex.map.symbol.symbolEnum

enum class SimpleFillSymbolEnum(val value : String) {
    esriSFSBackwardDiagonal("esriSFSBackwardDiagonal"),
    esriSFSCross("esriSFSCross"),
    esriSFSDiagonalCross("esriSFSDiagonalCross"),
    esriSFSForwardDiagonal("esriSFSForwardDiagonal"),
    esriSFSHorizontal("esriSFSHorizontal"),
    esriSFSSolid("esriSFSSolid"),
    esriSFSVertical("esriSFSVertical"),
    esriSFSNull("esriSFSNull");
}
