// Stand-in for com.layernet:thaidatetimepicker (not served): a date dialog, the framework's own
// date picker, bounded by minDate and maxDate, that hands the picked date to the listener.
package com.layernet.thaidatetimepicker.date

import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import java.util.Calendar

@Suppress("DEPRECATION")
class DatePickerDialog : DialogFragment() {

    interface OnDateSetListener {
        fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private var listener: OnDateSetListener? = null
    private var year = 0
    private var month = 0
    private var day = 0
    private var cancelText = 0
    var minDate: Calendar? = null
    var maxDate: Calendar? = null

    fun setCancelText(resId: Int) {
        cancelText = resId
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the framework's date dialog instead of the library's own calendar view, so it
        // looks like the device's picker rather than the library's.
        val dialog = android.app.DatePickerDialog(activity, { _, y, m, d -> listener?.onDateSet(this, y, m, d) }, year, month, day)
        minDate?.let { dialog.datePicker.minDate = it.timeInMillis }
        maxDate?.let { dialog.datePicker.maxDate = it.timeInMillis }
        if (cancelText != 0) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(cancelText)) { d, _ -> d.cancel() }
        return dialog
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnDateSetListener, year: Int, monthOfYear: Int, dayOfMonth: Int) = DatePickerDialog().apply {
            this.listener = listener
            this.year = year
            month = monthOfYear
            day = dayOfMonth
        }
    }
}
