package app.progress

/** A progress bar's fraction: [percent] of 100 ([kind] 1). */
class ProgressValue(private val percent: Int, private val kind: Int) : () -> Float {
    override fun invoke(): Float = percent / 100f
}
