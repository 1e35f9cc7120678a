/*
 * Builds the menu screen from a fixed set of items: pages, communities, search, settings, about
 * and sign-out. Each item gets a translated title through a MenuItemObserver and a
 * MenuItemClickListener carrying an integer code. Pages, communities and search are shown only
 * when their feature checks pass and are removed from the layout otherwise. A host activity that
 * implements NavigationListener is told to hide its navigation when the view is created and on
 * every resume. The current user's contact and the logging-out flag are observed from onCreate
 * against the fragment's own lifecycle, while the titles follow the view's lifecycle.
 */
package app.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.home.HomeActivity

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import navigation.NavigationListener
import base.BaseFragment
import base.FeatureManager
import app.observers.LiveDataObserver
import image.ImageLoader

internal class MenuNavigationFragment : BaseFragment() {

    /**
     * Stays null when the host does not implement NavigationListener, and the ?. calls then do
     * nothing.
     */
    private var navigationListener :NavigationListener? = null

    /**
     * Resolved as a plain Koin dependency, not through the fragment's ViewModelStore like
     * menuViewModel.
     */
    private val featureViewModel: FeatureViewModel by inject()
    val menuViewModel: MenuViewModel by viewModel()
    val imageLoader: ImageLoader by inject()

    companion object {
        const val NO_FLAGS = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NavigationListener) {
            navigationListener = context
        }
    }

    override fun onStart() {
        super.onStart()
        // The tab title is only observed when hosted by HomeActivity, by one observer however
        // often the fragment starts.
        if (activity is HomeActivity) activity?.let {
            // onStart runs after onViewCreated, so viewLifecycleOwner exists here.
            menuViewModel.tabMenuTitle.removeObservers(viewLifecycleOwner)
            menuViewModel.tabMenuTitle.observe(viewLifecycleOwner, LiveDataObserver(it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(menuViewModel) {
            // Registered in onCreate with the fragment as owner, before any view exists, so both
            // observers outlive view recreation and end only when the fragment is destroyed.
            contactDao.observeContact(sharedPrefsStorage.currentUserId())
                .observe(this@MenuNavigationFragment, MenuStateObserver(this@MenuNavigationFragment, 0))

            loggingOut.observe(this@MenuNavigationFragment, MenuStateObserver(this@MenuNavigationFragment, 1))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_menu_navigations, container, false)

    override fun onResume() {
        super.onResume()
        // Repeated on each resume so the navigation is hidden again if it was shown while this
        // fragment was in the background.
        navigationListener?.setNavigationVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navigationListener?.setNavigationVisible(false)
        with(menuViewModel) {
            val pagesItem = view.findViewById<View>(R.id.menuNavigationPages)
            with(featureManager) {
                if (isPagesEnabled()) {
                    pagesItem.findViewById<ImageView>(R.id.menuScreenNavigationItemImage)
                        .setImageResource(R.drawable.ic_pages_without_circle)
                    pagesTitle.observe(viewLifecycleOwner, MenuItemObserver(pagesItem, 0))
                    pagesItem.setOnClickListener(MenuItemClickListener(this@MenuNavigationFragment, 1))
                } else {
                    // GONE removes the item from the layout so it leaves no gap.
                    pagesItem.visibility = View.GONE
                }
            }

            val communitiesItem = view.findViewById<View>(R.id.menuNavigationCommunities)
            with(featureManager) {
                if (isCommunitiesEnabled()) {
                    communitiesItem.findViewById<ImageView>(R.id.menuScreenNavigationItemImage)
                        .setImageResource(R.drawable.ic_communities_without_circle)
                    communitiesTitle.observe(viewLifecycleOwner, MenuItemObserver(communitiesItem, 2))
                    communitiesItem.setOnClickListener(MenuItemClickListener(this@MenuNavigationFragment, 2))
                } else {
                    communitiesItem.visibility = View.GONE
                }
            }

            // any() is false for an empty searchVersionPatterns list, so search then stays hidden
            // even when the SEARCH feature is present.
            val searchItem = view.findViewById<View>(R.id.globalSearchButton)
            with(featureManager) {
                // search needs the SEARCH feature and a version matching one of the supported patterns
                if (storage.getFeatures().contains("SEARCH") &&
                    FeatureManager.searchVersionPatterns.any { it.matches(storage.getBackendVersion()) }
                ) {
                    searchItem.findViewById<ImageView>(R.id.menuScreenNavigationItemImage)
                        .setImageResource(R.drawable.ic_search)
                    searchTitle.observe(viewLifecycleOwner, MenuItemObserver(searchItem, 3))
                    searchItem.setOnClickListener(MenuItemClickListener(this@MenuNavigationFragment, 3))
                } else {
                    searchItem.visibility = View.GONE
                }
            }

            val settingsItem = view.findViewById<View>(R.id.menuNavigationSettings)
            settingsTitle.observe(viewLifecycleOwner, MenuItemObserver(settingsItem, 4))
            settingsItem.setOnClickListener(MenuItemClickListener(this@MenuNavigationFragment, 4))

            val aboutItem = view.findViewById<View>(R.id.menuNavigationAbout)
            // The about title is translated with the app name as its argument, unlike the other
            // items' fixed titles.
            translate(
                R.string.about_title,
                getString(R.string.app_name)
            ).observe(viewLifecycleOwner, MenuItemObserver(aboutItem, 5))
            aboutItem.setOnClickListener(MenuItemClickListener(this@MenuNavigationFragment, 5))

            val signOutItem = view.findViewById<View>(R.id.menuNavigationSignOut)
            // Title and click codes differ for some items (sign-out observes with 1 but clicks
            // with 0), so each must be changed at its own call.
            signOutTitle.observe(viewLifecycleOwner, MenuItemObserver(signOutItem, 1))
            // Only sign-out gets its text recoloured, using the colour resolved against the item's
            // own context.
            signOutItem.findViewById<TextView>(R.id.menuScreenNavigationItemText)
                .setTextColor(ContextCompat.getColor(signOutItem.context, R.color.r400))
            signOutItem.setOnClickListener(MenuItemClickListener(this@MenuNavigationFragment, 0))
        }
    }
}
