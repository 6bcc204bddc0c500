/*
 * Builds a new lenient, pretty-printing Gson that keeps null fields each time gson is read.
 */
package th.co.zenmelio.MPass.extension

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.DateFormat

object GsonHelper {
    val gson: Gson get() {
        return GsonBuilder()
            .setDateFormat(DateFormat.LONG)
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .disableHtmlEscaping()
            .setLenient()
            .setPrettyPrinting()
            .create()
    }
}
