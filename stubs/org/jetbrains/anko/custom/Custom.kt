// Stand-in for Anko's custom-view builder (see org/jetbrains/anko/Anko.kt).
package org.jetbrains.anko.custom

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext

/**
 * Creates a view with [factory] in the parent's context (wrapped in [theme] unless it is 0),
 * runs [init] on it and adds it to the parent.
 */
fun <T : View> ViewManager.ankoView(factory: (android.content.Context) -> T, theme: Int, init: T.() -> Unit): T {
    val parentContext = when (this) {
        is AnkoContext<*> -> ctx
        is ViewGroup -> context
        else -> throw IllegalArgumentException("$this is not a view parent")
    }
    val view = factory(if (theme == 0) parentContext else ContextThemeWrapper(parentContext, theme))
    view.init()
    if (this is ViewGroup) addView(view) else addView(view, view.layoutParams)
    return view
}
