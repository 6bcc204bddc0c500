/*
 * Hosts the amount picker on the barcode top-up screen: it fills a RecyclerView with
 * listMoneyTopup through MoneyAdapter and acts as that adapter's listener. A tapped amount is
 * passed on, after a short delay, to the RootBarcodeViewModel shared with the parent fragment,
 * which shows the generated QR. That parent view model is looked up in onActivityCreated, so it
 * must be set before any click arrives.
 */
package th.co.zenmelio.MPass.ui.topup.barcode.money

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.listMoneyTopup
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.ui.topup.barcode.RootBarcodeViewModel
import th.co.zenmelio.MPass.view.RecyclerPaddingDecoration

class MoneyFragment : BaseFragment(), MoneyAdapter.MoneyListener {

    companion object {
        fun newInstance()= MoneyFragment()
    }

    /**
     * The view model is created lazily through a factory scoped to this fragment, so the same
     * instance is kept across configuration changes.
     */
    private val mViewModel: MoneyViewModel by lazy {
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return MoneyViewModel() as T
            }
        }
        ViewModelProvider(this, factory).get(MoneyViewModel::class.java)
    }
    private lateinit var rootBarcodeViewModel: RootBarcodeViewModel

    override val viewLayoutResource: Int = R.layout.topup_qr_money_fragment

    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return mViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to parentFragment gives the same instance the parent and its other child
        // fragments use, and this throws if the fragment is not nested in a parent.
        rootBarcodeViewModel = ViewModelProviders.of(parentFragment!!).get(
            RootBarcodeViewModel::class.java)
    }

    override fun init() {

    }

    override fun initInstances() {
        val arr = listMoneyTopup

        val mDividerItemPadding = RecyclerPaddingDecoration(requireContext(), ContextCompat.getColor(
            requireContext(), R.color.colorWhite), 8f)
        // view!! requires this to run after the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .apply {
                layoutManager = LinearLayoutManager(this@MoneyFragment.context)
                setHasFixedSize(true)
                addItemDecoration(mDividerItemPadding)
                adapter = MoneyAdapter(arr, this@MoneyFragment)
            }
    }

    override fun onClickMoney(money: Int) {
        // The call is deferred through delayFunction with 100 instead of being made at once.
        delayFunction(100) {
            rootBarcodeViewModel.showQrGenerated(money)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        logHelper(isVisibleToUser.toString())
    }
}
