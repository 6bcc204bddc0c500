/*
 * Holds one news item's detail text and date-time string read by Gson, plus a type with no
 * serialized name that defaults to Constant.TIME. It passes between components as a Parcelable,
 * and the parcel constructor reads fields in the order writeToParcel writes them.
 */
package th.co.zenmelio.MPass.data.news

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import th.co.zenmelio.MPass.manager.Constant

data class NewsModel(
    @SerializedName("Detail")
    val detail: String = "",
    @SerializedName("NewsDate")
    private val newsDate: String = "",
    var type: Int = Constant.TIME
): Parcelable
{
    // Returns the text before the first space, so "d t" gives "d"; a string with no space is
    // returned whole.
    fun getNewsDate(): String
    {
        return newsDate.split(" ").first()
    }

    // Returns the text after the last space, so "d t" gives "t"; a string with no space is
    // returned whole.
    fun getNewsTime(): String
    {
        return newsDate.split(" ").last()
    }


    companion object CREATOR : Parcelable.Creator<NewsModel> {
        override fun createFromParcel(parcel: Parcel): NewsModel {
            return NewsModel(parcel)
        }

        override fun newArray(size: Int): Array<NewsModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(detail)
        dest.writeString(newsDate)
        dest.writeInt(type)
    }
}
