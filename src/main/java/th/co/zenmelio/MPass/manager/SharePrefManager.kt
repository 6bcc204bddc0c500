/*
 * Typed read and write wrappers around one private SharedPreferences file, plus tracking of which
 * terms-and-conditions version was accepted. init must run before any other call, because every
 * method reads the lateinit sharedPref and would otherwise throw. Missing keys read as "", 0 or
 * false unless a default is given.
 */
package th.co.zenmelio.MPass.manager

import android.content.Context
import android.content.SharedPreferences

object SharePrefManager {

    private lateinit var sharedPref: SharedPreferences
    private val prefKey = "APP_SHARE_PREFERENCE"

    fun init(context: Context) {
        sharedPref = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)
    }

    fun saveStringToPref(key: String, value: String) {
        val editor = sharedPref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun getStringFromPref(key: String): String {
        return sharedPref.getString(key, "")!!
    }

    fun getStringFromPref(key: String, default: String): String {
        return sharedPref.getString(key, default)!!
    }

    fun saveLongToPref(key: String, value: Long) {
        val editor = sharedPref.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun getLongFromPref(key: String): Long {
        return sharedPref.getLong(key, 0)
    }

    fun saveIntToPref(key: String, value: Int) {
        val editor = sharedPref.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun getIntFromPref(key: String): Int {
        return sharedPref.getInt(key, 0)
    }

    /**
     * commit writes synchronously and blocks the caller, unlike the apply calls elsewhere, which
     * write in the background; its success result is discarded.
     */
    fun commitBooleanToPref(key: String, status: Boolean) {
        val editor = sharedPref.edit()
        editor.putBoolean(key, status)
        editor.commit()
    }

    fun saveBooleanToPref(key: String, status: Boolean) {
        val editor = sharedPref.edit()
        editor.putBoolean(key, status)
        editor.apply()
    }

    fun getBooleanFromPref(key: String): Boolean {
        return sharedPref.getBoolean(key, false)
    }

    fun getBooleanFromPref(key: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(key, defaultValue)
    }

    private const val termsConditionsVersion = 4
    /**
     * Acceptance is required when the flag is unset or the stored version is older; a user who
     * accepted at version 3 gets 3 < 4 and must accept again.
     */
    fun isRequireAcceptTermsConditions(): Boolean {
        return !sharedPref.getBoolean("terms_conditions",false) ||
                getAcceptPaymentTermsConditionsVersion() < termsConditionsVersion

    }

    /**
     * The flag and the version go through two separate editors, so each write is queued on its
     * own.
     */
    fun stampAcceptTermsConditions(){
        sharedPref.edit().putBoolean("terms_conditions",true).apply()
        sharedPref.edit().putInt("accept_payment_terms_conditions_version",termsConditionsVersion).apply()
    }

    private fun getAcceptPaymentTermsConditionsVersion(): Int{
        return sharedPref.getInt("accept_payment_terms_conditions_version",0)
    }

}
