/*
 * Gson request body that carries the single memberId used to look up a membership.
 */
package th.co.zenmelio.MPass.data.topup

import com.google.gson.annotations.SerializedName

data class QueryMembershipRequest(

        @SerializedName("memberId")
        val memberId: String
)
