/*
 * Gson target pairing a result string with the List_News array of NewsModel items.
 */
package th.co.zenmelio.MPass.data.news

import com.google.gson.annotations.SerializedName

data class NewsRespone(
    @SerializedName("Result")
    val result: String = "",
    @SerializedName("List_News")
    val listNews: List<NewsModel> = emptyList()
)
