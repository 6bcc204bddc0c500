/*
 * Activity base that turns a BaseViewModel's toast, alert and loading LiveData into on-screen
 * feedback, using one lazily built loading dialog and one alert dialog per activity, and closes
 * both whenever the activity pauses or stops.
 */
package th.co.zenmelio.MPass.base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.showAlert
import th.co.zenmelio.MPass.extension.showToast

abstract class BaseActivity : AppCompatActivity() {
    private val loadingDialog by lazy {
        MaterialDialog(this).customView(R.layout.custom_view_progress)
    }
    private val alertDialog by lazy {
        MaterialDialog(this).apply {
            customView(R.layout.custom_view_dialog)
        }
    }

    fun initViewUtils(viewModel: ViewModel?) {
        (viewModel as? BaseViewModel)?.apply {
            // Observers follow this activity's lifecycle; each posted value must be non-null,
            // since !! throws otherwise.
            showToast.observe(this@BaseActivity) {
                this@BaseActivity.showToast(it!!)
            }
            mAlert.observe(this@BaseActivity) {
                alertDialog.showAlert(it!!)
            }
            mLoading.observe(this@BaseActivity) {
                if (it!!) {
                    loadingDialog.show()
                } else {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Reading isShowing builds the lazy dialog if it was never used.
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        if (alertDialog.isShowing) alertDialog.dismiss()
    }

    override fun onStop() {
        super.onStop()
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        if (alertDialog.isShowing) alertDialog.dismiss()
    }
}
