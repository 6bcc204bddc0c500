/*
 * Parcelable wrapper around a TransitionFrom. It writes the constant's name as a string and
 * rebuilds it with valueOf in the nested Creator.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import android.os.Parcel
import android.os.Parcelable

class Transition(val from: TransitionFrom) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(from.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Transition> {
        override fun createFromParcel(parcel: Parcel): Transition = Transition(
            from = TransitionFrom.valueOf(parcel.readString()!!),
        )

        override fun newArray(size: Int): Array<out Transition?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Transition> = Creator()
    }

}
