/*
 * Shows the first step of the credit-card top-up flow, where the user picks an M-PASS tag and sees
 * its tag id, plate number and balance. Tapping the tag field asks the activity-scoped view model
 * to fetch tags. The fetched list feeds a choice dialog, and the chosen card is shown and stored
 * back through enterMPass. The Next button picks its destination from the Transition passed in
 * through newInstance. All navigation goes through the hosting CreditCardTopUpActivity.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.extension.createListDialog
import th.co.zenmelio.MPass.extension.getTagIdFormat
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.ui.topup.credit.toActiveTint

class MPassTagSelectionFragment : DefaultFragment() {

    companion object {
        const val ARG_TRANSITION = "ARG_TRANSITION"

        /**
         * bind reads the Transition back from the arguments. Without it, neither the tag field nor
         * the Next button gets a handler.
         */
        fun newInstance(transition: Transition): MPassTagSelectionFragment {
            val args = Bundle().apply {
                putParcelable(ARG_TRANSITION, transition)
            }

            return MPassTagSelectionFragment().apply {
                arguments = args
            }
        }
    }

    override val viewLayoutResource: Int
        get() = R.layout.fragment_m_pass_tag_selection

    /**
     * Scoped to the hosting activity, so mpassSelected and mpassTags are shared with other
     * fragments of that activity.
     */
    override val mViewModel: MPassTagSelectionViewModel by activityViewModels()

    /**
     * Each step looks up views with requireView, which throws if this runs before the fragment has
     * a view.
     */
    override fun initInstances() {
        setupStepper()
        bind()
        requireView().findViewById<Button>(R.id.buttonBack).setOnSingleClickListener {
            activity?.onBackPressed()
        }
    }

    private fun bind() {
        arguments?.getParcelable<Transition>(ARG_TRANSITION)?.let { transition ->

            val eTTag = requireView().findViewById<EditText>(R.id.editTextTag)
            eTTag.setOnSingleClickListener {
                mViewModel.fetchMPassTags()
            }

            requireView().findViewById<Button>(R.id.buttonNext).apply {
                setOnClickListener {
                    // A NEW_CARD origin goes to amount entry; any other origin goes to CVV entry.
                    if (transition.from == TransitionFrom.NEW_CARD) {
                        creditCardTopUpActivity?.goToEnterCreditTopUp()
                    } else {
                        creditCardTopUpActivity?.goToEnterCVV()
                    }
                }
            }

            bindMPassSelectionEvent()
        }
    }

    private fun bindMPassSelectionEvent() {
        mViewModel.mpassTags.observe(this) {
            // The dialog lists only tag ids, and the clicked position indexes back into the same
            // list to recover the full card.
            val tags = it.map { mPassCard -> mPassCard.tagId }

            activity?.let { activity ->
                activity.createListDialog(
                    tags,
                    { position, _ ->
                        val mPassCard = it[position]
                        presentMPassInfo(mPassCard)
                        mViewModel.enterMPass(it[position])
                    }
                )
            }
        }

        // Shows the card already held by the shared view model, if any, when the view is rebuilt.
        // A null leaves the fields as laid out.
        presentMPassInfo(mViewModel.mpassSelected.value)
    }

    fun presentMPassInfo(mpassCard: MPassSelectedModel?) {
        mpassCard?.let {
            // Space-separated groups from getTagIdFormat are rejoined with hyphens, so "12 34"
            // becomes "12-34".
            val tagIdFormat = it.tagId.getTagIdFormat().split(" ").joinToString("-")

            requireView().findViewById<TextView>(R.id.tvMPASSTagId).apply {
                text = tagIdFormat
            }

            requireView().findViewById<EditText>(R.id.editTextTag).apply {
                setText(tagIdFormat)
            }

            requireView().findViewById<TextView>(R.id.tvCarNo).apply {
                text = it.plateNo
            }

            requireView().findViewById<TextView>(R.id.tvBalance).apply {
                text = it.amountFormat
            }
        }
    }

    /**
     * Sets the three step labels and tints only step 1 as active, marking this screen as the first
     * step.
     */
    private fun setupStepper() {
        requireView().findViewById<TextView>(R.id.tvStep1Info).apply {
            text = "เลือกบัตร M-PASS"
        }

        requireView().findViewById<TextView>(R.id.tvStep2Info).apply {
            text = "ข้อมูลบัตร"
        }

        requireView().findViewById<TextView>(R.id.tvStep3Info).apply {
            text = "ระบุจำนวนเงิน"
        }
        requireView().findViewById<FrameLayout>(R.id.step1).toActiveTint()
        requireView().findViewById<TextView>(R.id.tvStep1).toActiveTint()
    }

    /**
     * Evaluates to null when the host is another activity type, so the Next handlers then do
     * nothing.
     */
    private val creditCardTopUpActivity get() = activity as? CreditCardTopUpActivity
}
