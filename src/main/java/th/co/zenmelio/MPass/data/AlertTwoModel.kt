/*
 * Alert data with a String message and label, an optional callback and an invert flag that
 * defaults to false.
 */
package th.co.zenmelio.MPass.data

data class AlertTwoModel(
    val message: String,
    val actionName: String,
    val action: (() -> Unit)? = null,
    val invertType: Boolean = false
)
