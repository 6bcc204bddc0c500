/*
 * Holds the JSON reply to a customer creation call: a success flag and its description.
 */
package th.co.zenmelio.MPass.data.customer

import com.google.gson.annotations.SerializedName

data class CreateCustomerResponse(
    @SerializedName("description")
    val description: String,

    @SerializedName("success")
    val success: Boolean
)
