package app.bindings

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import about.AboutViewModel
import androidx.databinding.DataBindingComponent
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

    /** Inflates the layout and builds its binding as the mapper does, after the same tag check. */
    private fun <T : ViewDataBinding> inflate(layout: Int, create: (DataBindingComponent?, View) -> T): T {
        val root = LayoutInflater.from(context).inflate(layout, null)
        assertEquals("layout/${context.resources.getResourceEntryName(layout)}_0", root.tag)
        return create(null, root).also { it.lifecycleOwner = owner }
    }

    private fun TextView.shown() = text.toString()

    @Test
    fun everyLayoutInflatesIntoItsBindingWithAllItsViews() {
        val bindings = listOf(
            inflate(R.layout.activity_about, ::AboutActivityBindingImpl),
            inflate(R.layout.activity_channel_attachments, ::ActivityChannelAttachmentsBindingImpl),
            inflate(R.layout.activity_channel_group_details, ::ActivityChannelGroupDetailsBinding),
            inflate(R.layout.activity_contact_details, ::ActivityContactDetailsBinding),
            inflate(R.layout.activity_settings, ::ActivitySettingsBinding),
            inflate(R.layout.adapter_bookmark_widget_item_view, ::AdapterBookmarkWidgetItemViewBinding),
            inflate(R.layout.adapter_item_all_apps, ::AdapterItemAllAppsBinding),
            inflate(R.layout.adapter_item_auth_provider, ::AdapterItemAuthProviderBinding),
            inflate(R.layout.adapter_item_comment, ::AdapterItemCommentBinding),
            inflate(R.layout.adapter_item_downloads, ::AdapterItemDownloadsBinding),
            inflate(R.layout.adapter_item_homepage_widget_button, ::ButtonWidgetBinding),
            inflate(R.layout.adapter_item_homepage_widget_callout, ::CalloutWidgetBinding),
            inflate(R.layout.adapter_item_homepage_widget_divider, ::HomepageWidgetDividerBindingImpl),
            inflate(R.layout.adapter_item_homepage_widget_video, ::VideoWidgetBindingImpl),
            inflate(R.layout.adapter_item_latest_files, ::AdapterItemLatestFilesBinding),
            inflate(R.layout.adapter_item_latest_wiki_articles, ::AdapterItemLatestWikiArticlesBinding),
            inflate(R.layout.adapter_item_page, ::AdapterItemPageBinding),
            inflate(R.layout.adapter_item_poll_answer, ::PollAnswerBinding),
            inflate(R.layout.adapter_item_timeline, ::TimelineItemBinding),
            inflate(R.layout.adapter_item_widget_blog_article, ::AdapterItemWidgetBlogArticleBinding),
            inflate(R.layout.adapter_item_widget_bookmarking, ::BookmarkWidgetBinding),
            inflate(R.layout.adapter_item_widget_downloads, ::DownloadsWidgetBinding),
            inflate(R.layout.adapter_item_widget_latest_files, ::LatestFilesWidgetBinding),
            inflate(R.layout.adapter_item_widget_latest_wikis, ::LatestWikisWidgetBindingImpl),
            inflate(R.layout.adapter_item_widget_media, ::MediaPostItemBindingImpl),
            inflate(R.layout.adapter_item_widget_poll, ::PollWidgetBindingImpl),
            inflate(R.layout.adapter_item_widget_recommended_blog_article, ::RecommendedArticlesBinding),
            inflate(R.layout.adapter_item_widget_rte, ::RichTextWidgetBinding),
            inflate(R.layout.adapter_item_widget_single_file, ::SingleFileWidgetBinding),
            inflate(R.layout.adapter_item_widget_user_profile, ::UserProfileWidgetBinding),
            inflate(R.layout.adapter_item_widget_wiki_article, ::WikiWidgetBinding),
            inflate(R.layout.bottom_sheet_channel_contact, ::BottomSheetChannelContactBinding),
            inflate(R.layout.create_single_channel_fragment, ::CreateSingleChannelFragmentBinding),
            inflate(R.layout.fragment_content_app, ::FragmentContentAppBinding),
            inflate(R.layout.fragment_documents_app, ::FileListBindingImpl),
            inflate(R.layout.fragment_global_search, ::GlobalSearchFragmentBindingImpl),
            inflate(R.layout.fragment_password, ::PasswordBinding),
            inflate(R.layout.fragment_timeline_details_post, ::FragmentTimelineDetailsPostBinding),
            inflate(R.layout.fragment_wiki_app, ::FragmentWikiAppBinding),
            inflate(R.layout.item_community, ::ItemCommunityBinding),
            inflate(R.layout.item_image_group_preview, ::ImageGroupPreviewBindingImpl),
            inflate(R.layout.manage_group_channel_base_fragment, ::ManageGroupChannelBaseFragmentBindingImpl),
            inflate(R.layout.view_image_group, ::ViewImageGroupBinding),
            inflate(R.layout.view_timeline_post, ::ViewTimelinePostBinding),
            inflate(R.layout.view_timeline_reported_under_review, ::ViewTimelineReportedUnderReviewBinding),
            inflate(R.layout.view_timeline_social_components, ::ViewTimelineSocialComponentsBinding),
            inflate(R.layout.view_timeline_sticky_header, ::ViewTimelineStickyHeaderBinding)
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

        val media = inflate(R.layout.adapter_item_widget_media, ::MediaPostItemBindingImpl)
        assertTrue(media.setVariable(BR.title, title))
        val recommended = inflate(R.layout.adapter_item_widget_recommended_blog_article, ::RecommendedArticlesBinding)
        assertTrue(recommended.setVariable(BR.title, title))
        assertTrue(recommended.setVariable(BR.emptyText, empty))
        val singleFile = inflate(R.layout.adapter_item_widget_single_file, ::SingleFileWidgetBinding)
        assertTrue(singleFile.setVariable(BR.emptyText, empty))
        val wiki = inflate(R.layout.adapter_item_widget_wiki_article, ::WikiWidgetBinding)
        assertTrue(wiki.setVariable(BR.emptyText, empty))
        val profile = inflate(R.layout.adapter_item_widget_user_profile, ::UserProfileWidgetBinding)
        assertTrue(profile.setVariable(BR.user, PollWidgetState.UserProfile("a@b.example", "+49 1", "Sales")))
        assertTrue(profile.setVariable(BR.emptyText, empty))
        val search = inflate(R.layout.fragment_global_search, ::GlobalSearchFragmentBindingImpl)
        assertTrue(search.setVariable(BR.searchItem, GlobalSearch.SearchItem("Search people")))
        val about = inflate(R.layout.activity_about, ::AboutActivityBindingImpl)
        assertTrue(about.setVariable(BR.viewModel, AboutViewModel(TranslationRepository(context))))
        val bookmarks = inflate(R.layout.adapter_item_widget_bookmarking, ::BookmarkWidgetBinding)
        assertTrue(bookmarks.setVariable(BR.title, title))
        assertTrue(bookmarks.setVariable(BR.emptyText, empty))
        val wikis = inflate(R.layout.adapter_item_widget_latest_wikis, ::LatestWikisWidgetBindingImpl)
        assertTrue(wikis.setVariable(BR.title, title))
        wikis.emptyText = empty
        val attachmentsModel = ChannelAttachmentsViewModel().apply { titleText.value = "Files" }
        val attachments = inflate(R.layout.activity_channel_attachments, ::ActivityChannelAttachmentsBindingImpl)
        assertTrue(attachments.setVariable(BR.viewModel, attachmentsModel))
        val fileModel = FileViewModel().apply { nameData.value = "plan.pdf"; sizeData.value = "2 MB" }
        val file = inflate(R.layout.fragment_documents_app, ::FileListBindingImpl)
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
