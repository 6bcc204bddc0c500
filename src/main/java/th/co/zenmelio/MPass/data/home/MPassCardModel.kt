/*
 * Represents one card so that Android can pass it between components through a Parcel.
 * writeToParcel and createFromParcel must use the same order of five strings, or the fields come
 * back swapped.
 */
package th.co.zenmelio.MPass.data.home

import android.os.Parcel
import android.os.Parcelable

import th.co.zenmelio.MPass.manager.UserManager

data class MPassCardModel (val name:String,val tagId:String,val plateNo:String,private val amount : String = "",
                           val icPassport:String) : Parcelable{

    companion object CREATOR : Parcelable.Creator<MPassCardModel> {
        override fun createFromParcel(parcel: Parcel): MPassCardModel {
            // Each readString is asserted non-null, so reading a parcel that holds a null string
            // throws.
            return MPassCardModel(parcel.readString()!!,
                parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MPassCardModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * An empty amount displays as "0", and any other value passes through unchanged.
     */
    val amountFormat: String get() {
        if(amount.isEmpty()){
            return "0"
        }

        return amount
    }

    fun getCardName():String{
        // The returned name comes from UserManager, not straight from the name field.
        return UserManager.getCardNameEdited(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(tagId)
        parcel.writeString(plateNo)
        parcel.writeString(amount)
        parcel.writeString(icPassport)
    }
}
