/*
 * Runs a credit card top-up as a series of fragment steps, swapped one at a time into a single
 * container and each pushed onto the back stack. Fragments move the flow forward by calling the
 * public goTo methods. The first step depends on whether the launching intent carries a membership
 * card under EXTRA_CARD. Both the toolbar back button and system back go through onBackPressed,
 * which either pops one step or finishes the activity.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.topup.QueryMembershipResponse
import th.co.zenmelio.MPass.extension.setOnSingleClickListener

@AndroidEntryPoint
class CreditCardTopUpActivity : Hilt_CreditCardTopUpActivity() {

    companion object {
        const val EXTRA_CARD = "EXTRA_CARD"
        /**
         * Exposed for other code; this class only sets a result (RESULT_OK) and never reads this
         * code itself.
         */
        const val REQUEST_CODE = 101
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_card_top_up)
        // After recreation the fragment manager restores the steps and their back stack.
        if (savedInstanceState == null) init()

        findViewById<ImageView>(R.id.btnBack).setOnSingleClickListener {
            handleBackButton()
        }
    }

    private fun handleBackButton() {
        onBackPressed()
    }

    // Closes the activity on the first step, or after a successful top-up (reporting RESULT_OK).
    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        // The last fragment in the manager's list is treated as the visible step, so back on the
        // success screen leaves the flow instead of returning to confirmation.
        val isSuccess = fragments.last() is TopUpSuccessFragment

        // A count of 1 means only the first step remains; popping it would leave the container
        // empty, so the activity finishes instead.
        if (supportFragmentManager.backStackEntryCount == 1 || isSuccess) {
            if (isSuccess) {
                setResult(RESULT_OK)
            }
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun init() {
        // With a card in the intent the flow starts at card selection for that card, otherwise at
        // tag selection marked as a new card.
        intent.getParcelableExtra<QueryMembershipResponse>(EXTRA_CARD)
            ?.let {
                initFragment(CreditCardSelectionFragment.newInstance(it))
            }
            ?: goToMPassSelection(Transition(TransitionFrom.NEW_CARD))
    }

    /**
     * The first step is also added to the back stack, which is why onBackPressed reads a count of
     * 1 as the first step.
     */
    private fun initFragment(target: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, target)
            .addToBackStack(null)
            .commit()
    }

    fun goToConfirmation() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, TopUpConfirmationFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    fun goToEnterCVV() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, EnterCvvCardFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    fun goToEnterCreditTopUp() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, EnterCreditCardTopUpFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    /**
     * The reference id goes to the success screen; back from there finishes with RESULT_OK.
     */
    fun goToTopUpSuccess(referenceId: TopUpReferenceId) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, TopUpSuccessFragment.newInstance(referenceId))
            .addToBackStack(null)
            .commit()
    }

    fun goToInputAmount() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, InputAmountTopUpFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    fun goToMPassSelection(transition: Transition) {
        initFragment(
            MPassTagSelectionFragment.newInstance(
                transition
            )
        )
    }
}
