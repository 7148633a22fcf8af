/*
 * Lists marker shapes plus unknown; the string argument isn't stored, so each constant exposes
 * only its name.
 */
package com.melranex.map.symbol.symbolEnum

enum class SimpleMarkSymbolEnum(value : String){
    esriSMSCross("esriSMSCross"),
    esriSMSDiamond("esriSMSDiamond"),
    esriSMSSquare("esriSMSSquare"),
    esriSMSTriangle("esriSMSTriangle"),
    esriSMSX("esriSMSX"),
    esriSMSCircle("esriSMSCircle"),
    unknown("unknown");
}
