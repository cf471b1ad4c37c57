package app.actions

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.widget.Toast
import app.chat.BlockList
import app.chat.ui.VoiceMessageKt
import androidx.navigation.NavController as AppNavController
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.foss.R
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject as JsonObjectNode
import kotlinx.serialization.json.JsonPrimitive
import pairing.PairingManager as PairingClient

private typealias MutableObservableState = MutableState<Any?>

/**
 * One callable serving many actions. The meaning and type of each capture depend on kind, so a
 * mismatched capture fails with ClassCastException. The kinds that are Compose internals or wait on
 * classes written nowhere (1, 2 and 5, which return a value, and the others) stand in
 * ActionLambdaInternals.kt, left out; these run perform and return Unit.
 */
class ActionLambda(
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val kind: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else -> {
            perform()
            Unit
        }
    }

    /**
     * A kind not matched below does nothing here: its branch, the last one (the update check)
     * included, stands in ActionLambdaInternals.kt.
     */
    fun perform() {
        when (kind) {
            9 -> {
                // Ask the node to listen for a joining device under this pair id (the host's QR offer).
                val socket = (captured1 as PairingClient).webSocket
                val pairId = captured2 as String
                val elevatedToken = captured3 as String?
                val fields = LinkedHashMap<String, JsonElement>()
                // Field order follows insertion: type, pair_id, then elevated_token, which is left
                // out entirely when null.
                fields["type"] = JsonPrimitive("pair_listen")
                fields["pair_id"] = JsonPrimitive(pairId)
                if (elevatedToken != null) {
                    fields["elevated_token"] = JsonPrimitive(elevatedToken)
                }
                socket.sendPairFrame(JsonObjectNode(fields))
            }

            14 -> {
                // Speed cycle: advance and persist the speed index, then apply it to the player.
                val speedIndexState = captured3 as MutableObservableState
                // The index cycles 0, 1, 2, 0; from 2, (2 + 1) % 3 = 0. The speeds table needs at
                // least three entries.
                speedIndexState.value = ((speedIndexState.value as Number).toInt() + 1) % 3
                (captured1 as SharedPreferences).edit()
                    .putInt("speed_idx", (speedIndexState.value as Number).toInt()).apply()
                val player = (captured2 as MutableObservableState).value as MediaPlayer?
                if (player != null) {
                    runCatching {
                        val wasPlaying = player.isPlaying
                        // Setting playback params on a MediaPlayer can start playback, so a player
                        // that was not playing is paused again.
                        player.playbackParams = (player.playbackParams ?: PlaybackParams())
                            .setSpeed(VoiceMessageKt.speeds[(speedIndexState.value as Number).toInt()])
                        if (!wasPlaying) player.pause()
                    }
                }
            }

            10 -> {
                // Open the URL in the system browser.
                (captured1 as MutableObservableState).value = null
                val ctx = captured2 as Context
                val url = captured3 as String
                runCatching {
                    // NEW_TASK is required when the context is not an Activity; any launch failure
                    // is swallowed.
                    ctx.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }

            11 -> {
                // Persist the block, show a toast and dismiss.
                val ctx = captured1 as Context
                val address = captured2 as String
                // Loading first makes the new set extend the persisted entries rather than replace
                // them.
                BlockList.load(ctx)
                // Lowercasing keeps case variants of one address from becoming separate entries.
                val addrLower = address.lowercase()
                val blocked = BlockList.addresses
                // A new set is built instead of mutating the current one; adding an existing
                // address changes nothing.
                val next = (blocked.value as Set<String>) + addrLower
                ctx.getSharedPreferences("rf_block_list", Context.MODE_PRIVATE)
                    .edit().putStringSet("addrs", next).apply()
                blocked.value = next
                Toast.makeText(
                    ctx,
                    ctx.getString(R.string.moderation_blocked_toast),
                    Toast.LENGTH_SHORT,
                ).show()
                (captured3 as () -> Any?)()
            }

            12 -> {
                // Mute toggle: flip the muted flag and apply the volume to the player.
                val mutedRef = captured2 as MutableObservableState
                // Volume is all or nothing: 0 when muted, 1 otherwise.
                val newMuted = !(mutedRef.value as Boolean)
                mutedRef.value = newMuted
                val volume = if (newMuted) 0f else 1f
                val playerState = captured3 as MutableObservableState
                // Failures, such as a player in an invalid state, are ignored; the muted flag is
                // already flipped.
                runCatching { (playerState.value as MediaPlayer?)?.setVolume(volume, volume) }
            }

            16 -> {
                val navController = captured1 as AppNavController
                val peerAddress = captured2 as String
                val peerName = captured3 as String
                // The name is encoded so spaces or slashes stay within one route segment.
                navController.navigate("location/$peerAddress/${Uri.encode(peerName)}")
            }

            19 -> {
                (captured1 as (Any?) -> Any?)((captured2 as UserEntity).id)
                (captured3 as MutableObservableState).value = false
            }
        }
    }
}
