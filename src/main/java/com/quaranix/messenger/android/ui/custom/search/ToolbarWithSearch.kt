package com.quaranix.messenger.android.ui.custom.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/** A toolbar that holds a search field. */
class ToolbarWithSearch(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs)
