/*
 * Holds entered card details and checks them together: allSatisfy is true only when the name is
 * non-blank, the number passes Luhn, the expiry has four digits and the CVV has three or more
 * characters.
 */
package th.co.zenmelio.MPass.ui.topup.credit

data class CreditCard(val cardName: String, val cardNumber: String, val cardExpired: String, val cardCvv: String = "") {

    val expiredMonth = cardExpired.split("/").first()
    /**
     * For "08/27", expiredMonth is "08" and expiredYear is "2027".
     */
    val expiredYear = "20${cardExpired.split("/").last()}"

    val plainCreditCardNumber = cardNumber.toNumber()
    val plainExpiredDate = cardExpired.toNumber()

    fun isCardNameValid() = cardName.isNotBlank() && cardName.isNotEmpty()

    val allSatisfy: Boolean get() {
        return listOf( isCardNameValid(),
                       CreditCardChecker
                           .luhn(cardNumber),
                       CreditCardChecker
                           .expired(plainExpiredDate),
                       CreditCardChecker
                           .cvv(cardCvv)
                      ).all { it }
    }
}
