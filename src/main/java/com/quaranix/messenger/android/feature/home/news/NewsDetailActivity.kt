/*
 * Shows one news article by id: the id travels as an Intent extra that only the companion's
 * intent() writes, and onCreate hands it to NewsDetailFragment.newInstance inside the layout's
 * container.
 */
package com.quaranix.messenger.android.feature.home.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.home.feeds.NewsDetailFragment
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R

/** The screen of one news article (see NewsDetailFragment). */
class NewsDetailActivity : BaseActivity(R.layout.activity_news_detail) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // one again here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.newsDetailContainer, NewsDetailFragment.newInstance(intent.getStringExtra(NEWS_ID)!!)).commit()
        }
    }

    companion object {
        private const val NEWS_ID = "newsId"

        /**
         * The id is a required extra: onCreate reads it with !!, so an Intent built without it
         * fails there.
         */
        fun intent(context: Context, newsId: String) = Intent(context, NewsDetailActivity::class.java).putExtra(NEWS_ID, newsId)
    }
}
