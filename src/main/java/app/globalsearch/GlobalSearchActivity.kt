package app.globalsearch

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.bindings.GlobalSearchFragmentBinding
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R
import search.GlobalSearch

/** The global search screen: a search field with its hint, which the clear button empties. */
class GlobalSearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<GlobalSearchFragmentBinding>(this, R.layout.fragment_global_search)
        binding.setSearchItem(GlobalSearch.SearchItem(getString(R.string.global_search_hint)))
        binding.clearSearchField.setOnClickListener { binding.searchField.text = null }
    }
}
