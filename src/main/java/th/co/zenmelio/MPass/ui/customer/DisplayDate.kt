/*
 * Pairs a numeric date field with its formatted display text.
 */
package th.co.zenmelio.MPass.ui.customer

class DisplayDate(val at: Int, val text: String)
