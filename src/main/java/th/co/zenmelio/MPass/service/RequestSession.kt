/*
 * Holds one optional token in memory: applyToken sets it and clear nulls it.
 */
package th.co.zenmelio.MPass.service

class RequestSession(var token: String? = null) {

    fun applyToken(token: String) {
        this.token = token
    }

    fun clear() {
        this.token = null
    }

}
