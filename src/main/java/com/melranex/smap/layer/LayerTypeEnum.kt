/*
 * Pairs each layer type with a type string and an icon resource. The locked and EDIT entries share
 * the point, polyline and polygon strings and differ only in icon, so the string alone does not
 * identify one constant.
 */
package com.melranex.smap.layer

import com.melranex.smap.R

enum class LayerTypeEnum(val type: String, val resId: Int) {

    IMAGE("image", R.mipmap.icon_layer_image),
    ONLINE("online", R.mipmap.icon_layer_base_map),
    DWG("dwg", R.mipmap.icon_layer_dwg),

    POLYGON("polygon", R.mipmap.icon_layer_block_locking),
    POLYLINE("polyline", R.mipmap.icon_layer_line_locking),
    POINT("point", R.mipmap.icon_layer_spot_locking),

    EDITPOLYGON("polygon", R.mipmap.icon_layer_block),
    EDITPOLYLINE("polyline", R.mipmap.icon_layer_line),
    EDITPOINT("point", R.mipmap.icon_layer_spot),

    GROUP("group", R.mipmap.icon_layer_spot),

    UNKNOWN("unknown", R.mipmap.icon_layer_spot)

}
