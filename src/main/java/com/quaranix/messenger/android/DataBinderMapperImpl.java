/*
 * Turns inflated layout roots into their binding objects. layoutIds maps an Android layout
 * resource id to a small index from 1 to 52, and getDataBinder switches on that index, checks the
 * root view's tag and constructs the binding class for that layout. getLayoutId works the other
 * way: it rebuilds each registered tag string from LAYOUT_NAMES and returns the resource id whose
 * tag matches. convertBrIdToString reads the brNames table, and collectDependencies returns the
 * one other mapper this one lists. The tables are filled in static initialisers and the methods
 * here only read them, so the LAYOUT_ constants, the layoutIds entries, LAYOUT_NAMES and the
 * switch cases must be changed together.
 */
package com.quaranix.messenger.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.BR;
import com.quaranix.blockhouse.engage.android.R;

import java.util.ArrayList;
import java.util.List;

import app.bindings.AboutActivityBindingImpl;
import app.bindings.ActivityChannelAttachmentsBindingImpl;
import app.bindings.ActivityChannelGroupDetailsBinding;
import app.bindings.ActivityContactDetailsBinding;
import app.bindings.ActivitySettingsBinding;
import app.bindings.AdapterBookmarkWidgetItemViewBinding;
import app.bindings.AdapterItemAllAppsBinding;
import app.bindings.AdapterItemAuthProviderBinding;
import app.bindings.AdapterItemCommentBinding;
import app.bindings.AdapterItemDownloadsBinding;
import app.bindings.ButtonWidgetBinding;
import app.bindings.CalloutWidgetBinding;
import app.bindings.HomepageWidgetDividerBindingImpl;
import app.bindings.VideoWidgetBindingImpl;
import app.bindings.AdapterItemLatestFilesBinding;
import app.bindings.AdapterItemLatestWikiArticlesBinding;
import app.bindings.AdapterItemPageBinding;
import app.bindings.PollAnswerBinding;
import app.bindings.TimelineItemBinding;
import app.bindings.AdapterItemWidgetBlogArticleBinding;
import app.bindings.BookmarkWidgetBinding;
import app.bindings.DownloadsWidgetBinding;
import app.bindings.LatestFilesWidgetBinding;
import app.bindings.LatestWikisWidgetBindingImpl;
import app.bindings.MediaPostItemBindingImpl;
import app.bindings.PollWidgetBindingImpl;
import app.bindings.RecommendedArticlesBinding;
import app.bindings.RichTextWidgetBinding;
import app.bindings.SingleFileWidgetBinding;
import app.bindings.UserProfileWidgetBinding;
import app.bindings.WikiWidgetBinding;
import app.bindings.BottomSheetChannelContactBinding;
import app.bindings.CreateSingleChannelFragmentBinding;
import app.bindings.FragmentContentAppBinding;
import app.bindings.FileListBindingImpl;
import app.bindings.GlobalSearchFragmentBindingImpl;
import app.bindings.HomeChannelsFragmentBindingImpl;
import app.bindings.FragmentOnBoardingChangePasswordBinding;
import app.bindings.FragmentOnBoardingDomainInputBinding;
import app.bindings.FragmentOnBoardingInitialBinding;
import app.bindings.OnBoardingLoginBinding;
import app.bindings.PasswordBinding;
import app.bindings.FragmentTimelineDetailsPostBinding;
import app.bindings.FragmentWikiAppBinding;
import app.bindings.ItemCommunityBinding;
import app.bindings.ImageGroupPreviewBindingImpl;
import app.bindings.ManageGroupChannelBaseFragmentBindingImpl;
import app.bindings.ViewImageGroupBinding;
import app.bindings.ViewTimelinePostBinding;
import app.bindings.ViewTimelineReportedUnderReviewBinding;
import app.bindings.ViewTimelineSocialComponentsBinding;
import app.bindings.ViewTimelineStickyHeaderBinding;

/**
 * Holds no instance fields, so every method works only from the static tables and one instance
 * behaves exactly like another.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indices run from 1 to 52 with no gaps, in the same order as LAYOUT_NAMES. Index 0 is never
   * used because SparseIntArray.get returns 0 for a key that was never put, and getDataBinder
   * reads 0 as "layout not registered here".
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;
  private static final int LAYOUT_ACTIVITYCHANNELATTACHMENTS = 2;
  private static final int LAYOUT_ACTIVITYCHANNELGROUPDETAILS = 3;
  private static final int LAYOUT_ACTIVITYCONTACTDETAILS = 4;
  private static final int LAYOUT_ACTIVITYSETTINGS = 5;
  private static final int LAYOUT_ADAPTERBOOKMARKWIDGETITEMVIEW = 6;
  private static final int LAYOUT_ADAPTERITEMALLAPPS = 7;
  private static final int LAYOUT_ADAPTERITEMAUTHPROVIDER = 8;
  private static final int LAYOUT_ADAPTERITEMCOMMENT = 9;
  private static final int LAYOUT_ADAPTERITEMDOWNLOADS = 10;
  /**
   * Indices 11 to 14 belong to the homepage widget layouts, but their cases in getDataBinder build
   * classes named ButtonWidgetBinding, CalloutWidgetBinding, HomepageWidgetDividerBindingImpl and
   * VideoWidgetBindingImpl. The class names do not follow the layout names, so the switch is the
   * only place that links them.
   */
  private static final int LAYOUT_ADAPTERITEMHOMEPAGEWIDGETBUTTON = 11;
  private static final int LAYOUT_ADAPTERITEMHOMEPAGEWIDGETCALLOUT = 12;
  private static final int LAYOUT_ADAPTERITEMHOMEPAGEWIDGETDIVIDER = 13;
  private static final int LAYOUT_ADAPTERITEMHOMEPAGEWIDGETVIDEO = 14;
  private static final int LAYOUT_ADAPTERITEMLATESTFILES = 15;
  private static final int LAYOUT_ADAPTERITEMLATESTWIKIARTICLES = 16;
  private static final int LAYOUT_ADAPTERITEMPAGE = 17;
  private static final int LAYOUT_ADAPTERITEMPOLLANSWER = 18;
  private static final int LAYOUT_ADAPTERITEMTIMELINE = 19;
  private static final int LAYOUT_ADAPTERITEMWIDGETBLOGARTICLE = 20;
  private static final int LAYOUT_ADAPTERITEMWIDGETBOOKMARKING = 21;
  private static final int LAYOUT_ADAPTERITEMWIDGETDOWNLOADS = 22;
  private static final int LAYOUT_ADAPTERITEMWIDGETLATESTFILES = 23;
  private static final int LAYOUT_ADAPTERITEMWIDGETLATESTWIKIS = 24;
  private static final int LAYOUT_ADAPTERITEMWIDGETMEDIA = 25;
  private static final int LAYOUT_ADAPTERITEMWIDGETPOLL = 26;
  private static final int LAYOUT_ADAPTERITEMWIDGETRECOMMENDEDBLOGARTICLE = 27;
  private static final int LAYOUT_ADAPTERITEMWIDGETRTE = 28;
  private static final int LAYOUT_ADAPTERITEMWIDGETSINGLEFILE = 29;
  private static final int LAYOUT_ADAPTERITEMWIDGETUSERPROFILE = 30;
  private static final int LAYOUT_ADAPTERITEMWIDGETWIKIARTICLE = 31;
  private static final int LAYOUT_BOTTOMSHEETCHANNELCONTACT = 32;
  private static final int LAYOUT_CREATESINGLECHANNELFRAGMENT = 33;
  private static final int LAYOUT_FRAGMENTCONTENTAPP = 34;
  /**
   * Index 35 sits at LAYOUT_NAMES[34], "fragment_documents_app", and its case builds
   * FileListBindingImpl rather than a class named after the layout.
   */
  private static final int LAYOUT_FRAGMENTDOCUMENTSAPP = 35;
  private static final int LAYOUT_FRAGMENTGLOBALSEARCH = 36;
  private static final int LAYOUT_FRAGMENTHOMECHANNELS = 37;
  private static final int LAYOUT_FRAGMENTONBOARDINGCHANGEPASSWORD = 38;
  private static final int LAYOUT_FRAGMENTONBOARDINGDOMAININPUT = 39;
  private static final int LAYOUT_FRAGMENTONBOARDINGINITIAL = 40;
  private static final int LAYOUT_FRAGMENTONBOARDINGLOGIN = 41;
  private static final int LAYOUT_FRAGMENTPASSWORD = 42;
  private static final int LAYOUT_FRAGMENTTIMELINEDETAILSPOST = 43;
  private static final int LAYOUT_FRAGMENTWIKIAPP = 44;
  private static final int LAYOUT_ITEMCOMMUNITY = 45;
  private static final int LAYOUT_ITEMIMAGEGROUPPREVIEW = 46;
  private static final int LAYOUT_MANAGEGROUPCHANNELBASEFRAGMENT = 47;
  private static final int LAYOUT_VIEWIMAGEGROUP = 48;
  private static final int LAYOUT_VIEWTIMELINEPOST = 49;
  private static final int LAYOUT_VIEWTIMELINEREPORTEDUNDERREVIEW = 50;
  private static final int LAYOUT_VIEWTIMELINESOCIALCOMPONENTS = 51;
  /**
   * 52 is the highest index and equals both the length of LAYOUT_NAMES and the capacity given to
   * layoutIds. A new layout needs constant 53, a new last name in LAYOUT_NAMES, a new put and a
   * new switch case. If the name is missing, getLayoutId reads past the end of the array.
   */
  private static final int LAYOUT_VIEWTIMELINESTICKYHEADER = 52;

  // Maps layout resource ids to the internal indices handled in getDataBinder.
  public static final SparseIntArray layoutIds = new SparseIntArray(52);

  static {
    // Each put keys by the resource id from R.layout, so the map keeps its entries in order of
    // resource id value, not of index. getLayoutId reads keys and values as pairs by position, so
    // it does not depend on that order.
    layoutIds.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    layoutIds.put(R.layout.activity_channel_attachments, LAYOUT_ACTIVITYCHANNELATTACHMENTS);
    layoutIds.put(R.layout.activity_channel_group_details, LAYOUT_ACTIVITYCHANNELGROUPDETAILS);
    layoutIds.put(R.layout.activity_contact_details, LAYOUT_ACTIVITYCONTACTDETAILS);
    layoutIds.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    layoutIds.put(R.layout.adapter_bookmark_widget_item_view, LAYOUT_ADAPTERBOOKMARKWIDGETITEMVIEW);
    layoutIds.put(R.layout.adapter_item_all_apps, LAYOUT_ADAPTERITEMALLAPPS);
    layoutIds.put(R.layout.adapter_item_auth_provider, LAYOUT_ADAPTERITEMAUTHPROVIDER);
    layoutIds.put(R.layout.adapter_item_comment, LAYOUT_ADAPTERITEMCOMMENT);
    layoutIds.put(R.layout.adapter_item_downloads, LAYOUT_ADAPTERITEMDOWNLOADS);
    layoutIds.put(R.layout.adapter_item_homepage_widget_button, LAYOUT_ADAPTERITEMHOMEPAGEWIDGETBUTTON);
    layoutIds.put(R.layout.adapter_item_homepage_widget_callout, LAYOUT_ADAPTERITEMHOMEPAGEWIDGETCALLOUT);
    layoutIds.put(R.layout.adapter_item_homepage_widget_divider, LAYOUT_ADAPTERITEMHOMEPAGEWIDGETDIVIDER);
    layoutIds.put(R.layout.adapter_item_homepage_widget_video, LAYOUT_ADAPTERITEMHOMEPAGEWIDGETVIDEO);
    layoutIds.put(R.layout.adapter_item_latest_files, LAYOUT_ADAPTERITEMLATESTFILES);
    layoutIds.put(R.layout.adapter_item_latest_wiki_articles, LAYOUT_ADAPTERITEMLATESTWIKIARTICLES);
    layoutIds.put(R.layout.adapter_item_page, LAYOUT_ADAPTERITEMPAGE);
    layoutIds.put(R.layout.adapter_item_poll_answer, LAYOUT_ADAPTERITEMPOLLANSWER);
    layoutIds.put(R.layout.adapter_item_timeline, LAYOUT_ADAPTERITEMTIMELINE);
    layoutIds.put(R.layout.adapter_item_widget_blog_article, LAYOUT_ADAPTERITEMWIDGETBLOGARTICLE);
    layoutIds.put(R.layout.adapter_item_widget_bookmarking, LAYOUT_ADAPTERITEMWIDGETBOOKMARKING);
    layoutIds.put(R.layout.adapter_item_widget_downloads, LAYOUT_ADAPTERITEMWIDGETDOWNLOADS);
    layoutIds.put(R.layout.adapter_item_widget_latest_files, LAYOUT_ADAPTERITEMWIDGETLATESTFILES);
    layoutIds.put(R.layout.adapter_item_widget_latest_wikis, LAYOUT_ADAPTERITEMWIDGETLATESTWIKIS);
    layoutIds.put(R.layout.adapter_item_widget_media, LAYOUT_ADAPTERITEMWIDGETMEDIA);
    layoutIds.put(R.layout.adapter_item_widget_poll, LAYOUT_ADAPTERITEMWIDGETPOLL);
    layoutIds.put(R.layout.adapter_item_widget_recommended_blog_article, LAYOUT_ADAPTERITEMWIDGETRECOMMENDEDBLOGARTICLE);
    layoutIds.put(R.layout.adapter_item_widget_rte, LAYOUT_ADAPTERITEMWIDGETRTE);
    layoutIds.put(R.layout.adapter_item_widget_single_file, LAYOUT_ADAPTERITEMWIDGETSINGLEFILE);
    layoutIds.put(R.layout.adapter_item_widget_user_profile, LAYOUT_ADAPTERITEMWIDGETUSERPROFILE);
    layoutIds.put(R.layout.adapter_item_widget_wiki_article, LAYOUT_ADAPTERITEMWIDGETWIKIARTICLE);
    layoutIds.put(R.layout.bottom_sheet_channel_contact, LAYOUT_BOTTOMSHEETCHANNELCONTACT);
    layoutIds.put(R.layout.create_single_channel_fragment, LAYOUT_CREATESINGLECHANNELFRAGMENT);
    layoutIds.put(R.layout.fragment_content_app, LAYOUT_FRAGMENTCONTENTAPP);
    // This pairs the documents layout with index 35. Its case then compares the tag against
    // "layout/fragment_documents_app_0" and, on a match, returns a FileListBindingImpl.
    layoutIds.put(R.layout.fragment_documents_app, LAYOUT_FRAGMENTDOCUMENTSAPP);
    layoutIds.put(R.layout.fragment_global_search, LAYOUT_FRAGMENTGLOBALSEARCH);
    layoutIds.put(R.layout.fragment_home_channels, LAYOUT_FRAGMENTHOMECHANNELS);
    layoutIds.put(R.layout.fragment_on_boarding_change_password, LAYOUT_FRAGMENTONBOARDINGCHANGEPASSWORD);
    layoutIds.put(R.layout.fragment_on_boarding_domain_input, LAYOUT_FRAGMENTONBOARDINGDOMAININPUT);
    layoutIds.put(R.layout.fragment_on_boarding_initial, LAYOUT_FRAGMENTONBOARDINGINITIAL);
    layoutIds.put(R.layout.fragment_on_boarding_login, LAYOUT_FRAGMENTONBOARDINGLOGIN);
    layoutIds.put(R.layout.fragment_password, LAYOUT_FRAGMENTPASSWORD);
    layoutIds.put(R.layout.fragment_timeline_details_post, LAYOUT_FRAGMENTTIMELINEDETAILSPOST);
    layoutIds.put(R.layout.fragment_wiki_app, LAYOUT_FRAGMENTWIKIAPP);
    layoutIds.put(R.layout.item_community, LAYOUT_ITEMCOMMUNITY);
    layoutIds.put(R.layout.item_image_group_preview, LAYOUT_ITEMIMAGEGROUPPREVIEW);
    layoutIds.put(R.layout.manage_group_channel_base_fragment, LAYOUT_MANAGEGROUPCHANNELBASEFRAGMENT);
    layoutIds.put(R.layout.view_image_group, LAYOUT_VIEWIMAGEGROUP);
    layoutIds.put(R.layout.view_timeline_post, LAYOUT_VIEWTIMELINEPOST);
    layoutIds.put(R.layout.view_timeline_reported_under_review, LAYOUT_VIEWTIMELINEREPORTEDUNDERREVIEW);
    layoutIds.put(R.layout.view_timeline_social_components, LAYOUT_VIEWTIMELINESOCIALCOMPONENTS);
    // This is the last of 52 puts, which matches the capacity passed to the SparseIntArray
    // constructor. More entries would still work, because the array grows.
    layoutIds.put(R.layout.view_timeline_sticky_header, LAYOUT_VIEWTIMELINESTICKYHEADER);
  }

  // Layout names by index (index 1 first), for getLayoutId.
  private static final String[] LAYOUT_NAMES = {
      "activity_about", "activity_channel_attachments", "activity_channel_group_details",
      "activity_contact_details", "activity_settings", "adapter_bookmark_widget_item_view",
      "adapter_item_all_apps", "adapter_item_auth_provider", "adapter_item_comment",
      "adapter_item_downloads", "adapter_item_homepage_widget_button",
      "adapter_item_homepage_widget_callout", "adapter_item_homepage_widget_divider",
      "adapter_item_homepage_widget_video", "adapter_item_latest_files",
      "adapter_item_latest_wiki_articles", "adapter_item_page", "adapter_item_poll_answer",
      "adapter_item_timeline", "adapter_item_widget_blog_article",
      "adapter_item_widget_bookmarking", "adapter_item_widget_downloads",
      "adapter_item_widget_latest_files", "adapter_item_widget_latest_wikis",
      "adapter_item_widget_media", "adapter_item_widget_poll",
      "adapter_item_widget_recommended_blog_article", "adapter_item_widget_rte",
      "adapter_item_widget_single_file", "adapter_item_widget_user_profile",
      "adapter_item_widget_wiki_article", "bottom_sheet_channel_contact",
      "create_single_channel_fragment", "fragment_content_app", "fragment_documents_app",
      "fragment_global_search", "fragment_home_channels", "fragment_on_boarding_change_password",
      "fragment_on_boarding_domain_input", "fragment_on_boarding_initial",
      "fragment_on_boarding_login", "fragment_password", "fragment_timeline_details_post",
      "fragment_wiki_app", "item_community", "item_image_group_preview",
      "manage_group_channel_base_fragment", "view_image_group", "view_timeline_post",
      "view_timeline_reported_under_review", "view_timeline_social_components",
      "view_timeline_sticky_header"
  };

  // Names of the variables' BR ids, for convertBrIdToString.
  private static final SparseArray<String> brNames = new SparseArray<String>();

  static {
    // The _all id is registered next to the named variables. Any BR id not put in this block has
    // no name, and convertBrIdToString returns null for it.
    brNames.put(BR._all, "_all");
    brNames.put(BR.emptyText, "emptyText");
    brNames.put(BR.title, "title");
    brNames.put(BR.subtitle, "subtitle");
    brNames.put(BR.searchItem, "searchItem");
    brNames.put(BR.viewModel, "viewModel");
    brNames.put(BR.uiModel, "uiModel");
    // If two of these BR fields held the same int, the later put would replace the earlier name,
    // because SparseArray keeps one value per key.
    brNames.put(BR.user, "user");
  }

  /**
   * Each call builds a new list and a new instance of the androidx base-adapters
   * DataBinderMapperImpl. Nothing is cached between calls, so callers that compare lists by
   * identity will see a different list every time.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity is 1 because exactly one dependency is added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-root lookup. For a registered layout id, it returns a new binding only when the root
   * view's tag is exactly "layout/<name>_0" for that layout. A missing tag throws a
   * RuntimeException, and a different tag throws an IllegalArgumentException. For an id not in
   * layoutIds, it returns null without touching the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Because every registered index is at least 1, a value above 0 proves the id is one of the 52
    // put in the static block. For example, an id from a layout registered nowhere here gives 0,
    // and the method skips straight to the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be registered, so an unregistered layout
      // with an untagged root returns null instead of throwing.
      final Object tag = view.getTag();
      // A null tag is rejected before the switch, so each case can compare with
      // "literal".equals(tag) without extra null handling, and the error names the missing tag
      // rather than a layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case from index 1 to 52 either returns a binding or throws, so for a registered
      // index control never leaves the switch normally. The cases therefore need no break
      // statements.
      switch(localizedLayoutId) {
        // Only the exact string "layout/activity_about_0" is accepted. A tag such as
        // "layout/activity_about_1", or any other object whose equals does not match, reaches the
        // throw below. The match builds AboutActivityBindingImpl, passing on both the binding
        // component and the root view.
        case  LAYOUT_ACTIVITYABOUT: {
          if ("layout/activity_about_0".equals(tag)) {
            return new AboutActivityBindingImpl(bindingComponent, view);
          }
          // The message includes the received tag through string concatenation, so a non-string
          // tag shows as its toString value, which helps tell which layout was actually inflated.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANNELATTACHMENTS: {
          if ("layout/activity_channel_attachments_0".equals(tag)) {
            return new ActivityChannelAttachmentsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_channel_attachments is invalid. Received: " + tag);
        }
        // This case builds ActivityChannelGroupDetailsBinding directly, while its neighbours build
        // classes ending in BindingImpl. Each case uses the class its constructor call names, with
        // the same two arguments.
        case  LAYOUT_ACTIVITYCHANNELGROUPDETAILS: {
          if ("layout/activity_channel_group_details_0".equals(tag)) {
            return new ActivityChannelGroupDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_channel_group_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTDETAILS: {
          if ("layout/activity_contact_details_0".equals(tag)) {
            return new ActivityContactDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBOOKMARKWIDGETITEMVIEW: {
          if ("layout/adapter_bookmark_widget_item_view_0".equals(tag)) {
            return new AdapterBookmarkWidgetItemViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_bookmark_widget_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMALLAPPS: {
          if ("layout/adapter_item_all_apps_0".equals(tag)) {
            return new AdapterItemAllAppsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_all_apps is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMAUTHPROVIDER: {
          if ("layout/adapter_item_auth_provider_0".equals(tag)) {
            return new AdapterItemAuthProviderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_auth_provider is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMCOMMENT: {
          if ("layout/adapter_item_comment_0".equals(tag)) {
            return new AdapterItemCommentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMDOWNLOADS: {
          if ("layout/adapter_item_downloads_0".equals(tag)) {
            return new AdapterItemDownloadsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_downloads is invalid. Received: " + tag);
        }
        // The button widget layout maps to ButtonWidgetBinding. A root tagged for another widget,
        // such as the callout, gives an IllegalArgumentException here even though that tag is
        // valid for index 12.
        case  LAYOUT_ADAPTERITEMHOMEPAGEWIDGETBUTTON: {
          if ("layout/adapter_item_homepage_widget_button_0".equals(tag)) {
            return new ButtonWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_homepage_widget_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMHOMEPAGEWIDGETCALLOUT: {
          if ("layout/adapter_item_homepage_widget_callout_0".equals(tag)) {
            return new CalloutWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_homepage_widget_callout is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMHOMEPAGEWIDGETDIVIDER: {
          if ("layout/adapter_item_homepage_widget_divider_0".equals(tag)) {
            return new HomepageWidgetDividerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_homepage_widget_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMHOMEPAGEWIDGETVIDEO: {
          if ("layout/adapter_item_homepage_widget_video_0".equals(tag)) {
            return new VideoWidgetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_homepage_widget_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMLATESTFILES: {
          if ("layout/adapter_item_latest_files_0".equals(tag)) {
            return new AdapterItemLatestFilesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_latest_files is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMLATESTWIKIARTICLES: {
          if ("layout/adapter_item_latest_wiki_articles_0".equals(tag)) {
            return new AdapterItemLatestWikiArticlesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_latest_wiki_articles is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMPAGE: {
          if ("layout/adapter_item_page_0".equals(tag)) {
            return new AdapterItemPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_page is invalid. Received: " + tag);
        }
        // The poll answer layout maps to PollAnswerBinding, and the poll widget at index 26 maps
        // to PollWidgetBindingImpl. The two differ only in the tag compared, so a root inflated
        // from one layout cannot be bound as the other.
        case  LAYOUT_ADAPTERITEMPOLLANSWER: {
          if ("layout/adapter_item_poll_answer_0".equals(tag)) {
            return new PollAnswerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_poll_answer is invalid. Received: " + tag);
        }
        // The timeline item layout builds TimelineItemBinding. The view_timeline_ layouts further
        // down, indices 49 to 52, each have their own case and tag.
        case  LAYOUT_ADAPTERITEMTIMELINE: {
          if ("layout/adapter_item_timeline_0".equals(tag)) {
            return new TimelineItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETBLOGARTICLE: {
          if ("layout/adapter_item_widget_blog_article_0".equals(tag)) {
            return new AdapterItemWidgetBlogArticleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_blog_article is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETBOOKMARKING: {
          if ("layout/adapter_item_widget_bookmarking_0".equals(tag)) {
            return new BookmarkWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_bookmarking is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETDOWNLOADS: {
          if ("layout/adapter_item_widget_downloads_0".equals(tag)) {
            return new DownloadsWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_downloads is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETLATESTFILES: {
          if ("layout/adapter_item_widget_latest_files_0".equals(tag)) {
            return new LatestFilesWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_latest_files is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETLATESTWIKIS: {
          if ("layout/adapter_item_widget_latest_wikis_0".equals(tag)) {
            return new LatestWikisWidgetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_latest_wikis is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETMEDIA: {
          if ("layout/adapter_item_widget_media_0".equals(tag)) {
            return new MediaPostItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETPOLL: {
          if ("layout/adapter_item_widget_poll_0".equals(tag)) {
            return new PollWidgetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_poll is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETRECOMMENDEDBLOGARTICLE: {
          if ("layout/adapter_item_widget_recommended_blog_article_0".equals(tag)) {
            return new RecommendedArticlesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_recommended_blog_article is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETRTE: {
          if ("layout/adapter_item_widget_rte_0".equals(tag)) {
            return new RichTextWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_rte is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETSINGLEFILE: {
          if ("layout/adapter_item_widget_single_file_0".equals(tag)) {
            return new SingleFileWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_single_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETUSERPROFILE: {
          if ("layout/adapter_item_widget_user_profile_0".equals(tag)) {
            return new UserProfileWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMWIDGETWIKIARTICLE: {
          if ("layout/adapter_item_widget_wiki_article_0".equals(tag)) {
            return new WikiWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_widget_wiki_article is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETCHANNELCONTACT: {
          if ("layout/bottom_sheet_channel_contact_0".equals(tag)) {
            return new BottomSheetChannelContactBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_channel_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATESINGLECHANNELFRAGMENT: {
          if ("layout/create_single_channel_fragment_0".equals(tag)) {
            return new CreateSingleChannelFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for create_single_channel_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENTAPP: {
          if ("layout/fragment_content_app_0".equals(tag)) {
            return new FragmentContentAppBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_content_app is invalid. Received: " + tag);
        }
        // A match for "layout/fragment_documents_app_0" returns a FileListBindingImpl. Code that
        // casts the result must cast to that class, not to a type named after
        // fragment_documents_app.
        case  LAYOUT_FRAGMENTDOCUMENTSAPP: {
          if ("layout/fragment_documents_app_0".equals(tag)) {
            return new FileListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_documents_app is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGLOBALSEARCH: {
          if ("layout/fragment_global_search_0".equals(tag)) {
            return new GlobalSearchFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_global_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMECHANNELS: {
          if ("layout/fragment_home_channels_0".equals(tag)) {
            return new HomeChannelsFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_channels is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGCHANGEPASSWORD: {
          if ("layout/fragment_on_boarding_change_password_0".equals(tag)) {
            return new FragmentOnBoardingChangePasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_boarding_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGDOMAININPUT: {
          if ("layout/fragment_on_boarding_domain_input_0".equals(tag)) {
            return new FragmentOnBoardingDomainInputBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_boarding_domain_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGINITIAL: {
          if ("layout/fragment_on_boarding_initial_0".equals(tag)) {
            return new FragmentOnBoardingInitialBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_boarding_initial is invalid. Received: " + tag);
        }
        // The login layout maps to OnBoardingLoginBinding, without the Fragment prefix that the
        // other three on-boarding cases (38 to 40) keep in their class names.
        case  LAYOUT_FRAGMENTONBOARDINGLOGIN: {
          if ("layout/fragment_on_boarding_login_0".equals(tag)) {
            return new OnBoardingLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_boarding_login is invalid. Received: " + tag);
        }
        // The password layout maps to PasswordBinding. It is separate from the change-password
        // case at index 38, which compares against a different tag.
        case  LAYOUT_FRAGMENTPASSWORD: {
          if ("layout/fragment_password_0".equals(tag)) {
            return new PasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMELINEDETAILSPOST: {
          if ("layout/fragment_timeline_details_post_0".equals(tag)) {
            return new FragmentTimelineDetailsPostBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timeline_details_post is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIKIAPP: {
          if ("layout/fragment_wiki_app_0".equals(tag)) {
            return new FragmentWikiAppBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wiki_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMUNITY: {
          if ("layout/item_community_0".equals(tag)) {
            return new ItemCommunityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_community is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGEGROUPPREVIEW: {
          if ("layout/item_image_group_preview_0".equals(tag)) {
            return new ImageGroupPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_image_group_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_MANAGEGROUPCHANNELBASEFRAGMENT: {
          if ("layout/manage_group_channel_base_fragment_0".equals(tag)) {
            return new ManageGroupChannelBaseFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for manage_group_channel_base_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWIMAGEGROUP: {
          if ("layout/view_image_group_0".equals(tag)) {
            return new ViewImageGroupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_image_group is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTIMELINEPOST: {
          if ("layout/view_timeline_post_0".equals(tag)) {
            return new ViewTimelinePostBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_timeline_post is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTIMELINEREPORTEDUNDERREVIEW: {
          if ("layout/view_timeline_reported_under_review_0".equals(tag)) {
            return new ViewTimelineReportedUnderReviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_timeline_reported_under_review is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTIMELINESOCIALCOMPONENTS: {
          if ("layout/view_timeline_social_components_0".equals(tag)) {
            return new ViewTimelineSocialComponentsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_timeline_social_components is invalid. Received: " + tag);
        }
        // This is the last registered index. A new layout added after it needs its own case here,
        // or its id passes the > 0 check, matches no case and falls to return null with its tag
        // unchecked.
        case  LAYOUT_VIEWTIMELINESTICKYHEADER: {
          if ("layout/view_timeline_sticky_header_0".equals(tag)) {
            return new ViewTimelineStickyHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_timeline_sticky_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId, which gives 0. This includes every id
    // from another module and any arbitrary int such as 0 or -1.
    return null;
  }

  /**
   * Multi-root lookup. A null or empty array returns null at once. For a registered layout, only
   * views[0]'s tag is checked, and a null tag throws a RuntimeException. In every case that does
   * not throw, the result is null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The length check comes before views[0] is read, so an empty array cannot cause an
    // ArrayIndexOutOfBoundsException. A null element at position 0 of a non-empty array would
    // still throw a NullPointerException at the tag read below.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same "> 0 means registered" rule as the single-view overload applies. An unregistered id
    // skips the tag check entirely.
    if(layoutIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout here gets a case for several roots, so after the tag check the method always
    // returns null, whatever the tag holds.
    return null;
  }

  /**
   * The layout id of a root view's tag, such as R.layout.activity_about for
   * "layout/activity_about_0"; 0 for a tag of no layout registered here.
   */
  @Override
  public int getLayoutId(String tag) {
    // Walks all 52 entries by position, building one candidate tag per entry from its index. For
    // example, an entry with value 1 gives LAYOUT_NAMES[0], the candidate
    // "layout/activity_about_0", and on a match the key R.layout.activity_about is returned.
    for (int i = 0; i < layoutIds.size(); i++) {
      // Subtracting 1 turns the 1-based index into an array position. A stored value of 0, or one
      // above 52, would throw ArrayIndexOutOfBoundsException here. Calling equals on the built
      // string means a null tag never matches and simply ends in 0.
      if (("layout/" + LAYOUT_NAMES[layoutIds.valueAt(i) - 1] + "_0").equals(tag)) {
        return layoutIds.keyAt(i);
      }
    }
    // A miss builds and compares all 52 strings, so the cost grows with the number of registered
    // layouts. A tag with a suffix other than "_0" is always a miss.
    return 0;
  }

  /**
   * SparseArray.get returns null for an id that has no entry. Only the BR ids put in the static
   * block get a name, and any other localId, including negative ones, gives null rather than an
   * exception.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return brNames.get(localId);
  }
}
