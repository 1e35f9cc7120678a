/*
 * Binds one row of the channel list with plain view binding. inflate inflates item_channel, and
 * the private constructor looks up every row view once: the avatar pair, the title, time, subtitle
 * and badge texts, and the pin and mute markers. Holders then reach each view through a field
 * instead of searching the row again.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaranix.blockhouse.engage.android.R;

/** View binding of item_channel, one row of the channel list. */
public final class ChannelItemBinding implements ViewBinding {
  @NonNull
  private final View root;
  @NonNull
  public final Avatar avatar;
  @NonNull
  public final TextView title, timeText, subtitle, badge;
  @NonNull
  public final View pin, mute;

  private ChannelItemBinding(@NonNull View root) {
    this.root = root;
    // The picture and the initials are found separately from the row root and kept together in one
    // Avatar holder.
    avatar = new Avatar(root.findViewById(R.id.avatarImage), root.findViewById(R.id.avatarText));
    title = root.findViewById(R.id.channelItemTitle);
    timeText = root.findViewById(R.id.channelItemTime);
    subtitle = root.findViewById(R.id.channelItemSubtitle);
    badge = root.findViewById(R.id.channelItemBadge);
    pin = root.findViewById(R.id.channelItemPin);
    mute = root.findViewById(R.id.channelItemMute);
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The constructor does all its lookups from the view that inflate returns, which also becomes
    // getRoot.
    return new ChannelItemBinding(inflater.inflate(R.layout.item_channel, parent, attachToParent));
  }

  /** The avatar: the picture, or the initials while there is none. */
  public static final class Avatar {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView avatarText;

    /**
     * Only stores the two views; choosing which one shows is left to whoever binds the row.
     */
    Avatar(@NonNull ImageView avatarImage, @NonNull TextView avatarText) {
      this.avatarImage = avatarImage;
      this.avatarText = avatarText;
    }
  }
}
