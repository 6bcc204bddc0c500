/*
 * Hosts the list of preset top-up amounts inside a parent fragment and passes a tapped amount to a
 * RootQrViewModel owned by that parent. The adapter calls back into onClickMoney, which forwards
 * the amount to rootQrViewModel.showQrGenerated. rootQrViewModel is scoped to the parent fragment,
 * so it is the same instance that sibling fragments under that parent see. It must be assigned in
 * onActivityCreated before any click reaches onClickMoney.
 */
package th.co.zenmelio.MPass.ui.topup.qr.money

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.topup_qr_money_fragment.view.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.listMoneyTopup
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.ui.topup.qr.RootQrViewModel
import th.co.zenmelio.MPass.view.RecyclerPaddingDecoration

class MoneyFragment (): BaseFragment(), MoneyAdapter.MoneyListener {

    companion object {
        fun newInstance(): MoneyFragment {
            return MoneyFragment()
        }
    }

    private lateinit var rootQrViewModel : RootQrViewModel

    /**
     * Built only on first access; the factory always creates a fresh MoneyViewModel for this
     * fragment's own scope.
     */
    private val mViewModel: MoneyViewModel by lazy {
        ViewModelProvider(this, MoneyViewModelFactory()).get(
            MoneyViewModel::class.java
        )
    }

    /**
     * The base class receives this view model through this override, so returning it here also
     * forces the lazy creation.
     */
    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel {
        return mViewModel
    }

    override val viewLayoutResource: Int = R.layout.topup_qr_money_fragment


    override fun init() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Using the parent as the owner shares one RootQrViewModel across all child fragments of
        // that parent.
        rootQrViewModel = ViewModelProviders.of(requireParentFragment()).get(RootQrViewModel::class.java)
    }

    override fun initInstances() {
        // init recyclerview
        view!!.recyclerView.apply {
            val mDividerItemDecoration =
                RecyclerPaddingDecoration(
                    requireContext(),
                    ContextCompat.getColor(requireContext(), R.color.colorWhite), 8f
                )
            layoutManager = LinearLayoutManager(this@MoneyFragment.context)
            setHasFixedSize(true)
            addItemDecoration(mDividerItemDecoration)
            // The fragment itself is the listener, so a tap on any row arrives in onClickMoney.
            adapter = MoneyAdapter(listMoneyTopup, this@MoneyFragment)
        }
    }

    override fun onClickMoney(money: Int) {
        // The amount is handed on through delayFunction with 100L rather than immediately.
        delayFunction(100L) {
            rootQrViewModel.showQrGenerated(money)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only logs the visibility flag; it does not change any state.
        logHelper(isVisibleToUser.toString())
    }

}
