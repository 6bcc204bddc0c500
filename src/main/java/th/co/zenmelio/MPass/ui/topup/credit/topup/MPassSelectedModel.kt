/*
 * Carries one selected M-PASS card's details between screens as a Parcelable, with its eight
 * string fields written and read by hand. Parcel fields are read back by position, so
 * writeToParcel and createFromParcel must keep the same field order. Reordering or adding a field
 * in only one of them would shift every later value. amountFormat gives a balance ready for
 * display.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import android.os.Parcel
import android.os.Parcelable

data class MPassSelectedModel(
    val name: String,
    val tagId: String,
    val plateNo: String,
    val icPassport: String,
    val balance: String,
    val email: String,
    val firstName: String,
    val lastName: String,
) : Parcelable {

    /**
     * Returns balance unchanged, or "0" when it is empty, so the balance view never shows a blank.
     */
    val amountFormat: String
        get() {
            if (balance.isEmpty()) {
                return "0"
            }

            return balance
        }

    companion object CREATOR : Parcelable.Creator<MPassSelectedModel> {

        /**
         * Each readString must come in the same order as the writes in writeToParcel. The !! holds
         * because every field is a non-null String when written.
         */
        override fun createFromParcel(parcel: Parcel) =
            MPassSelectedModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<MPassSelectedModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because the parcel holds only strings and no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
        parcel.writeString(this.tagId)
        parcel.writeString(this.plateNo)
        parcel.writeString(this.icPassport)
        parcel.writeString(this.balance)
        parcel.writeString(this.email)
        parcel.writeString(this.firstName)
        parcel.writeString(this.lastName)
    }

}
