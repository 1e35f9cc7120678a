package app.report

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** The screen to report content. */
class ReportContentFragment : Fragment() {

    fun viewModel() = ViewModelProvider(this).get(ReportContentViewModel::class.java)
}
