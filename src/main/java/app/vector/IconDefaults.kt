package app.vector

/** The path defaults of the material icons: fill type 0 is non-zero. */
object IconDefaults {
    @JvmField
    val defaultFillType: Int = 0

    @JvmField
    val fillType: Int = defaultFillType

    @JvmField
    val defaultTint: Int = defaultFillType
}
