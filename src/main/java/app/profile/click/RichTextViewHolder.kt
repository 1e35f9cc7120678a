/*
 * Shows a widget's rich-text HTML in a WebView whose helpers come from the hosting fragment. Each
 * bind wires the fragment's web view client, chrome client, JavaScript bridge and cookie manager
 * to the view. It then wraps settings.html in a full HTML page styled with colours from app
 * resources, and loads it with the stored domain as base URL. Link clicks reported through the
 * client callback come back to onLinkClicked and go to the URL navigator. All wiring is done
 * before the load so it is in place when the page runs.
 */
package app.profile.click

import android.annotation.SuppressLint
import app.bindings.RichTextWidgetBinding
import app.channeldetails.LinkMessageClickedHandler
import widgets.HomepageWidget
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.configureWebView
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import storage.SharedPrefsStorage
import image.ImageLoader
import java.lang.ref.WeakReference
import navigation.UrlNavigator

class RichTextViewHolder(private val binding: RichTextWidgetBinding,
                         private val urlNavigator: UrlNavigator,
                         navigator: Navigator,
                         intentHandler: IntentHandler,
                         imageLoader: ImageLoader,
                         private val translationsRepository: TranslationRepository,
                         val fragment: RichTextHostFragment,
                         private val sharedPrefsStorage: SharedPrefsStorage) : WidgetViewHolder(binding.root),
    LinkMessageClickedHandler {


    /**
     * The lint check on resource types is suppressed because colour resources are read with
     * getString below.
     */
    @SuppressLint("ResourceType")
    override fun bindWidget(widget: HomepageWidget, itemIndex: Int) {
        val webView = binding.webView
        fragment.attachWebView(webView)

        val webViewClient = fragment.webViewClient()
        webViewClient.bindWebView(webView)
        // The callback wraps this holder, which as a LinkMessageClickedHandler is where link
        // clicks are delivered.
        webViewClient.callback = RichTextWebViewClientCallback(this)

        configureWebView(webView)

        webView.webViewClient = fragment.webViewClient()
        webView.webChromeClient = fragment.webChromeClient

        val bridge = fragment.bridge()
        // The bridge gets only a weak reference, so holding the bridge does not keep the web view
        // reachable.
        bridge.attach(WeakReference(webView))
        bridge.handler = fragment.bridgeHandler()
        bridge.listener = fragment.bridgeListener()
        bridge.setDelegate(fragment.bridgeDelegate())
        // Page scripts reach the bridge as window.AndroidJavascriptBridge; an object added this
        // way is only visible to pages loaded afterwards, so this must come before the load below.
        webView.addJavascriptInterface(bridge, "AndroidJavascriptBridge")

        // Lets this web view accept cookies set by domains other than the page's own.
        fragment.cookieManager().setAcceptThirdPartyCookies(webView, true)

        // The settings must be RTEWidgetSettings or this cast throws.
        val settings = widget.settings as WidgetSettings.RTEWidgetSettings

        with(binding) {
            val accentColorRaw = this.root.resources.getString(R.color.action_color)
            val textColorRaw = this.root.resources.getString(R.color.n600)
            val videoBgRaw = this.root.resources.getString(R.color.n35)
            // Drop the leading "#" and the alpha byte of each colour string
            val accentColor = accentColorRaw.substring(3, accentColorRaw.length)
            // For example, a resource value of #FF336699 becomes 336699, which the style block
            // then prefixes with #.
            val videoBg = videoBgRaw.substring(3, videoBgRaw.length)
            val textColor = textColorRaw.substring(3, textColorRaw.length)
            // settings.html is inserted as is inside the fr-view div; the relative styles.css link
            // resolves against the base URL given at load time.
            val html =
                "<html>\n" +
                    "    <head>\n" +
                    "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
                    "        <link rel=\"stylesheet\" href=\"styles.css\">\n" +
                    "        <link rel=\"stylesheet\" href=\"https://fonts.googleapis.com/css?family=Source+Sans+Pro\" type=\"text/css\">\n" +
                    "    </head>\n" +
                    "    <style>\n" +
                    "        :root { --link-color: #${accentColor}; }\n" +
                    " a:visited { color: green !important; }        video { background-color: #${videoBg}; }\n" +
                    "        body { background-color: white; font-family: Source Sans Pro; font-size: 1em; color: #${textColor}; }\n" +
                    "    </style>\n" +
                    "    <div class=\"fr-view\">${settings.html}</div>\n" +
                    "    </body>\n" +
                    "</html>"

            this@RichTextViewHolder.binding.webView.loadDataWithBaseURL("https://${sharedPrefsStorage.getDomain()}/", html, "text/html", "utf-8", null)

            // Turns off nested scrolling on the binding's rteWidgetWebView.
            rteWidgetWebView.isNestedScrollingEnabled = false
        }

    }

    /**
     * Opens the clicked URL through the URL navigator unchanged.
     */
    override fun onLinkClicked(url: String) {
        urlNavigator.openUrl(url)
    }
}
