/*
 * Maps a CustomerDetailResult XML element whose success, result and detail children may all be
 * absent, and keeps the raw success text private behind a boolean check.
 */
package th.co.zenmelio.MPass.data.login

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "CustomerDetailResult", strict = false)
data class ResponseLoginDetail @JvmOverloads constructor (
    @field:Element(name = "success", required = false)
    @param:Element(name = "success")
    private val success: String?,

    @field:Element(name = "result", required = false)
    @param:Element(name = "result")
    val result: String? = null,

    @field:Element(name = "detail", required = false)
    @param:Element(name = "detail")
    val detail: String? = null
) {
    /**
     * The match ignores case, so "TRUE" counts as success, while a missing success element gives
     * false.
     */
    fun isStatusSuccess(): Boolean = success.equals("true", ignoreCase = true)
}
