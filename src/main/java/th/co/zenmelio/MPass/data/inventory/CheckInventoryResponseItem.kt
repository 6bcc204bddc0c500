/*
 * Holds one element of the inventory list: the same fields as CheckInventoryByIdResponse plus
 * province and district, each matched by Gson through its SerializedName key.
 */
package th.co.zenmelio.MPass.data.inventory

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys to fields by name, not by constructor position, so reordering fields
 * leaves parsing intact.
 */
data class CheckInventoryResponseItem(
    @SerializedName("branchID")
    val branchID: String,
    @SerializedName("branchName")
    val branchName: String,
    @SerializedName("CreatedAt")
    val createdAt: String,
    @SerializedName("DeletedAt")
    val deletedAt: Any,
    @SerializedName("district")
    val district: String,
    @SerializedName("ID")
    val iD: Int,
    @SerializedName("province")
    val province: String,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("updateDate")
    val updateDate: String,
    @SerializedName("UpdatedAt")
    val updatedAt: String,
    @SerializedName("zoneID")
    val zoneID: String
)
