package th.co.zenmelio.MPass.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.extension.showToast

/**
 * Same lazy ViewStub inflation as BaseViewStubFragment, on top of BackStackFragment. Alerts use a
 * plain dialog and showAlertMessage.
 */
abstract class BaseViewStubStackFragment : BackStackFragment() {

    // Variable
    private var mHasInflated: Boolean = false
    private var mViewStub: ViewStub? = null
    /**
     * Kept so that a deferred inflate from setUserVisibleHint passes onCreateViewInflated the
     * bundle from onCreateView.
     */
    private var mSavedInstanceState: Bundle? = null

    /**
     * Lazy because requireContext() throws before attach. Each dialog is created on first use and
     * then reused.
     */
    private val loadingDialog by lazy {
        MaterialDialog(requireContext()).customView(R.layout.custom_view_progress)
    }
    private val alertDialog by lazy {
        // No custom view, unlike the loading dialog; showAlertMessage fills it.
        MaterialDialog(requireContext())
    }


    /**
     * @param savedInstanceState - bundle for state change (e.g. orientation)
     *
     * @return the viewModel for viewModel instance
     *
     * ### called when the ViewStub is inflated.
     */
    protected abstract fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel?
    // 1. set layout id
    protected abstract val viewLayoutResource: Int
    // 2. called from onCreate
    protected abstract fun init()
    // 3. init components after inflate layout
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
        // fragment_viewstub must contain fragmentViewStub and inflateProgressbar, or the !! below
        // throws.
        mViewStub = parentView.findViewById(R.id.fragmentViewStub)

        // override to viewstub resource
        mViewStub!!.layoutResource = viewLayoutResource

        mSavedInstanceState = savedInstanceState

        // Check for lazy loading
        if (userVisibleHint && !mHasInflated) {
            // we need to inflate the viewStub to get our content layout after
            // implement the onViewStubInfalted to get notified
            mViewStub!!.setOnInflateListener(object : ViewStub.OnInflateListener {
                // Called synchronously inside inflate(), so mHasInflated is true before inflate()
                // returns.
                override fun onInflate(inflatedStub: ViewStub, inflatedView: View) {

                    // this method will be called when the viewstub infalted
                    val viewModel = onCreateViewInflated(savedInstanceState)
                    initViewUtils(viewModel)
                    // call when view is completely inflated
                    afterViewStubInflated(parentView)
                }
            })
            // inflate the viewStub, it will be replaced by the content layout
            mViewStub!!.inflate()
        }

        // If inflated above, onViewCreateAfterViewStubInflated runs before initInstances. On a
        // deferred inflate, the order is reversed.
        return parentView
    }

    // If the view created successful it's will call in this method
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInstances()
    }

    /**
     * Can run before onCreateView while mViewStub is null. onCreateView then checks
     * userVisibleHint itself. mHasInflated prevents a second inflate(), which ViewStub rejects
     * with an exception.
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
                    // view is getView(), the container from onCreateView. If it is null, only the
                    // progress bar hiding is skipped.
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
     * Observers are attached only for a BaseViewModel, with the fragment as lifecycle owner. Null
     * or other types get none.
     */
    private fun initViewUtils(viewModel: ViewModel?) {
        (viewModel as? BaseViewModel)?.let { mViewModel ->
            mViewModel.showToast.observe(this, Observer { message ->
                requireContext().showToast(message)
            })
            mViewModel.mAlert.observe(this, Observer { alert ->
                alertDialog.showAlertMessage(
                    alert)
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
            // A container lacking inflateProgressbar makes this non-null assignment throw.
            val pb: View = originalViewContainerWithViewStub.findViewById(R.id.inflateProgressbar)
            pb.visibility = View.GONE
        }

        // call at last of this method
        onViewCreateAfterViewStubInflated()

    }

    /**
     * The only reset of the flag, so the stub is inflated again after the fragment is reattached.
     */
    override fun onDetach() {
        super.onDetach()

        // reset the mHasInflated to false
        // because of the fragment's view have destroyed in this state
        mHasInflated = false
    }



}
