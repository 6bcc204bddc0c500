/*
 * Identifies which screen opened the terms screen, choosing both its text and its exit.
 */
package th.co.zenmelio.MPass.ui.term

enum class TransitionFrom {
    REQUEST_MPASS,
    CREDIT_TOP_UP,
    SPLASH,
    LOGIN
}
