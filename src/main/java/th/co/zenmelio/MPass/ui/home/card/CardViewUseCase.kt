/*
 * Chooses how CardFragment titles a card: an editable name or a top-up prompt.
 */
package th.co.zenmelio.MPass.ui.home.card

enum class CardViewUseCase {
    HOME,
    TOP_UP
}
