package app.chat2

import com.bratenor.messenger.network.PowChallengeResponse
import java.security.MessageDigest

/**
 * Registration's proof of work: the first decimal nonce whose SHA-256 over the challenge followed by
 * the nonce (UTF-8) starts with [PowChallengeResponse.difficulty] zero bits.
 */
fun PowChallengeBlock(challenge: PowChallengeResponse): String {
    val digest = MessageDigest.getInstance("SHA-256")
    var nonce = 0L
    while (true) {
        val hash = digest.digest((challenge.challenge + nonce).toByteArray(Charsets.UTF_8))
        if ((0 until challenge.difficulty).all { i -> (hash[i / 8].toInt() shr (7 - i % 8)) and 1 == 0 }) return nonce.toString()
        nonce++
    }
}
