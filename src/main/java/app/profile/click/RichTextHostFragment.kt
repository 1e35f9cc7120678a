package app.profile.click

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.LayoutRes
import base.FragmentRef
import base.BaseFragment
import java.lang.ref.WeakReference

/**
 * A screen that shows rich-text widgets: web views that share its clients and JavaScript bridge.
 * Their links leave the page through the client's callback, and they pause and resume with the
 * screen.
 */
abstract class RichTextHostFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {

    private val webViews = mutableListOf<WeakReference<WebView>>()
    private val client = RichTextWebViewClient()
    private val javascriptBridge = JavascriptBridge()
    private val mainHandler = Handler(Looper.getMainLooper())
    val webChromeClient = WebChromeClient()

    open fun getFragmentRef() = FragmentRef(WeakReference(this))

    fun attachWebView(webView: WebView) {
        if (webViews.none { it.get() === webView }) webViews.add(WeakReference(webView))
    }

    fun webViewClient() = client

    fun bridge() = javascriptBridge

    /** The bridge's calls arrive on a binder thread; this handler brings them to the main thread. */
    fun bridgeHandler() = mainHandler

    /** Receives the links the bridge opens. */
    fun bridgeListener(): (String) -> Unit = { url -> client.callback?.invoke(url) }

    fun bridgeDelegate() = client

    fun cookieManager(): CookieManager = CookieManager.getInstance()

    override fun onResume() {
        super.onResume()
        webViews.forEach { it.get()?.onResume() }
    }

    override fun onPause() {
        webViews.forEach { it.get()?.onPause() }
        super.onPause()
    }

    override fun onDestroyView() {
        webViews.clear()
        super.onDestroyView()
    }

    /** Loads the widget's own page in its web view and hands every other link to [callback]. */
    class RichTextWebViewClient : WebViewClient() {
        private var webView: WeakReference<WebView>? = null
        var callback: ((String) -> Unit)? = null

        fun bindWebView(webView: WebView) {
            this.webView = WeakReference(webView)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val handler = callback ?: return false
            handler(request.url.toString())
            return true
        }
    }

    /** The object that the page's scripts reach as `AndroidJavascriptBridge`. */
    class JavascriptBridge {
        private var webView: WeakReference<WebView>? = null
        var handler: Handler? = null
        var listener: ((String) -> Unit)? = null
        private var delegate: WebViewClient? = null

        fun attach(webView: WeakReference<WebView>) {
            this.webView = webView
        }

        fun setDelegate(delegate: WebViewClient) {
            this.delegate = delegate
        }
    }
}
