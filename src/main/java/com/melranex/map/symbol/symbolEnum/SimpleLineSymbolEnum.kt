/*
 * Lists line styles plus unknown; the constructor string isn't a property, so only name stays
 * readable.
 */
package com.melranex.map.symbol.symbolEnum

enum class SimpleLineSymbolEnum (value : String){
    esriSLSSolid("esriSLSSolid"),
    esriSLSNull("esriSLSNull"),
    esriSLSDot("esriSLSDot"),
    esriSLSDashDotDot("esriSLSDashDotDot"),
    esriSLSDashDot("esriSLSDashDot"),
    esriSLSDash("esriSLSDash"),
    unknown("unknown") ;
}
