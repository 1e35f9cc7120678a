/*
 * Routes a click on a user-profile view to one of three actions, chosen by the kind fixed at
 * construction: open the profile's url through the owner's navigator, or pass its link or text to
 * the owner's intent handler under a localized chooser title.
 */
package app.profile.click;

import android.view.View;

import com.quaranix.blockhouse.engage.android.R;
import widgets.WidgetState.UserProfile;

public final class ProfileClickListener implements View.OnClickListener {
    // Selects which profile action a click performs.
    public final int kind;
    public final UserProfile userProfile;
    public final UserProfileViewHolder owner;

    public ProfileClickListener(UserProfile userProfile, UserProfileViewHolder owner, int kind) {
        this.kind = kind;
        this.userProfile = userProfile;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 uses the url and kind 1 the link, and every other value, negative ones included,
        // shares the text branch.
        switch (kind) {
            case 0: {
                String url = userProfile.url;
                owner.navigator.openUrl(url);
                return;
            }
            case 1: {
                String link = userProfile.link;
                // A null link turns the click into a no-op.
                if (link != null) {
                    IntentHandler intentHandler = owner.intentHandler;
                    // The title is resolved from the bound root view's resources on each click.
                    String title = owner.binding.getRoot().getResources().getString(R.string.shared_choose_app);
                    intentHandler.openLink(link, title);
                }

                return;
            }
            default: {
                String text = userProfile.text;
                // A null text turns the click into a no-op.
                if (text != null) {
                    IntentHandler intentHandler = owner.intentHandler;
                    String title = owner.binding.getRoot().getResources().getString(R.string.shared_choose_app);
                    intentHandler.openText(text, title);
                }

                return;
            }
        }
    }
}
