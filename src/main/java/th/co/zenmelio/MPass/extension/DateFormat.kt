/*
 * Formats a Date into two layouts: a timestamp with zone offset for the server and a compact
 * year-to-second digit stamp for QR codes. Each formats the Date given at construction, not the
 * call time, in the default time zone.
 */
package th.co.zenmelio.MPass.extension

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.util.Date

sealed class DateFormat {
    class ServerFormat(private val now: Date) : DateFormat() {
        @SuppressLint("SimpleDateFormat")
        fun currentDate(): String {
            val pattern = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
            val simpleDateFormat = SimpleDateFormat(pattern)
            return simpleDateFormat.format(now)
        }
    }

    class QRFormat(private val now: Date) : DateFormat() {
        @SuppressLint("SimpleDateFormat")
        fun currentDate(): String {
            val pattern = "yyyyMMddHHmmss"
            val simpleDateFormat = SimpleDateFormat(pattern)
            return simpleDateFormat.format(now)
        }
    }
}
