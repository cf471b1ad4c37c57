package app.update

import kotlinx.serialization.json.Json

/** The signed update manifest: its fields in signing order with their kind ('n' number, 'b' base64 text, 's' text). */
object UpdateManifestSchema {
    val fields: List<Pair<String, Char>> = listOf(
        "versionCode" to 'n',
        "versionName" to 's',
        "apkUrl" to 's',
        "sizeBytes" to 'n',
        "sha256" to 's',
        "notes" to 'b',
        "publishedAt" to 'n',
    )

    val manifestSchema: Json = Json(builderAction = JsonAndHexLambda.jsonConfig as kotlinx.serialization.json.JsonBuilder.() -> Unit)
}
