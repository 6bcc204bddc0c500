/*
 * Builds the "other" settings screen once its view stub inflates. Buttons open web pages in
 * WebActivity, show call and logout confirmation dialogs, open profile editing, and ask the
 * fragment's view model to reload user data. The view model's requestStatus LiveData drives what
 * follows: it opens tracking, shows the terms screen before a request, or shows alerts. On
 * RequireDoubleCheck the fragment sends the first card's id back into checkMPassStatus, so later
 * results come through the same observer. Phone calls go through checkPermission and
 * onRequestPermissionsResult, which share the CALL_PERMISSION request code.
 */
package th.co.zenmelio.MPass.ui.other

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.MaterialDialog

import kotlin.reflect.KFunction

import kotlinx.android.synthetic.main.other_fragment.*

import org.jetbrains.anko.intentFor

import th.co.zenmelio.MPass.BuildConfig
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewStubFragment
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.AlertTwoModel
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.showAlertMessageTwo
import th.co.zenmelio.MPass.extension.showToast
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.ui.edit.EditMPassProfileActivity
import th.co.zenmelio.MPass.ui.home.HomeViewModel
import th.co.zenmelio.MPass.ui.login.LoginActivity
import th.co.zenmelio.MPass.ui.request.mpass.RequestMPassActivity
import th.co.zenmelio.MPass.ui.request.tracking.TrackingActivity
import th.co.zenmelio.MPass.ui.term.TermConditionActivity
import th.co.zenmelio.MPass.ui.term.TransitionFrom
import th.co.zenmelio.MPass.ui.web.WebActivity

class OtherFragment : BaseViewStubFragment() {

    /**
     * Created lazily on first access. The hand-written factory ignores modelClass and always
     * builds a new OtherViewModel with an unchecked cast. ViewModelProvider then keeps one
     * instance for this fragment's scope.
     */
    private val mViewModel: OtherViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory{
            override fun <U : ViewModel?> create(modelClass: Class<U>): U {
                return OtherViewModel() as U
            }
        }).get(OtherViewModel::class.java)
    }

    /**
     * Scoped to the activity, so it shares card data with other fragments of that activity; only
     * listCard is read here.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    override val viewLayoutResource: Int = R.layout.other_fragment

    /**
     * Hands the fragment-scoped view model to the base class.
     */
    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel = mViewModel

    /**
     * Runs after the stub layout is inflated, so the synthetic view references below only resolve
     * from this point on.
     */
    override fun onViewCreateAfterViewStubInflated() {
        logHelper(this::class.java.simpleName)

        val news = "https://www.tollcard.example/mnews"
        // Device language "th" picks the Thai FAQ page; any other value, including an unset one,
        // picks the English page.
        val faq = if (UserManager.deviceLanguage == "th") "https://www.tollcard.example/thailand/mfaq" else "https://www.tollcard.example/english/mfaq"
        val term = "https://docs.google.com/gview?embedded=true&url=http://www.tollcard.example/MpassApi/files/Term_and_Condition_MPass_Card_Full.pdf"

        btnNews.setOnSingleClickListener {
            openWebView(news)
        }

        btnFaq.setOnSingleClickListener {
            openWebView(faq)
        }

        btnTerm.setOnSingleClickListener {
            openWebView(term)
        }

        btnContact.setOnSingleClickListener {
            val message = getString(R.string.call_m_pass)
            val buttonText = getString(R.string.button_call)
            // The dialog action goes through checkPermission, so callContact runs at once only if
            // the call permission is already granted.
            MaterialDialog(requireContext()).showAlertMessageTwo(AlertTwoModel(message = message, actionName = buttonText, action = { checkPermission(::callContact, CALL_PERMISSION) }))
        }

        btnLogout.setOnSingleClickListener {
            val message = getString(R.string.confirm_logout)
            val buttonText = getString(R.string.button_logout)
            // Logout happens only after the user confirms; the inverted style is set by
            // invertType.
            MaterialDialog(requireContext()).showAlertMessageTwo(AlertTwoModel(message = message, actionName = buttonText, action = { goToLogin() }, invertType = true))
        }

        btnEditProfile.setOnSingleClickListener {
            startActivity(Intent(context, EditMPassProfileActivity::class.java))
        }

        // Bound to viewLifecycleOwner, so the observer is removed with the view and not stacked
        // again when the view is recreated.
        mViewModel.requestStatus.observe(viewLifecycleOwner, Observer {
            when(it){
                is RequestMPassStatus.TrackingMPass -> {
                    trackingProcess(it)
                }
                is RequestMPassStatus.AllowRequest -> {
                    requireActivity().run {
                        val intent = intentFor<TermConditionActivity>()
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra(RequestMPassActivity.TOPUP_EXTRA, it.topUp)
                        intent.putExtra(TermConditionActivity.TRANSITION_FROM, TransitionFrom.REQUEST_MPASS)
                        startActivity(intent)
                    }
                }
                RequestMPassStatus.DoNotAllowRequest -> {
                    showDenialRequestMPass()
                }
                RequestMPassStatus.InvalidRequest -> {
                    showInvalidRequestMPass()
                }
                RequestMPassStatus.RequireDoubleCheck -> {
                    // Does nothing when no card list is loaded. Otherwise the first card's
                    // icPassport is cut to its first 13 characters: a 15-character value keeps
                    // characters 1 to 13, and a shorter value is sent whole.
                    val cardList = homeViewModel.listCard.value
                    if (cardList != null){
                        mViewModel.checkMPassStatus(cardList.first().icPassport.take(13))
                    }
                }
            }
        })

        btnMorMPass.setOnSingleClickListener {
            mViewModel.reloadUserData()
        }

        // Puts the build's version name into the powered-by text.
        appVersion.text = getString(R.string.m_pass_powered_by, BuildConfig.VERSION_NAME)
    }

    /**
     * Clears the login flag before leaving, so later reads of UserManager.userLogin see a
     * logged-out user. NEW_TASK together with CLEAR_TASK drops the existing back stack, and finish
     * also closes the current activity.
     */
    fun goToLogin(){
        UserManager.userLogin = false
        requireActivity().run {
            val intent = intentFor<LoginActivity>()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in_from_bottom, R.anim.fade_out_from_bottom)
            finish()
        }
    }

    override fun init() {
    }

    override fun initInstances() {
    }

    /**
     * Forwards the status carried by TrackingMPass to TrackingActivity as an extra.
     */
    private fun trackingProcess(status: RequestMPassStatus.TrackingMPass) {

        val trackingStatus = status.status

        val intent = requireActivity().intentFor<TrackingActivity>()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(TrackingActivity.EXTRA_STATUS, trackingStatus)
        startActivity(intent)
    }

    private fun openWebView(url: String){
        // Does nothing when the fragment is detached and activity is null; the address is passed
        // under the key "URL".
        activity?.let { activity ->
            val intent = activity.intentFor<WebActivity>("URL" to url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.enter, R.anim.exit)
        }
    }

    /**
     * Shows a fixed message in a single-button alert for the DoNotAllowRequest status.
     */
    private fun showDenialRequestMPass() {
        MaterialDialog(requireContext()).showAlertMessage(AlertModel("\u0e17\u0e48\u0e32\u0e19\u0e21\u0e35\u0e2d\u0e38\u0e1b\u0e01\u0e23\u0e13\u0e4c\u0e04\u0e23\u0e1a\u0e41\u0e25\u0e49\u0e27"))
    }

    /**
     * Shows a fixed message in a single-button alert for the InvalidRequest status.
     */
    private fun showInvalidRequestMPass() {
        MaterialDialog(requireContext()).showAlertMessage(AlertModel("\u0e17\u0e33\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08"))
    }

    companion object {
        /**
         * Request code shared by checkPermission callers and onRequestPermissionsResult; results
         * with any other code are ignored there.
         */
        private const val CALL_PERMISSION = 2222
        fun newInstance() = OtherFragment()
    }

    /**
     * ACTION_CALL places the call directly, without the dialer, and needs CALL_PHONE to be
     * granted; it is reached from checkPermission or from a granted permission result.
     */
    fun callContact(){
        val mmPhone = "tel:5550100"
        val intent= Intent(Intent.ACTION_CALL)
        intent.data= Uri.parse(mmPhone)
        startActivity(intent)
    }

    // Runs fn at once when CALL_PHONE is granted, otherwise asks for the permission
    fun checkPermission(fn: KFunction<Unit>, permissionCode: Int){
        // fn is cast to () -> Unit and invoked, so it must be a no-argument bound reference such
        // as ::callContact.
        if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
        ) {
            (fn as () -> Unit)()
        } else {
            // The fragment's own requestPermissions routes the answer to
            // onRequestPermissionsResult below, where the code must equal CALL_PERMISSION for the
            // call to follow.
            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), permissionCode
            )

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            CALL_PERMISSION -> {
                // Only the first result is checked, since only CALL_PHONE is requested. An empty
                // array, as from an interrupted request, counts as denied and shows the toast.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    callContact()
                }else{
                    requireContext().showToast("Please grant call permission to contact staff")
                }
                return
            }
            else -> {
            }
        }
    }
}
