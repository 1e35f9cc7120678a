// Stand-in for Anko's design builders (see org/jetbrains/anko/Anko.kt).
package org.jetbrains.anko.design

import android.content.Context
import android.view.View
import android.view.ViewManager
import com.google.android.material.appbar.AppBarLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/**
 * Unlike Anko's, this has only the width-height lparams overload.
 */
open class _AppBarLayout(ctx: Context) : AppBarLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: AppBarLayout.LayoutParams.() -> Unit = {}
    ): T = apply { layoutParams = AppBarLayout.LayoutParams(width, height).apply(init) }
}

fun ViewManager.appBarLayout(init: _AppBarLayout.() -> Unit): AppBarLayout =
    ankoView({ _AppBarLayout(it) }, 0, init)
