/*
 * Hosts the barcode top-up flow as child fragments swapped in one container: a barcode page, then
 * an amount page, then a generated image page. View model events, observed after the view stub
 * inflates, drive each step. A reset event pops the whole child stack. Back presses try the child
 * stack before the base class.
 */
package th.co.zenmelio.MPass.ui.topup.barcode

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BackStackFragment
import th.co.zenmelio.MPass.base.BaseViewStubStackFragment
import th.co.zenmelio.MPass.ui.topup.barcode.barcode.BarcodeFragment
import th.co.zenmelio.MPass.ui.topup.barcode.image.ImageFragment
import th.co.zenmelio.MPass.ui.topup.barcode.money.MoneyFragment

class RootBarcodeFragment : BaseViewStubStackFragment() {
  companion object {
    fun newInstance() = RootBarcodeFragment()
  }

  /**
   * Kept so the post-inflation step can tell a fresh start from a restore.
   */
  private var savedInstanceState: Bundle? = null

  private val mViewModel: RootBarcodeViewModel by lazy {
    ViewModelProvider(this, object : ViewModelProvider.Factory {
      override fun <U : ViewModel?> create(modelClass: Class<U>): U {
        return RootBarcodeViewModel() as U
      }

    }).get(RootBarcodeViewModel::class.java)
  }

  private val barcodeFragment by lazy {BarcodeFragment.newInstance()}

  override val viewLayoutResource: Int = R.layout.root_fragment

  override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel {
    this.savedInstanceState = savedInstanceState
    return mViewModel
  }

  override fun init() {
  }

  override fun initInstances() {
  }

  override fun onViewCreateAfterViewStubInflated() {
    mViewModel.showMoneyPageEvent.observe(this, Observer {openMoneySelectPage()})
    mViewModel.showBarcodePageEvent.observe(this, Observer {
      // The event value is the chosen amount; !! throws if it is null.
      openQrImageGenerated(it!!)
    })

    mViewModel.resetPageEvent.observe(this, Observer {
      resetAllPage()
    })

    // On restore the child stack already exists, so adding the barcode page again would duplicate
    // it.
    savedInstanceState?.let { return }

    // No saved state means this is the first creation
    // Add the first barcode fragment
    childFragmentManager.beginTransaction()
        .replace(R.id.rootContainer, barcodeFragment, "barcode")
        .commit()
  }

  private fun openMoneySelectPage() {
    childFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.enter,
            R.anim.exit,
            R.anim.my_pop_enter,
            R.anim.my_pop_exit)
        .replace(R.id.rootContainer, MoneyFragment.newInstance())
        .addToBackStack(null)
        .commit()
  }

  /**
   * The selected card is read from the view model when this runs.
   */
  private fun openQrImageGenerated(money: Int) {
    childFragmentManager
        .beginTransaction()
        .setCustomAnimations(
            R.anim.enter,
            R.anim.exit,
            R.anim.my_pop_enter,
            R.anim.my_pop_exit)
        .replace(
            R.id.rootContainer,
            ImageFragment.newInstance(money, mViewModel.cardSelected))
        .addToBackStack(null)
        .commit()
  }

  private fun resetAllPage() {
    handleBackPressedAll(childFragmentManager)
  }

  /**
   * Resets through the view model, so popping happens in the observed event handler.
   */
  fun onManualBackPressedAll() {
    mViewModel.resetPage()
  }

  fun onManualBackPressed(): Boolean = onBackPressed()

  /**
   * Returns false when the child stack consumed the press, otherwise the base class result.
   */
  override fun onBackPressed(): Boolean =
      if(!BackStackFragment.handleBackPressed(childFragmentManager)) super.onBackPressed() else false

}
