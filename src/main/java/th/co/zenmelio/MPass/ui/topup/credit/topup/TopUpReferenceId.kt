/*
 * Parcelable holder for a top-up reference id and a price string. The price defaults to empty. It
 * is written and read by hand through a nested Creator.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import android.os.Parcel
import android.os.Parcelable

data class TopUpReferenceId(val referenceId: String, val price: String = ""): Parcelable {

    /**
     * The write order must match the read order in createFromParcel: reference first, then price.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(referenceId)
            writeString(price)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TopUpReferenceId> {
        override fun createFromParcel(parcel: Parcel): TopUpReferenceId {
            // Both strings are always written non-null, so !! holds for parcels that writeToParcel
            // produced.
            return TopUpReferenceId(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<out TopUpReferenceId?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopUpReferenceId> = Creator()
    }

}
