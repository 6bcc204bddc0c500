/*
 * Exposes a fixed payment API base URL, rebuilt on each read.
 */
package th.co.zenmelio.MPass.service

class URLToggle {
    val apiURL: String
        get() = "https://toll-api.example/m-pass_payment/"
}
