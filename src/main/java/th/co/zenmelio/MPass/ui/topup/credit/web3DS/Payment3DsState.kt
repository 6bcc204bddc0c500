package th.co.zenmelio.MPass.ui.topup.credit.web3DS

import android.os.Parcel
import android.os.Parcelable

/**
 * The outcome of the 3-D Secure page, handed back in the result extra EXTRA_STATE.
 */
class Payment3DsState(val state: State) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(state.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Payment3DsState> {
        override fun createFromParcel(parcel: Parcel) = Payment3DsState(State.valueOf(parcel.readString()!!))

        override fun newArray(size: Int): Array<Payment3DsState?> = arrayOfNulls(size)
    }
}
