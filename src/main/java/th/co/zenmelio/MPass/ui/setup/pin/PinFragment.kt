/*
 * Runs a two-round PIN setup screen: the first six digits typed are kept in pin, and the next six
 * must match them. A match goes to PinViewModel.setPinCodeSuccess, and a mismatch goes to
 * showAlertPinCodeInvalid. The fragment watches the view model's LiveData to show the user name,
 * clear the field, and move on either to touch ID setup or to the main page. Both moves work for a
 * SetupActivity host or a LoginActivity host. Before the main page opens, the terms screen is
 * shown when it is required, and its result comes back through onActivityResult.
 */
package th.co.zenmelio.MPass.ui.setup.pin

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.base.BaseFragment
import th.co.zenmelio.MPass.extension.delayFunction
import th.co.zenmelio.MPass.extension.logHelper
import th.co.zenmelio.MPass.extension.setOnSingleClickListener
import th.co.zenmelio.MPass.manager.SharePrefManager
import th.co.zenmelio.MPass.ui.login.LoginActivity
import th.co.zenmelio.MPass.ui.setup.SetupActivity
import th.co.zenmelio.MPass.ui.term.TermConditionActivity
import th.co.zenmelio.MPass.ui.term.TransitionFrom
import th.co.zenmelio.MPass.view.pincode.KeyPadView
import th.co.zenmelio.MPass.view.pincode.PassCodeView

class PinFragment : BaseFragment() {
    companion object {
        fun newInstance(): PinFragment = PinFragment()
    }

    /**
     * Built on first access and scoped to this fragment. The factory ignores modelClass and always
     * returns a new PinViewModel.
     */
    private val mViewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return PinViewModel() as T
            }
        }
        ViewModelProvider(this, factory)[PinViewModel::class.java]
    }

    /**
     * Stays empty until round 1 finishes, and is cleared again by btnReEnter.
     */
    private var pin: String = ""
    /**
     * Holds only 1 or 2, and decides what a completed six-digit entry means.
     */
    private var round: Int = 1

    override val viewLayoutResource: Int
        get() = R.layout.pin_fragment

    /**
     * Hands the view model to BaseFragment.
     */
    override fun onCreateViewInflated(savedInstanceState: Bundle?): ViewModel? {
        return mViewModel
    }

    override fun init() {
    }

    override fun initInstances() {
        // If the fragment is detached, no observers or listeners are set, because requireView and
        // requireContext below need an attached fragment.
        if(!isAdded) return

        mViewModel.userName.observe(this, Observer {
            // Removes the literal prefix from the name before formatting it into the greeting.
            val userName: String = it.replace("คุณ", "")
            requireView().findViewById<TextView>(R.id.userName).text =
                getString(R.string.hello_name, userName)
        })

        // Posted only after the mismatch alert is dismissed. The field is cleared 150 ms later.
        mViewModel.resetPinEvent.observe(this, Observer {
            delayFunction(150) {
                requireView().findViewById<PassCodeView>(R.id.pinCode).reset()
            }

        })

        this.mViewModel.setPinSuccess.observe(this, Observer {
            // Detaching the listener stops any more keypad input from running the round logic
            // after success.
            requireView().findViewById<PassCodeView>(R.id.pinCode).removeOnTextChangeListener()
            startMainPage()
        })

        this.mViewModel.openSetupTouchId.observe(this, Observer {
            // Only one of the two casts below succeeds, so only the matching host opens the page.
            requireView().findViewById<PassCodeView>(R.id.pinCode).removeOnTextChangeListener()
            (activity as? SetupActivity)?.openTouchIdPage()
            (activity as? LoginActivity)?.openTouchIdPage()
        })


        val btnReEnter: Button = requireView().findViewById(R.id.btnReEnter)
        btnReEnter.setOnSingleClickListener {
            // Back to round 1, clearing the stored PIN and the digits already in the field.
            round = 1
            this.pin = ""
            requireView().findViewById<PassCodeView>(R.id.pinCode).reset()
            requireView().findViewById<TextView>(R.id.textSetPinCode).text =
                getString(R.string.set_pin_code)

            requireView().findViewById<Button>(R.id.btnReEnter).visibility = View.INVISIBLE
        }

        val type: Typeface? =
            ResourcesCompat.getFont(requireContext(), R.font.krungthaifast_regular)
        requireView().findViewById<KeyPadView>(R.id.keyPad).setTypeFace(type)
        // Links the keypad to the PIN field so that key presses change its text and call the
        // listener below.
        requireView().findViewById<KeyPadView>(R.id.keyPad)
            .setPassCodeView(requireView().findViewById(R.id.pinCode))
        // First round stores the entered PIN, second round must match it
        requireView().findViewById<PassCodeView>(R.id.pinCode)
            .setOnTextChangeListener(object : PassCodeView.TextChangeListener {
                override fun onTextChanged(text: String) {
                    logHelper("PIN length: " + text.length)
                    // Only a length of exactly six does anything. Lengths 1 to 5 only log.
                    if (text.length == 6) {
                        if (round == 1) {
                            // The pin is stored and round 2 starts 150 ms later. Until then the
                            // full six digits stay in the field.
                            delayFunction(150) {
                                pin = text
                                round = 2
                                requireView().findViewById<TextView>(R.id.textSetPinCode).text =
                                    getString(R.string.confirm_pin_code)
                                requireView().findViewById<Button>(R.id.btnReEnter).visibility =
                                    View.VISIBLE
                                requireView().findViewById<PassCodeView>(R.id.pinCode).reset()
                            }
                        } else if (round == 2) {
                            // On a mismatch, round stays at 2 and pin is kept. For example, 123456
                            // then 123465 shows the alert, and the user retries the confirmation.
                            // Only btnReEnter goes back to round 1.
                            if (pin == text) {
                                mViewModel.setPinCodeSuccess(pin)
                            } else {
                                mViewModel.showAlertPinCodeInvalid()
                            }
                        }
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result leaves the user on this screen without stamping acceptance.
        if (requestCode == TermConditionActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            SharePrefManager.stampAcceptTermsConditions()
            startMainPage()
        }
    }

    /**
     * Reached from setPinSuccess and from an accepted terms result. If terms are required, the
     * terms screen opens for a result. A RESULT_OK stamps acceptance and calls this again.
     */
    private fun startMainPage() {
        if (SharePrefManager.isRequireAcceptTermsConditions()) {
            val intent = Intent(requireContext(), TermConditionActivity::class.java)
            intent.putExtra(
                TermConditionActivity.TRANSITION_FROM,
                TransitionFrom.LOGIN
            )
            startActivityForResult(
                intent,
                TermConditionActivity.REQUEST_CODE
            )
        } else {
            (activity as? SetupActivity)?.startMainPage()
            (activity as? LoginActivity)?.startMainPage()
        }
    }
}
