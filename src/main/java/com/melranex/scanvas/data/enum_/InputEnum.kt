package com.melranex.scanvas.data.enum_

/**
 * 输入框类型; double_ has the underscore because double is a Java keyword.
 */
enum class InputEnum {
    string,
    integer,
    double_,
    normalString
}
