/*
 * A dialog that lists app names and has an OK button that only closes it. Callers put the names
 * into appsAdapter.apps, the adapter's only data, and the RecyclerView that onCreateDialog builds
 * is bound to that same adapter.
 */
package app.observers

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.quaranix.blockhouse.engage.android.R

/** A dialog listing the apps that await the user's confirmation. */
class AwaitConfirmationDialogFragment : DialogFragment() {

    /**
     * Created with the fragment, so apps can be filled before onCreateDialog runs.
     */
    val appsAdapter = AppsAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = MaterialAlertDialogBuilder(requireContext())
        .setView(RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = appsAdapter
        })
        .setPositiveButton(R.string.shared_ok, null)
        .create()

    /** The apps' names, one row each. */
    class AppsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val apps = mutableListOf<String>()

        override fun getItemCount() = apps.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(48, 24, 48, 24) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = apps[position]
        }
    }
}
