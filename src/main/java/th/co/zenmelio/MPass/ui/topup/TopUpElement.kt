/*
 * Holds one top-up row's icon resource, title and image-less flag.
 */
package th.co.zenmelio.MPass.ui.topup

class TopUpElement(val image: Int, val title: String, val withoutImage: Boolean = false)
