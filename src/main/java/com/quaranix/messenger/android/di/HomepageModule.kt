package com.quaranix.messenger.android.di

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentAppFragment
import app.content.ContentAppViewModel
import app.homepage.widget.HomepageWidgetAdapter
import dimens.DimensionUtils
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import recycler.DividerDecoration
import recycler.StickyHeaderDecoration

/**
 * The homepage (content app). Its widget adapter is built for the screen that shows it: links
 * open from the screen's activity, rich-text widgets use its web clients, poll votes go to it.
 */
val homepageModule = module {
    viewModel { ContentAppViewModel(get(), get(), get()) }
    factory { DividerDecoration(androidContext()) }
    factory { StickyHeaderDecoration() }
    factory { (fragment: ContentAppFragment) ->
        val activity = fragment.requireActivity()
        val spacing = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = DimensionUtils.dpToPx(activity, 8)
            }
        }
        HomepageWidgetAdapter(
            get(), get { parametersOf(activity) }, get { parametersOf(activity) }, get(), get(), Dispatchers.Main, get(),
            true, get(), fragment, spacing, fragment, fragment
        ).apply { setHasStableIds(true) }
    }
}
