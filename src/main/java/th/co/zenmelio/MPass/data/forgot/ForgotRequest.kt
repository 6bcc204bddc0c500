/*
 * Carries one string that Gson serializes under the JSON key forgot_data.
 */
package th.co.zenmelio.MPass.data.forgot

import com.google.gson.annotations.SerializedName

data class ForgotRequest(@SerializedName("forgot_data") val forgotData:String)
