/*
 * Enumerates the message types carried by RxModel; refreshPolygon is the only one.
 */
package com.melranex.scanvas.data.enum_

enum class RxTypeEnum {
    refreshPolygon;
}
