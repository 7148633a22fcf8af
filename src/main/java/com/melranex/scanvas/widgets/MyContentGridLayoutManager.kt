/*
 * A grid layout manager that catches IndexOutOfBoundsException thrown while children are laid out,
 * so that error does not crash the RecyclerView.
 */
package com.melranex.scanvas.widgets

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * GridLayoutManager that swallows RecyclerView's "Inconsistency detected" IndexOutOfBoundsException.
 */
class MyContentGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The stack trace is printed and that layout pass ends without rethrowing.
            e.printStackTrace()
        }
    }
}
