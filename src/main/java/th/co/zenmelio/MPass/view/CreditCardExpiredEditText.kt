/*
 * Text field for a card expiry date typed as MM/YY, with a five-character limit, a phone keypad
 * and a watcher that inserts the slash. All three constructors repeat the same filter, input type
 * and watcher, so a change must be made in each. The watcher acts only when the length is a
 * positive multiple of three, and with the five-character cap that means only length three.
 */
package th.co.zenmelio.MPass.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

class CreditCardExpiredEditText : TextInputEditText {

    constructor(context: Context) : super(context) {

        // Five characters hold two digits, the slash and two more digits.
        filters = arrayOf(InputFilter.LengthFilter(5))
        inputType = InputType.TYPE_CLASS_PHONE

        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable) {
                val length = e.length
                // Example: typing 1, 2, 3 gives "123"; the last character is a digit, so a slash
                // goes in before it, giving "12/3". That insert runs this watcher again at length
                // four, which does nothing, so the edits do not loop.
                if (length > 0 && length % 3 == 0) {
                    val c = e[length - 1]
                    // A non-digit in third place is left alone, so backspacing "12/3" to "12/"
                    // keeps the slash.
                    if (!c.isDigit()) {
                        return
                    }
                    if (c.isDigit()) {
                        e.insert(length - 1, "/")
                    } else if (c == '/') {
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
        filters = arrayOf(InputFilter.LengthFilter(5))
        inputType = InputType.TYPE_CLASS_PHONE

        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable) {
                val length = e.length
                if (length > 0 && length % 3 == 0) {
                    val c = e[length - 1]
                    if (!c.isDigit()) {
                        return
                    }
                    if (c.isDigit()) {
                        e.insert(length - 1, "/")
                    } else if (c == '/') {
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
        filters = arrayOf(InputFilter.LengthFilter(5))
        inputType = InputType.TYPE_CLASS_PHONE

        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable) {
                val length = e.length
                if (length > 0 && length % 3 == 0) {
                    val c = e[length - 1]
                    if (!c.isDigit()) {
                        return
                    }
                    if (c.isDigit()) {
                        e.insert(length - 1, "/")
                    } else if (c == '/') {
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
}
