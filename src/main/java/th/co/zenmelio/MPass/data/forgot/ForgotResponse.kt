/*
 * Holds the Gson-parsed reply; because every field has a default, Kotlin adds a no-argument
 * constructor, so absent keys stay empty strings.
 */
package th.co.zenmelio.MPass.data.forgot

import com.google.gson.annotations.SerializedName

data class ForgotResponse(@SerializedName("Result")val result:String = "",@SerializedName("Username")val username:String = "",
                          @SerializedName("Password") val password :String = "",@SerializedName("Detail")
                          val detail : String = ""
)
