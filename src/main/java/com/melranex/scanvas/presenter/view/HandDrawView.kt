/*
 * View type for the hand-drawing screen, adding nothing to BaseView.
 */
package com.melranex.scanvas.presenter.view

interface HandDrawView : BaseView {}
