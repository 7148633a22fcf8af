/*
 * A linear layout manager that catches IndexOutOfBoundsException thrown while children are laid
 * out, so the RecyclerView does not crash on it.
 */
package com.melranex.scanvas.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager that swallows RecyclerView's "Inconsistency detected" IndexOutOfBoundsException.
 */
class MyContentLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The stack trace is printed and the pass ends without rethrowing.
            e.printStackTrace()
        }
    }
}
