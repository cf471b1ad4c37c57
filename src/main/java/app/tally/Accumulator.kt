/*
 * Adds what block returns for each value to a running total.
 */
package app.tally

class Accumulator(val limit: Int, val block: suspend (Float) -> Float) {
    var total: Float = 0f

    suspend fun accumulate(value: Float) {
        total += block(value)
    }
}
