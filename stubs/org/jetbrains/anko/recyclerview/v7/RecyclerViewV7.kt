// Stand-in for Anko's recyclerview-v7 builders (see org/jetbrains/anko/Anko.kt).
package org.jetbrains.anko.recyclerview.v7

import android.view.ViewManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.custom.ankoView

fun ViewManager.recyclerView(init: RecyclerView.() -> Unit): RecyclerView =
    ankoView({ RecyclerView(it) }, 0, init)
