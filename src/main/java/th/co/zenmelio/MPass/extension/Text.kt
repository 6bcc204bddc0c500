/*
 * Extension helpers for text: debounced change reporting from an EditText through TextListener,
 * HTML-to-Spanned conversion, email and phone-length checks, MD5 hex hashing and grouping a tag id
 * into space-separated blocks.
 */
package th.co.zenmelio.MPass.extension

import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText

import java.math.BigInteger
import java.security.MessageDigest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each change stores the trimmed text and starts a main-thread coroutine; after `delay` ms it
 * calls the listener only if no newer text has replaced it, so typing "a" then "ab" within 300 ms
 * reports only "ab".
 */
fun EditText.onTextChanged(delay: Long = 300, listener: TextListener) {
    this.addTextChangedListener(object : TextWatcher {

        private var searchFor = ""

        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val searchText = s.toString().trim()
            // Edits that leave the trimmed text unchanged, such as an added trailing space, start
            // no new timer.
            if (searchText == searchFor)
                return

            searchFor = searchText

            // Debounce: only report the text if it is unchanged after the delay
            GlobalScope.launch(Dispatchers.Main) {
                delay(delay)
                if (searchText != searchFor)
                    return@launch
                listener.textDebounce(searchFor)
            }
        }
    })
}

fun EditText.getString() = this.text.toString()

fun String.toSpanned(): Spanned {
    // API 24 and up take the mode-based overload; older versions only have the single-argument
    // one.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

fun String.checkEmailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.checkPhoneNumberValid(): Boolean {
    // Only the length is checked, 10 to 15 characters inclusive; the characters themselves may be
    // anything.
    return this.isNotEmpty() and (this.length >= 10) and (this.length <= 15)
}

fun String.md5(): String {
    val bytes = MessageDigest.getInstance("MD5").digest(this.toByteArray())
    // Signum 1 makes the digest read as a positive number; padStart puts back leading zeros that
    // toString(16) drops, so the result is always 32 hex characters.
    return BigInteger(1, bytes).toString(16).padStart(32, '0')
}

fun String.getTagIdFormat(): String {
    // "ABCDEFGHIJ" becomes "ABCD EFGH IJ"; a string shorter than 8 characters makes substring
    // throw.
    val data1 = substring(0..3)
    val data2 = substring(4..7)
    val data3 = substring(8)
    return "$data1 $data2 $data3"
}
