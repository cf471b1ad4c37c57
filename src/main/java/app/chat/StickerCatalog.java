/*
 * Holds one built-in pack of stickers and finds a sticker by pack id and sticker id. find scans
 * the packs for the first whose type equals packId, then scans that pack's stickers for the first
 * whose id equals stickerId. It returns null if either search finds nothing.
 */
package app.chat;

import java.util.Iterator;
import java.util.List;

import app.core.ComposeHelpers;
import app.util3.CommonUtils;

/** Statically-defined sticker packs. */
public abstract class StickerCatalog {
    /**
     * Where a sticker id repeats within the list, find only ever returns the earliest entry with
     * that id.
     */
    public static final List<ReactionPack> stickers = ComposeHelpers.singletonListOf(new ReactionPack(ComposeHelpers.listOfOrEmpty(new Sticker[]{new Sticker("smile", "", ""), new Sticker("", "", "Смех до слёз"), new Sticker("heart", "", ""), new Sticker("fire", "", ""), new Sticker("thumbup", "", ""), new Sticker("clap", "", ""), new Sticker("party", "", ""), new Sticker("100", "", ""), new Sticker("", "", ""), new Sticker("think", "", ""), new Sticker("eyes", "", ""), new Sticker("", "", ""), new Sticker("", "", ""), new Sticker("", "", ""), new Sticker("angry", "", ""), new Sticker("facepalm", "", "Facepalm"), new Sticker("rocket", "", ""), new Sticker("brain", "", ""), new Sticker("muscle", "", ""), new Sticker("pray", "", ""), new Sticker("coffee", "", ""), new Sticker("pizza", "", ""), new Sticker("checkmark", "", ""), new Sticker("cross", "", "")})));

    public static final Sticker find(java.lang.String packId, java.lang.String stickerId) {
        CommonUtils.checkParameterNotNull(packId, "packId");
        CommonUtils.checkParameterNotNull(stickerId, "stickerId");
        Iterator packIterator = ((Iterable) stickers).iterator();

        ReactionPack element;
        // Leaves the loop holding either the first matching pack or null once the packs run out.
        do {
            if (!packIterator.hasNext()) {
                element = (ReactionPack) null;
                break;
            }
            element = (ReactionPack) packIterator.next();
        } while (!CommonUtils.equalsNullable(element.type, packId));

        ReactionPack pack = element;
        java.lang.Object found = null;
        // A missing pack, or a pack with a null sticker list, yields null.
        if (pack != null && pack.stickers != null) {
            Iterator stickerIterator = pack.stickers.iterator();

            while (stickerIterator.hasNext()) {
                java.lang.Object candidate = stickerIterator.next();
                // The comparison handles null, and the break keeps the first match.
                if (CommonUtils.equalsNullable(((Sticker) candidate).id, stickerId)) {
                    found = candidate;
                    break;
                }
            }
        }

        return (Sticker) found;
    }
}
