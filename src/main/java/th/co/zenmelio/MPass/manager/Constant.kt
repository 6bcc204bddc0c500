/*
 * Shared constants: distinct integer codes from 0 to 9 and the web addresses opened for news, FAQ
 * and terms pages.
 */
package th.co.zenmelio.MPass.manager

import kotlin.annotation.AnnotationRetention

object Constant {
    const val WELCOME = 0
    const val REGISTER = 1
    const val M_PASS = 2
    const val HOME = 3
    const val TOPUP = 4
    const val USAGE = 5
    const val FARECHECK = 6
    const val OTHER = 7
    const val DATE = 8
    const val TIME = 9

    const val NEWS_URL = "https://www.cardservice.example/mnews"
    const val FAQ_THAI = "https://www.cardservice.example/thailand/mfaq"
    const val FAQ_ENG = "https://www.cardservice.example/english/mfaq"

    const val TERM_URL =
        "https://docs.google.com/gview?embedded=true&url=http://www.cardservice.example/CardApi/files/Terms_and_Conditions_Card_Full.pdf"

    /**
     * SOURCE retention means the compiler discards this annotation and it never appears in class
     * files.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
