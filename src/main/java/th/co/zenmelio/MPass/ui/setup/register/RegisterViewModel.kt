/*
 * Validates a registration form, sends it to a registration service, then logs in with the same
 * credentials to fetch and store the user's accounts. validateDataLogin gates register. On
 * success, register schedules loadUserData through delayFunction(300), either directly or after an
 * alert carrying the server's detail text. loadUserData sends an envelope-wrapped login request
 * and passes the XML result to convertResultToObject, which converts it to JSON and chooses the
 * single-object or array parser. Both parsers end in saveToLocal, which stores the list in
 * UserManager and fires eventSuccess; mLoading turns on in register and turns off on each failure
 * path or when login responds.
 */
package th.co.zenmelio.MPass.ui.setup.register

import com.google.gson.reflect.TypeToken
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.login.RequestLoginBody
import th.co.zenmelio.MPass.data.login.RequestLoginData
import th.co.zenmelio.MPass.data.login.RequestLoginEnvelope
import th.co.zenmelio.MPass.data.login.ResponseLoginBody
import th.co.zenmelio.MPass.data.login.ResponseLoginDetail
import th.co.zenmelio.MPass.data.login.ResponseLoginEnvelop
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.data.register.RegisterResponse
import th.co.zenmelio.MPass.extension.GsonHelper
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.md5
import th.co.zenmelio.MPass.manager.UserManager

class RegisterViewModel : BaseViewModel() {
    /**
     * Fires only from saveToLocal, after the account list has been stored.
     */
    val eventSuccess = SingleLiveEvent<Boolean>()

    init {
        // Every request subscription in this class is added to this container, so it must exist
        // before any request starts.
        this.subscribe = CompositeDisposable()
    }

    /**
     * Rules are checked in order: all four fields non-empty, then both passwords at least 6
     * characters, then equal. Only the first failing rule is alerted, so "12345"/"12346" reports
     * format_invalid, not a mismatch.
     */
    fun validateDataLogin(tag: String, id: String, pass: String, passConfirm: String) {
        if (tag.isNotEmpty() && id.isNotEmpty() && pass.isNotEmpty() && passConfirm.isNotEmpty()) {

            if (pass.length >= 6 && passConfirm.length >= 6) {
                if (pass == passConfirm) {
                    register(tag, id, pass)
                } else {
                    mAlert.postValue(AlertModel(R.string.pin_code_invalid) {})
                }

            } else {
                mAlert.postValue(AlertModel(R.string.format_invalid) {})
            }

        } else {
            mAlert.postValue(AlertModel(R.string.no_text) {})
        }
    }

    private fun register(tag: String, id: String, pass: String) {
        // The checksum is md5 of tag followed by id, so tag "A1" with id "99" hashes "A199".
        val checkSum = (tag + id).md5()
        // Each user value sits inside single quotes, so it goes through escapeQuoted to keep a
        // quote in the value from ending the field.
        val param = "{TagOrSmartCard:'${escapeQuoted(tag)}',PersionalID:'${escapeQuoted(id)}',Password:'${escapeQuoted(pass)}',CheckSum:'$checkSum'}"

        // Loading stays on across both registration and the follow-up login; the login response
        // clears it on success.
        mLoading.postValue(true)
        subscribe.add(
            service2.registerUser(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {}
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        val data = response.body() as RegisterResponse

                        // The result is compared as the text "true", not as a boolean.
                        if (data.result == "true") {
                            UserManager.userId = id
                            UserManager.userPass = pass

                            if (data.detail.isNotEmpty()) {
                                // When the server sends detail text, login waits until the alert's
                                // action runs.
                                mAlert.postValue(AlertModel(data.detail) { delayFunction(300) { loadUserData(id, pass) } })
                            } else {
                                delayFunction(300) { loadUserData(id, pass) }
                            }
                        } else {
                            mLoading.postValue(false)
                            mAlert.postValue(AlertModel(R.string.incorrect_data) {})
                        }
                    } else {
                        logHelper(HttpException(response).message)
                        mLoading.postValue(false)
                        mAlert.postValue(AlertModel(R.string.response_error) {})
                    }
                }, {
                    logHelper(it.message)
                    mLoading.postValue(false)
                    mAlert.postValue(AlertModel(R.string.response_error) {})
                })
        )
    }

    //Load Data Card
    fun loadUserData(id: String, pass: String) {

        // The id and password are XML-escaped into the customerData text, then wrapped as data,
        // body and envelope objects.
        val requestLoginData = RequestLoginData()
        requestLoginData.str =
            "<customerData><username>${escapeXml(id)}</username><password>${escapeXml(pass)}</password></customerData>"
        val requestLoginBody = RequestLoginBody()
        requestLoginBody.requestLoginData = requestLoginData
        val requestLoginEnvelope = RequestLoginEnvelope()
        requestLoginEnvelope.body = requestLoginBody

        subscribe.add(
            service.login(requestLoginEnvelope)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( {
                    // Cleared first, so the spinner stops whatever the response holds.
                    mLoading.postValue(false)
                    val envelope: ResponseLoginEnvelop? = it.body()
                    val body: ResponseLoginBody? = envelope?.body
                    val info: ResponseLoginDetail = body!!.responseData.info

                    if (info.isStatusSuccess()) {
                        if (info.result != null) {
                            // checkExistUser(id) runs before the account data is parsed and
                            // stored.
                            UserManager.checkExistUser(id)
                            convertResultToObject(info.result!!)
                            UserManager.userId = id
                            UserManager.userPass = pass
                        } else if (info.detail != null) {
                            mAlert.postValue(AlertModel(info.detail!!) {})
                        }

                    } else {
                        mAlert.postValue(AlertModel(R.string.incorrect_data) {})
                    }
                },  {
                    mLoading.postValue(false)
                    mAlert.postValue(AlertModel(R.string.response_error) {})
                    logHelper(it.message)
                })
        )
    }

    // Escapes a value placed inside a single-quoted field of the register payload
    private fun escapeQuoted(value: String): String {
        // Backslashes are doubled before quotes are escaped, so "a'b" becomes "a\'b". In the
        // reverse order, the backslash added for the quote would be doubled, giving "a\\'b".
        return value.replace("\\", "\\\\").replace("'", "\\'")
    }

    // Escapes a value placed as text inside the customerData XML
    private fun escapeXml(value: String): String {
        // Ampersand goes first so the entities added below are not escaped again; "<" becomes
        // "&lt;", not "&amp;lt;".
        return value.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
    }

    private fun convertResultToObject(result: String) {
        val path = "/Envelope/Body/WSCSSearchCustomerByKeywordResponse/WSCSSearchCustomerByKeywordResult/SearchAccountResponseBean"
        // forceList asks the converter to emit the bean element at this path as a list.
        val convert = XmlToJson.Builder(result).forceList(path).build()
        val strResult = convert.toString()

        // The parser is chosen by whether the key is followed by "[" or "{". If neither matches,
        // nothing is stored and eventSuccess never fires.
        if (strResult.contains("{\"SearchAccountResponseBean\":[")) {
            //เป็น Array
            this.saveDataArrayAccount(strResult)
        } else if (strResult.contains("{\"SearchAccountResponseBean\":{")) {
            //single object
            this.saveDataSingleAccount(strResult)
        }
    }

    private fun saveDataSingleAccount(jsonString: String) {
        // Keeps the text from the bean's opening brace to just before the first "}}}}", then adds
        // back the bean's own closing brace. For example, {"a":"1"}}}}}} becomes {"a":"1"}.
        var rest = jsonString.substringAfter("{\"SearchAccountResponseBean\":")
        rest = rest.substringBefore("}}}}") + "}"

        val listAccount = listOf<SearchAccountResponseBean>(GsonHelper.gson.fromJson(rest, SearchAccountResponseBean::class.java))
        saveToLocal(listAccount)
    }

    private fun saveDataArrayAccount(jsonString: String) {
        var rest = jsonString.substringAfter("{\"SearchAccountResponseBean\":")
        // Cuts just before the first "]}" and restores the "]", so [{"a":"1"},{"a":"2"}]}}}}
        // becomes [{"a":"1"},{"a":"2"}].
        rest = rest.substringBefore("]}") + "]"

        // The TypeToken carries the generic List element type, which Gson needs to build
        // SearchAccountResponseBean items.
        val type = object : TypeToken<List<SearchAccountResponseBean>>() { }.type
        val listAccount: List<SearchAccountResponseBean> = GsonHelper.gson.fromJson(rest, type)
        saveToLocal(listAccount)
    }

    private fun saveToLocal(listAccount: List<SearchAccountResponseBean>) {
        // Replaces any stored account list before signalling success.
        UserManager.userAccount = listAccount
        eventSuccess.call()
    }
}
