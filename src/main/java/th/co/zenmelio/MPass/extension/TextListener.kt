/*
 * Callback that receives the settled text from EditText.onTextChanged.
 */
package th.co.zenmelio.MPass.extension

interface TextListener {
    fun textDebounce(text: String)
}
