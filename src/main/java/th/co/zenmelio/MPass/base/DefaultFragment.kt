/*
 * Base fragment that inflates a layout chosen by the subclass and connects its BaseViewModel's
 * toast, alert and loading LiveData to on-screen feedback. onCreate subscribes the observers,
 * onCreateView inflates viewLayoutResource, and onViewCreated passes control to the subclass
 * through initInstances. Both dialogs are built lazily on first use and closed again when the
 * fragment pauses or stops.
 */
package th.co.zenmelio.MPass.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.showAlert
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.showToast

abstract class DefaultFragment : Fragment() {

    /**
     * Read in onCreate and cast to BaseViewModel there, so it must be ready before the view exists
     * and must be of that type, or the cast throws.
     */
    protected abstract val mViewModel: ViewModel

    // 1. get layout resource id
    protected abstract val viewLayoutResource: Int
    // 2. init components after inflate layout
    protected abstract fun initInstances()

    private val loadingDialog by lazy {
        // Not cancelable, so only a false value from mLoading, or onPause and onStop, closes it.
        MaterialDialog(requireContext()).customView(R.layout.custom_view_progress).apply {
            cancelable(false)
        }
    }
    private val alertDialog by lazy {
        MaterialDialog(requireContext()).customView(R.layout.custom_view_dialog)
    }

//    MARK: Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // observe the ViewModel
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(viewLayoutResource, container, false)
    }

    /**
     * Builds a new dialog on each call instead of reusing alertDialog; when no context is
     * attached, nothing is shown.
     */
    fun showAlert(description:String,action:() -> Unit = {}) {
        context?.let {
            MaterialDialog(it).showAlertMessage(AlertModel(message = description,action = action))
        }
    }

    // MARK: If the view created successful it's will call in this method

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInstances()
    }

    /**
     * The observers use the fragment itself as lifecycle owner, so they stay registered from
     * onCreate until the fragment is destroyed.
     */
    private fun init() {
        (mViewModel as BaseViewModel).showToast.observe(this, Observer { message ->
            requireContext().showToast(message)
        })
        (mViewModel as BaseViewModel).mAlert.observe(this, Observer { alert ->
            alertDialog.showAlert(alert)
        })
        (mViewModel as BaseViewModel).mLoading.observe(this, Observer { isLoading ->
            if (isLoading) loadingDialog.show() else loadingDialog.dismiss()
        })
    }

    override fun onPause() {
        super.onPause()

        if (loadingDialog.isShowing) loadingDialog.dismiss()
        if (alertDialog.isShowing) alertDialog.dismiss()
    }
    override fun onStop() {
        super.onStop()

        if (loadingDialog.isShowing) loadingDialog.dismiss()
        if (alertDialog.isShowing) alertDialog.dismiss()
    }

}
