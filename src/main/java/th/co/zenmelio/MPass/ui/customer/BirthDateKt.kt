/*
 * Helpers that rebuild a date on a fresh Calendar: toRequest gives year-month-day text,
 * toFullPresent gives day-month-year text, and toPresent returns a Calendar moved into the
 * Buddhist Era.
 */
@file:JvmName("BirthDateKt")

package th.co.zenmelio.MPass.ui.customer

import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import java.text.SimpleDateFormat
import java.util.Calendar

fun BirthDate.toRequest(): String {
    val outputFormat = SimpleDateFormat("yyyy-MM-dd")
    val cal = Calendar.getInstance()
    cal.set(Calendar.YEAR, dateTime.year)
    cal.set(Calendar.MONTH, dateTime.month)
    cal.set(Calendar.DAY_OF_MONTH, dateTime.dayOfMonth)

    return outputFormat.format(cal.time)

}

fun Calendar.toFullPresent(): String {
    val outputFormat = SimpleDateFormat("dd-MM-yyyy")
    val cal = Calendar.getInstance()
    cal.set(Calendar.YEAR, this.year)
    cal.set(Calendar.MONTH, this.month)
    cal.set(Calendar.DAY_OF_MONTH, this.dayOfMonth)

    return outputFormat.format(cal.time)
}

fun BirthDate.toPresent(): Calendar {
    val cal = Calendar.getInstance()
    // Buddhist Era year
    cal.set(Calendar.YEAR, dateTime.year + 543)
    cal.set(Calendar.MONTH, dateTime.month)
    cal.set(Calendar.DAY_OF_MONTH, dateTime.dayOfMonth)
    // Only year, month and day are replaced, so the current time of day from getInstance stays;
    // for example, 1990 becomes 2533.
    return cal
}
