/*
 * Closed set of form validation outcomes, including photo- and ID-specific failures.
 */
package th.co.zenmelio.MPass.ui.request.mpass

sealed class FormStatus {
    object Invalid: FormStatus()
    object Valid: FormStatus()

    object ProfilePhotoInvalid: FormStatus()
    object CidInvalid: FormStatus()
}
