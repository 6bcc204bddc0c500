/*
 * Shows the final screen of the edit flow, where a single button closes the hosting activity
 * instead of going back.
 */
package th.co.zenmelio.MPass.ui.edit

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import th.co.zenmelio.MPass.R

class EditCompleteFragment : Fragment(R.layout.fragment_edit_complete) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val jumpToHomeButton = requireView().findViewById<Button>(R.id.buttonJumpToHome)
        jumpToHomeButton.setOnClickListener {
            // Leaves the whole edit flow at once, so the user does not step back through the
            // filled-in forms.
            activity?.finish()
        }
    }

    companion object {
        fun newInstance() = EditCompleteFragment()
    }
}
