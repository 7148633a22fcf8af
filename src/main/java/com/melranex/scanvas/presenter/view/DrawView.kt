/*
 * Adds polyline-rotation and polygon-deletion callbacks to BaseView's loading and error callbacks.
 */
package com.melranex.scanvas.presenter.view

interface DrawView : BaseView {
    /**
     * 点线旋转
     */
    fun rotatePolyline()

    /**
     * 删除地块
     */
    fun deletePolygon()
}
