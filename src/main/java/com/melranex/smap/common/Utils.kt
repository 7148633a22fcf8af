/*
 * Builds the JSON description of one attribute field: name, editability flag, type, value domain
 * and fixed extras.
 */
package com.melranex.smap.common

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Utils {
    /**
     *描述：获取标准拼接字符串
     *
     *参数：
     *   1、name   字段名称
     *   2、type  字段类型
     *   3、`values`   字段值域 ["12","13"...]
     *
     *返回式：如下
    {
    "name": "ATTR",
    "caption": "ATTR",
    "type": "EAttributeTypeChar",
    "width": 254,
    "values": [
    "12312",
    "2312",
    "2312",
    "2312",
    "2312",
    "23123",
    "qwqeqeqwe"

    ]
    }
     */
    fun getDtJson(name: String, editable: Int, type: String, values: JSONArray): JSONObject {
        val rJSONObject = JSONObject()
        try {
            rJSONObject.put("name", name)
            rJSONObject.put("caption", name)
            rJSONObject.put("editable", editable)
            rJSONObject.put("type", type)
            rJSONObject.put("width", 254)
            rJSONObject.put("values", values)
            // org.json removes a key when put is given null, so pluglayer, plugfield and plugwhere
            // never appear in the result.
            rJSONObject.put("pluglayer", null)  //联动图层的名称
            rJSONObject.put("plugfield", null) //联动图层的字段名称
            rJSONObject.put("plugwhere", null) //联动图层执行的SQL条件语句。
            rJSONObject.put("analysis", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return rJSONObject
    }

}
