// Stand-in for the Kotlin synthetic views of layout bottom_sheet_likes_list (the Kotlin Android
// Extensions plugin is not served for Kotlin 2): the ids that its callers use, looked up on the
// Fragment's view.
package kotlinx.android.synthetic.main.bottom_sheet_likes_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R

val Fragment.likesListRecyclerView: RecyclerView get() = requireView().findViewById(R.id.likesListRecyclerView)
val Fragment.likesListClose: View get() = requireView().findViewById(R.id.likesListClose)
