/*
 * Gson request body for a card payment tied to a member: it carries the amount, the card number,
 * holder, expiry and security code, and the member's name, email and smart card number.
 */
package th.co.zenmelio.MPass.data.topup

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null String, the amount and expiry included, so callers format numbers
 * themselves and Gson sends them as JSON strings.
 */
data class MembershipPaymentRequest(

        @SerializedName("amount")
        val amount: String,

        @SerializedName("cardHolder")
        val cardHolder: String,

        @SerializedName("cardNo")
        val cardNo: String,

        @SerializedName("epMonth")
        val epMonth: String,

        @SerializedName("epYear")
        val epYear: String,

        @SerializedName("memberPay_memberId")
        val memberPayMemberId: String,

        @SerializedName("mpEmail")
        val mpEmail: String,

        @SerializedName("mpFirstName")
        val mpFirstName: String,

        @SerializedName("mpLastName")
        val mpLastName: String,

        @SerializedName("mpSmartCardNo")
        val mpSmartCardNo: String,

        @SerializedName("optionstatus")
        val optionstatus: String,

        @SerializedName("securityCode")
        val securityCode: String
)
