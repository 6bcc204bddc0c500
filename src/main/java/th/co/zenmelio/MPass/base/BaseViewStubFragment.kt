package th.co.zenmelio.MPass.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.showAlert
import th.co.zenmelio.MPass.extension.showToast

/**
 * Abstract Fragment class that contains a ViewStub and a ProgressBar;
 * the content layout is inflated into the ViewStub once the fragment is visible
 */
abstract class BaseViewStubFragment : Fragment() {

    // Variable
    private var mHasInflated: Boolean = false
    private var mViewStub: ViewStub? = null
    /**
     * Kept so that a deferred inflate from setUserVisibleHint can pass onCreateViewInflated the
     * same bundle that onCreateView received.
     */
    private var mSavedInstanceState: Bundle? = null

    /**
     * Lazy because requireContext() throws before attach. The dialog is built on first use and
     * then reused for this fragment instance.
     */
    private val loadingDialog by lazy {
        MaterialDialog(requireContext()).customView(R.layout.custom_view_progress)
    }
    private val alertDialog by lazy {
        MaterialDialog(requireContext()).customView(R.layout.custom_view_dialog)
    }

    // called when the ViewStub is inflated, returns the ViewModel to observe
    protected abstract fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel?
    // set layout id
    protected abstract val viewLayoutResource: Int
    // called from onCreate
    protected abstract fun init()
    // init components after inflate layout
    protected abstract fun initInstances()
    /**
     * Call after view inflater inflate
     */
    protected abstract fun onViewCreateAfterViewStubInflated()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Always return under layout view position [fragment_viewstub.xml]
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // where the fragment with viewstub is the parent container
        val parentView: View = inflater.inflate(R.layout.fragment_viewstub, container, false)
        // fragment_viewstub must contain fragmentViewStub and inflateProgressbar. Without the
        // stub, the !! below throws.
        mViewStub = parentView.findViewById(R.id.fragmentViewStub)

        // override to viewstub resource
        mViewStub!!.layoutResource = viewLayoutResource

        mSavedInstanceState = savedInstanceState

        // Check for lazy loading
        if (userVisibleHint && !mHasInflated) {
            // we need to inflate the viewStub to get our content layout after
            // implement the onViewStubInfalted to get notified
            mViewStub!!.setOnInflateListener(object : ViewStub.OnInflateListener {
                // Runs synchronously inside inflate(), so the flag is set and the progress bar is
                // hidden before inflate() returns.
                override fun onInflate(inflatedStub: ViewStub, inflatedView: View) {

                    // this method will be called when the viewstub infalted
                    val viewModel = onCreateViewInflated(savedInstanceState)
                    // The observers use the fragment itself as lifecycle owner, not its view.
                    initViewUtils(viewModel)
                    // call when view is completely inflated
                    afterViewStubInflated(parentView)
                }
            })
            // inflate the viewStub, it will be replaced by the content layout
            mViewStub!!.inflate()
        }

        // When the stub is inflated above, onViewCreateAfterViewStubInflated runs before
        // initInstances. On a deferred inflate, initInstances runs first.
        return parentView
    }

    // If the view created successful it's will call in this method
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInstances()
    }

    /**
     * This may arrive before onCreateView, while mViewStub is still null. The hint is then handled
     * by the userVisibleHint check in onCreateView. The mHasInflated guard is needed because
     * ViewStub.inflate() throws once the stub has been replaced.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Make sure that we are currently visible
        if (isVisibleToUser) {
            // Lazy loading
            if (mViewStub != null && !mHasInflated) {
                // here for time when view is completely visible
                // talk with viewModel to do any job
                // but before it make sure that the viewStub is already inflate
                mViewStub!!.setOnInflateListener(object : ViewStub.OnInflateListener {
                    // Here view is getView(), the container returned by onCreateView, so the
                    // progress bar lookup still finds it. A null view only skips hiding it.
                    override fun onInflate(inflatedStub: ViewStub, inflatedView: View) {

                        // this method will be called when the viewStub infalted
                        val viewModel = onCreateViewInflated(mSavedInstanceState)
                        initViewUtils(viewModel)
                        // call when view is completely inflated
                        afterViewStubInflated(view)
                    }
                })
                mViewStub!!.inflate()
            }
        }
    }

    /**
     * Only a BaseViewModel gets the toast, alert and loading observers. A null or any other type
     * is silently skipped.
     */
    private fun initViewUtils(viewModel: ViewModel?) {
        (viewModel as? BaseViewModel)?.let { mViewModel ->
            // dialog
            mViewModel.showToast.observe(this, Observer { message ->
                requireContext().showToast(message)
            })
            mViewModel.mAlert.observe(this, Observer { alert ->
                alertDialog.showAlert(alert)
            })
            mViewModel.mLoading.observe(this, Observer { isLoading ->
                if (isLoading) loadingDialog.show() else loadingDialog.dismiss()
            })
        }
    }

    protected fun afterViewStubInflated(originalViewContainerWithViewStub: View?) {
        // this is particularly useful where you want to add observer
        // after the viewStub has been infalted
        // with this state, you can do anything with the inflated view
        // through findViewById
        // for this project, the viewstub will contains progressbar

        mHasInflated = true

        // hide the progressbar of the container
        if (originalViewContainerWithViewStub != null) {
            // findViewById is typed non-null here, so a container without inflateProgressbar
            // throws.
            val pb: View = originalViewContainerWithViewStub.findViewById(R.id.inflateProgressbar)
            pb.visibility = View.GONE
        }

        // call at last of this method
        onViewCreateAfterViewStubInflated()

    }

    /**
     * The flag is cleared only here, so a reattached fragment inflates its stub again in the next
     * onCreateView.
     */
    override fun onDetach() {
        super.onDetach()

        // reset the mHasInflated to false
        // because of the fragment's view have destroyed in this state
        mHasInflated = false
    }



}
