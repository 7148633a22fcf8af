// Stand-in for Anko's View.backgroundResource (Anko is not served by Maven Central): only the property the app uses.
package org.jetbrains.anko

import android.view.View

/**
 * Write-only: the setter sets the background resource; there is nothing to read back.
 */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource is write-only")
    set(v) = setBackgroundResource(v)
