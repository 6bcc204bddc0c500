/*
 * Holds one inventory record parsed by Gson from JSON, with each field bound by SerializedName to
 * its exact key, whose casing varies, like CreatedAt beside updateDate.
 */
package th.co.zenmelio.MPass.data.inventory

import com.google.gson.annotations.SerializedName

/**
 * DeletedAt is typed Any, so Gson stores whatever JSON value arrives there.
 */
data class CheckInventoryByIdResponse(
    @SerializedName("branchID")
    val branchID: String,
    @SerializedName("branchName")
    val branchName: String,
    @SerializedName("CreatedAt")
    val createdAt: String,
    @SerializedName("DeletedAt")
    val deletedAt: Any,
    @SerializedName("ID")
    val iD: Int,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("updateDate")
    val updateDate: String,
    @SerializedName("UpdatedAt")
    val updatedAt: String,
    @SerializedName("zoneID")
    val zoneID: String
)
