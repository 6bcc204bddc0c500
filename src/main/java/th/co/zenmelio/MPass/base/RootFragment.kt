/*
 * Fragment that only hands the root_fragment layout to BaseViewStubStackFragment; its lifecycle
 * hooks are empty and it returns no ViewModel.
 */
package th.co.zenmelio.MPass.base

import android.os.Bundle

import androidx.lifecycle.ViewModel

import th.co.zenmelio.MPass.R

class RootFragment : BaseViewStubStackFragment() {

    override val viewLayoutResource: Int = R.layout.root_fragment

    override fun initInstances() {
    }

    override fun init() {
    }

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return null
    }

    override fun onViewCreateAfterViewStubInflated() {
    }

    companion object {
        /**
         * Takes no arguments, so no Bundle is set.
         */
        fun newInstance() = RootFragment()
    }
}
