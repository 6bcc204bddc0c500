/*
 * Runs two server calls and reports both through requestStatus. One is a booking-status check for
 * a cid. The other reloads the user's accounts from stored credentials: an XML login envelope is
 * sent, and the XML result is converted to JSON. The account part is cut out by string search,
 * parsed with Gson and stored in UserManager. A status is then posted based on how many accounts
 * came back.
 */
package th.co.zenmelio.MPass.ui.other

import fr.arnaudguyon.xmltojsonlib.XmlToJson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import com.google.gson.reflect.TypeToken
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.login.RequestLoginBody
import th.co.zenmelio.MPass.data.login.RequestLoginData
import th.co.zenmelio.MPass.data.login.RequestLoginEnvelope
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.data.request.request.BookingRequest
import th.co.zenmelio.MPass.extension.GsonHelper
import th.co.zenmelio.MPass.extension.RxScheduler
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.UserManager

class OtherViewModel : BaseViewModel() {

    private val disposable = CompositeDisposable()

    private val thread: RxScheduler by lazy {
        RxScheduler()
    }

    val requestStatus = SingleLiveEvent<RequestMPassStatus>()

    fun checkMPassStatus(cid: String) {

        // This local shadows the field, and addTo below puts it into the field container. Status
        // "1" posts DoNotAllowRequest. "2" posts AllowRequest with topUp, or "" if topUp is
        // missing. "3" to "5" post TrackingMPass carrying that status. Any other value, including
        // a missing body, posts InvalidRequest.
        val disposable = service.checkBookingStatus(BookingRequest(cid))
            .compose(thread.applyAsync())
            .doOnSubscribe {
                mLoading.postValue(true)
        }.doFinally {
            mLoading.postValue(false)
        }.subscribe( { response ->
            when (response.body?.bookingResponse?.result?.status) {
                "1" -> requestStatus.postValue(RequestMPassStatus.DoNotAllowRequest)
                "2" -> requestStatus.postValue(RequestMPassStatus.AllowRequest(response.body?.bookingResponse?.result?.topUp ?: ""))
                "3", "4", "5" -> requestStatus.postValue(RequestMPassStatus.TrackingMPass(response.body?.bookingResponse?.result?.status
                    ?: ""))
                else -> requestStatus.postValue(RequestMPassStatus.InvalidRequest)
            }
        }, {
            // Errors set the value directly, whereas the success path posts it.
            requestStatus.value = RequestMPassStatus.InvalidRequest
        })

        disposable.addTo(this.disposable)
    }

    fun reloadUserData() {

        // Both stored credentials must be non-empty; otherwise nothing is sent and no status is
        // posted.
        if (UserManager.userId.isNotEmpty() && UserManager.userPass.isNotEmpty()) {
            reloadUserAccount(UserManager.userId, UserManager.userPass)
        }
    }

    private fun reloadUserAccount(user: String, pass: String) {

        // Loading is switched on before the request is built. doOnTerminate switches it off after
        // either success or error.
        mLoading.postValue(true)
        val envelope = RequestLoginEnvelope()
        val body = RequestLoginBody()
        val data = RequestLoginData()
        // Credentials are escaped before concatenation, so "a<b" is sent as "a&lt;b".
        data.str =
            "<customerData>" +
            "<username>" + escapeXml(user) + "</username>" +
            "<password>" + escapeXml(pass) +  "</password>" +
            "</customerData>"
        body.requestLoginData = data
        envelope.body = body

        subscribe.add(service.login(envelope)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate { mLoading.postValue(false) }
            .subscribe( {

                // A missing body or info is ignored, and no alert or status is posted.
                val info = it.body()?.body?.responseData?.info

                if (info != null) {
                    // A success with a null result posts nothing.
                    if (info.isStatusSuccess()) {
                        // Convert data to object
                        info.result?.let { result -> convertLoginResultToObject(result) }
                    }

                    else {
                        mAlert.postValue(AlertModel(R.string.incorrect_data) {})
                    }
                }

            }, {
                mAlert.postValue(AlertModel(R.string.response_error) {})
            }))
    }

    // Escapes XML special characters so that credentials cannot alter the request document
    private fun escapeXml(value: String): String {
        // "&" must be replaced first. Otherwise the entities added by later replaces would be
        // escaped again, turning "<" into "&amp;lt;".
        return value.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
    }

    private fun convertLoginResultToObject(result: String) {
        // Force SearchAccountResponseBean to be parsed as a list
        val path = "/Envelope/Body/WSCSSearchCustomerByKeywordResponse/WSCSSearchCustomerByKeywordResult/SearchAccountResponseBean"
        // forceList makes the bean at this path a JSON array even when the XML holds only one.
        val json = XmlToJson.Builder(result).forceList(path).build().toString()

        // If neither marker is found, nothing is saved and no status is posted.
        if (json.contains("{\"SearchAccountResponseBean\":[")) {
            saveDataArrayAccount(json)
        }
        else if (json.contains("{\"SearchAccountResponseBean\":{")) {
            saveDataSingleAccount(json)
        }
    }

    private fun saveDataSingleAccount(jsonString: String) {

        val json = jsonString.substringAfter("{\"SearchAccountResponseBean\":")
        // This cuts at the first "}}}}" and restores one brace, so {"a":"1"}}}}} becomes
        // {"a":"1"}.
        val newString = json.substringBefore("}}}}") + "}"

        val model: SearchAccountResponseBean = GsonHelper.gson.fromJson(newString, SearchAccountResponseBean::class.java)
        checkNumberOfTag(listOf(model))
    }

    private fun saveDataArrayAccount(jsonString: String) {
        val json = jsonString.substringAfter("{\"SearchAccountResponseBean\":")
        // This cuts at the first "]}" and restores the bracket, so [{"a":"1"},{"a":"2"}]}} becomes
        // [{"a":"1"},{"a":"2"}].
        val newString = json.substringBefore("]}") + "]"

        val listType = object : TypeToken<List<SearchAccountResponseBean?>?>(){}.type
        val list: List<SearchAccountResponseBean> = GsonHelper.gson.fromJson(newString, listType)
        checkNumberOfTag(list)
    }

    private fun checkNumberOfTag(listAccount: List<SearchAccountResponseBean>) {

        // The accounts are stored before the status is posted. More than one account gives
        // DoNotAllowRequest; one account or an empty list gives RequireDoubleCheck.
        UserManager.userAccount = listAccount
        if (listAccount.size > 1) {
            requestStatus.postValue(RequestMPassStatus.DoNotAllowRequest)
        } else {
            requestStatus.postValue(RequestMPassStatus.RequireDoubleCheck)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This container holds only booking-check subscriptions; the reload subscription goes into
        // subscribe.
        disposable.clear()
    }
}
