/*
 * Runs a three-round PIN change: keypad presses fill a six-digit pass code view, whose text-change
 * listener uses `round` to decide what each complete entry means. `round` and `pin` are shared
 * between rounds and change only inside 150 ms delayed callbacks. The confirmed PIN is written to
 * UserManager before the screen closes.
 */
package th.co.zenmelio.MPass.ui.setting

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.android.synthetic.main.reset_pin_activity.*
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.extension.delayFunction

import th.co.zenmelio.MPass.extension.showAlertMessage
import th.co.zenmelio.MPass.manager.UserManager
import th.co.zenmelio.MPass.view.pincode.PassCodeView

class ResetPinActivity : LocalizationActivity() {
    var round = 1
    /**
     * Holds the new PIN from round 2 until round 3 compares against it.
     */
    var pin = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reset_pin_activity)
        initInstance()
    }
    private fun initInstance() {
        toolbar.setupToolbar(this)
        keyPad.setTypeFace(ResourcesCompat.getFont(this, R.font.krungthaifast_regular))
        // Keypad input goes to pinCode, so its listener below drives the whole flow.
        keyPad.setPassCodeView(pinCode)
        // round 1: check the current PIN, round 2: enter the new PIN, round 3: confirm it
        pinCode.setOnTextChangeListener(object : PassCodeView.TextChangeListener{
            override fun onTextChanged(s: String) {
                // Shorter input is ignored; nothing is checked until six digits are present.
                if(s.length == 6){
                    if(round == 1){
                        if(s == UserManager.userPin){
                            // The delay lets the sixth digit show before the view clears for the
                            // next round.
                            delayFunction(150L){
                                round = 2
                                textSetPinCode.text = getString(R.string.set_new_pass)
                                pinCode.reset()
                            }
                        }else{
                            // A wrong current PIN leaves round at 1, and dismissing the alert
                            // clears the field for another try.
                            MaterialDialog(this@ResetPinActivity).showAlertMessage(
                                AlertModel(getString(R.string.pass_code_incorrect)){
                                    delayFunction(150L){
                                        pinCode.reset()
                                    }
                                })
                        }
                    }else if(round == 2){
                        if(s.length == 6){
                            delayFunction(150L){
                                round = 3
                                pin = s
                                textSetPinCode.text = getString(R.string.set_confirm_pass)
                                pinCode.reset()
                            }
                        }
                    }else if(round == 3){
                        // On a mismatch, round stays 3 and `pin` is kept, so only the confirmation
                        // is re-entered: new 123456 then 123457 shows the alert and waits for
                        // 123456 again.
                        if(pin == s){
                            pin = s
                            // The PIN is saved at once; only closing the screen waits for the
                            // delay.
                            UserManager.userPin = pin
                            delayFunction(150L){
                                finish()
                            }
                        }else{
                            MaterialDialog(this@ResetPinActivity).showAlertMessage(
                                AlertModel(R.string.pin_code_invalid,R.string.try_again){
                                    delayFunction(150L){
                                        pinCode.reset()
                                    }
                                })
                        }
                    }
                }
            }
        })
    }
    /**
     * Any call to finish here plays the pop animation, including the one after saving.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.my_pop_enter,R.anim.my_pop_exit)
    }
}
