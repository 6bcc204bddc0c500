package th.co.zenmelio.MPass.data.token

import com.google.gson.annotations.SerializedName

/**
 * The one-time token for the payment host; empty when the service user is refused.
 */
data class TokenResponse(
    @SerializedName("token")
    val token: String = ""
)
