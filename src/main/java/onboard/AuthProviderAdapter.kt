/*
 * Lists sign-in providers by their slug. The row layout is itself a TextView, so the view holder
 * needs no fields.
 */
package onboard

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.io.model.receive.AuthProvider

/** The workspace's other sign-in providers, one row each. */
class AuthProviderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing this list doesn't notify the adapter, so the caller has to refresh it after
     * setting the list.
     */
    var authProviders: List<AuthProvider> = emptyList()

    override fun getItemCount() = authProviders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_auth_provider, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = authProviders[position].slug
    }
}
