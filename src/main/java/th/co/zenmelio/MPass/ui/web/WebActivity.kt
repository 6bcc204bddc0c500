/*
 * Shows one web page, whose address comes in the "URL" intent extra, in a WebView with JavaScript,
 * pinch zoom and a wide, zoomed-out layout. onCreate inflates the layout, wires the toolbar and
 * back button, then sets up the WebView and loads the page. The inner client shows a progress bar
 * while each page loads. The back key steps through the page history before leaving, and every
 * exit plays the pop transition.
 */
package th.co.zenmelio.MPass.ui.web

import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.view.CustomToolbar

class WebActivity : AppCompatActivity() {

    /**
     * Read on first use in initInstance; an intent without the extra gives an empty string, not
     * null.
     */
    private val url by lazy { intent?.getStringExtra("URL") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_activity)

        init()
        initInstance()
    }

    private fun init() {
        // Gives the toolbar this activity so its own back button can call onBackPressed; until
        // this runs, the toolbar's buttons do nothing.
        findViewById<CustomToolbar>(R.id.toolbar).setupToolbar(this)

        findViewById<ImageView>(R.id.btnBack).setOnSingleClickListener { onBackPressed() }
    }

    private fun initInstance() {
        findViewById<WebView>(R.id.myWebView).settings.loadsImagesAutomatically = true
        findViewById<WebView>(R.id.myWebView).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // With a client set, links the user follows load inside this WebView, and the client
        // drives the progress bar.
        findViewById<WebView>(R.id.myWebView).webViewClient = MyWebViewClient()
        findViewById<WebView>(R.id.myWebView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.myWebView).settings.useWideViewPort = true
        findViewById<WebView>(R.id.myWebView).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.myWebView).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        findViewById<WebView>(R.id.myWebView).settings.builtInZoomControls = true
        findViewById<WebView>(R.id.myWebView).settings.displayZoomControls = false
        findViewById<WebView>(R.id.myWebView).setInitialScale(1)

        findViewById<WebView>(R.id.myWebView).loadUrl(url)
    }

    /**
     * Inner so it can reach the activity's findViewById. The bar appears at every page start,
     * including redirects and followed links, and hides when that page finishes.
     */
    private inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While any page history exists, back goes one page back and consumes the key; once
        // history is empty, the default handling runs instead.
        return if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.myWebView).canGoBack()) {
            findViewById<WebView>(R.id.myWebView).goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The pop animation plays however the activity ends, from the toolbar button or the back key.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.my_pop_enter, R.anim.my_pop_exit)
    }

}
