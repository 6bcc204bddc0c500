/*
 * Pairs the en and th text of a name; neither may be null.
 */
package th.co.zenmelio.MPass.ui.address

data class Name(
    val en: String,
    val th: String
)
