package files

import java.io.File

/** File steps of the storage and history jobs. */
object FileUtils {
    /** Deletes [file] and, for a directory, everything below it; true when nothing is left. */
    @JvmStatic fun delete(file: File): Boolean = file.deleteRecursively()

    /** Copies [source] to [target], replacing it. */
    @JvmStatic fun copy(source: File, target: File): File = source.copyTo(target, overwrite = true)

    /** The whole text of [file] in UTF-8. */
    @JvmStatic fun readFileText(file: File): String = file.readText()
}
