/*
 * Immutable snapshot of the chat list screen: the chat entries, search and message-hit results,
 * the socket state, load and archive flags, folders with the active one and the folder membership
 * map, and the requests toggle. Changes are made by copy, which builds a new instance field by
 * field from either the old state or the passed values as a bit mask decides, so one call can
 * replace a few fields and keep the rest. equals, hashCode and toString cover all ten fields in
 * the same order.
 */
package app.chat3;

import com.bratenor.messenger.network.WsState;

import java.util.List;
import java.util.Map;

import app.ui3.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

/** The chat list contract: how the list looks plus everything on it. */
public final class ChatListUiState {
    public final List<ChatListEntry> chats;
    public final List searchResults;
    public final List messageHits;
    public final WsState wsState;
    public final boolean initialLoadDone;
    public final boolean showArchived;
    public final List folders;
    /**
     * activeFolder is the only reference field allowed to be null; hashCode folds a null in as 0.
     */
    public final String activeFolder;
    public final Map folderMembership;
    public final boolean showRequests;

    /**
     * Every reference argument but activeFolder is checked for null here, so a state never holds a
     * null list, map or socket state.
     */
    public ChatListUiState(List chats, List searchResults, List messageHits, WsState wsState, boolean initialLoadDone,
            boolean showArchived, List folders, String activeFolder, Map folderMembership, boolean showRequests) {
        super();
        Intrinsics.checkNotNullParameter(chats, "chats");
        Intrinsics.checkNotNullParameter(searchResults, "searchResults");
        Intrinsics.checkNotNullParameter(messageHits, "messageHits");
        Intrinsics.checkNotNullParameter(wsState, "wsState");
        Intrinsics.checkNotNullParameter(folders, "folders");
        Intrinsics.checkNotNullParameter(folderMembership, "folderMembership");
        this.chats = chats;
        this.searchResults = searchResults;
        this.messageHits = messageHits;
        this.wsState = wsState;
        this.initialLoadDone = initialLoadDone;
        this.showArchived = showArchived;
        this.folders = folders;
        this.activeFolder = activeFolder;
        this.folderMembership = folderMembership;
        this.showRequests = showRequests;
    }

    /** Copies the state; every bit set in {@code mask} keeps the current value of that field. */
    public static ChatListUiState copy(ChatListUiState state, List chats, List searchResults, List messageHits,
            WsState wsState, boolean initialLoadDone, boolean showArchived, List folders, String activeFolder,
            Map folderMembership, boolean showRequests, int mask) {
        List newChats;
        // Mask bits follow field order: 1 chats, 2 searchResults, 4 messageHits, 8 wsState, 0x10
        // initialLoadDone, 0x20 showArchived, 0x40 folders, 0x80 activeFolder, 0x100
        // folderMembership, 0x200 showRequests. For example mask 0x3FE keeps all but chats, so
        // only the chats argument is read and the others may be any value, null included.
        if ((mask & 1) != 0) {
            newChats = state.chats;
        } else {
            newChats = chats;
        }
        List newSearchResults;
        if ((mask & 2) != 0) {
            newSearchResults = state.searchResults;
        } else {
            newSearchResults = searchResults;
        }
        List newMessageHits;
        if ((mask & 4) != 0) {
            newMessageHits = state.messageHits;
        } else {
            newMessageHits = messageHits;
        }
        WsState newWsState;
        if ((mask & 8) != 0) {
            newWsState = state.wsState;
        } else {
            newWsState = wsState;
        }
        boolean newInitialLoadDone = (mask & 0x10) != 0 ? state.initialLoadDone : initialLoadDone;
        boolean newShowArchived = (mask & 0x20) != 0 ? state.showArchived : showArchived;
        List newFolders;
        if ((mask & 0x40) != 0) {
            newFolders = state.folders;
        } else {
            newFolders = folders;
        }
        String newActiveFolder = (mask & 0x80) != 0 ? state.activeFolder : activeFolder;
        Map newFolderMembership;
        if ((mask & 0x100) != 0) {
            newFolderMembership = state.folderMembership;
        } else {
            newFolderMembership = folderMembership;
        }
        boolean newShowRequests = (mask & 0x200) != 0 ? state.showRequests : showRequests;
        // The null checks run on the chosen values, so a null argument is rejected only when its
        // bit is clear and it would actually be stored.
        Intrinsics.checkNotNullParameter(newChats, "chats");
        Intrinsics.checkNotNullParameter(newSearchResults, "searchResults");
        Intrinsics.checkNotNullParameter(newMessageHits, "messageHits");
        Intrinsics.checkNotNullParameter(newWsState, "wsState");
        Intrinsics.checkNotNullParameter(newFolders, "folders");
        Intrinsics.checkNotNullParameter(newFolderMembership, "folderMembership");
        return new ChatListUiState(newChats, newSearchResults, newMessageHits, newWsState, newInitialLoadDone,
                newShowArchived, newFolders, newActiveFolder, newFolderMembership, newShowRequests);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatListUiState)) {
            return false;
        }
        ChatListUiState other = (ChatListUiState) o;
        // Lists and the map are compared by element equality through Intrinsics.areEqual, which
        // also treats two nulls as equal.
        if (!Intrinsics.areEqual(chats, other.chats)) {
            return false;
        }
        if (!Intrinsics.areEqual(searchResults, other.searchResults)) {
            return false;
        }
        if (!Intrinsics.areEqual(messageHits, other.messageHits)) {
            return false;
        }
        // wsState alone is compared by reference rather than with equals.
        if (wsState != other.wsState) {
            return false;
        }
        if (initialLoadDone != other.initialLoadDone) {
            return false;
        }
        if (showArchived != other.showArchived) {
            return false;
        }
        if (!Intrinsics.areEqual(folders, other.folders)) {
            return false;
        }
        if (!Intrinsics.areEqual(activeFolder, other.activeFolder)) {
            return false;
        }
        if (!Intrinsics.areEqual(folderMembership, other.folderMembership)) {
            return false;
        }
        return showRequests == other.showRequests;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order equals checks them, with 31 as the multiplier at each
        // step.
        int result = chats.hashCode() * 31;
        int h1 = HashCombiner.combineList(searchResults, result, 31);
        int h2 = HashCombiner.combineList(messageHits, h1, 31);
        int h3 = (wsState.hashCode() + h2) * 31;
        int h4 = HashCombiner.combineBoolean(initialLoadDone, h3, 31);
        int h5 = HashCombiner.combineBoolean(showArchived, h4, 31);
        int h6 = HashCombiner.combineList(folders, h5, 31);
        String activeFolder = this.activeFolder;
        // A null activeFolder contributes 0.
        int h7 = (h6 + (activeFolder == null ? 0 : activeFolder.hashCode())) * 31;
        int h8 = (folderMembership.hashCode() + h7) * 31;
        return Boolean.hashCode(showRequests) + h8;
    }

    @Override
    public final String toString() {
        // The last field value and the closing parenthesis are handed to
        // HashCombiner.appendAndClose, which produces the final string.
        return HashCombiner.appendAndClose(new StringBuilder("ChatListUiState(chats=").append(chats)
                .append(", searchResults=").append(searchResults).append(", messageHits=").append(messageHits)
                .append(", wsState=").append(wsState).append(", initialLoadDone=").append(initialLoadDone)
                .append(", showArchived=").append(showArchived).append(", folders=").append(folders)
                .append(", activeFolder=").append(activeFolder).append(", folderMembership=")
                .append(folderMembership).append(", showRequests="), showRequests, ')');
    }
}
