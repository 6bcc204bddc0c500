/*
 * General helpers: number formatting, click listeners wrapped in OnSingleClickListener, actions
 * gated on connectivity, Gson conversion through GsonHelper, runtime permission checks, opening
 * the app settings screen, hiding the keyboard and reading assets. The connectivity gates share
 * isInternetAvailable; when it returns false they show the AlertModel through
 * MaterialDialog.showAlertMessage and skip the action.
 */
package th.co.zenmelio.MPass.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog

import java.io.InputStream
import java.text.NumberFormat
import java.util.Locale

import kotlin.reflect.KFunction0

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.view.OnSingleClickListener

fun Int.getFormatAmount(): String {
    // Locale.US fixes the grouping separator, e.g. 1500 gives "1,500" whatever the device locale.
    val formatter = NumberFormat.getNumberInstance(Locale.US)
    return formatter.format(this)
}

fun Double.getFormatTwoDigit(): String {
    // String.format uses the default locale, so the decimal separator can differ by device; 3.456
    // gives "3.46" in a US locale.
    val string = "%.2f"
    return String.format(string, this)
}

fun String.isFormatValid(): Boolean {
    // True only for exactly 5 characters; the content itself is not checked.
    return isNotEmpty() and (this.length == 5)
}

fun View.setOnSingleClickListener(onClick: () -> Unit) {
    this.setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            onClick()
        }
    })
}

fun View.setOnClickWithCheckInternetListener(onClick: () -> Unit) {
    this.setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            val context = v.context
            val alertModel = AlertModel(R.string.internet_problem)
            // When offline the click shows the internet_problem dialog instead of running onClick.
            if (context.isInternetAvailable().not()) {
                MaterialDialog(context).showAlertMessage(
                    alertModel
                )
            } else {
                onClick()
            }
        }
    })
}

fun Context.functionWithCheckInternet(
    unit: () -> Unit,
    alertModel: AlertModel = AlertModel(R.string.internet_problem)
) {
    if (this.isInternetAvailable().not()) {
        MaterialDialog(this).showAlertMessage(
            alertModel
        )
    } else {
        unit()
    }
}

/**
 * Runs unit on the main thread after `delay` ms; the GlobalScope job is tied to no lifecycle, so
 * nothing cancels it when a screen closes.
 */
fun delayFunction(delay: Long, unit: () -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        delay(delay)
        unit()
    }
}

fun Context.isInternetAvailable(): Boolean {

    val connectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // activeNetworkInfo is null when there is no default network; a network still connecting also
    // counts as available.
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
}

fun <T> getStringFromObject(jsonObject: T): String {
    return GsonHelper.gson.toJson(jsonObject)
}

/**
 * Reified T supplies T::class.java to Gson; type arguments of T are erased, so a List<X> target
 * carries no element type.
 */
inline fun <reified T> getJsonGenericKotlin(jsonObject: String): T {
    return GsonHelper.gson.fromJson(jsonObject, T::class.java)
}

fun logHelper(message: String?) {}

fun checkTokenInvalid(issue: String): Boolean {
    logHelper(issue)
    // Compares the whole message to this text, ignoring case.
    return issue.equals("logintoken is incorrect", true)
}

fun Activity.hideSoftKeyboard(view: View) {
    val input = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    input.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.checkPermission(
    unit: KFunction0<Unit>,
    permission: String,
    code: Int,
    rationale: PermissionRationale = PermissionRationale.NoRequireRational,
    postAction: () -> Unit = {}
) {
    // If the permission is already granted, unit runs immediately.
    if (ContextCompat.checkSelfPermission(
            requireContext(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    ) {
        unit()
    } else {
        // NoRequireRational always requests; any other rationale requests only when the system
        // says a rationale should be shown, and otherwise runs postAction.
        if (rationale == PermissionRationale.NoRequireRational) {
            requestPermissions(
                arrayOf(permission),
                code
            )
        } else if (shouldShowRequestPermissionRationale(permission)) {
            requestPermissions(
                arrayOf(permission),
                code
            )
        } else {
            postAction()
        }
    }
}

fun Fragment.openPermissionSettings() {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    // The "package:" URI points the details screen at this app.
    intent.data = Uri.parse("package:" + context?.packageName)
    // These flags keep the settings screen out of this task's back stack and the recents list.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    startActivity(intent)
}

fun Context.getTextFromAsset(name: String): String {
    // Any failure to open or read the asset yields an empty string; use closes the reader after
    // reading.
    return try {
        val stream: InputStream = assets.open(name)
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        ""
    }
}
