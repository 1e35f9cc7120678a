/*
 * One listener class serves both toolbar buttons of the pages list, chosen by kind: 0 calls
 * onBackPressed, and any other value starts GlobalSearchActivity.
 */
package pagelist

import android.content.Intent
import android.view.View
import app.globalsearch.GlobalSearchActivity
import com.quaranix.messenger.android.feature.pagesubscription.PageSubscriptionActivity

/** The pages list's toolbar: 0 goes back, 1 opens the search. */
class PageListClickListener(private val activity: PageSubscriptionActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (kind == 0) activity.onBackPressed()
        else activity.startActivity(Intent(activity, GlobalSearchActivity::class.java))
    }
}
