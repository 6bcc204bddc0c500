/*
 * Holds a member's card account as the service returns it, and is Parcelable so it can be passed
 * in a Bundle or an Intent.
 */
package th.co.zenmelio.MPass.data.topup

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QueryMembershipResponse(

        @SerializedName("accountId")
        val accountId: String?,

        @SerializedName("account")
        val account: String?,

        @SerializedName("accounttype")
        val accountType: String,

        @SerializedName("expmonth")
        val expMonth: String,

        @SerializedName("expyear")
        val expYear: String,

        @SerializedName("holdername")
        val holderName: String
) : Parcelable {

    /**
     * It must be named CREATOR so that Android can find it when rebuilding the object from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<QueryMembershipResponse> {

        override fun createFromParcel(parcel: Parcel): QueryMembershipResponse {
            // Reads the fields in the order writeToParcel writes them; the last four use !!, so a
            // null string there throws, while accountId and account may be null.
            return QueryMembershipResponse(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<QueryMembershipResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(accountId)

        parcel.writeString(account)

        parcel.writeString(accountType)

        parcel.writeString(expMonth)

        parcel.writeString(expYear)

        parcel.writeString(holderName)
    }
}
