/*
 * Lets code inside any Fragment reach its host activity typed as T, or null.
 */
package th.co.zenmelio.MPass.ui.register

import androidx.fragment.app.Fragment

interface ActivityDelegate<T> {
    val Fragment.currentActivity: T?
}
