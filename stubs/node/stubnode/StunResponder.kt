// STAND-IN: the STUN server of the stand-in node (RFC 5389 Binding only). It listens over UDP on the node's own
// port number and answers each Binding Request with a Binding Success that carries the sender's address as the
// node saw it (XOR-MAPPED-ADDRESS), as the app's NAT probe and ICE servers ask of a STUN host.
package stubnode

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer

class StunResponder(host: InetAddress, port: Int) {
    private val socket = DatagramSocket(InetSocketAddress(host, port))

    init {
        Thread({ serve() }, "stand-in-stun").apply { isDaemon = true }.start()
    }

    private fun serve() {
        val buf = ByteArray(1500)
        while (!socket.isClosed) {
            val packet = DatagramPacket(buf, buf.size)
            runCatching { socket.receive(packet) }.onFailure { return }
            val req = ByteBuffer.wrap(packet.data, 0, packet.length)
            // A Binding Request: type 0x0001, the magic cookie, a 12-byte transaction id.
            if (packet.length < 20 || req.getShort(0).toInt() != 0x0001 || req.getInt(4) != MAGIC) continue
            val address = packet.address.address
            val reply = ByteBuffer.allocate(20 + 4 + 4 + address.size)
            reply.putShort(0x0101).putShort((4 + 4 + address.size).toShort()).putInt(MAGIC).put(packet.data, 8, 12)
            reply.putShort(0x0020).putShort((4 + address.size).toShort())
            reply.put(0).put(if (address.size == 4) 1 else 2).putShort((packet.port xor (MAGIC ushr 16)).toShort())
            val key = ByteBuffer.allocate(16).putInt(MAGIC).put(packet.data, 8, 12).array()
            reply.put(ByteArray(address.size) { (address[it].toInt() xor key[it].toInt()).toByte() })
            runCatching { socket.send(DatagramPacket(reply.array(), reply.position(), packet.socketAddress)) }
        }
    }

    fun close() = socket.close()

    private companion object { const val MAGIC = 0x2112A442 }
}
