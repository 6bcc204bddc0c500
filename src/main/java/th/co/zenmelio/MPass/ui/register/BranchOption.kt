/*
 * Holds one branch selection; every field defaults to empty, so a default instance counts as
 * invalid.
 */
package th.co.zenmelio.MPass.ui.register

data class BranchOption(
    val province: String = "",
    val zone: String = "",
    val branch: String = "",
    val id: String = "",
) {
    val isInvalid: Boolean
        get() = (province.isEmpty() || zone.isEmpty() || branch.isEmpty() || id.isEmpty())
}
