/*
 * Saves a new name for the card it was built with through UserManager.
 */
package th.co.zenmelio.MPass.ui.home.card

import androidx.lifecycle.ViewModel
import th.co.zenmelio.MPass.data.home.MPassCardModel
import th.co.zenmelio.MPass.manager.UserManager

class CardViewModel(private val card: MPassCardModel) : ViewModel() {

    fun editCardName(cardName: String) {
        UserManager.setCardNameEdited(card, cardName)
    }
}
