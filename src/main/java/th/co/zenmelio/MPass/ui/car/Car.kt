/*
 * Immutable id and name pair; equality and hashing compare both strings.
 */
package th.co.zenmelio.MPass.ui.car

data class Car(
    val id: String,
    val name: String
)
