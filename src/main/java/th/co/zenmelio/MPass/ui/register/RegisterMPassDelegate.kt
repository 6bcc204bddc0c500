/*
 * Resolves a fragment's host as RegisterMPassActivity, giving null for other hosts and throwing
 * when the fragment is unattached.
 */
package th.co.zenmelio.MPass.ui.register

import androidx.fragment.app.Fragment

class RegisterMPassDelegate : ActivityDelegate<RegisterMPassActivity> {

    override val Fragment.currentActivity: RegisterMPassActivity?
        get() = this.requireActivity() as? RegisterMPassActivity
}
