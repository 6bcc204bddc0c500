/*
 * Shows a terms-and-conditions screen whose HTML text comes from TermConditionViewModel. The
 * TransitionFrom value in the launching intent chooses the content. The user can continue only
 * after ticking the acceptance checkbox. Pressing accept with the box unticked shows an alert.
 * With it ticked, the same intent extra decides whether to open RequestMPassActivity or return
 * RESULT_OK to the caller.
 */
package th.co.zenmelio.MPass.ui.term

import android.app.Activity
import android.os.Bundle

import androidx.core.text.HtmlCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.akexorcist.localizationactivity.ui.LocalizationActivity

import kotlinx.android.synthetic.main.activity_term_condition.*

import org.jetbrains.anko.intentFor

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.ui.request.mpass.RequestMPassActivity

class TermConditionActivity : LocalizationActivity() {
    companion object {
        const val TRANSITION_FROM = "TRANSITION_FROM"
        const val REQUEST_CODE = 102
    }

    private val viewModel: TermConditionViewModel by lazy {
        TermConditionViewModel(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_term_condition)

        toolbar.setupToolbar(this)

        btnBack.setOnSingleClickListener {
            onBackPressed()
        }

        loadTermConditionContent()

        btnAccept.setOnSingleClickListener {
            when (checkBoxAcceptTerm.isChecked) {
                true -> {
                    goToNextDestination()
                }
                else -> {
                    MaterialDialog(this).showAlertMessage(AlertModel(getString(R.string.require_term_condition)))
                }
            }
        }
    }

    override fun onBackPressed() {
    }

    private fun goToNextDestination() {
        // Without a TransitionFrom extra, accepting does nothing and the screen stays open.
        val transitionFrom = intent?.getSerializableExtra(TRANSITION_FROM) as? TransitionFrom ?: return
        when (transitionFrom) {
            TransitionFrom.REQUEST_MPASS -> {
                finish()
                val nextIntent = intentFor<RequestMPassActivity>()
                // Passes the top-up extra this screen was launched with on to
                // RequestMPassActivity.
                nextIntent.putExtra(RequestMPassActivity.TOPUP_EXTRA, intent.getStringExtra(RequestMPassActivity.TOPUP_EXTRA))
                startActivity(nextIntent)
            }
            // Acceptance is reported back to the calling activity through RESULT_OK, and no
            // further screen is opened.
            TransitionFrom.CREDIT_TOP_UP, TransitionFrom.SPLASH, TransitionFrom.LOGIN -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun loadTermConditionContent() {
        // A missing extra gives null here, which the view model maps to the general terms file.
        val transitionFrom = intent?.getSerializableExtra(TRANSITION_FROM) as? TransitionFrom
        viewModel.load(transitionFrom)
        viewModel.termConditionHtmlContent().observe(
            this,
            androidx.lifecycle.Observer {
                // The LiveData starts empty and only gets text once the asset has been read, so
                // null values are skipped.
                if (it == null) {
                    return@Observer
                }
                tvTermConditions.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        )
    }
}
