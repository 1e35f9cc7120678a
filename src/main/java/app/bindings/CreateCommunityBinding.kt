package app.bindings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binds layout create_community: the list of the community being created. */
class CreateCommunityBinding private constructor(val recyclerView: RecyclerView) : ViewBinding {

    override fun getRoot(): View = recyclerView

    companion object {
        @JvmStatic
        fun bind(view: View) = CreateCommunityBinding(view as RecyclerView)
    }
}
