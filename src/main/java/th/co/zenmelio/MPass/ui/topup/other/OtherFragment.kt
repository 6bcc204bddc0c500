/*
 * Fragment for the "other" top-up screen: it inflates topup_other_fragment and returns its view
 * model to BaseFragment through onCreateViewInflated. initInstances and init are empty, so the
 * screen has no setup beyond inflating its layout.
 */
package th.co.zenmelio.MPass.ui.topup.other

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment

class OtherFragment : BaseFragment() {

    companion object {
        fun newInstance() = OtherFragment()
    }

    override val viewLayoutResource: Int
        get() = R.layout.topup_other_fragment

    /**
     * The inline factory runs only when this fragment's ViewModelStore has no OtherViewModel yet,
     * so the same instance survives configuration changes.
     */
    private val mViewModel: OtherViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <U : ViewModel?> create(modelClass: Class<U>): U {
                return OtherViewModel() as U
            }

        }).get(OtherViewModel::class.java)
    }

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return mViewModel
    }

    override fun initInstances() {

    }

    override fun init() {

    }
}
