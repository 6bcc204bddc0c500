/*
 * Runs the QR top-up flow as a stack of child fragments in rootContainer, driven by events from
 * RootQrViewModel. Once the view stub is inflated, it observes three events. A money event or a QR
 * event pushes a page onto the child back stack with animations, and a reset event unwinds the
 * stack. QrFragment is placed at the bottom only on a fresh start. Back presses are offered to the
 * child stack before the base class.
 */
package th.co.zenmelio.MPass.ui.topup.qr

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BackStackFragment
import th.co.zenmelio.MPass.base.BaseViewStubStackFragment
import th.co.zenmelio.MPass.ui.topup.qr.image.ImageFragment
import th.co.zenmelio.MPass.ui.topup.qr.money.MoneyFragment
import th.co.zenmelio.MPass.ui.topup.qr.qr.QrFragment

class RootQrFragment : BaseViewStubStackFragment() {

    companion object {
        fun newInstance() = RootQrFragment()
    }

    override val viewLayoutResource: Int
        get() = R.layout.root_fragment

    /**
     * Kept from onCreateViewInflated so the later stub callback can tell a fresh start from a
     * restore.
     */
    private var savedInstanceState: Bundle? = null

    private val mViewModel: RootQrViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <U : ViewModel?> create(modelClass: Class<U>): U {
                return RootQrViewModel() as U
            }

        }).get(RootQrViewModel::class.java)
    }

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        this.savedInstanceState = savedInstanceState
        return mViewModel
    }

    override fun onViewCreateAfterViewStubInflated() {
        mViewModel.showMoneyPageEvent.observe(this, Observer {
            openMoneySelectPage()
        })

        mViewModel.showQrPageEvent.observe(this, Observer {
            openQrImageGenerated(it)
        })

        mViewModel.resetPageEvent.observe(this, Observer {
            resetAllPage()
        })

        // After a restore the child fragment manager already holds its fragments, so the first
        // page is added only on a fresh start, which avoids stacking a second QrFragment.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.rootContainer,
                qrFragment,
                "qr"
            ).commit()
        }
    }

    private val qrFragment : QrFragment by lazy {
        QrFragment.newInstance()
    }

    private fun openMoneySelectPage() {
        childFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.enter,
            R.anim.exit,
            R.anim.my_pop_enter,
            R.anim.my_pop_exit
        ).replace(
            R.id.rootContainer,
            MoneyFragment.newInstance()
        ).addToBackStack(null).commit()
    }

    /**
     * The amount comes from showQrPageEvent, and the card is read from mViewModel.cardSelected
     * when the transaction is built.
     */
    private fun openQrImageGenerated(money : Int) {
        childFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.enter,
            R.anim.exit,
            R.anim.my_pop_enter,
            R.anim.my_pop_exit
        ).replace(
            R.id.rootContainer,
            ImageFragment.newInstance(money, mViewModel.cardSelected)
        ).addToBackStack(null).commit()
    }

    private fun resetAllPage() {
        handleBackPressedAll(childFragmentManager)
    }

    /**
     * The reset goes through the view model, so the pages are unwound by the resetPageEvent
     * observer.
     */
    fun onManualBackPressedAll() {
        mViewModel.resetPage()
    }

    fun onManualBackPressed() : Boolean {
        return onBackPressed()
    }

    override fun onBackPressed(): Boolean {
        // super.onBackPressed is consulted only when the child stack does not handle the press;
        // when it does, false is returned.
        return if (!BackStackFragment.handleBackPressed(childFragmentManager)) super.onBackPressed() else false
    }

    override fun initInstances() {

    }

    override fun init() {
    }
}
