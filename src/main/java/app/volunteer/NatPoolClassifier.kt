package app.volunteer

import com.bratenor.messenger.network.WebRtcTransport
import com.bratenor.messenger.network.helper.NatProbe

/**
 * Определяет тип NAT по всему пулу STUN-серверов [WebRtcTransport].
 */
suspend fun NatPoolClassifier() = NatProbe.classifyPool(WebRtcTransport.stunServerUris())
