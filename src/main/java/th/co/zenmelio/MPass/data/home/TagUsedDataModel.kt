/*
 * Models one tag transaction that Gson parses from the JSON keys, and derives display values from
 * the private csDatetime string. dateTime parses that string once, on first access, while
 * dateFormat and timeFormat call extension helpers on every read.
 */
package th.co.zenmelio.MPass.data.home

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date

import th.co.zenmelio.MPass.extension.getDateFromTagUsed
import th.co.zenmelio.MPass.extension.getTimeFromTagUsed

data class TagUsedDataModel(@SerializedName("PAN_NUM") val panNum: String = "",
                            @SerializedName("TxnDateTime") val txnDateTime: String = "",
                            @SerializedName("TxnDesc") val txnDesc: String = "",
                            @SerializedName("PositionId") val positionId: String = "",
                            @SerializedName("TxnAmtShow") val txnAmtShow: String = "",
                            @SerializedName("CSDatetime") private val csDatetime: String = "",
                            @SerializedName("PlazaName") val plazaName: String = "") {

    val dateTime: Date by lazy {
        // The text must be day/month/year followed by an hour that can be one digit, or parse
        // throws ParseException on first access.
        val format = SimpleDateFormat("dd/MM/yyyy H:mm:ss")
        format.parse(csDatetime)
    }

    val dateFormat: String
        get() {
            return getDateFromTagUsed(csDatetime)
        }

    val timeFormat : String
        get() {
            return getTimeFromTagUsed(csDatetime)
        }
    /**
     * tagPay and tagRedeem return fixed Thai labels that do not depend on the record's data.
     */
    fun tagPay() :String{
        return "ผ่านทาง"
    }

    fun tagRedeem() :String{
        return "เติมเงิน"
    }


}
