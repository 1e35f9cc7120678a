package app.bindings

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import about.AboutViewModel
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import app.attachments.ChannelAttachmentsViewModel
import app.profile.click.TranslationRepository
import files.FileViewModel
import org.robolectric.RuntimeEnvironment
import com.quaranix.blockhouse.engage.android.BR
import com.quaranix.blockhouse.engage.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import search.GlobalSearch
import widgets.PollWidgetState

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    /** Inflates the layout through DataBindingUtil, which asks the app's mapper for its binding. */
    private inline fun <reified T : ViewDataBinding> inflate(layout: Int): T =
        (DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layout, null, false) as T)
            .also { it.lifecycleOwner = owner }

    private fun TextView.shown() = text.toString()

    @Test
    fun everyLayoutInflatesIntoItsBindingWithAllItsViews() {
        val bindings = listOf(
            inflate<AboutActivityBindingImpl>(R.layout.activity_about),
            inflate<ActivityChannelAttachmentsBindingImpl>(R.layout.activity_channel_attachments),
            inflate<ActivityChannelGroupDetailsBinding>(R.layout.activity_channel_group_details),
            inflate<ActivityContactDetailsBinding>(R.layout.activity_contact_details),
            inflate<ActivitySettingsBinding>(R.layout.activity_settings),
            inflate<AdapterBookmarkWidgetItemViewBinding>(R.layout.adapter_bookmark_widget_item_view),
            inflate<AdapterItemAllAppsBinding>(R.layout.adapter_item_all_apps),
            inflate<AdapterItemAuthProviderBinding>(R.layout.adapter_item_auth_provider),
            inflate<AdapterItemCommentBinding>(R.layout.adapter_item_comment),
            inflate<AdapterItemDownloadsBinding>(R.layout.adapter_item_downloads),
            inflate<ButtonWidgetBinding>(R.layout.adapter_item_homepage_widget_button),
            inflate<CalloutWidgetBinding>(R.layout.adapter_item_homepage_widget_callout),
            inflate<HomepageWidgetDividerBindingImpl>(R.layout.adapter_item_homepage_widget_divider),
            inflate<VideoWidgetBindingImpl>(R.layout.adapter_item_homepage_widget_video),
            inflate<AdapterItemLatestFilesBinding>(R.layout.adapter_item_latest_files),
            inflate<AdapterItemLatestWikiArticlesBinding>(R.layout.adapter_item_latest_wiki_articles),
            inflate<AdapterItemPageBinding>(R.layout.adapter_item_page),
            inflate<PollAnswerBinding>(R.layout.adapter_item_poll_answer),
            inflate<TimelineItemBinding>(R.layout.adapter_item_timeline),
            inflate<AdapterItemWidgetBlogArticleBinding>(R.layout.adapter_item_widget_blog_article),
            inflate<BookmarkWidgetBinding>(R.layout.adapter_item_widget_bookmarking),
            inflate<DownloadsWidgetBinding>(R.layout.adapter_item_widget_downloads),
            inflate<LatestFilesWidgetBinding>(R.layout.adapter_item_widget_latest_files),
            inflate<LatestWikisWidgetBindingImpl>(R.layout.adapter_item_widget_latest_wikis),
            inflate<MediaPostItemBindingImpl>(R.layout.adapter_item_widget_media),
            inflate<PollWidgetBindingImpl>(R.layout.adapter_item_widget_poll),
            inflate<RecommendedArticlesBinding>(R.layout.adapter_item_widget_recommended_blog_article),
            inflate<RichTextWidgetBinding>(R.layout.adapter_item_widget_rte),
            inflate<SingleFileWidgetBinding>(R.layout.adapter_item_widget_single_file),
            inflate<UserProfileWidgetBinding>(R.layout.adapter_item_widget_user_profile),
            inflate<WikiWidgetBinding>(R.layout.adapter_item_widget_wiki_article),
            inflate<BottomSheetChannelContactBinding>(R.layout.bottom_sheet_channel_contact),
            inflate<CreateSingleChannelFragmentBinding>(R.layout.create_single_channel_fragment),
            inflate<FragmentContentAppBinding>(R.layout.fragment_content_app),
            inflate<FileListBindingImpl>(R.layout.fragment_documents_app),
            inflate<GlobalSearchFragmentBindingImpl>(R.layout.fragment_global_search),
            inflate<HomeChannelsFragmentBindingImpl>(R.layout.fragment_home_channels),
            inflate<FragmentOnBoardingChangePasswordBinding>(R.layout.fragment_on_boarding_change_password),
            inflate<FragmentOnBoardingDomainInputBinding>(R.layout.fragment_on_boarding_domain_input),
            inflate<FragmentOnBoardingInitialBinding>(R.layout.fragment_on_boarding_initial),
            inflate<OnBoardingLoginBinding>(R.layout.fragment_on_boarding_login),
            inflate<PasswordBinding>(R.layout.fragment_password),
            inflate<FragmentTimelineDetailsPostBinding>(R.layout.fragment_timeline_details_post),
            inflate<FragmentWikiAppBinding>(R.layout.fragment_wiki_app),
            inflate<ItemCommunityBinding>(R.layout.item_community),
            inflate<ImageGroupPreviewBindingImpl>(R.layout.item_image_group_preview),
            inflate<ManageGroupChannelBaseFragmentBindingImpl>(R.layout.manage_group_channel_base_fragment),
            inflate<ViewImageGroupBinding>(R.layout.view_image_group),
            inflate<ViewTimelinePostBinding>(R.layout.view_timeline_post),
            inflate<ViewTimelineReportedUnderReviewBinding>(R.layout.view_timeline_reported_under_review),
            inflate<ViewTimelineSocialComponentsBinding>(R.layout.view_timeline_social_components),
            inflate<ViewTimelineStickyHeaderBinding>(R.layout.view_timeline_sticky_header)
        )
        for (binding in bindings) {
            assertSame(binding, binding.root.getTag(R.id.dataBinding))
            binding.executePendingBindings()
            for (field in binding.javaClass.fields) {
                if (View::class.java.isAssignableFrom(field.type)) {
                    assertNotNull("${binding.javaClass.simpleName}.${field.name}", field.get(binding))
                }
            }
        }
        // The view-binding rows find their required children.
        LatestBlogWidgetBinding.inflate(LayoutInflater.from(context), null, false)
        LatestBlogWidgetItemBinding.inflate(LayoutInflater.from(context), null, false)
        AboutScreenSwitchItemBinding.inflate(LayoutInflater.from(context), null, false)
    }

    @Test
    fun variablesShowTheirValuesAndFollowTheirLiveData() {
        val title = MutableLiveData("Polls")
        val empty = MutableLiveData("Nothing yet")

        val media = inflate<MediaPostItemBindingImpl>(R.layout.adapter_item_widget_media)
        assertTrue(media.setVariable(BR.title, title))
        val recommended = inflate<RecommendedArticlesBinding>(R.layout.adapter_item_widget_recommended_blog_article)
        assertTrue(recommended.setVariable(BR.title, title))
        assertTrue(recommended.setVariable(BR.emptyText, empty))
        val singleFile = inflate<SingleFileWidgetBinding>(R.layout.adapter_item_widget_single_file)
        assertTrue(singleFile.setVariable(BR.emptyText, empty))
        val wiki = inflate<WikiWidgetBinding>(R.layout.adapter_item_widget_wiki_article)
        assertTrue(wiki.setVariable(BR.emptyText, empty))
        val profile = inflate<UserProfileWidgetBinding>(R.layout.adapter_item_widget_user_profile)
        assertTrue(profile.setVariable(BR.user, PollWidgetState.UserProfile("a@b.example", "+49 1", "Sales")))
        assertTrue(profile.setVariable(BR.emptyText, empty))
        val search = inflate<GlobalSearchFragmentBindingImpl>(R.layout.fragment_global_search)
        assertTrue(search.setVariable(BR.searchItem, GlobalSearch.SearchItem("Search people")))
        val about = inflate<AboutActivityBindingImpl>(R.layout.activity_about)
        assertTrue(about.setVariable(BR.viewModel, AboutViewModel(TranslationRepository(context))))
        val bookmarks = inflate<BookmarkWidgetBinding>(R.layout.adapter_item_widget_bookmarking)
        assertTrue(bookmarks.setVariable(BR.title, title))
        assertTrue(bookmarks.setVariable(BR.emptyText, empty))
        val wikis = inflate<LatestWikisWidgetBindingImpl>(R.layout.adapter_item_widget_latest_wikis)
        assertTrue(wikis.setVariable(BR.title, title))
        wikis.emptyText = empty
        val attachmentsModel = ChannelAttachmentsViewModel().apply { titleText.value = "Files" }
        val attachments = inflate<ActivityChannelAttachmentsBindingImpl>(R.layout.activity_channel_attachments)
        assertTrue(attachments.setVariable(BR.viewModel, attachmentsModel))
        val fileModel = FileViewModel().apply { nameData.value = "plan.pdf"; sizeData.value = "2 MB" }
        val file = inflate<FileListBindingImpl>(R.layout.fragment_documents_app)
        assertTrue(file.setVariable(BR.viewModel, fileModel))
        val bindings = listOf(media, recommended, singleFile, wiki, profile, search, about, bookmarks, wikis, attachments, file)
        bindings.forEach { it.executePendingBindings() }

        assertEquals("Polls", media.counterView.shown())
        assertEquals("Polls", recommended.titleView.shown())
        assertEquals("Nothing yet", recommended.noArticleText.shown())
        assertEquals("Nothing yet", singleFile.noContactText.shown())
        assertEquals("Nothing yet", wiki.emptyView.shown())
        assertEquals("a@b.example", profile.email.shown())
        assertEquals("+49 1", profile.phone.shown())
        assertEquals("Sales", profile.department.shown())
        assertEquals("Nothing yet", profile.noContactText.shown())
        assertEquals("Search people", search.searchField.hint.toString())
        assertEquals(context.getString(R.string.about_title), about.toolbar.title)
        assertEquals("Polls", bookmarks.titleView.shown())
        assertEquals("Nothing yet", bookmarks.emptyView.shown())
        assertEquals("Polls", wikis.titleView.shown())
        assertEquals("Nothing yet", wikis.emptyView.shown())
        assertEquals("Files", attachments.titleText.shown())
        assertEquals("plan.pdf", file.mboundView1.shown())
        assertEquals("2 MB", file.mboundView2.shown())

        title.value = "Votes"
        empty.value = "Still nothing"
        attachmentsModel.titleText.value = "Shared files"
        fileModel.sizeData.value = "3 MB"
        bindings.forEach { it.executePendingBindings() }
        assertEquals("Votes", media.counterView.shown())
        assertEquals("Votes", recommended.titleView.shown())
        assertEquals("Still nothing", singleFile.noContactText.shown())
        assertEquals("Still nothing", profile.noContactText.shown())
        assertEquals("Votes", bookmarks.titleView.shown())
        assertEquals("Still nothing", wikis.emptyView.shown())
        assertEquals("Shared files", attachments.titleText.shown())
        assertEquals("3 MB", file.mboundView2.shown())
    }
}
