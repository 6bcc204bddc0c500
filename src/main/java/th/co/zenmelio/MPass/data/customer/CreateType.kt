package th.co.zenmelio.MPass.data.customer

/**
 * Customer creation types
 */
object CreateType {
    /**
     * Same value as the default of CreateCustomerRequest.type.
     */
    const val EXISTING = 1
    const val NEW_USER = 2
}
