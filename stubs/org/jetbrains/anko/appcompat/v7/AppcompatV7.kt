// Stand-in for Anko's appcompat-v7 builders (see org/jetbrains/anko/Anko.kt).
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import org.jetbrains.anko.custom.ankoView

/**
 * Unlike Anko's _Toolbar, it defines no lparams.
 */
open class _Toolbar(ctx: Context) : Toolbar(ctx)

fun ViewManager.themedToolbar(theme: Int, init: _Toolbar.() -> Unit): Toolbar =
    ankoView({ _Toolbar(it) }, theme, init)
