// Stand-in for the Kotlin synthetic views of layout activity_community_details (the Kotlin Android
// Extensions plugin is not served for Kotlin 2): the ids that its callers use, looked up on the Activity.
package kotlinx.android.synthetic.main.activity_community_details

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.quaranix.blockhouse.engage.android.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
