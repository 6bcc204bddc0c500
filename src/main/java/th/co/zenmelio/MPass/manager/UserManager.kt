/*
 * Keeps the signed-in user's settings in shared preferences through SharePrefManager, with each
 * property's getter reading and setter writing straight through, so nothing is cached in memory
 * and every access hits the store. List properties are saved as JSON through GsonHelper's Gson and
 * read back with a TypeToken, so the generic element type survives. A blank stored string reads as
 * an empty list. Per-user and per-card values use a key prefix with an id appended. checkExistUser
 * compares an id with the stored userId and wipes credentials on a mismatch, so it must run before
 * a new id is saved, or the mismatch is never seen.
 */
package th.co.zenmelio.MPass.manager

import com.google.gson.reflect.TypeToken

import th.co.zenmelio.MPass.data.home.MPassCardModel
import th.co.zenmelio.MPass.data.login.SearchAccountResponseBean
import th.co.zenmelio.MPass.data.mpass.MPassModel
import th.co.zenmelio.MPass.extension.GsonHelper
import th.co.zenmelio.MPass.extension.getTagIdFormat
import th.co.zenmelio.MPass.extension.logHelper

object UserManager {
    private const val USER_LOGIN = "userLogin" // is user already log-in
    private const val USER_PIN = "userPin"
    private const val USER_ID = "userId"
    private const val USER_PASS = "userPass"
    private const val SET_TOUCH_ID = "setTouchId"
    private const val USER_ACCOUNT = "userAccount"
    /**
     * Prefix only; for example, user id "42" gives the key "profile_42".
     */
    private const val PROFILE_PHOTO = "profile_"
    /**
     * Prefix joined with a card id, so each card keeps its own edited name.
     */
    private const val CARD_NAME_EDITED = "card_"
    private const val NEWS_COUNT = "newsCount"
    private const val DEVICE_LANGUAGE = "deviceLanguage"
    private const val HARDWARE_SUPPORT_TOUCH_ID = "hardwareSupportTouchId"
    private const val SHOW_POPUP = "showPopup"
    private const val LIST_NO_MPASS = "listNoMPass"
    private const val LIST_NO_MPASS_ENG = "listNoMPassEng"
    private const val SET_NOTIFICATION = "setNotification"

    var userLogin: Boolean
        get() = SharePrefManager.getBooleanFromPref(USER_LOGIN)
        set(value) = SharePrefManager.saveBooleanToPref(USER_LOGIN, value)

    var userPin: String
        get() = SharePrefManager.getStringFromPref(USER_PIN)
        set(value) = SharePrefManager.saveStringToPref(USER_PIN, value)


    var userId: String
        get() = SharePrefManager.getStringFromPref(USER_ID)
        set(value) = SharePrefManager.saveStringToPref(USER_ID, value)

     var userPass: String
        get() = SharePrefManager.getStringFromPref(USER_PASS)
        set(value) = SharePrefManager.saveStringToPref(USER_PASS, value)

    /**
     * Passes "th" as the fallback when nothing is stored.
     */
    var deviceLanguage: String
        get() = SharePrefManager.getStringFromPref(DEVICE_LANGUAGE, "th")
        set(value) = SharePrefManager.saveStringToPref(DEVICE_LANGUAGE, value)

    var setTouchId: Boolean
        get() = SharePrefManager.getBooleanFromPref(SET_TOUCH_ID)
        set(value) = SharePrefManager.saveBooleanToPref(SET_TOUCH_ID, value)

    /**
     * Passes true as the fallback, so this flag reads as on until it is explicitly set false; the
     * other boolean getters pass no fallback.
     */
    var setNotification: Boolean
        get() = SharePrefManager.getBooleanFromPref(SET_NOTIFICATION, true)
        set(value) = SharePrefManager.saveBooleanToPref(SET_NOTIFICATION, value)

    var hardwareSupportTouchId: Boolean
        get() = SharePrefManager.getBooleanFromPref(HARDWARE_SUPPORT_TOUCH_ID)
        set(value) = SharePrefManager.saveBooleanToPref(HARDWARE_SUPPORT_TOUCH_ID, value)

    var showPopup: Boolean
        get() = SharePrefManager.getBooleanFromPref(SHOW_POPUP)
        set(value) = SharePrefManager.saveBooleanToPref(SHOW_POPUP, value)

    var newsCount: Int
        get() = SharePrefManager.getIntFromPref(NEWS_COUNT)
        set(value) = SharePrefManager.saveIntToPref(NEWS_COUNT, value)

    var userAccount: List<SearchAccountResponseBean>
        get() = let {
            // The anonymous TypeToken subclass captures List<SearchAccountResponseBean>, so Gson
            // builds beans rather than generic maps.
            val listType = object : TypeToken<List<SearchAccountResponseBean>>() {}.type

            // The string is read once for the check and again for parsing. Logout stores "[]"
            // rather than "", which takes the parse branch and still yields an empty list.
            if (SharePrefManager.getStringFromPref(USER_ACCOUNT).isEmpty()) {
                emptyList()
            } else {
                GsonHelper.gson.fromJson(SharePrefManager.getStringFromPref(USER_ACCOUNT), listType)
            }
        }
        set(value) {
            // Serializes the whole list and overwrites the previous value; there is no merge with
            // what was stored.
            val json = GsonHelper.gson.toJson(value)
            SharePrefManager.saveStringToPref(USER_ACCOUNT, json)
        }

    /**
     * Same read/write scheme as userAccount, under its own key.
     */
    var listNoMPass: List<MPassModel>
        get() = let {
            val listType = object : TypeToken<List<MPassModel>>() {}.type

            if (SharePrefManager.getStringFromPref(LIST_NO_MPASS).isEmpty()) {
                emptyList()
            } else {
                GsonHelper.gson.fromJson(SharePrefManager.getStringFromPref(LIST_NO_MPASS), listType)
            }
        }
        set(value) {
            val json = GsonHelper.gson.toJson(value)
            SharePrefManager.saveStringToPref(LIST_NO_MPASS, json)
        }

    /**
     * Kept apart from listNoMPass under a separate key, so writing one never changes the other.
     */
    var listNoMPassEng: List<MPassModel>
        get() = let {
            val listType = object : TypeToken<List<MPassModel>>() {}.type

            if (SharePrefManager.getStringFromPref(LIST_NO_MPASS_ENG).isEmpty()) {
                emptyList()
            } else {
                GsonHelper.gson.fromJson(SharePrefManager.getStringFromPref(LIST_NO_MPASS_ENG), listType)
            }
        }
        set(value) {
            val json = GsonHelper.gson.toJson(value)
            SharePrefManager.saveStringToPref(LIST_NO_MPASS_ENG, json)
        }

    fun setPhotoName(userId: String, name: String) {
        SharePrefManager.saveStringToPref(PROFILE_PHOTO + userId, name)
    }

    fun getPhotoName(userId: String) : String {
        // Each user id has its own entry, and "" is passed as the fallback.
        return SharePrefManager.getStringFromPref(PROFILE_PHOTO + userId, "")
    }

    /**
     * Each userAccount access re-parses the stored JSON, so the two reads below parse it twice.
     * For givenName "Ann" and familyName "Lee" the result is "Ann Lee".
     */
    val userName: String
        get() {
            if (userAccount.isNotEmpty()) {
                return userAccount.first().givenName + " " + userAccount.first().familyName
            } else {
                return ""
            }

        }

    fun setCardNameEdited(card: MPassCardModel, nameEdited: String) {
        SharePrefManager.saveStringToPref(CARD_NAME_EDITED + card.tagId, nameEdited)
    }

    fun getCardNameEdited(card: MPassCardModel) : String {
        // An empty stored name, whether never set or cleared by clearAllCardName, falls back to
        // the formatted tag id.
        return if (SharePrefManager.getStringFromPref(CARD_NAME_EDITED + card.tagId).isEmpty()) {
            card.tagId.getTagIdFormat()
        } else {
            SharePrefManager.getStringFromPref(CARD_NAME_EDITED + card.tagId)
        }

    }

    /**
     * Keys by smartCardID and writes "" instead of removing the entry; getCardNameEdited treats ""
     * the same as no edit.
     */
    fun clearAllCardName(list: List<SearchAccountResponseBean>) {
        list.map { it.smartCardID }.forEach {
            SharePrefManager.saveStringToPref(CARD_NAME_EDITED + it, "")
        }
    }

    /**
     * Clears the PIN, id, password, touch-id flag and account list only. userLogin, photo names,
     * card names, language, news count and the cached lists are left as they were.
     */
    private fun setDeviceLogout() {
        userPin = ""
        userId = ""
        userPass = ""
        setTouchId = false
        userAccount = emptyList()
        logHelper("setDeviceLogout")
    }

    /**
     * For example, with stored userId "A", calling this with "B" resets the session and calling it
     * with "A" does nothing. The let wrapper adds no behaviour, and the result is Unit.
     */
    fun checkExistUser(user: String) = user.let {
        if (it != userId) {
            setDeviceLogout()
        }
    }

}
