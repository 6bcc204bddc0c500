/*
 * Shows a short-duration toast with the given text in the receiving context.
 */
package th.co.zenmelio.MPass.extension

import android.content.Context
import android.widget.Toast

fun Context.showToast(string: String) {
    val toast: Toast? = null
    try {
        toast!!.view?.isShown
        toast.setText(string)
    } catch (e: Exception) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
    }
}
