/*
 * Carries one account's twelve text fields between screens as a Parcelable. writeToParcel writes
 * them as strings in declaration order. The CREATOR companion reads them back in that same order
 * through the private constructor to rebuild the bean.
 */
package th.co.zenmelio.MPass.data.login

import android.os.Parcel
import android.os.Parcelable

/**
 * One account of the customer, read by Gson from the SearchAccountResponseBean elements of the
 * login result, and stored as JSON in UserManager.userAccount.
 */
data class SearchAccountResponseBean(
    val givenName: String = "",
    val familyName: String = "",
    val smartCardID: String = "",
    val plateNo: String = "",
    val plateProvince: String = "",
    val acBalance: String = "",
    val icPassport: String = "",
    val email: String = "",
    val panNum: String = "",
    val accountNumber: String = "",
    val title: String = "",
    val birthDate: String = ""
) : Parcelable {

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it as the class's static CREATOR
     * field.
     */
    companion object CREATOR : Parcelable.Creator<SearchAccountResponseBean> {
        /**
         * Rebuilds a bean from a parcel that writeToParcel filled; the !! calls in the private
         * constructor throw if any of the twelve strings reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): SearchAccountResponseBean {
            return SearchAccountResponseBean(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<SearchAccountResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    // The read order must match writeToParcel.
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
    )

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in the same order the private constructor reads them, so adding or moving
     * a field means changing both lists together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(givenName, familyName, smartCardID, plateNo, plateProvince, acBalance, icPassport, email, panNum, accountNumber, title, birthDate)
            .forEach { dest.writeString(it) }
    }
}
