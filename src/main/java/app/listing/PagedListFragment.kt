package app.listing

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.bindings.ListingBinding
import com.quaranix.blockhouse.engage.android.R

/** A screen of one paged list, with pull to refresh, an empty view and a progress view. */
open class PagedListFragment : Fragment(R.layout.listing) {

    lateinit var binding: ListingBinding

    val adapter = TextPagedListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ListingBinding.bind(view)
        binding.listView.adapter = adapter
    }
}
