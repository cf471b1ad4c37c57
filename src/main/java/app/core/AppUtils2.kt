package app.core

import java.io.File

/** File and biometric helpers of the chat and lock screens. */
object AppUtils2 {
    @JvmStatic
    fun writeFileBytes(file: File, bytes: ByteArray) = file.writeBytes(bytes)
}
