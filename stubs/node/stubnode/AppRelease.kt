// STAND-IN: the app release that the stand-in node publishes at api/app/version (part of StandInNode, not the
// real node). Its manifest is signed as the app's update check reads it (fields in signing order, then the
// format tag), but with the node's own key: this machine has no release key, so the app must refuse it.
package stubnode

import java.util.Base64
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AppRelease(
    val versionCode: Long = 100,
    val versionName: String = "1.0.0",
    val sizeBytes: Long = 0,
    val sha256: String = "",
    val notes: String = "",
    val publishedAt: Long = System.currentTimeMillis(),
) {
    /** The manifest, with the APK at the node's mirror and signature3 made by [sign] over its canonical text. */
    fun manifest(baseUrl: String, sign: (String) -> String): JsonObject {
        val apkUrl = "${baseUrl}mirror/files/nora-$versionCode.apk"
        val fields = listOf(
            "versionCode" to "$versionCode", "versionName" to versionName, "apkUrl" to apkUrl, "sizeBytes" to "$sizeBytes",
            "sha256" to sha256, "notes" to notes, "publishedAt" to "$publishedAt",
        )
        // An empty field is written as "-", the notes as base64 of their text.
        val canonical = (fields.map { (k, v) ->
            "$k=" + if (v.isEmpty()) "-" else if (k == "notes") Base64.getEncoder().encodeToString(v.toByteArray()) else v
        } + "rfm-app-manifest-v3").joinToString("\n")
        return buildJsonObject {
            put("versionCode", versionCode); put("versionName", versionName); put("apkUrl", apkUrl); put("sizeBytes", sizeBytes)
            put("sha256", sha256); put("notes", notes); put("publishedAt", publishedAt); put("signature3", sign(canonical))
        }
    }
}
