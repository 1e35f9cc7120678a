/*
 * Abstract data binding for the home channels fragment layout, holding seven of its views as
 * public fields and the channel list view model that the subclass reads. The static inflate and
 * bind methods produce the concrete binding for that layout. setViewModel is left to the subclass,
 * which stores the model and schedules a rebind.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaranix.blockhouse.engage.android.R;

import app.channellist.ChannelListViewModel;

public abstract class HomeChannelsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout channelSwipeRefreshLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout emptyChannelsView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RecyclerView channelsRecyclerView;

  @NonNull
  public final TextView welcomeHand;

  @NonNull
  public final TextView welcomeText;

  /**
   * Read at each binding pass by the subclass. Writing it directly sets no dirty bit, so the views
   * keep their old text until another invalidation.
   */
  public ChannelListViewModel mViewModel;

  public HomeChannelsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeRefreshLayout channelSwipeRefreshLayout, CoordinatorLayout coordinatorLayout,
      LinearLayout emptyChannelsView, TextView subtitleText, RecyclerView channelsRecyclerView,
      TextView welcomeHand, TextView welcomeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelSwipeRefreshLayout = channelSwipeRefreshLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyChannelsView = emptyChannelsView;
    this.subtitleText = subtitleText;
    this.channelsRecyclerView = channelsRecyclerView;
    this.welcomeHand = welcomeHand;
    this.welcomeText = welcomeText;
  }

  /**
   * The subclass sets bit 0x4, which lies in both the title mask 0xd and the subtitle mask 0xe, so
   * the next pass rereads both texts from the new model. A null model leaves both texts null.
   */
  public abstract void setViewModel(@Nullable ChannelListViewModel viewModel);

  @NonNull
  public static HomeChannelsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the fragment layout and returns the binding the library creates for it, using the
    // default binding component.
    return (HomeChannelsFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_channels, root, attachToRoot, null);
  }

  @NonNull
  public static HomeChannelsFragmentBinding bind(@NonNull View view) {
    return (HomeChannelsFragmentBinding) ViewDataBinding.bind(null, view, R.layout.fragment_home_channels);
  }
}
