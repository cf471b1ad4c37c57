/*
 * Completion handler for a voice message's MediaPlayer. It marks the message as finished, moves
 * its position to the full duration, and records it as played in PlayerState.lock. If the message
 * was the current one, it clears currentMessageId and looks through $allMessages after it for the
 * next voice message with a positive duration that is not yet marked in lock. If one is found, its
 * id goes into PlayerState.playing, where VoiceAutoPlayCoroutine picks it up; otherwise loading
 * and error are reset to null.
 */
package app.chat.ui;

import android.media.MediaPlayer;

import com.bratenor.messenger.data.entities.MessageEntity;

import java.util.Iterator;
import java.util.List;

import app.chat.VoiceMessage;
import app.chat.VoiceMessageParser;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotMutableState;
import app.util3.CommonUtils;

public final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MessageEntity $msg;
    public final PlayerState $registry;
    public final List $allMessages;
    public final MutableState $playing$delegate;
    public final MutableState $positionMs$delegate;
    public final VoiceMessage $voice;

    public VoiceCompletionListener(VoiceMessage $voice, PlayerState $registry, MessageEntity $msg, List $allMessages, MutableState $playing$delegate, MutableState $positionMs$delegate) {
        this.$voice = $voice;
        this.$registry = $registry;
        this.$msg = $msg;
        this.$allMessages = $allMessages;
        this.$playing$delegate = $playing$delegate;
        this.$positionMs$delegate = $positionMs$delegate;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VoiceMessage $voice = this.$voice;
        CommonUtils.checkParameterNotNull($voice, "$voice");

        final PlayerState $registry = this.$registry;
        CommonUtils.checkParameterNotNull($registry, "$registry");

        final MessageEntity $msg = this.$msg;
        CommonUtils.checkParameterNotNull($msg, "$msg");

        final List $allMessages = this.$allMessages;
        CommonUtils.checkParameterNotNull($allMessages, "$allMessages");

        final MutableState $playing$delegate = this.$playing$delegate;
        CommonUtils.checkParameterNotNull($playing$delegate, "$playing$delegate");

        final MutableState $positionMs$delegate = this.$positionMs$delegate;
        CommonUtils.checkParameterNotNull($positionMs$delegate, "$positionMs$delegate");

        // Position is set to durationMs so the UI shows the message as fully played.
        $playing$delegate.setValue(Boolean.FALSE);
        $positionMs$delegate.setValue($voice.durationMs);
        // Marking the message in lock means the search below, and any later search, will skip it.
        $registry.lock.put($msg.getId(), Boolean.TRUE);
        MutableState currentMessageIdState = $registry.currentMessageId;
        // Only the message that was current drives the queue; completions of other messages stop
        // after the lock update.
        if (CommonUtils.equalsNullable((String) currentMessageIdState.getValue(), $msg.getId())) {
            // Finds this message's index by id; if it is absent the index becomes -1 and no next
            // message is searched for.
            Iterator it = $allMessages.iterator();
            int currentIndex = 0;
            while (true) {
                if (!it.hasNext()) {
                    currentIndex = -1;
                    break;
                } else if (CommonUtils.equalsNullable(((MessageEntity) it.next()).getId(), $msg.getId())) {
                    break;
                } else {
                    currentIndex++;
                }
            }
            // Look for the next voice message after this one that has not been played yet.
            MessageEntity messageEntity;
            findNext: {
                if (currentIndex >= 0) {
                    currentIndex++;
                    int size = $allMessages.size();
                    for (; currentIndex < size; currentIndex++) {
                        messageEntity = (MessageEntity) $allMessages.get(currentIndex);
                        VoiceMessage voiceMessage = VoiceMessageParser.parse(messageEntity.getPlaintext());
                        // Example: finishing A in [A voice, B text, C voice already locked, D
                        // voice] skips B because it does not parse as voice, skips C because it is
                        // locked, and picks D.
                        if (voiceMessage != null && voiceMessage.durationMs > 0 && !CommonUtils.equalsNullable($registry.lock.get(messageEntity.getId()), Boolean.TRUE)) {
                            break findNext;
                        }
                    }
                }
                messageEntity = null;
            }
            // currentMessageId is cleared in both outcomes; the next message becomes current only
            // when auto-play starts it.
            currentMessageIdState.setValue(null);
            if (messageEntity != null) {
                $registry.playing.setValue(messageEntity.getId());
                return;
            }
            // With nothing left to play, the shared loading and error states are reset.
            $registry.loading.setValue(null);
            $registry.error.setValue(null);
        }
    }
}
