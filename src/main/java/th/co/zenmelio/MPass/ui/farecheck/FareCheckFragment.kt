/*
 * Hosts a child fragment stack in the root container: a map fragment on first creation, then a
 * detail fragment pushed on top each time the view model's update event fires.
 * onCreateViewInflated stores the restore bundle and hands back the view model, and
 * onViewCreateAfterViewStubInflated later reads that bundle to decide whether the map must be
 * added.
 */
package th.co.zenmelio.MPass.ui.farecheck

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewStubStackFragment
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.ui.farecheck.detail.DetailFragment
import th.co.zenmelio.MPass.ui.farecheck.map.MapFragment

class FareCheckFragment : BaseViewStubStackFragment() {
    /**
     * The factory builds a FareCheckViewModel with no arguments; ViewModelProvider calls it only
     * when this fragment's store holds no instance yet.
     */
    private val mViewModel: FareCheckViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return FareCheckViewModel() as T
            }
        }).get(FareCheckViewModel::class.java)
    }
    /**
     * Kept so the later view-stub callback can tell first creation (null) from a restore.
     */
    private var savedInstanceState: Bundle? = null

    companion object {
        fun newInstance(): FareCheckFragment = FareCheckFragment()
    }

    override val viewLayoutResource: Int
        get() = R.layout.root_fragment

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel {
        this.savedInstanceState = savedInstanceState
        return mViewModel
    }

    override fun onViewCreateAfterViewStubInflated() {
        logHelper(javaClass.simpleName)
        mViewModel.apply {

            // The fragment is the lifecycle owner, so events are delivered only while it is
            // active.
            updateFragmentEvent.observe(this@FareCheckFragment) {
                openFareCheckDetail()
            }

        }

        // Only add the map on first creation; the child fragment manager restores it otherwise
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.rootContainer, MapFragment.newInstance())
                .commit()
        }
    }

    private fun openFareCheckDetail() {
        // Being on the back stack lets Back pop the detail and bring the map back.
        childFragmentManager.beginTransaction()
            .replace(R.id.rootContainer, DetailFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    override fun initInstances() {
    }

    override fun init() {
    }

}
