/*
 * Holds direct references to the views of one chat-message row, so callers avoid repeated id
 * lookups. inflate builds the view tree, attaches it if asked, and passes its root to the private
 * constructor. The constructor resolves each child once, and the nested Avatar does the same
 * beneath the avatar container. Nothing changes after construction.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaranix.blockhouse.engage.android.R;

/** View binding of message_view, a chat message's row; its root is rootContainer. */
public final class MessageViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final Avatar avatar;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView userName;
    @NonNull
    public final LinearLayout messageBubble;
    @NonNull
    public final View messageHighlight;

    private MessageViewBinding(@NonNull ConstraintLayout root) {
        rootContainer = root;
        // Avatar searches only beneath the view with id avatar, so its children are found there
        // even if the same ids occur elsewhere in the row; if that view is absent, the Avatar
        // constructor throws a NullPointerException.
        avatar = new Avatar(root.findViewById(R.id.avatar));
        contentLayout = root.findViewById(R.id.contentLayout);
        userName = root.findViewById(R.id.userName);
        messageBubble = root.findViewById(R.id.messageBubble);
        messageHighlight = root.findViewById(R.id.messageHighlight);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootContainer;
    }

    @NonNull
    public static MessageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the row itself rather than the parent, which
        // the cast and lookups below need; attaching is then done by hand.
        View view = inflater.inflate(R.layout.message_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The layout's root must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        return new MessageViewBinding((ConstraintLayout) view);
    }

    /** The author's avatar: the image, or the placeholder while there is none. */
    public static final class Avatar implements ViewBinding {
        @NonNull
        private final View root;
        @NonNull
        public final ImageView avatarImage;
        @NonNull
        public final View avatarPlaceholder;

        Avatar(@NonNull View root) {
            this.root = root;
            avatarImage = root.findViewById(R.id.avatarImage);
            avatarPlaceholder = root.findViewById(R.id.avatarPlaceholder);
        }

        @Override
        @NonNull
        public View getRoot() {
            return root;
        }
    }
}
