/*
 * Shows a list of homepage widgets in a RecyclerView, picking a view holder type for each widget.
 * The kind of each widget's type becomes the view type, and onCreateViewHolder turns that back
 * into the kind to inflate the matching layout or binding and build its holder. The adapter hands
 * the same constructor dependencies to every holder. Binding and recycling are left to each
 * holder. The backing list changes only through setWidgets and updateWidget, and each of those
 * then tells RecyclerView what changed.
 */
package app.homepage.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.bindings.BookmarkWidgetBinding
import app.bindings.ButtonWidgetBinding
import app.bindings.DownloadsWidgetBinding
import app.bindings.CalloutWidgetBinding
import app.bindings.HomepageWidgetDividerBinding
import app.bindings.LatestBlogWidgetBinding
import app.bindings.LatestFilesWidgetBinding
import app.bindings.LatestWikisWidgetBinding
import app.bindings.PollWidgetBinding
import app.bindings.RecommendedArticlesBinding
import app.bindings.RichTextWidgetBinding
import app.bindings.SingleFileWidgetBinding
import app.bindings.UserProfileWidgetBinding
import app.bindings.WidgetMediaItemBinding
import app.bindings.WikiArticleWidgetBinding
import app.bindings.WikiWidgetBinding
import app.channeldetails.LinkMessageClickedHandler
import image.ImageLoader
import app.profile.click.IntentHandler
import navigation.UrlNavigator
import app.profile.click.ButtonWidgetViewHolder
import app.profile.click.CalloutWidgetViewHolder
import app.profile.click.HeadlineWidgetViewHolder
import app.profile.click.HomepageWidgetDividerViewHolder
import app.profile.click.ImageWidgetViewHolder
import app.profile.click.LatestBlogArticleViewHolder
import app.profile.click.ListWidgetViewHolder
import app.profile.click.MediaWidgetViewHolder
import app.profile.click.MultiWidgetViewHolder
import app.profile.click.RecommendedArticlesViewHolder
import app.profile.click.RichTextViewHolder
import app.profile.click.SingleFileViewHolder
import app.profile.click.TextViewHolder
import app.profile.click.UserProfileViewHolder
import app.profile.click.VideoViewHolder
import app.profile.click.WikiArticleViewHolder
import app.profile.click.RichTextHostFragment
import storage.SharedPrefsStorage
import app.profile.click.TranslationRepository
import app.widgets.teaser.TeaserWidgetViewHolder
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WidgetType
import io.noties.markwon.Markwon
import kotlinx.coroutines.CoroutineDispatcher
import poll.PollVoteUpdateListener
import poll.PollWidgetViewHolder
import widgets.HomepageWidget

/**
 * Every holder this adapter builds receives these shared instances rather than its own copies. The
 * flag enabled goes to many holders under different parameter names (withMargins, isSingleColumn,
 * inset, hasPadding, compactMode and others), so changing it affects the layout of all of those
 * widget kinds at once.
 */
internal class HomepageWidgetAdapter(
    private val imageLoader: ImageLoader,
    private val urlNavigator: UrlNavigator,
    private val navigator: Navigator,
    private val sharedPrefsStorage: SharedPrefsStorage,
    private val markwon: Markwon,
    private val mainDispatcher: CoroutineDispatcher,
    private val translationRepository: TranslationRepository,
    private val enabled: Boolean,
    private val intentHandler: IntentHandler,
    private val linkMessageClickedHandler: LinkMessageClickedHandler,
    private val spacingItemDecoration: RecyclerView.ItemDecoration,
    private val fragment: RichTextHostFragment,
    private val onPollVoteUpdateListener: PollVoteUpdateListener
) : RecyclerView.Adapter<WidgetViewHolder>() {

    /**
     * The adapter's own copy of the data; positions used by RecyclerView index straight into it.
     */
    private val widgets = mutableListOf<HomepageWidget>()

    override fun getItemCount(): Int {
        return widgets.size
    }

    /**
     * Derived from the widget's id hash, widened from Int to Long with sign extension, so a hash
     * of -5 gives -5L.
     */
    override fun getItemId(position: Int): Long {
        return widgets[position].id.hashCode().toLong()
    }

    /**
     * The enum ordinal is the view type, so onCreateViewHolder can turn it back into the constant
     * by indexing values(); both sides use the same enum order while the app runs.
     */
    override fun getItemViewType(position: Int): Int {
        return widgets[position].type.ordinal
    }

    /**
     * Each holder fills its views from the widget; the position is passed along as well.
     */
    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        holder.bind(data = widgets[position], position = position)
    }

    /**
     * The when is an expression over the enum with no else branch, so the compiler requires a
     * branch for every constant; a new widget kind does not compile until it gets a holder here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        return when (WidgetType.values()[viewType]) {
            // Inflated with attachToRoot false, as in every branch, because RecyclerView attaches
            // item views itself.
            WidgetType.TEASER_WIDGET -> TeaserWidgetViewHolder(
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_homepage_widget_teaser, parent, false),
                imageLoader = imageLoader,
                urlNavigator = urlNavigator,
                sharedPrefsStorage = sharedPrefsStorage,
                coroutineCtx = mainDispatcher,
                withMargins = enabled
            )
            // enabled is passed here as isSingleColumn.
            WidgetType.LATEST_BLOG_ARTICLES_WIDGET -> LatestBlogArticleViewHolder(
                binding = LatestBlogWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                navigator = navigator,
                imageLoader = imageLoader,
                isSingleColumn = enabled
            )
            WidgetType.SINGLE_WIKI_ARTICLE_WIDGET -> WikiArticleViewHolder(
                binding = WikiWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    // Data binding only observes lifecycle-aware data when a lifecycle owner is
                    // set. The owner is taken from the parent's view tree and can be null if none
                    // was set there.
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                navigator = navigator,
                translationRepository = translationRepository,
                imageLoader = imageLoader
            )
            // News articles use MultiWidgetViewHolder, as do the latest wiki articles and file
            // download kinds below; each passes a different binding class, and the repository
            // argument is named differently here than in the other two.
            WidgetType.LATEST_NEWS_ARTICLES_WIDGET -> MultiWidgetViewHolder(
                binding = WikiArticleWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                navigator = navigator,
                translationRepository = translationRepository
            )
            // Same holder class as news articles but with the latest-wikis binding.
            WidgetType.LATEST_WIKI_ARTICLES_WIDGET -> MultiWidgetViewHolder(
                binding = LatestWikisWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                navigator = navigator,
                translationsRepository = translationRepository
            )
            // Plain text widgets get the Markwon instance, presumably to render markdown, plus the
            // URL navigator for links.
            WidgetType.TEXT_WIDGET -> TextViewHolder(
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_homepage_widget_text, parent, false),
                markwon = markwon,
                urlNavigator = urlNavigator
            )
            // Headlines get only their inflated view and no dependencies.
            WidgetType.HEADLINE_WIDGET -> HeadlineWidgetViewHolder(
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_homepage_widget_headline, parent, false)
            )
            // List widgets are bound through the bookmark binding.
            WidgetType.LIST_WIDGET -> ListWidgetViewHolder(
                binding = BookmarkWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                urlNavigator = urlNavigator,
                sharedPrefsStorage = sharedPrefsStorage,
                translationRepository = translationRepository
            )
            // enabled is passed here as isInSingleColumn.
            WidgetType.IMAGE_WIDGET -> ImageWidgetViewHolder(
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_homepage_widget_image, parent, false),
                imageLoader = imageLoader,
                urlNavigator = urlNavigator,
                navigator = navigator,
                isInSingleColumn = enabled
            )
            // The main dispatcher is passed as the coroutine context, and enabled as inset.
            WidgetType.VIDEO_WIDGET -> VideoViewHolder(
                view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_homepage_widget_video, parent, false),
                navigator = navigator,
                imageLoader = imageLoader,
                coroutineCtx = mainDispatcher,
                inset = enabled
            )
            // Dividers get the flag under its own name.
            WidgetType.DIVIDER_WIDGET -> HomepageWidgetDividerViewHolder(
                binding = HomepageWidgetDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                enabled = enabled
            )
            // enabled is passed here as hasPadding.
            WidgetType.CALLOUT_WIDGET -> CalloutWidgetViewHolder(
                binding = CalloutWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                markwon = markwon,
                urlNavigator = urlNavigator,
                hasPadding = enabled
            )
            // Latest files also uses ListWidgetViewHolder, but with a different binding and a
            // different set of arguments than the list widget above.
            WidgetType.LATEST_FILES_WIDGET -> ListWidgetViewHolder(
                binding = LatestFilesWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                navigator = navigator,
                translationsRepository = translationRepository,
                imageLoader = imageLoader
            )
            // The domain is read from storage once, when the holder is created. A recycled button
            // holder keeps that value even if the stored domain changes later.
            WidgetType.BUTTON_WIDGET -> ButtonWidgetViewHolder(
                binding = ButtonWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                urlNavigator = urlNavigator,
                domain = sharedPrefsStorage.getDomain(),
                hasPadding = enabled
            )
            // Profile widgets get the intent handler in addition to both navigators.
            WidgetType.USER_PROFILE_WIDGET -> UserProfileViewHolder(
                binding = UserProfileWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                urlNavigator = urlNavigator,
                navigator = navigator,
                intentHandler = intentHandler,
                imageLoader = imageLoader,
                translationsRepository = translationRepository
            )
            // File download lists reuse MultiWidgetViewHolder with the downloads binding.
            WidgetType.FILE_DOWNLOAD_WIDGET -> MultiWidgetViewHolder(
                binding = DownloadsWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                navigator = navigator,
                translationsRepository = translationRepository
            )
            // A single file download gets its own holder, built with the same dependencies as the
            // profile widget.
            WidgetType.SINGLE_FILE_DOWNLOAD_WIDGET -> SingleFileViewHolder(
                binding = SingleFileWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                urlNavigator = urlNavigator,
                navigator = navigator,
                intentHandler = intentHandler,
                imageLoader = imageLoader,
                translationsRepository = translationRepository
            )
            // Gallery widgets receive the shared item decoration used for spacing between media
            // items, plus the link click handler.
            WidgetType.GALLERY_WIDGET -> MediaWidgetViewHolder(
                binding = WidgetMediaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                markwon = markwon,
                urlNavigator = urlNavigator,
                imageLoader = imageLoader,
                linkMessageClickedHandler = linkMessageClickedHandler,
                spacingItemDecoration = spacingItemDecoration,
                navigator = navigator,
                translationsRepository = translationRepository
            )
            // Rich text gets the host fragment and shared prefs storage, which no other holder
            // except the button widget's domain read uses.
            WidgetType.RICH_TEXT_WIDGET -> RichTextViewHolder(
                binding = RichTextWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                urlNavigator = urlNavigator,
                navigator = navigator,
                intentHandler = intentHandler,
                imageLoader = imageLoader,
                translationsRepository = translationRepository,
                fragment = fragment,
                sharedPrefsStorage = sharedPrefsStorage
            )
            // enabled is passed here as compactMode.
            WidgetType.RECOMMENDED_ARTICLES_WIDGET -> RecommendedArticlesViewHolder(
                binding = RecommendedArticlesBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                navigator = navigator,
                imageLoader = imageLoader,
                translationsRepository = translationRepository,
                compactMode = enabled
            )
            // Polls get the vote update listener so votes cast in a holder are reported back to
            // whoever built the adapter.
            WidgetType.POLL_WIDGET -> PollWidgetViewHolder(
                binding = PollWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    lifecycleOwner = parent.findViewTreeLifecycleOwner()
                },
                markwon = markwon,
                urlNavigator = urlNavigator,
                imageLoader = imageLoader,
                linkMessageClickedHandler = linkMessageClickedHandler,
                spacingItemDecoration = spacingItemDecoration,
                navigator = navigator,
                translationsRepository = translationRepository,
                onPollVoteUpdateListener = onPollVoteUpdateListener
            )
        }
    }

    /**
     * Gives the holder a chance to release or reset whatever it set up in bind before the view is
     * reused for another widget.
     */
    override fun onViewRecycled(holder: WidgetViewHolder) {
        holder.onRecycled()
    }

    /**
     * Replaces one widget in place by removing and re-inserting at the same index. The list size
     * does not change. position must be in 0 until size, or removeAt throws before anything
     * changes. Locking is on the adapter instance, shared with setWidgets.
     */
    @Synchronized
    fun updateWidget(widget: HomepageWidget, position: Int) {
        widgets.removeAt(position)
        widgets.add(position, widget)
        // Marks just that one item as changed. The null payload makes RecyclerView run a full
        // rebind of the holder at that position.
        notifyItemRangeChanged(position, 1, null)
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen. An empty list leaves zero items.
     */
    @Synchronized
    fun setWidgets(widgets: List<HomepageWidget>) {
        this.widgets.clear()
        this.widgets.addAll(widgets)
        // Every position may have changed, so all visible items are rebound and their view types
        // are read again.
        notifyDataSetChanged()
    }


}
