/*
 * Checks an entered PIN against the stored one and, when online, logs in again with the saved
 * credentials as an XML envelope request. A successful result is XML that is turned into JSON
 * text. The account bean or beans are cut out of that text, parsed with Gson, stored in
 * UserManager, and loginSuccess fires after a short delay. Wrong PINs, errors and bad responses go
 * out as alerts through mAlert, and mLoading tracks the request.
 */
package th.co.zenmelio.MPass.ui.login

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.reflect.TypeToken

import fr.arnaudguyon.xmltojsonlib.XmlToJson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.login.RequestLoginBody
import th.co.zenmelio.MPass.data.login.RequestLoginData
import th.co.zenmelio.MPass.data.login.RequestLoginEnvelope
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.extension.GsonHelper
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.isInternetAvailable
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.manager.UserManager

class LoginViewModel(private val context: Context) : BaseViewModel() {

    val loginSuccess = SingleLiveEvent<Boolean>()
    val loginFail = MutableLiveData<Boolean>()

    fun loginWithPinCode(code: String) {

        // This is a plain string comparison with the PIN stored in UserManager.
        if (code == UserManager.userPin) {

            //check internet
            val alertModel = AlertModel(
                message = R.string.internet_problem,
                action = {
                    loginFail.postValue(true)
                })

            // When offline the dialog is shown at once, and its action posts loginFail. When
            // online, alertModel is not used.
            if (context.isInternetAvailable()) {
                reloadUserData()
            } else {
                MaterialDialog(context).showAlertMessage(alertModel)
            }

        } else {

            mAlert.postValue(AlertModel(R.string.password_in_correct, action = {
                loginFail.postValue(true)
            }))

        }

    }

    private fun reloadUserData() {

        // If either stored credential is empty, nothing happens: no loading state, no alert and no
        // event.
        if (!UserManager.userId.isEmpty() &&
            !UserManager.userPass.isEmpty()) {
            login(UserManager.userId, UserManager.userPass)
        }

    }

    private fun login(username: String, password: String) {

        mLoading.postValue(true)

        //body request
        val requestLoginEnvelope = RequestLoginEnvelope()
        val requestLoginBody = RequestLoginBody()
        val requestLoginData = RequestLoginData()
        // Both values pass through escapeXml, so a password such as a<b becomes a&lt;b and stays
        // text inside the element.
        requestLoginData.str =
            "<customerData><username>${escapeXml(username)}</username><password>${escapeXml(password)}</password></customerData>"
        requestLoginBody.requestLoginData = requestLoginData
        requestLoginEnvelope.body = requestLoginBody

        // The request runs on the io scheduler and results arrive on the main thread.
        // doOnTerminate clears loading on both success and error.
        subscribe.add(
            service.login(requestLoginEnvelope)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate {
                    mLoading.postValue(false)
                }
                .subscribe({

                    val response = it.body()?.body
                    val data = response!!.responseData.info

                    // A failed status or a null result gives the same incorrect_data alert, and
                    // the stored credentials stay unchanged.
                    val status = data.isStatusSuccess()
                    if (status) {
                        val result = data.result
                        if (result != null) {

                            // This runs before userId and userPass are overwritten with the values
                            // just used.
                            UserManager.checkExistUser(username)

                            UserManager.userId = username
                            UserManager.userPass = password

                            //แปลงข้อมูลเป็น json object
                            convertLoginResultToObject(result)

                        } else {
                            mAlert.postValue(AlertModel(R.string.incorrect_data, action = {}))
                        }
                    } else {
                        mAlert.postValue(AlertModel(R.string.incorrect_data, action = {}))
                    }

                }, {

                    logHelper(it.message)

                    // Loading is also cleared here, besides doOnTerminate.
                    mLoading.postValue(false)
                    mAlert.postValue(AlertModel(R.string.response_error, action = {}))

                })
        )

    }

    // Escapes XML special characters so user input cannot alter the request markup
    private fun escapeXml(value: String): String {
        // Example: a<b&c becomes a&lt;b&amp;c.
        val builder = StringBuilder()
        for (c in value) {
            when (c) {
                '&' -> builder.append("&amp;")
                '<' -> builder.append("&lt;")
                '>' -> builder.append("&gt;")
                '"' -> builder.append("&quot;")
                '\'' -> builder.append("&apos;")
                else -> builder.append(c)
            }
        }
        return builder.toString()
    }

    private fun convertLoginResultToObject(data: String) {

        // forceList targets the bean path, but the checks below still accept both the array form
        // and the single-object form of the JSON.
        val xmlToJson = XmlToJson.Builder(data)
            .forceList("/Envelope/Body/WSCSSearchCustomerByKeywordResponse/WSCSSearchCustomerByKeywordResult/SearchAccountResponseBean")
            .build()

        val objString = xmlToJson.toString()

        val arrayKey = "{\"SearchAccountResponseBean\":["
        val singleKey = "{\"SearchAccountResponseBean\":{"

        // The array form is checked first. If neither key is found, nothing is saved and
        // loginSuccess never fires; only loading is reset.
        if (objString.contains(arrayKey)) {
            saveDataArrayAccount(objString)
        } else if (objString.contains(singleKey)) {
            saveDataSingleAccount(objString)
        }

        mLoading.postValue(false)

    }

    private fun saveDataSingleAccount(jsonString: String) {

        // The text after the key is cut at the first "}}}}" and one brace is added back. For
        // example, {"a":"1"}}}}} becomes {"a":"1"}, leaving a single bean object for Gson.
        val newString = "${jsonString.substringAfter("{\"SearchAccountResponseBean\":")
            .substringBefore("}}}}")}}"
        val listAccount = listOf(
            GsonHelper.gson.fromJson(newString, SearchAccountResponseBean::class.java)
        )
        saveToLocal(listAccount)

    }

    private fun saveDataArrayAccount(jsonString: String) {

        // The text after the key is cut at the first "]}" and the bracket is restored. For
        // example, [{"a":"1"},{"a":"2"}]}}} becomes [{"a":"1"},{"a":"2"}].
        val newString = "${jsonString.substringAfter("{\"SearchAccountResponseBean\":")
            .substringBefore("]}")}]"

        // The anonymous TypeToken subclass keeps the List element type for Gson at runtime.
        val type = object :
            TypeToken<List<SearchAccountResponseBean>>() {}.type
        val array: List<SearchAccountResponseBean> = GsonHelper.gson.fromJson(newString, type)
        saveToLocal(array)

    }

    private fun saveToLocal(listAccount: List<SearchAccountResponseBean>) {

        UserManager.userAccount = listAccount

        // loginSuccess fires 500 ms after the accounts are stored.
        delayFunction(500L) {
            loginSuccess.call()
        }

    }

}
