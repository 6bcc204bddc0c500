/*
 * Gson reply to a registration call. Every field defaults to an empty string, so keys missing from
 * the JSON read as empty.
 */
package th.co.zenmelio.MPass.data.register

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    @SerializedName("Result")
    val result: String = "",
    @SerializedName("Username")
    val username: String = "",
    @SerializedName("Password")
    val password: String = "",
    @SerializedName("Detail")
    val detail: String = ""
)
