/*
 * Validates user text with regular expressions and escapes search strings so that their special
 * characters match literally.
 */
package com.melranex.scanvas.utils

import com.blankj.utilcode.util.RegexUtils

object StringUtils {

    /**
     * 密码含有数字或字母 6-20
     */
    fun isPassword(text : String) : Boolean {
        // Accepts only letters, digits and underscores, 6 to 20 characters long, and not all
        // digits or all letters; "abc123" passes, while "123456" and "abcdef" fail.
        return RegexUtils.isMatch("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z_]{6,20}\$", text)
    }

    /**
     * 不以下划线开头，仅含中文、字母、数字、下划线
     */
    fun isUnderLineText(text : String) : Boolean {
        // The star quantifier lets an empty string match.
        return RegexUtils.isMatch("^(?!_)[\\u4E00-\\u9FA5a-zA-Z0-9_]*\$", text)
    }

    fun isEmoji(text : String) : Boolean {
        return RegexUtils.isMatch("^[\\uD83D\\uDE00-\\uD83D\\uDE4F]", text)
    }

    fun isDouble(value : String) : Boolean {
        // Requires digits after a decimal point, so "-3.5" and "7" match but "3." and ".5" do not.
        return Regex("^(-?\\d+)(\\.\\d+)?\$").matches(value)
    }

    fun isInt(value : String) : Boolean {
        // Non-negative integers without leading zeros: "0" and "42" match, while "07" and "-1" do
        // not.
        return Regex("^([1-9]\\d*|[0]{1,1})\$").matches(value)
    }

    /**
     * Null or empty input is returned unchanged.
     */
    fun searchString(value : String?) : String? {
        if (value.isNullOrEmpty()) return value
        // Slashes are doubled first, so the slashes added as escapes later are not doubled again;
        // "a_b%" becomes "a/_b/%".
        return value.replace("/","//").replace("'","''")
            .replace("[","/[").replace("]","/]")
            .replace("%","/%").replace("&","/&")
            .replace("_","/_").replace("(","/(")
            .replace(")","/)")
    }
}
