/*
 * Strips every non-digit, so "4111-11 11" becomes "41111111".
 */
@file:JvmName("CreditCardCheckerKt")

package th.co.zenmelio.MPass.ui.topup.credit

fun String.toNumber() = this.replace(Regex("[^0-9]"), "")
