/*
 * Shows a web payment page from HTML passed in the intent and turns the page's navigation to a
 * top-up host's status paths into an activity result. setup loads the markup with JavaScript
 * enabled and installs the intercepting client, which checks every navigation request. When a
 * matching status URL appears, goBackToActivity puts a Payment3DsState into a RESULT_OK intent,
 * adds a TopUpReferenceId on success, and closes the screen. The back button closes it without
 * setting any result.
 */
package th.co.zenmelio.MPass.ui.topup.credit.web3DS

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.akexorcist.localizationactivity.ui.LocalizationActivity

import kotlinx.android.synthetic.main.activity_payment_web_view.*

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.topup.credit.topup.TopUpReferenceId

class PaymentWebViewActivity : LocalizationActivity() {

    companion object {
        const val EXTRA_HTML = "EXTRA_HTML"

        const val EXTRA_STATE = "EXTRA_STATE"

        const val EXTRA_REFERENCE = "EXTRA_REFERENCE"

        const val REQUEST_CODE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_web_view)

        setup()

        btnBack.setOnSingleClickListener {
            finish()
        }
    }

    private fun setup() {

        // Without an EXTRA_HTML string nothing is loaded, and the page stays blank.
        intent?.getStringExtra(EXTRA_HTML)?.let { htmlContent ->
            webView.settings.javaScriptEnabled = true
            webView.clearSslPreferences()
            webView.webViewClient = onWebViewIntercept()
            // No base or history URL is given, so the markup is shown exactly as passed in.
            webView.loadDataWithBaseURL(
                null,
                htmlBuilder(htmlContent),
                "text/html",
                "utf-8",
                null
            )
        }
    }

    private fun htmlBuilder(htmlContent: String): String {
        return htmlContent
    }

    private fun onWebViewIntercept(): WebViewClient {
        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = "${request?.url}"
                // The reference id is the value of the last "=" pair in the query
                val referenceId = request?.url?.query?.let {
                    // The split is on "=" alone, not "&": for query "a=1&ref=ABC" the pieces are
                    // ["a", "1&ref", "ABC"], so "ABC" is used, and a query with no "=" yields the
                    // whole query string.
                    val r = it.split("=")
                    r.last()
                }

                val requestUrl = request?.url
                // Only https requests to exactly this host are examined, and every other
                // navigation returns false, so the WebView loads it normally.
                val isTopUpService = requestUrl != null &&
                    requestUrl.scheme.equals("https", ignoreCase = true) &&
                    requestUrl.host.equals("topup-service.example", ignoreCase = true)

                if (isTopUpService) {
                    val hasSuccess = url.contains("paystatus/successUrl")
                    val hasFail = url.contains("paystatus/failUrl")
                    val hasCancel = url.contains("paystatus/cancelUrl")

                    // Success is tested first, so a URL containing more than one status path is
                    // treated as success, and returning true keeps the WebView from loading the
                    // status URL itself.
                    return when {
                        hasSuccess -> {
                            goBackToActivity(
                                State.SUCCESS,
                                referenceId
                            )
                            true
                        }
                        hasFail -> {
                            goBackToActivity(
                                State.FAIL
                            )
                            true
                        }
                        hasCancel -> {
                            goBackToActivity(
                                State.CANCEL
                            )
                            true
                        }
                        else -> {
                            return false
                        }
                    }
                } else {
                    return false
                }
            }
        }
    }

    /**
     * referenceId defaults to null, so fail and cancel results carry only the state extra.
     */
    private fun goBackToActivity(state: State, referenceId: String? = null) {
        val intent = Intent().apply {
            putExtra(EXTRA_STATE, Payment3DsState(state))
            referenceId?.let {
                putExtra(EXTRA_REFERENCE, TopUpReferenceId(referenceId))
            }
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
