/*
 * Decides where the app goes on launch. Each time the screen resumes, it asks Play's app-update
 * service whether a newer version is available. If one is, it shows a dialog that cannot be
 * dismissed and that opens the store listing. If there is no update, or the check fails, it
 * registers the view model as a lifecycle observer and waits for one of its two one-shot events to
 * open the landing or login screen. Either screen replaces this activity's whole task.
 */
package th.co.zenmelio.MPass.ui.splashscreen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.UpdateAvailability
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.jetbrains.anko.intentFor
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.ui.landing.LandingActivity
import th.co.zenmelio.MPass.ui.login.LoginActivity

@AndroidEntryPoint
class SplashScreenActivity : Hilt_SplashScreenActivity(R.layout.splash_screen_activity), CoroutineScope {

    /**
     * Work started in this scope uses the lazily created job and runs on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    @Inject lateinit var appUpdateManager: AppUpdateManager
    @Inject lateinit var fakeAppUpdateManager: FakeAppUpdateManager

    private val job by lazy { Job() }

    /**
     * cancelable(false) stops the back key and outside taps from closing the prompt, so it stays
     * up until its action is used.
     */
    private val updateAppAlert by lazy {
        MaterialDialog(this).apply {
            cancelable(false)
        }
    }

    /**
     * ViewModelProvider calls the factory only when it holds no instance for this activity, so the
     * view model survives configuration changes.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <U : ViewModel?> create(modelClass: Class<U>): U {
                return SplashScreenViewModel() as U
            }
        })[SplashScreenViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Because the check runs on every resume, coming back from the store while still out of
        // date shows the prompt again.
        initInstance()
    }

    private fun initInstance() {

        val appUpdateInfoTask: com.google.android.play.core.tasks.Task<AppUpdateInfo> = createAppUpdateManager().appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                launchAppUpdate()
            else
                observeProcessStarter()
        }.addOnFailureListener {
            // A failed query still lets the app start instead of blocking on the splash.
            observeProcessStarter()
        }
    }

    private fun goToPlayUpdate() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=th.co.zenmelio.MPass")))
    }

    private fun launchAppUpdate() {

        // The guard stops a second copy of the dialog from stacking up when onResume fires while
        // the dialog is still visible.
        if (!updateAppAlert.isShowing) {

            updateAppAlert.showAlertMessage(AlertModel(
                message = getString(R.string.app_update_description),
                actionName = R.string.ok,
                action = {
                    goToPlayUpdate()
                }
            ))
        }
    }

    private fun createAppUpdateManager(): AppUpdateManager {
        return appUpdateManager
    }

    private fun observeProcessStarter() {

        // The activity is already resumed here, so the lifecycle brings the new observer up to its
        // current state at once. That fires the view model's ON_START handler straight away.
        lifecycle.addObserver(mViewModel)

        mViewModel.eventRegister.observe(this)
        { startLandingPage() }

        mViewModel.eventLogin.observe(this)
        { startLoginPage() }
    }

    private fun startLandingPage() {
        intentFor<LandingActivity>().apply {
            // CLEAR_TASK with NEW_TASK removes this splash and anything under it, so Back cannot
            // return here.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(this)
            // The transition override must follow startActivity to apply to this switch.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }
    }

    private fun startLoginPage() {
        intentFor<LoginActivity>().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(this)
            overridePendingTransition(R.anim.fade_in_from_bottom, R.anim.fade_out_from_bottom)
            finish()
        }
    }
}
