/*
 * Gson request body that wraps one string sent under the register_data key.
 */
package th.co.zenmelio.MPass.data.register

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @field:SerializedName("register_data")
    val registerData: String
)
