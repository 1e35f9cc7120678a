/*
 * Connects a search field to a CommunitiesFragment in the layout: every text change is passed to
 * the fragment's view model search.
 */
package com.quaranix.messenger.android.feature.communities

import android.os.Bundle
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import app.communities.CommunitiesFragment
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R

/** Finds communities by name: the list of all communities, narrowed as the user types. */
class CommunitiesSearchActivity : BaseActivity(R.layout.activity_communities_search) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager already holds the fragment, so it is reused rather
        // than added a second time. commitNow attaches a new one at once instead of later.
        val results = supportFragmentManager.findFragmentById(R.id.communitiesSearchResults) as? CommunitiesFragment
            ?: CommunitiesFragment.newInstance(null).also {
                supportFragmentManager.beginTransaction().add(R.id.communitiesSearchResults, it).commitNow()
            }
        findViewById<EditText>(R.id.communitiesSearchInput).doAfterTextChanged { results.viewModel.search(it.toString()) }
    }
}
