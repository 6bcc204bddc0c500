package th.co.zenmelio.MPass.ui.customer

import th.co.zenmelio.MPass.extension.checkEmailValid

/**
 * The applicant of a new M-Pass, as typed on the first step.
 */
data class Customer(
    val birthDate: BirthDate?,
    val title: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String
) {

    /**
     * Every field is required, and the e-mail must have an e-mail's form.
     */
    fun isValid(): Boolean = birthDate != null &&
            listOf(title, firstName, lastName, email, phone).all { it.isNotBlank() } &&
            email.checkEmailValid()

    fun fullName(): String = "$title$firstName $lastName"
}
