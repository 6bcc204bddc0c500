/*
 * Lays out TH and EN as two tappable labels and colours them from UserManager.deviceLanguage. Taps
 * do nothing until setupController wires them. Each tap stores a language code, recolours both
 * labels and only then runs the screen's callback. setupLanguage reads the stored code each time,
 * so it can be called alone to show the current choice.
 */
package th.co.zenmelio.MPass.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.manager.UserManager

/**
 * TH | EN: a tap keeps the chosen language as UserManager.deviceLanguage, which every start
 * applies, then hands on to the screen's own switch.
 */
class LanguageSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private val thai = option("TH")
    private val english = option("EN")

    init {
        orientation = HORIZONTAL
        gravity = Gravity.END
        addView(thai)
        addView(english)
    }

    private fun option(label: String) = TextView(context).apply {
        text = label
        setPadding(24, 12, 24, 12)
    }

    fun setupController(setLanguageThai: () -> Unit, setLanguageEng: () -> Unit) {
        thai.setOnClickListener { choose("th", setLanguageThai) }
        english.setOnClickListener { choose("en", setLanguageEng) }
    }

    private fun choose(language: String, apply: () -> Unit) {
        // Stored before setupLanguage, which reads it back to decide the colours.
        UserManager.deviceLanguage = language
        setupLanguage()
        apply()
    }

    /**
     * Marks the language in use.
     */
    fun setupLanguage() {
        // Anything but "th", including a code never set, counts as English and highlights EN.
        val thaiInUse = UserManager.deviceLanguage == "th"
        val active = ContextCompat.getColor(context, R.color.colorPrimary)
        thai.setBackgroundColor(if (thaiInUse) active else Color.TRANSPARENT)
        thai.setTextColor(if (thaiInUse) Color.WHITE else active)
        english.setBackgroundColor(if (thaiInUse) Color.TRANSPARENT else active)
        english.setTextColor(if (thaiInUse) active else Color.WHITE)
    }
}
