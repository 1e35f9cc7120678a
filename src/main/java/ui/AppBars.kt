/*
 * Passes a collapsing toolbar layout and a flag to ViewUtils.setScrollable.
 */
package ui

import app.messaging.ui.ViewUtils
import com.google.android.material.appbar.CollapsingToolbarLayout

fun visibilityChangeAppBar(layout: CollapsingToolbarLayout, scrollable: Boolean) = ViewUtils.setScrollable(layout, scrollable)
