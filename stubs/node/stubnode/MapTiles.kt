// STAND-IN: the relay node's map tiles (api/tiles/{z}/{x}/{y}.png, as NoraTileSource and TileDownloader ask
// them). No map data is fetched or held here: each tile is a plain generated 256x256 PNG, a shade drawn from
// its z/x/y with a grid line at its edges, so neighbouring tiles differ. Not the real tile service.
package stubnode

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

object MapTiles {
    private const val SIZE = 256

    /** The tile at [z]/[x]/[y], or null when that tile is outside zoom 0..19 or its level's 2^z by 2^z grid. */
    fun png(z: Int, x: Int, y: Int): ByteArray? {
        if (z !in 0..19 || x !in 0 until (1 shl z) || y !in 0 until (1 shl z)) return null
        val shade = 200 + (x * 7 + y * 13 + z * 3) % 40
        val rows = ByteArrayOutputStream()
        DeflaterOutputStream(rows).use { out ->
            for (row in 0 until SIZE) {
                out.write(0)
                for (col in 0 until SIZE) {
                    val edge = row == 0 || col == 0
                    val v = if (edge) 150 else shade
                    out.write(v); out.write(v); out.write(if (edge) 150 else 230)
                }
            }
        }
        val png = ByteArrayOutputStream()
        val data = DataOutputStream(png)
        data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            data.writeInt(body.size)
            val typed = type.toByteArray() + body
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        val header = ByteArrayOutputStream().also { h ->
            DataOutputStream(h).apply { writeInt(SIZE); writeInt(SIZE); write(byteArrayOf(8, 2, 0, 0, 0)) }
        }
        chunk("IHDR", header.toByteArray())
        chunk("IDAT", rows.toByteArray())
        chunk("IEND", ByteArray(0))
        return png.toByteArray()
    }
}
