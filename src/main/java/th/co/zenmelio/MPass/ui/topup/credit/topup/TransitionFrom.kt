/*
 * The two values a Transition carries. Their names are what get parcelled.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

enum class TransitionFrom {
    EXISTING_CARD,
    NEW_CARD
}
