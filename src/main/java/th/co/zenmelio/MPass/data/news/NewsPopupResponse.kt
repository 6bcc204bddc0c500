/*
 * Gson target for a news popup reply, holding status, file name, URL and image data strings that
 * each default to empty.
 */
package th.co.zenmelio.MPass.data.news

import com.google.gson.annotations.SerializedName

data class NewsPopupResponse(
        @SerializedName("status")
        val status: String = "",
        @SerializedName("file_name")
        val fileName: String = "",
        @SerializedName("url")
        val url: String = "",
        @SerializedName("img_data")
        val imgData: String = ""
)
