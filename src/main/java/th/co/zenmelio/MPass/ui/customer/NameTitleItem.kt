/*
 * One NameTitle list entry, and Gson fills each property from the JSON key with the same name.
 */
package th.co.zenmelio.MPass.ui.customer

data class NameTitleItem(
    val created_by: String,
    val created_date: String,
    val customertype: String,
    val modified_by: String,
    val modified_date: String,
    val revision_no: Int,
    val titlenamedesc: String,
    val titlenameid: String,
    val upd_status: String
)
