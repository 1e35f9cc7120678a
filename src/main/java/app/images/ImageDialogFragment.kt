/*
 * A dialog whose view is a horizontal RecyclerView with one full-size ImageView per address,
 * loaded by ImageLoader. imagesAdapter is set when the view is created and cleared when it is
 * destroyed, so whoever submits a PagedList must go through it and check for null.
 */
package app.images

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listing.EqualItems
import image.ImageLoader
import org.koin.android.ext.android.inject

/** A dialog that pages sideways through images, given by their addresses. */
class ImageDialogFragment : DialogFragment() {

    private val imageLoader: ImageLoader by inject()

    /** Null while the dialog has no view. */
    var imagesAdapter: PagedListAdapter<String, *>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = ImagesAdapter(imageLoader).also { imagesAdapter = it }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps anyone from submitting to the adapter of a view that is
        // gone.
        imagesAdapter = null
    }
}

/**
 * EqualItems treats two equal addresses as the same row with the same content.
 */
private class ImagesAdapter(private val imageLoader: ImageLoader) : PagedListAdapter<String, RecyclerView.ViewHolder>(EqualItems) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        ImageView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for a page item not loaded yet; then nothing is loaded into the
        // view.
        getItem(position)?.let { imageLoader.load(it).into(holder.itemView as ImageView) }
    }
}
