package app.profile.click

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Hands a link or a text to another app, which the user picks in a chooser. */
class IntentHandler(private val context: Context) {

    fun openLink(link: String, chooserTitle: String) =
        start(Intent(Intent.ACTION_VIEW, Uri.parse(link)), chooserTitle)

    fun openText(text: String, chooserTitle: String) =
        start(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), chooserTitle)

    private fun start(intent: Intent, chooserTitle: String) {
        val chooser = Intent.createChooser(intent, chooserTitle)
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
