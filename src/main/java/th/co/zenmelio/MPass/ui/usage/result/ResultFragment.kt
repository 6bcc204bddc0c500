/*
 * Confirmation screen shown after a usage email is sent. It displays the email address passed in
 * its arguments and hands control back to the activity's back handling when its button is tapped.
 */
package th.co.zenmelio.MPass.ui.usage.result

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.DefaultFragment
import th.co.zenmelio.MPass.extension.setOnSingleClickListener

class ResultFragment : DefaultFragment() {
    
    companion object {
        private const val DATE_ARG = "date"
        private const val EMAIL_ARG = "email"
        /**
         * Both values go into the arguments Bundle, which Android restores when the fragment is
         * recreated.
         */
        fun newInstance(date: String, email: String) = ResultFragment().apply {
            arguments = Bundle().apply {
                putString(DATE_ARG, date)
                putString(EMAIL_ARG, email)
            }
        }
    }
    
    /**
     * Null when the fragment has no arguments or no email entry.
     */
    private val email by lazy {
        arguments?.run {
            getString(EMAIL_ARG)
        }
    }
    
    /**
     * The factory builds a plain ResultViewModel scoped to this fragment.
     */
    override val mViewModel: ResultViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                ResultViewModel() as T
        }).get(ResultViewModel::class.java)
    }
    
    override val viewLayoutResource = R.layout.usage_result_fragment
    override fun initInstances() {
        requireView().findViewById<TextView>(R.id.tvDescription).run {
            text = getString(R.string.email_send_to_user, email)
        }
        requireView().findViewById<Button>(R.id.btnSelectMonth).setOnSingleClickListener {
            // Does nothing if the fragment is not attached to an activity.
            activity?.onBackPressed()
        }
    }
    
}
