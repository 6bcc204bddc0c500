/*
 * Fragment base that fixes a setup order for subclasses: init() runs in onCreate, the layout from
 * viewLayoutResource is inflated and handed to onCreateViewInflated, whose ViewModel gets its
 * toast, alert and loading LiveData wired to dialogs, and initInstances() runs once the view
 * exists. Dialogs close on pause and stop, and two helpers switch the language of the hosting
 * LocalizationActivity.
 */
package th.co.zenmelio.MPass.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.showAlert
import th.co.zenmelio.MPass.extension.showToast

abstract class BaseFragment : Fragment() {
    private val loadingDialog by lazy {
        MaterialDialog(requireContext()).customView(R.layout.custom_view_progress)
    }
    private val alertDialog by lazy {
        MaterialDialog(requireContext()).apply {
            customView(R.layout.custom_view_dialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter, and
        // takes only layout params from container because attachToRoot is false.
        return layoutInflater.inflate(viewLayoutResource, container, false).apply {
            initViewUtils(onCreateViewInflated(savedInstanceState))
        }
    }

    protected abstract val viewLayoutResource: Int
    protected abstract fun init()
    protected abstract fun initInstances()
    abstract fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel?

    private fun initViewUtils(viewModel: ViewModel?) {
        (viewModel as? BaseViewModel)?.apply {
            // Tied to viewLifecycleOwner, so observers are dropped when the view is destroyed and
            // a recreated view does not add duplicates; values must be non-null.
            showToast.observe(viewLifecycleOwner) {
                requireContext().showToast(it!!)
            }
            mAlert.observe(viewLifecycleOwner) {
                alertDialog.showAlert(it!!)
            }
            mLoading.observe(viewLifecycleOwner) {
                if (it!!) {
                    loadingDialog.show()
                } else {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so subclasses can reach the inflated views here.
        initInstances()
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

    // Use when Set the Language - Change Override Locale
    internal fun setLanguageThai() {
        (activity as? LocalizationActivity)?.setLanguage("th")
    }

    /**
     * Does nothing when the host activity is not a LocalizationActivity.
     */
    internal fun setLanguageEng() {
        (activity as? LocalizationActivity)?.setLanguage("en")
    }
}
