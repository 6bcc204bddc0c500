/*
 * Text field for a card number shown as four groups of four digits joined by dashes, with a phone
 * keypad and a 19-character cap (16 digits plus 3 dashes). All three constructors repeat the same
 * setup, so an edit must be made in each. A watcher inserts a dash when the length reaches 5, 10
 * or 15 and ends in a digit. plainText gives callers the value through toNumber.
 */
package th.co.zenmelio.MPass.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

import th.co.zenmelio.MPass.ui.topup.credit.toNumber

class CreditCardNumberEditText : TextInputEditText {

    constructor(context: Context) : super(context) {

        filters = arrayOf(InputFilter.LengthFilter(19))
        inputType = InputType.TYPE_CLASS_PHONE

        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable) {
                val length = e.length
                // Example: "12345" has length five and ends in a digit, so a dash goes in before
                // the 5, giving "1234-5". The new length of six triggers nothing, and the same
                // holds after the inserts at lengths ten and fifteen.
                if (length > 0 && length % 5 == 0) {
                    val c = e[length - 1]
                    // Any other character typed into a dash position is dropped. The delete runs
                    // the watcher again at a length that is not a multiple of five, so nothing
                    // more happens.
                    if (!c.isDigit() && c != '-') {
                        e.delete(length - 1, length)
                    }
                    if (c.isDigit()) {
                        e.insert(length - 1, "-")
                    } else if (c == '-') {
                        e.delete(length - 1, length)
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        filters = arrayOf(InputFilter.LengthFilter(19))
        inputType = InputType.TYPE_CLASS_PHONE

        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable) {
                val length = e.length
                if (length > 0 && length % 5 == 0) {
                    val c = e[length - 1]
                    if (!c.isDigit() && c != '-') {
                        e.delete(length - 1, length)
                    }
                    if (c.isDigit()) {
                        e.insert(length - 1, "-")
                    } else if (c == '-') {
                        e.delete(length - 1, length)
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        filters = arrayOf(InputFilter.LengthFilter(19))
        inputType = InputType.TYPE_CLASS_PHONE

        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable) {
                val length = e.length
                if (length > 0 && length % 5 == 0) {
                    val c = e[length - 1]
                    if (!c.isDigit() && c != '-') {
                        e.delete(length - 1, length)
                    }
                    if (c.isDigit()) {
                        e.insert(length - 1, "-")
                    } else if (c == '-') {
                        e.delete(length - 1, length)
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }
        })
    }

    /**
     * The text keeps the inserted dashes; the whole string goes through toNumber.
     */
    fun plainText(): String = text.toString().toNumber()

}
