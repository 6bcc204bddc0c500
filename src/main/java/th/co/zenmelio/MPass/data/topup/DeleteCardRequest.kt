/*
 * Gson request body naming the card to delete by member; accountId may be null, but memberId may
 * not.
 */
package th.co.zenmelio.MPass.data.topup

import com.google.gson.annotations.SerializedName

data class DeleteCardRequest(

    @SerializedName("accountId")
    val accountId: String?,

    @SerializedName("memberId")
    val memberId: String
)
