/*
 * Gson request body that sends the service user and password under the two JSON keys in its
 * annotations.
 */
package th.co.zenmelio.MPass.data.token

import com.google.gson.annotations.SerializedName

class UserRequest(

    // Service User
    @SerializedName("user_mptu_api")
    val user: String = "YOUR_API_USER",

    // Service Password
    @SerializedName("pwd_mptu_api")
    val password: String = "YOUR_API_PASSWORD"
)
