/*
 * Names four symbol kinds: simple, uniqueValue, classBreaks and unknown.
 */
package com.melranex.map.symbol

enum class SymbolEnum {
    simple,
    uniqueValue,
    classBreaks,
    unknown,
}
