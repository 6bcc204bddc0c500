/*
 * Formatting helpers that turn the current time, or date strings from other sources, into display
 * text and request values. Most of them branch on UserManager.deviceLanguage: when it is "th" they
 * format with a Thai locale and shift the year forward by 543, otherwise they use US English.
 * getMonthYearApiFormat undoes the shift made by getMonthYearUsed, turning a displayed month label
 * back into a "yyyyMM" value. A new Calendar and SimpleDateFormat are built on every call.
 */
package th.co.zenmelio.MPass.extension

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import th.co.zenmelio.MPass.manager.UserManager

private const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
/**
 * Read once when the file's top-level properties are first used, so getYears keeps this year for
 * the rest of the process.
 */
private val cy = Calendar.getInstance()[Calendar.YEAR]
private val localeThai = Locale("th", "th")
private val localEng = Locale.US

/**
 * Gives today's date as dd/MM/yyyy; in Thai, 05/03/2024 becomes 05/03/2567.
 */
val lastUpdateDate: String get() {
    val formattedDate: String
    val cal = Calendar.getInstance()
    if(UserManager.deviceLanguage == "th") {
        try {
            cal.add(Calendar.YEAR, 543)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val df = SimpleDateFormat("dd/MM/yyyy", localeThai)
        formattedDate = df.format(cal.time)
    } else {
        val df = SimpleDateFormat("dd/MM/yyyy", localEng)
        formattedDate = df.format(cal.time)
    }

    return formattedDate
}

fun currentDate(): String{
    // With no locale given, digits and text follow the device default; the Z pattern gives an
    // offset such as +0700, as in 2024-03-05T14:15:07+0700.
    val dateFormat = SimpleDateFormat(SERVER_DATE_FORMAT)

    val cal = Calendar.getInstance()
    return dateFormat.format(cal.time)
}

fun now(): Date {
    val cal = Calendar.getInstance()
    return cal.time
}

fun currentDateDisplay(): String{
    val dateFormat = SimpleDateFormat("dd MMM yyyy HH:mm")

    val cal = Calendar.getInstance()
    return dateFormat.format(cal.time)
}

/**
 * Gives the time 30 days from now, so 05 Mar 2024 10:00 becomes 04 Apr 2024 10:00.
 */
fun advanceDateTimeDisplay(): String{
    val dateFormat = SimpleDateFormat("dd MMM yyyy HH:mm")

    val cal = Calendar.getInstance()
    cal.add(Calendar.DATE,30)
    return dateFormat.format(cal.time)
}

val lastUpdateTime: String get() {
    val cal = Calendar.getInstance()
    val locale = Locale.US
    val format = SimpleDateFormat("HH.mm", locale)
    return format.format(cal.time)
}

fun getNowDateTime(): String {
    val cal = Calendar.getInstance()
    val locale = Locale.US
    // Fourteen digits with no separators, for example 05032024141507.
    val format = SimpleDateFormat("ddMMyyyyHHmmss", locale)
    return format.format(cal.time)
}

/**
 * Gives today's full date, not just a month.
 */
val nowMonth: String get() {
    val cal = Calendar.getInstance()
    val locale = Locale.US
    val format = SimpleDateFormat("yyyy-MM-dd", locale)
    return format.format(cal.time)
}

val nowMonthMinus: String get() {
    val cal = Calendar.getInstance()
    val locale = Locale.US
    val format = SimpleDateFormat("yyyy-MM-dd", locale)
    // Calendar.add clamps the day, so 31 Mar 2024 becomes 29 Feb 2024.
    cal.add(Calendar.MONTH, -1)
    return format.format(cal.time)
}


/**
 * Keeps only the date part of the input; "05/03/2024 2:15:07 PM" gives "05 Mar 2024", or a Thai
 * month name with year 2567.
 */
fun getDateFromTagUsed(dateString: String): String {
    val locale = Locale.US

    // Any "am" or "pm" in the text, in any case, picks the pattern with the marker; without it,
    // "h" reads the hour in the 1 to 12 range.
    val formatted = if (dateString.contains("am", ignoreCase = true) || dateString.contains("pm", ignoreCase = true)) {  // checking it has am or pm
        SimpleDateFormat("dd/MM/yyyy h:mm:ss a", locale)
    } else {
        SimpleDateFormat("dd/MM/yyyy h:mm:ss", locale)
    }

    var retText: String
    if(UserManager.deviceLanguage == "th") {
        val cal = Calendar.getInstance()
        try
        {
            cal.setTime(formatted.parse(dateString))
            cal.add(Calendar.YEAR, 543)
        }
        catch (e: ParseException) {
            e.printStackTrace()
        }
        val formatter = SimpleDateFormat("dd MMM yyyy", localeThai)
        retText = formatter.format(cal.time)
    } else {
        val date = formatted.parse(dateString)
        val submitFormat = SimpleDateFormat("dd MMM yyyy", localEng)
        retText = submitFormat.format(date)
    }
    return retText
}

/**
 * Returns 24-hour time, so "05/03/2024 2:15:07 PM" gives "14:15:07".
 */
fun getTimeFromTagUsed(dateString: String): String {
    val locale = Locale.US
    val formatted = if (dateString.contains("am", ignoreCase = true) || dateString.contains("pm", ignoreCase = true)) {  // checking it has am or pm
        SimpleDateFormat("dd/MM/yyyy h:mm:ss a", locale)
    } else {
        SimpleDateFormat("dd/MM/yyyy h:mm:ss", locale)
    }
    val date = formatted.parse(dateString)
    val submitFormat = SimpleDateFormat("HH:mm:ss", localEng)
    return  submitFormat.format(date)
}

/**
 * Labels for the three months before the current one, newest first; in January 2024 the first is
 * "December 2023".
 */
val listMonthUsed: List<String> get() {
    return listOf<String>(
            getMonthYearUsed(-1),
            getMonthYearUsed(-2),
            getMonthYearUsed(-3))
}

fun getAllMonths(): List<String> {
    return listOf<String>(
            getMonthName(0),
            getMonthName(1),
            getMonthName(2),
            getMonthName(3),
            getMonthName(4),
            getMonthName(5),
            getMonthName(6),
            getMonthName(7),
            getMonthName(8),
            getMonthName(9),
            getMonthName(10),
            getMonthName(11))
}

/**
 * Month names for January to June; getSpecificMonths gives July to December.
 */
fun getMonthNotInRange(): List<String> {
    return listOf<String>(
            getMonthName(0),
            getMonthName(1),
            getMonthName(2),
            getMonthName(3),
            getMonthName(4),
            getMonthName(5))
}

fun getSpecificMonths(): List<String> {
    return listOf<String>(
            getMonthName(6),
            getMonthName(7),
            getMonthName(8),
            getMonthName(9),
            getMonthName(10),
            getMonthName(11))
}

fun getMonthYearUsed(indexLast: Int): String {
    val retText : String
    if(UserManager.deviceLanguage == "th") {
        val cal = Calendar.getInstance()
        val formatter = SimpleDateFormat("MMMM yyyy", localeThai)
        // A negative indexLast goes back that many months, and the year changes with it.
        cal.add(Calendar.MONTH, indexLast)
        cal.add(Calendar.YEAR, 543)

        retText = formatter.format(cal.time)
    } else {
        val cal = Calendar.getInstance()
        val formatter = SimpleDateFormat("MMMM yyyy", localEng)
        cal.add(Calendar.MONTH, indexLast)
        retText = formatter.format(cal.time)
    }

    return  retText
}

/**
 * Reverses getMonthYearUsed: "March 2024" gives "202403", and the Thai "มีนาคม 2567" loses 543
 * years to give "202403" as well.
 */
fun String.getMonthYearApiFormat(): String {
    val dateString = this

    val retText : String

    if(UserManager.deviceLanguage == "th") {
        val formatter = SimpleDateFormat("MMMM yyyy", localeThai)
        val cal = Calendar.getInstance()
        try
        {
            cal.setTime(formatter.parse(dateString))
            cal.add(Calendar.YEAR, -543)
        }
        catch (e: ParseException) {
            e.printStackTrace()
        }

        val apiGateMonthDateFormat = SimpleDateFormat("yyyyMM", localeThai)
        retText = apiGateMonthDateFormat.format(cal.time)
    } else {
        val formatter = SimpleDateFormat("MMMM yyyy", localEng)
        val date = formatter.parse(dateString)
        val apiGateMonthDateFormat = SimpleDateFormat("yyyyMM", localEng)
        retText = apiGateMonthDateFormat.format(date)
    }

    return  retText
}
fun getYears(): List<String> {
    val years : List<String>
    if(UserManager.deviceLanguage == "th") {
        // 2558 is 2015 plus 543, so both lists span the same years; with cy at 2024 the English
        // list runs "2024" down to "2015".
        years = (2558..cy + 543).map { it.toString() }.reversed()
    } else {
        years = (2015..cy).map { it.toString() }.reversed()
    }
    return years
}

fun getMonthName(index: Int): String {

    val locale = if (UserManager.deviceLanguage == "th") {
        localeThai
    } else {
        localEng
    }
    // The day is set to 1 so that, on the 31st for example, choosing a shorter month does not roll
    // into the next one.
    val cal = Calendar.getInstance(locale)
    cal[Calendar.MONTH] = index
    cal[Calendar.DAY_OF_MONTH] = 1
    // %tB prints the full month name in the chosen locale.
    return String.format(locale,"%tB", cal)
}

/**
 * Takes yyyy-MM-dd: "2024-03-05" gives "05 March 2024", or the Thai month name with year 2567.
 */
fun changeFormatDateNews(dateString: String): String {
    val formatter = SimpleDateFormat("yyyy-MM-dd", localEng)
    val retText : String
    if(UserManager.deviceLanguage == "th") {
        val cal = Calendar.getInstance()
        try
        {
            cal.setTime(formatter.parse(dateString))
            cal.add(Calendar.YEAR, 543)
        }
        catch (e: ParseException) {
            e.printStackTrace()
        }
        val submitFormat = SimpleDateFormat("dd MMMM yyyy", localeThai)
        retText = submitFormat.format(cal.time)
    } else {
        val date = formatter.parse(dateString)
        val submitFormat = SimpleDateFormat("dd MMMM yyyy", localEng)
        retText = submitFormat.format(date)
    }

    return  retText
}

/**
 * Turns "08:30:00" into "08.30".
 */
fun changeFormatTimeNews(dateString: String): String {
    val formatter = SimpleDateFormat("HH:mm:ss", localEng)
    val date = formatter.parse(dateString)
    val submitFormat = SimpleDateFormat("HH.mm", localEng)
    return  submitFormat.format(date)
}
