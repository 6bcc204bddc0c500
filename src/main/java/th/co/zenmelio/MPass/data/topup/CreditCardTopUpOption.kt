/*
 * Lists four credit-card top-up choices, and each one maps through option to its own one-letter
 * code.
 */
package th.co.zenmelio.MPass.data.topup

enum class CreditCardTopUpOption {

    TopUpAndSaveCard,

    SaveCard,

    OneTimeTopUp,

    TopUpByMyCard;

    val option get() = when (this) {

        TopUpAndSaveCard -> "A"

        SaveCard -> "B"

        OneTimeTopUp -> "C"

        TopUpByMyCard -> "D"
    }
}
