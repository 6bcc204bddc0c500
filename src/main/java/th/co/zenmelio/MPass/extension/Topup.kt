package th.co.zenmelio.MPass.extension

import th.co.zenmelio.MPass.data.topup.TopupMoneyModel

/**
 * This is a getter, so every read builds a new list of ten amounts, 500 to 5000 in steps of 500.
 * Changes to the items are not kept between reads.
 */
val listMoneyTopup: List<TopupMoneyModel>
    get() = listOf(
        TopupMoneyModel(store_value = 500),
        TopupMoneyModel(store_value = 1000),
        TopupMoneyModel(store_value = 1500),
        TopupMoneyModel(store_value = 2000),
        TopupMoneyModel(store_value = 2500),
        TopupMoneyModel(store_value = 3000),
        TopupMoneyModel(store_value = 3500),
        TopupMoneyModel(store_value = 4000),
        TopupMoneyModel(store_value = 4500),
        TopupMoneyModel(store_value = 5000)
    )
