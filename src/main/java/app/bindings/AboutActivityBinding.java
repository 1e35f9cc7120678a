/*
 * Declares the data-binding contract for the about screen: public handles to its toolbar and its
 * included row bindings, plus a view model slot. The static inflate and bind methods go through
 * ViewDataBinding, which returns the concrete subclass for R.layout.activity_about. Callers then
 * hand it an AboutViewModel through setViewModel. The subclass implementation of setViewModel
 * marks the model dirty and requests the rebind that fills the toolbar title.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.quaranix.blockhouse.engage.android.R;
import com.google.android.material.appbar.AppBarLayout;

import about.AboutViewModel;

public abstract class AboutActivityBinding extends ViewDataBinding {
  /**
   * Each included row binding may be null, because the subclass passes null whenever the matching
   * view slot was not filled in the inflated layout, so callers must check before use.
   */
  @Nullable
  public final AboutScreenItemBinding appVersionItem;

  @Nullable
  public final AboutScreenItemBinding domainItem;

  @Nullable
  public final AboutScreenSwitchItemBinding firebaseAnalyticsOptOutItem;

  @Nullable
  public final AboutScreenSwitchItemBinding firebaseCrashlyticsOptOutItem;

  @Nullable
  public final AboutScreenItemBinding legalInformationItem;

  @Nullable
  public final AboutScreenItemBinding privacyPolicyItem;

  @Nullable
  public final AboutScreenItemBinding serverVersionItem;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Read by the subclass during a rebind; assign it through setViewModel, since writing the field
   * directly marks nothing dirty and schedules no rebind.
   */
  public AboutViewModel mViewModel;

  public AboutActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout aboutAppBar, NestedScrollView aboutScrollView, CardView firebaseSettings,
      AboutScreenItemBinding appVersionItem, AboutScreenItemBinding domainItem,
      AboutScreenSwitchItemBinding firebaseAnalyticsOptOutItem,
      AboutScreenSwitchItemBinding firebaseCrashlyticsOptOutItem,
      AboutScreenItemBinding legalInformationItem, AboutScreenItemBinding privacyPolicyItem,
      AboutScreenItemBinding serverVersionItem, AboutScreenItemBinding termOfUseItem,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersionItem = appVersionItem;
    this.domainItem = domainItem;
    this.firebaseAnalyticsOptOutItem = firebaseAnalyticsOptOutItem;
    this.firebaseCrashlyticsOptOutItem = firebaseCrashlyticsOptOutItem;
    this.legalInformationItem = legalInformationItem;
    this.privacyPolicyItem = privacyPolicyItem;
    this.serverVersionItem = serverVersionItem;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AboutActivityBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, null);
  }

  /**
   * Wraps an already inflated root of the activity_about layout instead of creating new views.
   */
  public static AboutActivityBinding bind(@NonNull View view) {
    return (AboutActivityBinding)ViewDataBinding.bind(null, view, R.layout.activity_about);
  }

  /**
   * The implementation stores the model, sets its dirty bit and requests a rebind; null is
   * accepted and leaves the toolbar title null on the next pass.
   */
  public abstract void setViewModel(@Nullable AboutViewModel viewModel);
}
