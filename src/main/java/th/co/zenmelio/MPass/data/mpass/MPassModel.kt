/*
 * Carries province, distinct, branch and tools strings, which Gson reads from JSON by their
 * serialized names, and passes them between Android components as a Parcelable. writeToParcel and
 * the private parcel constructor must keep the same four-field order, because the values are read
 * back by position.
 */
package th.co.zenmelio.MPass.data.mpass

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MPassModel(
    @SerializedName("province")
    val province: String = "",
    @SerializedName("distinct")
    val distinct: String = "",
    @SerializedName("branch")
    val branch: String = "",
    @SerializedName("tools")
    val tools: String = ""
): Parcelable {

    companion object CREATOR : Parcelable.Creator<MPassModel> {
        override fun createFromParcel(parcel: Parcel): MPassModel {
            return MPassModel(parcel)
        }

        override fun newArray(size: Int): Array<MPassModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each non-null assertion throws if a null string was written in that field's slot.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(province)
        dest.writeString(distinct)
        dest.writeString(branch)
        dest.writeString(tools)
    }


}
