/*
 * Request body whose JSON field "lang" defaults to the device language, uppercased in the default
 * locale.
 */
package th.co.zenmelio.MPass.data

import com.google.gson.annotations.SerializedName

import java.util.Locale

import th.co.zenmelio.MPass.manager.UserManager

data class LanguageRequest(
    @SerializedName("lang")
    val lang: String = UserManager.deviceLanguage.uppercase(Locale.getDefault())
)
