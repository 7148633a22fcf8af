/*
 * Turns a JSON symbol description into an ISymbol by reading its type field. Gson then maps the
 * whole string onto the info class for that type, and the result is passed to that symbol's
 * constructor.
 */
package com.melranex.map.symbol

import com.google.gson.Gson
import com.melranex.smap.symbol.ISymbol
import com.melranex.smap.symbol.SimpleLineSymbol
import com.melranex.smap.symbol.SimpleLineSymbolInfo

import org.json.JSONObject

//解析符号
open class Symbol {
    companion object{

        /**
         * Returns null when the text is not valid JSON, lacks a type key, has type esriTS or has
         * an unlisted type; the empty catch turns parse errors into that null.
         */
        fun getSymbol(info: String): ISymbol? {
            var symbol : ISymbol? = null
            var type: String? = null
            try {
                val jsonObject =JSONObject(info)
                type = jsonObject.getString("type")
            } catch (e: Exception) {
            }
            if (type != null) {
                // Gson and constructor errors in these branches are outside the try and reach the
                // caller.
                when(type){
                    "esriSMS"->{
                        // Gson reads the same full string again, so JSON keys must match the info
                        // class properties, e.g. xoffset and yoffset for markers.
                        val infoTemp = Gson().fromJson(info, SimpleMarkSymbolInfo::class.java)
                        symbol = SimpleMarkerSymbol(infoTemp)
                    }
                    "esriSLS" ->{
                        val infoTemp = Gson().fromJson(info, SimpleLineSymbolInfo::class.java)
                        symbol = SimpleLineSymbol(infoTemp)
                    }
                    "esriSFS" ->{
                        val infoTemp = Gson().fromJson(info, SimpleFillSymbolInfo::class.java)
                        symbol = SimpleFillSymbol(infoTemp)
                    }
                    "esriTS"-> {

                    }
                    "esriCS"->{
                        val infoTemp = Gson().fromJson(info, GroupSymbolInfo::class.java)
                        symbol = GroupSymbol(infoTemp)
                    }
                    "esriPMS"->{
                        val infoTemp = Gson().fromJson(info, PictureMarkSymbolInfo::class.java)
                        symbol = PictureMarkSymbol(infoTemp)
                    }
                    "esriPFS"->{
                        val infoTemp = Gson().fromJson(info, PictureFillSymbolInfo::class.java)
                        symbol = PictureFillSymbol(infoTemp)
                    }
                }
            }
            return symbol
        }

    }
}
