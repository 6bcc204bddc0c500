package th.co.zenmelio.MPass.data.topup

internal enum class CreditCardTopUpOption {

    TopUpAndSaveCard,

    SaveCard,

    OneTimeTopUp,

    TopUpByMyCard;

    /**
     * Each option maps to a fixed one-letter code, so renaming entries leaves the codes unchanged.
     */
    fun getOption() = when (this) {

        TopUpAndSaveCard -> "A"

        SaveCard -> "B"

        OneTimeTopUp -> "C"

        TopUpByMyCard -> "D"
    }
}
