// Stand-in for fr.arnaudguyon.xmltojsonlib (not served): turns XML into JSON with org.json and
// Android's pull parser. An element becomes a key; text alone becomes a string value; attributes
// and child elements become keys of an object; a repeated element, or one whose path was given to
// forceList, becomes an array.
package fr.arnaudguyon.xmltojsonlib

import android.util.Xml
import java.io.StringReader
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

class XmlToJson private constructor(private val json: JSONObject) {

    override fun toString(): String = json.toString()

    class Builder(private val xml: String) {
        private val forcedLists = mutableSetOf<String>()

        fun forceList(path: String): Builder = apply { forcedLists.add(path) }

        fun build(): XmlToJson {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(xml))
            val root = JSONObject()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) readElement(parser, root, "")
            }
            return XmlToJson(root)
        }

        private fun readElement(parser: XmlPullParser, parent: JSONObject, parentPath: String) {
            val name = parser.name
            val path = "$parentPath/$name"
            val element = JSONObject()
            for (i in 0 until parser.attributeCount) element.put(parser.getAttributeName(i), parser.getAttributeValue(i))
            val text = StringBuilder()
            while (parser.next() != XmlPullParser.END_TAG) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> readElement(parser, element, path)
                    XmlPullParser.TEXT -> text.append(parser.text)
                }
            }
            val content = text.toString().trim()
            val value: Any = when {
                element.length() == 0 -> content
                content.isNotEmpty() -> element.put("content", content)
                else -> element
            }
            val existing = parent.opt(name)
            when {
                existing is JSONArray -> existing.put(value)
                existing != null -> parent.put(name, JSONArray().put(existing).put(value))
                path in forcedLists -> parent.put(name, JSONArray().put(value))
                else -> parent.put(name, value)
            }
        }
    }
}
