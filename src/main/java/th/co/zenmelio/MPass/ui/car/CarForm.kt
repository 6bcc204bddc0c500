/*
 * One car entry: a number string plus nullable province, model and color, where model and color
 * both reuse the Car id-name pair.
 */
package th.co.zenmelio.MPass.ui.car

import th.co.zenmelio.MPass.ui.address.Address

data class CarForm(
    val no: String,
    val province: Address?,
    val carModel: Car?,
    val carColor: Car?
)
