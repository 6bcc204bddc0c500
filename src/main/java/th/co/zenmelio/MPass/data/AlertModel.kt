/*
 * Alert data: a message of any type, an Int action label and an optional callback.
 */
package th.co.zenmelio.MPass.data

data class AlertModel(
    val message: Any?,
    val actionName: Int = 0,
    val action: (() -> Unit)? = null
)
