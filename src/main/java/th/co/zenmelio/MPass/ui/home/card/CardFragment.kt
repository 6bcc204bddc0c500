/*
 * Shows one card's balance, formatted tag id and plate number, with a title that depends on the
 * use case stored in its arguments. newInstance packs the card and the use case name into the
 * arguments bundle, and onViewCreated reads them back to fill the views. When the use case is not
 * TOP_UP, the edit button opens a rename dialog. The new name is saved through CardViewModel and
 * then copied into the title view.
 */
package th.co.zenmelio.MPass.ui.home.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.android.synthetic.main.home_card_fragment.view.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.home.MPassCardModel
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.extension.showEditCardNameDialog
import th.co.zenmelio.MPass.extension.getTagIdFormat
import th.co.zenmelio.MPass.manager.UserManager

class CardFragment : Fragment() {

    companion object {
        private const val CARD_ARG = "card"
        private const val USE_CASE = "USE_CASE"

        /**
         * The enum is stored by its name so that setUpTitleCardView can rebuild it with valueOf.
         */
        fun newInstance(card: MPassCardModel, useCase: CardViewUseCase) = CardFragment().apply {
            arguments = Bundle().apply {
                putParcelable(CARD_ARG, card)
                putString(USE_CASE, useCase.name)
            }
        }
    }

    /**
     * Lazy, so the arguments are read on first use. If the bundle holds no card this is null and
     * the text views are set to null.
     */
    private val card: MPassCardModel? by lazy {
        requireArguments().getParcelable<MPassCardModel>(CARD_ARG)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_card_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInstance()
    }

    /**
     * The factory builds the view model with the card. card!! throws if there is no card, and this
     * property is only reached from showEditCardDialog.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return CardViewModel(card!!) as T
            }
        }).get(CardViewModel::class.java)
    }

    private fun initInstance() {

        setUpTitleCardView()

        requireView().cardAmount.text = card?.amountFormat
        requireView().userID.text = card?.tagId?.getTagIdFormat()
        requireView().cardPlate.text = card?.plateNo
    }

    private fun setUpTitleCardView() {
        val useCase = arguments?.getString(USE_CASE)
        // A missing use case goes to the else branch, so it behaves like HOME and the name is
        // editable.
        if (useCase != null && CardViewUseCase.valueOf(useCase) == CardViewUseCase.TOP_UP) {
            requireView().cardName.text = "เลือกบัตรเพื่อเติมเงิน"
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            requireView().btnEdit.visibility = View.INVISIBLE
        } else {
            applyCardEditable()
        }

    }

    private fun applyCardEditable(){
        requireView().btnEdit.setOnSingleClickListener { showEditCardDialog() }
        card?.let {
            requireView().cardName.text = UserManager.getCardNameEdited(it)
        }
    }

    private fun showEditCardDialog() {
        // The dialog starts with the current title text. Its callback saves the new name first and
        // then updates the view.
        MaterialDialog(requireContext()).showEditCardNameDialog(requireView().cardName.text.toString()) {
            mViewModel.editCardName(it)
            requireView().cardName.text = it
        }
    }
}
