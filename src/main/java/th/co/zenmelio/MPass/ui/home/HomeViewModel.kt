/*
 * Backs the home screen: it shows the stored accounts as cards, loads tag usage for one selected
 * card, and re-sends the login request to refresh account data. Both remote calls wrap an XML
 * string in a request envelope, run on the io scheduler, and pass the reply's result XML to
 * converters. The converters turn it into JSON with XmlToJson, cut out the list or single object
 * by substring and parse it with Gson. Results reach the view through LiveData, with loading and
 * alerts going through the base class's mLoading and mAlert. A login reply overwrites
 * UserManager.userAccount, the same store init reads its cards from.
 */
package th.co.zenmelio.MPass.ui.home

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.home.MPassCardModel
import th.co.zenmelio.MPass.data.home.TagUsedDataModel
import th.co.zenmelio.MPass.data.login.RequestLoginBody
import th.co.zenmelio.MPass.data.login.RequestLoginData
import th.co.zenmelio.MPass.data.login.RequestLoginEnvelope
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.data.tag.RequestTagBody
import th.co.zenmelio.MPass.data.tag.RequestTagData
import th.co.zenmelio.MPass.data.tag.RequestTagEnvelope
import th.co.zenmelio.MPass.extension.GsonHelper
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.extension.lastUpdateTime
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.nowMonth
import th.co.zenmelio.MPass.extension.nowMonthMinus
import th.co.zenmelio.MPass.manager.UserManager
import java.lang.reflect.Type

class HomeViewModel : BaseViewModel() {

    val lastTimeUpdate = MutableLiveData<String>()
    val userName = MutableLiveData<String>()

    /**
     * One card per stored account, in the order UserManager.userAccount holds them.
     */
    val listCard = MutableLiveData<List<MPassCardModel>>()
    val cardLoading = MutableLiveData<Boolean>()
    /**
     * Tag usage of the card last passed to loadCardTagUsed; set to empty as soon as a new request
     * starts.
     */
    val listTag = MutableLiveData<List<TagUsedDataModel>>()

    val refresh = SingleLiveEvent<Unit>()

    // The login still running, if any. A newer login disposes it, so an older reply cannot arrive
    // last and replace the newer cards.
    private var runningLogin: Disposable? = null

    /**
     * Fills the screen from local data before any network call; first() throws
     * NoSuchElementException when no account is stored, so the model expects at least one account
     * at creation.
     */
    init {
        subscribe = CompositeDisposable()
        userName.postValue(UserManager.userName)
        lastTimeUpdate.postValue(lastUpdateTime)

        val listCardTmp = fetchLocalMPassCard()
        listCard.postValue(listCardTmp)
        loadCardTagUsed(listCardTmp.first())
    }

    fun loadCardTagUsed(card: MPassCardModel) {
        cardLoading.postValue(true)
        listTag.postValue(emptyList())

        // Replacing the composite cancels the previous tag request, so an earlier reply cannot
        // overwrite the list for the newly chosen card; it also cancels anything else held in
        // subscribe, including a running login.
        subscribe.dispose()
        subscribe = CompositeDisposable()

        val envelope = createTagUsageRequest(card)

        cardLoading.postValue(true)

        subscribe.add(service.getTagUsage(envelope)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate {
                // Runs after success or error, so the spinner stops in both cases.
                cardLoading.postValue(false)
            }
            .subscribe({
                it.body()?.body?.run {
                    responseData?.info?.run {
                        // With a success status, a result is parsed, otherwise a detail is shown
                        // as an alert; a non-success status posts nothing and the list stays
                        // empty.
                        if (isStatusSuccess()) {
                            if (result != null) {
                                convertResultToObject(result!!)
                            } else if (detail != null) {
                                mAlert.postValue(AlertModel(detail!!) {
                                })
                            }
                        }
                    }
                }
            }, {
                logHelper(it.message)
                mAlert.postValue(AlertModel(R.string.response_error) {})
            }))
    }

    private fun createTagUsageRequest(card: MPassCardModel): RequestTagEnvelope {
        val stringXML = StringBuilder()


        val data = "<customerData>" +
                "<Smartcard_Id>${card.tagId}</Smartcard_Id>" +
                "<Passport_Numn>${card.icPassport}</Passport_Numn>" +
                "<StartDate>${nowMonthMinus}</StartDate>" +
                "<EndDate>${nowMonth}</EndDate>" +
                "</customerData>"
        stringXML.append(data)

        val envelope = RequestTagEnvelope()
        val body = RequestTagBody()
        val requestData = RequestTagData()
        requestData.str = stringXML.toString()
        body.requestTagData = requestData
        envelope.body = body
        return envelope
    }

    private fun convertResultToObject(result: String) {

        // A self-closing result element means no entries, so the list is emptied without
        // conversion.
        if (result.contains("<SearchCustAcctResult />")) {
            listTag.postValue(emptyList())
            return
        }

        // forceList asks for Getdata at this path as a JSON array, yet both shapes are still
        // checked below; a reply matching neither posts nothing.
        val xmlToJson = XmlToJson.Builder(result)
            .forceList("/Envelope/Body/SearchCustAcctResponse/SearchCustAcctResult/Getdata")
            .build()
        val jsonString = xmlToJson.toString()
        if (jsonString.contains("\"Getdata\":[")) {
            setDataArrayAccount(jsonString)
        } else if (jsonString.contains("{\"Getdata\":{")) {
            setDataSingleAccount(jsonString)
        }
        logHelper(jsonString)
    }

    private fun setDataSingleAccount(jsonString: String) {
        // Needs the object's last value to be a quoted string followed by "}},"; for example
        // {"Getdata":{"a":"x"}},... yields {"a":"x" plus the closing "} giving {"a":"x"}.
        val json =
            jsonString.substringAfter("{\"Getdata\":").substringBefore("\"}},") + "\"}"
        val data = GsonHelper.gson.fromJson(json, TagUsedDataModel::class.java)
        listTag.postValue(listOf(data))
    }

    private fun setDataArrayAccount(jsonString: String) {
        val json =
            jsonString.substringAfter("{\"Getdata\":").substringBefore("}]}") + "}]"
        val listType: Type = object : TypeToken<List<TagUsedDataModel?>?>() {}.type
        val data = GsonHelper.gson.fromJson<List<TagUsedDataModel>>(json, listType)
        // Sorted by dateTime in descending order, so the largest dateTime value is listed first.
        listTag.postValue(data.sortedBy { it.dateTime }.reversed())
    }

    /**
     * A null card does nothing; otherwise tag usage and account data refresh together, the login
     * without the blocking loader.
     */
    fun fullRefresh(card: MPassCardModel?) {
        if (card != null) {
            loadCardTagUsed(card)
            reloadUserData(false)
        }
    }

    fun reloadUserData(isBlocking: Boolean = true) {
        // Both stored credentials must be non-empty; with either missing no request is sent and
        // nothing is posted.
        if (UserManager.userId.isNotEmpty().and(UserManager.userPass.isNotEmpty())) {
            login(UserManager.userId, UserManager.userPass, isBlocking)
        }
    }

    private fun fetchLocalMPassCard(): List<MPassCardModel> {
        // Same mapping as saveToLocal, so cards built from local data and from a fresh login look
        // the same.
        return UserManager.userAccount.map {
            MPassCardModel(
                "${it.givenName} ${it.familyName}",
                it.smartCardID,
                "${it.plateNo} ${it.plateProvince}",
                it.acBalance,
                it.icPassport
            )
        }
    }

    private fun login(user: String, pass: String, isBlocking: Boolean = true) {
        val envelope = createLoginRequest(user, pass)

        if (isBlocking) {
            mLoading.postValue(true)
        }
        runningLogin?.dispose()
        subscribe.add(service.login(envelope)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate {
                // Clears the loader even when isBlocking was false and it was never set.
                mLoading.postValue(false)
            }
            .subscribe({
                it.body()?.body?.run {
                    responseData?.info?.run {
                        if (isStatusSuccess()) {
                            if (result != null) {
                                convertLoginResultToObject(result!!)
                            } else if (detail != null) {
                                mAlert.postValue(AlertModel(detail!!) {

                                })
                            }
                            // The update time is refreshed on any success status, even when only a
                            // detail alert was shown and nothing was saved.
                            lastTimeUpdate.postValue(lastUpdateTime)
                        } else {
                            // Any non-success status is reported as incorrect data, without the
                            // server's detail.
                            mAlert.postValue(AlertModel(R.string.incorrect_data) {

                            })
                        }
                    }
                }
            }, {
                logHelper(it.message)
                mAlert.postValue(AlertModel(R.string.response_error) {})
            }).also { runningLogin = it })
    }

    private fun createLoginRequest(user: String, pass: String): RequestLoginEnvelope {
        val stringXML = StringBuilder()

        // Credentials pass through escapeXml, so a&b is sent as a&amp;b inside the username
        // element.
        val data = "<customerData><username>${escapeXml(user)}</username><password>${escapeXml(pass)}</password></customerData>"
        stringXML.append(data)

        val envelope = RequestLoginEnvelope()
        val body = RequestLoginBody()
        val requestData = RequestLoginData()
        requestData.str = stringXML.toString()
        body.requestLoginData = requestData
        envelope.body = body
        return envelope
    }

    // Escapes XML special characters so user input cannot alter the request document
    private fun escapeXml(value: String): String =
        value.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")

    private fun convertLoginResultToObject(result: String) {

        val xmlToJson = XmlToJson.Builder(result)
            .forceList("/Envelope/Body/WSCSSearchCustomerByKeywordResponse/WSCSSearchCustomerByKeywordResult/SearchAccountResponseBean")
            .build()
        val jsonString = xmlToJson.toString()
        if (jsonString.contains("{\"SearchAccountResponseBean\":[")) {
            saveDataArrayAccount(jsonString)
        } else if (jsonString.contains("{\"SearchAccountResponseBean\":{")) {
            saveDataSingleAccount(jsonString)
        }

        // Also clears the loader here, before doOnTerminate runs.
        mLoading.postValue(false)
    }

    private fun saveDataSingleAccount(jsonString: String) {
        // Cuts up to the first "}}}}" and restores one brace; for example
        // {"SearchAccountResponseBean":{"a":"x"}}}}... gives {"a":"x"}.
        val json =
            jsonString.substringAfter("{\"SearchAccountResponseBean\":").substringBefore("}}}}") + "}"
        saveToLocal(
            listOf(
                GsonHelper.gson.fromJson(
                    json,
                    SearchAccountResponseBean::class.java
                )
            )
        )
    }

    private fun saveDataArrayAccount(jsonString: String) {
        // Cuts up to the first "]}" and restores the bracket; for ...:[{"a":"1"},{"a":"2"}]} the
        // result is [{"a":"1"},{"a":"2"}].
        val json =
            jsonString.substringAfter("{\"SearchAccountResponseBean\":").substringBefore("]}") + "]"
        val listType: Type = object : TypeToken<List<SearchAccountResponseBean?>?>() {}.type
        val data = GsonHelper.gson.fromJson<List<SearchAccountResponseBean>>(json, listType)
        saveToLocal(data)
    }

    private fun saveToLocal(listAccount: List<SearchAccountResponseBean>) {
        // Persists the accounts first, so a later fetchLocalMPassCard returns the same cards as
        // those posted here.
        UserManager.userAccount = listAccount
        listCard.postValue(
            listAccount.map {
                MPassCardModel(
                    "${it.givenName} ${it.familyName}",
                    it.smartCardID,
                    "${it.plateNo} ${it.plateProvince}",
                    it.acBalance,
                    it.icPassport
                )
            }
        )
    }

}
