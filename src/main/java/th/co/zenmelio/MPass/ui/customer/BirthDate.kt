package th.co.zenmelio.MPass.ui.customer

import com.afollestad.date.dayOfMonth
import com.afollestad.date.month
import com.afollestad.date.year
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Each method returns the field's number with its formatted text. Month is used as Calendar.MONTH,
 * so it is 0-based.
 */
class BirthDate(val dateTime: Calendar) {

    fun month(): DisplayDate {
        // The pattern uses the default locale, so the month name follows the device language.
        val outputFormat = SimpleDateFormat("MMMM")
        val cal = Calendar.getInstance()
        // keep the day valid for every month so the month does not roll over
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.set(Calendar.MONTH, dateTime.month)
        return DisplayDate(dateTime.month, outputFormat.format(cal.time))
    }

    fun year(): DisplayDate {
        val outputFormat = SimpleDateFormat("yyyy")
        val cal = Calendar.getInstance()
        // Only the year is copied. The other fields come from the current time and do not affect
        // the "yyyy" text.
        cal.set(Calendar.YEAR, dateTime.year)
        return DisplayDate(dateTime.year, outputFormat.format(cal.time))
    }


    fun date(): DisplayDate {
        val outputFormat = SimpleDateFormat("d")
        val cal = Calendar.getInstance()
        // use a 31-day month so any day of month stays valid
        cal.set(Calendar.MONTH, Calendar.JANUARY)
        cal.set(Calendar.DAY_OF_MONTH, dateTime.dayOfMonth)
        return DisplayDate(dateTime.dayOfMonth, outputFormat.format(cal.time))
    }

}
