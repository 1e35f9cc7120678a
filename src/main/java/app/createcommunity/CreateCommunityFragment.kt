package app.createcommunity

import androidx.fragment.app.Fragment
import app.bindings.CreateCommunityBinding
import app.listing.TextPagedListAdapter
import com.quaranix.blockhouse.engage.android.R

/** The screen to create a community, with its paged list; the list is attached when its first page arrives. */
class CreateCommunityFragment : Fragment(R.layout.create_community) {

    val listAdapter = TextPagedListAdapter()

    fun binding() = CreateCommunityBinding.bind(requireView())
}
