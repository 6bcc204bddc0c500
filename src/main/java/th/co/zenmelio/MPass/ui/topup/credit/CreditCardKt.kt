/*
 * Maps a card brand name, ignoring case, to its icon; any other name gets the default card icon.
 */
@file:JvmName("CreditCardKt")

package th.co.zenmelio.MPass.ui.topup.credit

import th.co.zenmelio.MPass.R

fun String.toDrawableRes(): Int {
    return when (this.toLowerCase()) {
        "visa" -> R.drawable.ic_visa
        "master" -> R.drawable.ic_mastercard
        else -> R.drawable.ic_default_credit_card
    }
}
