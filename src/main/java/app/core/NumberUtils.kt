package app.core

/** Range helpers on numbers, as the compiled layout code calls them. */
object NumberUtils {
    @JvmStatic
    fun coerceIn(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun coerceIn(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun coerceAtMost(value: Float, max: Float): Float = value.coerceAtMost(max)

    // A layout weight must be positive; it is capped at [max].
    @JvmStatic
    fun weightInRange(weight: Float, max: Float): Float {
        require(weight > 0.0f) { "invalid weight $weight; must be greater than zero" }
        return weight.coerceAtMost(max)
    }

    @JvmStatic
    fun max(a: Long, b: Long): Long = maxOf(a, b)

    // Byte counts as shown in the storage screens, e.g. "512 B", "3 KB", "1.5 MB".
    @JvmStatic
    fun formatBytes(bytes: Long): String = when {
        bytes < 1024L -> "$bytes B"
        bytes < 1048576L -> "${bytes / 1024} KB"
        bytes < 1073741824L -> "%.1f MB".format(bytes / 1048576f)
        else -> "%.1f GB".format(bytes / 1.0737418E9f)
    }
}
