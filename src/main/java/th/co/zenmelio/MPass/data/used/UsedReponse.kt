/*
 * Holds the status and detail strings Gson maps from matching JSON keys.
 */
package th.co.zenmelio.MPass.data.used

import com.google.gson.annotations.SerializedName

data class UsedReponse(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("detail")
    val detail: String = ""
)
