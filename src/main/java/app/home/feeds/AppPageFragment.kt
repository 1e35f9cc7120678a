package app.home.feeds

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import base.BaseFragment

/** The page of an app whose screen the app does not have: the app's name. */
class AppPageFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = requireArguments().getString(NAME)
            gravity = Gravity.CENTER
        }

    companion object {
        private const val NAME = "name"

        fun newInstance(name: String?) = AppPageFragment().apply { arguments = bundleOf(NAME to name) }
    }
}
