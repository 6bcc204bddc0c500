/*
 * Shows one button that launches a banking app by its package name, or opens that app's store
 * listing when it is not installed. The view model comes from a local factory and is handed to the
 * base class at inflation. The click handler is wired in initInstances, where requireView throws
 * if the view does not exist yet.
 */
package th.co.zenmelio.MPass.ui.topup.bank

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.extension.setOnSingleClickListener

class BankFragment : BaseFragment() {

  companion object {
    fun newInstance() = BankFragment()
  }


  /**
   * Lazy, so the factory runs on first access; the provider reuses any instance already stored for
   * this owner.
   */
  private val mViewModel: BankViewModel by lazy {
    ViewModelProvider(this, object : ViewModelProvider.Factory {
      override fun <U : ViewModel?> create(modelClass: Class<U>): U {
        return BankViewModel() as U
      }

    }).get(BankViewModel::class.java)
  }

  override val viewLayoutResource: Int = R.layout.topup_bank_fragment

  override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel = mViewModel

  override fun init() {
  }

  override fun initInstances() {
    val btnBank: RelativeLayout = requireView().findViewById(R.id.btnBank)
    btnBank.setOnSingleClickListener {
      // Check installed first
      val context = requireContext()
      val packageName = "ktbcs.netbank"

      // Null when the package has no launchable activity, which is how an uninstalled app is
      // detected.
      val bankIntent: Intent? =
          context.packageManager.getLaunchIntentForPackage(packageName)

      if (bankIntent != null) {
        bankIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(bankIntent)
      } else {
        // Not installed: open the store page
        val intent = Intent(Intent.ACTION_VIEW)
        // The market scheme needs a store app; if none handles it, startActivity throws and the
        // same intent is retried with the web URL.
        try {
          intent.data = Uri.parse("market://details?id=$packageName")
          startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
          intent.data =
              Uri.parse(
                  "https://play.google.com/store/apps/details?id=$packageName")
          startActivity(intent)
        }
      }
    }
  }
}
