/*
 * Reads float attributes for vector parsing through a TypedArray. Each read ORs the array's
 * changing-configuration flags into config.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import app.dialog.MultiHolder
import kotlin.jvm.internal.k_2
import org.xmlpull.v1.XmlPullParser

class AndroidVectorParser(xmlParser: XmlResourceParser) {
    val xmlParser: XmlPullParser = xmlParser

    /**
     * Configuration values that impact the parsing of this XML resource.
     */
    var config: Int = 0

    val cache = MultiHolder(10)

    fun readFloat(typedArray: TypedArray, attr: String, index: Int, defaultValue: Float): Float {
        // The array value is used only when this check on the parser and attribute name passes;
        // otherwise the default is returned.
        val value = if (k_2.s(xmlParser, attr)) {
            typedArray.getFloat(index, defaultValue)
        } else {
            defaultValue
        }
        // This runs whichever branch was taken, so even a defaulted read records the flags.
        addConfig(typedArray.changingConfigurations)
        return value
    }

    fun addConfig(config: Int) {
        // Flags only accumulate; for example, adding 0x1 and then 0x4 gives 0x5.
        this.config = this.config or config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        // Equality and the hash depend only on the parser and config, not on cache.
        return xmlParser == other.xmlParser && config == other.config
    }

    override fun hashCode(): Int = xmlParser.hashCode() * 31 + config.hashCode()

    override fun toString(): String = "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
}
