/*
 * Builds the About screen from a data-bound layout with a Koin-provided view model, then fills
 * five rows by hand in onCreate. Two rows are fixed labels, and three are formatted from stored
 * preferences and the installed package. Every row goes through show.
 */
package about

import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.bindings.AboutActivityBinding
import app.bindings.AboutScreenItemBinding
import base.BaseActivity
import com.quaranix.blockhouse.engage.android.R
import storage.SharedPrefsStorage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The About screen: its title, the legal rows, the workspace's domain, the app's and the server's versions. */
class AboutActivity : BaseActivity() {

    /**
     * Koin's viewModel delegate resolves this on first use and keeps it across configuration
     * changes.
     */
    private val aboutViewModel: AboutViewModel by viewModel()
    /**
     * Injected lazily, so it is first resolved in onCreate when the domain row is built.
     */
    private val storage: SharedPrefsStorage by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<AboutActivityBinding>(this, R.layout.activity_about)
        // Lets LiveData read by the layout's expressions update the views while this activity is
        // active.
        binding.lifecycleOwner = this
        binding.setViewModel(aboutViewModel)
        binding.toolbar.setNavigationOnClickListener { finish() }
        show(binding.privacyPolicyItem, getString(R.string.about_privacy_policy))
        show(binding.legalInformationItem, getString(R.string.about_legal_information))
        show(binding.domainItem, getString(R.string.about_domain, storage.getDomain()))
        // Flags 0 asks for no extra package details; only versionName is read.
        show(binding.appVersionItem, getString(R.string.about_app_version, packageManager.getPackageInfo(packageName, 0).versionName))
        show(binding.serverVersionItem, getString(R.string.about_server_version, storage.getBackendVersion()))
    }

    /**
     * Does nothing when the row binding is null or its root is not a TextView, so such a row keeps
     * its layout text.
     */
    private fun show(item: AboutScreenItemBinding?, text: String) {
        (item?.root as? TextView)?.text = text
    }
}
