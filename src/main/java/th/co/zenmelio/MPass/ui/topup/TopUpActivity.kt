package th.co.zenmelio.MPass.ui.topup

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BackStackFragment
import th.co.zenmelio.MPass.ui.topup.bank.BankFragment
import th.co.zenmelio.MPass.ui.topup.barcode.RootBarcodeFragment
import th.co.zenmelio.MPass.ui.topup.credit.LandingCreditCardFragment
import th.co.zenmelio.MPass.ui.topup.other.OtherFragment
import th.co.zenmelio.MPass.ui.topup.qr.RootQrFragment
import th.co.zenmelio.MPass.view.CustomToolbar

@AndroidEntryPoint
class TopUpActivity : Hilt_TopUpActivity() {

    companion object {
        /**
         * Intent extra key. Its value must be the exact name of a TopUpOption constant.
         */
        const val OPTION = "OPTION"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_up)
        findViewById<CustomToolbar>(R.id.toolbar).setupToolbar(this)
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }
        // With no OPTION extra, no fragment is added and the container stays empty. After
        // recreation the fragment manager restores the page that was shown.
        if (savedInstanceState == null) topUpOption()?.let { supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, it).commit() }
    }

    override fun onBackPressed() {
        // The QR and barcode pages step back through their own pages before the screen closes.
        if (!BackStackFragment.handleBackPressed(supportFragmentManager)) super.onBackPressed()
    }

    private fun topUpOption(): Fragment? {
        return intent.getStringExtra(OPTION)?.let {
            // valueOf throws IllegalArgumentException for any string that is not an exact constant
            // name, case included.
            when (TopUpOption.valueOf(it)) {
                TopUpOption.BARCODE -> RootBarcodeFragment.newInstance()
                TopUpOption.QR_CODE -> RootQrFragment.newInstance()
                TopUpOption.CREDIT -> LandingCreditCardFragment.newInstance()
                TopUpOption.OTHER -> OtherFragment.newInstance()
                TopUpOption.KRUNG_THAI -> BankFragment.newInstance()
            }
        }
    }

}
