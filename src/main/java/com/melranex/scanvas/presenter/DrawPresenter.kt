/*
 * Presenter for drawing: deletePolygon clears the CanvasLayer's polygon first, then tells the view
 * to update.
 */
package com.melranex.scanvas.presenter

import com.melranex.scanvas.presenter.view.DrawView
import com.melranex.smap.layer.CanvasLayer
import javax.inject.Inject

class DrawPresenter @Inject constructor() : BasePresenter<DrawView>() {

    fun deletePolygon(canvasLayer: CanvasLayer) {
        canvasLayer.polygon = null
        mView.deletePolygon()
    }

}
