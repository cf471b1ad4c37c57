package app.ai

/**
 * The Whisper model variants the voice transcription can download, one file each in
 * filesDir/whisper. Settings.whisperVariant holds a variant's name in lower case ("tiny" unless
 * changed). A blank [sha256] skips the integrity check after a download.
 */
enum class ModelRequest(
    @JvmField val id: String,
    @JvmField val fileName: String,
    @JvmField val url: String,
    @JvmField val sha256: String,
    @JvmField val sizeMb: Int,
) {
    TINY("whisper-tiny", "ggml-tiny.bin", "https://huggingface.co/ggerganov/whisper.cpp/resolve/main/ggml-tiny.bin", "", 75),
    BASE("whisper-base", "ggml-base.bin", "https://huggingface.co/ggerganov/whisper.cpp/resolve/main/ggml-base.bin", "", 142),
    SMALL("whisper-small", "ggml-small.bin", "https://huggingface.co/ggerganov/whisper.cpp/resolve/main/ggml-small.bin", "", 466);

    companion object {
        val ALL: List<ModelRequest> = entries
    }
}
