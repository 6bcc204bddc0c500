/*
 * Maps a TagUsageResult reply. Parameter annotations let Simple XML build the immutable class, and
 * result and detail are optional.
 */
package th.co.zenmelio.MPass.data.tag

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "TagUsageResult", strict = false)
data class ResponseTagDetail @JvmOverloads constructor(
    @field:Element(name = "success", required = false)
    @param:Element(name = "success")
    private val success: String,
    @field:Element(name = "result", required = false)
    @param:Element(name = "result")
    val result: String? = null,
    @field:Element(name = "detail", required = false)
    @param:Element(name = "detail")
    val detail: String? = null
) {
    /**
     * The comparison ignores case, so "True" counts as success. Any other text, including "1",
     * returns false.
     */
    fun isStatusSuccess(): Boolean = success.equals("true", ignoreCase = true)
}
