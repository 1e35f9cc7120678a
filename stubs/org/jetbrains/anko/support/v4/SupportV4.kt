// Stand-in for Anko's support-v4 builders (see org/jetbrains/anko/Anko.kt).
package org.jetbrains.anko.support.v4

import android.view.ViewManager
import androidx.core.widget.NestedScrollView
import org.jetbrains.anko.custom.ankoView

fun ViewManager.nestedScrollView(init: NestedScrollView.() -> Unit): NestedScrollView =
    ankoView({ NestedScrollView(it) }, 0, init)
