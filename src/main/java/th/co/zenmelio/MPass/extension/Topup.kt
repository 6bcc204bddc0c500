/*
 * Fixed set of top-up amounts offered to the user.
 */
package th.co.zenmelio.MPass.extension

import th.co.zenmelio.MPass.data.topup.TopupMoneyModel

/**
 * The getter builds a fresh list on every access: ten models priced 500 to 5000 in steps of 500.
 */
val listMoneyTopup: List<TopupMoneyModel>
    get() = listOf(
        TopupMoneyModel(price = 500),
        TopupMoneyModel(price = 1000),
        TopupMoneyModel(price = 1500),
        TopupMoneyModel(price = 2000),
        TopupMoneyModel(price = 2500),
        TopupMoneyModel(price = 3000),
        TopupMoneyModel(price = 3500),
        TopupMoneyModel(price = 4000),
        TopupMoneyModel(price = 4500),
        TopupMoneyModel(price = 5000)
    )
