// Stand-in for com.akexorcist:localization (not served): an activity shown in the chosen language,
// recreated when the language changes.
package com.akexorcist.localizationactivity.ui

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.akexorcist.localizationactivity.core.LanguageSetting

open class LocalizationActivity : AppCompatActivity {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    private var shownLanguage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        LanguageSetting.apply(this)
        LanguageSetting.apply(applicationContext)
        shownLanguage = LanguageSetting.getLanguage(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (shownLanguage != LanguageSetting.getLanguage(this)) recreate()
    }

    fun setLanguage(language: String) {
        if (language == LanguageSetting.getLanguage(this)) return
        LanguageSetting.setLanguage(this, language)
        LanguageSetting.apply(this)
        LanguageSetting.apply(applicationContext)
        recreate()
    }
}
