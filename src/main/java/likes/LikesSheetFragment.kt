/*
 * Shows a bottom sheet listing the likes of the target passed under TARGET. The view model gets
 * that target, and its itemsState either fills the adapter on READY_PAGE or shows a non-blocking
 * error on FAILED. Tapping a liker arrives at onSenderSelected, which asks the Navigator to open
 * that sender. If navigation throws, the view model's no-permission subtitle is shown instead.
 */
package likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.feature.likes.LikesAdapter
import dialog.CloseClickListener
import kotlinx.android.synthetic.main.bottom_sheet_likes_list.*
import timeline.Sender
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import sender.SenderSelectListener

class LikesSheetFragment : BaseFragment(), SenderSelectListener {

    /**
     * requireArguments throws if the fragment has no arguments. The serialized target is passed to
     * the view model's constructor through Koin's parametersOf.
     */
    private val viewModel: LikesViewModel by viewModel { parametersOf(requireArguments().getSerializable(TARGET)) }
    /**
     * The adapter, layout manager and navigator are fetched from Koin on first use.
     * LazyThreadSafetyMode.NONE takes no lock, so they must be first read from one thread only.
     */
    private val likesAdapter: LikesAdapter by lazy(LazyThreadSafetyMode.NONE) { get<LikesAdapter>() }
    private val layoutManager: LinearLayoutManager by lazy(LazyThreadSafetyMode.NONE) { get<LinearLayoutManager>() }
    private val actionHandler: Navigator by lazy(LazyThreadSafetyMode.NONE) { get<Navigator>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_likes_list, container, false)
    }

    private fun onSenderClick(sender: Sender) {
        try {
            actionHandler.navigateToSender(sender)
        } catch (e: Exception) {
            // When navigation throws, the translated no-permission subtitle is shown as a
            // non-blocking error once it arrives. Null values are ignored. The observer of an
            // earlier failure is replaced, so the error shows once.
            viewModel.permissionSubtitle.removeObservers(this)
            viewModel.permissionSubtitle.observe(this, Observer { value: String? ->
                value?.let {
                    showNonBlockingError(literal(it))
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        likesListRecyclerView.adapter = likesAdapter
        likesListRecyclerView.layoutManager = layoutManager
        likesListClose.setOnClickListener(CloseClickListener(this))
        // The observer is tied to viewLifecycleOwner, so it ends with the view. A FAILED state
        // without errorResources shows nothing, and states other than FAILED and READY_PAGE leave
        // the list as it is.
        viewModel.itemsState.observe(viewLifecycleOwner, Observer { itemsState ->
            itemsState?.let {

                if (it.state == State.FAILED) {
                    if (it.errorResources != null) {
                        showNonBlockingError(literals(it.errorResources, it.errorSubVal))
                    }
                } else if (it.state == State.READY_PAGE) {
                    likesAdapter.submitList(it.items)
                }
            }
        })
    }

    override fun onSenderSelected(sender: Sender) {
        onSenderClick(sender)
    }

    companion object {
        /** The argument naming what was liked, a model.LikesTarget. */
        const val TARGET = "target"
    }
}
