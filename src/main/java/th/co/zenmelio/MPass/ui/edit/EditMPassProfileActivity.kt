/*
 * Hosts the profile edit flow in `R.id.container`. It starts with the selection screen, then
 * `goToEditAddress` and `goToComplete` replace the content and push each new screen onto the back
 * stack. Back handling closes the activity early instead of returning to the selection screen or
 * leaving the completion screen.
 */
package th.co.zenmelio.MPass.ui.edit

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.view.CustomToolbar

@AndroidEntryPoint
class EditMPassProfileActivity : Hilt_EditMPassProfileActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_mpass_profile)

        findViewById<CustomToolbar>(R.id.toolbar).apply {
            setupToolbar(this@EditMPassProfileActivity)
        }

        // The first screen is not added to the back stack, so there is nothing to pop below it. After
        // recreation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(R.id.container, EditMPassSelectionFragment.newInstance())
            .commit()
    }

    fun goToEditAddress() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, EditAddressFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }


    fun goToComplete() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, EditCompleteFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    override fun onBackPressed() {
        val isComplete = supportFragmentManager.fragments.last() is EditCompleteFragment
        // With selection then address shown, the count is 1, so back closes the activity instead
        // of returning to selection. On the completion screen, back also closes the activity and
        // does not reopen the submitted form.
        if (supportFragmentManager.backStackEntryCount == 1 || isComplete) {
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
