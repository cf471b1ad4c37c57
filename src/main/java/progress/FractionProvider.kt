package progress

/** Hands a progress indicator its fraction; kind 1 (the pairing host's send progress) is the only kind created. */
class FractionProvider(private val fraction: Float, private val kind: Int) : () -> Float {
    override fun invoke(): Float = fraction
}
