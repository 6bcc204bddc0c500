/*
 * Hosts the add-card flow in one fragment container: card entry, then confirmation, then a
 * completion screen. Each step replaces the one before it and is pushed onto the back stack. Back
 * handling uses the back stack size and the current fragment to decide between popping a step and
 * finishing. The confirmation fragment calls goToCompleteScreen through its host activity.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add

import android.os.Bundle
import android.widget.ImageView
import dagger.hilt.android.AndroidEntryPoint
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.extension.setOnSingleClickListener

@AndroidEntryPoint
class AddCreditCardActivity : Hilt_AddCreditCardActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_credit_card)
        // The header back button uses the same back logic as the system back key, so both leave
        // the flow the same way.
        findViewById<ImageView>(R.id.btnBack).setOnSingleClickListener {
            handleBackButton()
        }
        // After recreation the fragment manager restores the steps and their back stack.
        if (savedInstanceState == null) initFragment()
    }


    /**
     * The first step is also pushed onto the back stack, so backStackEntryCount is 1 while it is
     * showing.
     */
    private fun initFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                FillCreditCardInfoFragment.newInstance()
            )
            .addToBackStack(null)
            .commit()
    }

    private fun handleBackButton() {
        onBackPressed()
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        val isCompleteScreen = fragments.last() is AddCreditCardCompleteFragment
        // Pop only when an earlier step exists and the current step is not the completion screen.
        // Example: fill then confirmation gives 2 entries, so back pops to fill. With 1 entry,
        // popping would leave the container empty, so the activity finishes instead.
        if (supportFragmentManager.backStackEntryCount != 1 && !isCompleteScreen) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    /**
     * Back from this screen finishes the activity, so the earlier steps on the stack are never
     * shown again.
     */
    fun goToCompleteScreen() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                AddCreditCardCompleteFragment.newInstance()
            )
            .addToBackStack(null)
            .commit()
    }

    fun goToConfirmation() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                CreditCardConfirmationFragment.newInstance()
            )
            .addToBackStack(null)
            .commit()
    }


}
