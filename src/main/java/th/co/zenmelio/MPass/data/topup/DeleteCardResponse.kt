/*
 * Gson response body for a card deletion, which reads a code and a message from the JSON keys in
 * its annotations.
 */
package th.co.zenmelio.MPass.data.topup

import com.google.gson.annotations.SerializedName

data class DeleteCardResponse(

        @SerializedName("reponsecode")
        val responseCode: String,

        @SerializedName("responsemessage")
        val responseMessage: String
)
