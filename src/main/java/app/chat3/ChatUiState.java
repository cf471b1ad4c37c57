/*
 * Carries one immutable snapshot of a conversation's state in twenty-three public final fields.
 * These cover the draft text, sending and typing flags, a pending key-change alert, upload
 * progress and uploads, peer presence, reply, edit and forward targets, message options, and the
 * values of a pay sheet. A caller derives the next snapshot with copy, whose bit mask decides per
 * field whether the old value survives. equals, hashCode and toString all walk the fields in
 * declaration order.
 */
package app.chat3;

import app.chat2.KeyChangeAlert;
import app.ui3.HashCombiner;
import app.util3.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * No field is reassigned after construction, so a snapshot handed to other code keeps its
 * references; every change is a new instance.
 */
public final class ChatUiState {
    public final String inputText;
    public final boolean sending;
    public final boolean isTyping;
    public final boolean showKeyChangeAlert;
    public final KeyChangeAlert pendingKeyChangeAlert;
    public final String error;
    public final boolean attachmentUploading;
    /**
     * attachmentProgress, peerLastSeenAt and pendingBurnSec are boxed and may be null, which stays
     * distinct from any number; in hashCode a null one adds 0 before the multiply by 31.
     */
    public final Float attachmentProgress;
    public final List<PendingUpload> uploads;
    public final boolean peerOnline;
    public final Long peerLastSeenAt;
    public final ReplyTarget replyingTo;
    public final String editingMsgId;
    public final Integer pendingBurnSec;
    public final boolean pendingViewOnce;
    public final MessagePreview forwardSource;
    public final List<ForwardCandidate> forwardCandidates;
    public final boolean showPaySheet;
    /**
     * payAmount, payToken and payNote are the only pay fields the constructor checks for null;
     * payError may be null.
     */
    public final String payAmount;
    public final String payToken;
    public final String payNote;
    public final boolean payPending;
    public final String payError;

    /**
     * Six arguments go through CommonUtils.checkParameterNotNull before any field is set:
     * inputText, uploads, forwardCandidates and the three pay strings. Every other reference
     * argument may be null and is stored as given, the lists without a copy.
     */
    public ChatUiState(String inputText, boolean sending, boolean isTyping,
                       boolean showKeyChangeAlert, KeyChangeAlert pendingKeyChangeAlert,
                       String error, boolean attachmentUploading, Float attachmentProgress,
                       List<PendingUpload> uploads, boolean peerOnline, Long peerLastSeenAt,
                       ReplyTarget replyingTo, String editingMsgId, Integer pendingBurnSec,
                       boolean pendingViewOnce, MessagePreview forwardSource,
                       List<ForwardCandidate> forwardCandidates, boolean showPaySheet, String payAmount,
                       String payToken, String payNote, boolean payPending, String payError) {
        CommonUtils.checkParameterNotNull(inputText, "inputText");
        CommonUtils.checkParameterNotNull(uploads, "uploads");
        CommonUtils.checkParameterNotNull(forwardCandidates, "forwardCandidates");
        CommonUtils.checkParameterNotNull(payAmount, "payAmount");
        CommonUtils.checkParameterNotNull(payToken, "payToken");
        CommonUtils.checkParameterNotNull(payNote, "payNote");
        this.inputText = inputText;
        this.sending = sending;
        this.isTyping = isTyping;
        this.showKeyChangeAlert = showKeyChangeAlert;
        this.pendingKeyChangeAlert = pendingKeyChangeAlert;
        this.error = error;
        this.attachmentUploading = attachmentUploading;
        this.attachmentProgress = attachmentProgress;
        this.uploads = uploads;
        this.peerOnline = peerOnline;
        this.peerLastSeenAt = peerLastSeenAt;
        this.replyingTo = replyingTo;
        this.editingMsgId = editingMsgId;
        this.pendingBurnSec = pendingBurnSec;
        this.pendingViewOnce = pendingViewOnce;
        this.forwardSource = forwardSource;
        this.forwardCandidates = forwardCandidates;
        this.showPaySheet = showPaySheet;
        this.payAmount = payAmount;
        this.payToken = payToken;
        this.payNote = payNote;
        this.payPending = payPending;
        this.payError = payError;
    }

    /**
     * Returns a new snapshot in which each field is source's value when its mask bit is set and
     * the matching new argument when the bit is clear, so ignored arguments can be any
     * placeholder. Bits follow declaration order from 1 for inputText to 4194304 for payError.
     * 8388607 sets all twenty-three and yields a snapshot equal to source; 8388606 leaves bit 1
     * clear, so only inputText comes from newInputText.
     */
    public static ChatUiState copy(ChatUiState source, String newInputText, boolean newSending,
                                   boolean newIsTyping, boolean newShowKeyChangeAlert,
                                   KeyChangeAlert newPendingKeyChangeAlert, String newError,
                                   boolean newAttachmentUploading, Float newAttachmentProgress,
                                   ArrayList newUploads, boolean newPeerOnline,
                                   Long newPeerLastSeenAt, ReplyTarget newReplyingTo,
                                   String newEditingMsgId, Integer newPendingBurnSec,
                                   boolean newPendingViewOnce, MessagePreview newForwardSource,
                                   List newForwardCandidates, boolean newShowPaySheet,
                                   String newPayAmount, String newPayToken, String newPayNote,
                                   boolean newPayPending, String newPayError, int mask) {
        String inputText = (mask & 1) != 0 ? source.inputText : newInputText;
        boolean sending = (mask & 2) != 0 ? source.sending : newSending;
        boolean isTyping = (mask & 4) != 0 ? source.isTyping : newIsTyping;
        boolean showKeyChangeAlert = (mask & 8) != 0 ? source.showKeyChangeAlert : newShowKeyChangeAlert;
        KeyChangeAlert pendingKeyChangeAlert = (mask & 16) != 0 ? source.pendingKeyChangeAlert : newPendingKeyChangeAlert;
        String error = (mask & 32) != 0 ? source.error : newError;
        boolean attachmentUploading = (mask & 64) != 0 ? source.attachmentUploading : newAttachmentUploading;
        Float attachmentProgress = (mask & 128) != 0 ? source.attachmentProgress : newAttachmentProgress;
        // The picked list reference goes to the constructor unchanged, so a copy can share uploads
        // or forwardCandidates with source. A clear bit paired with a null list still reaches the
        // constructor's null check.
        List uploads = (mask & 256) != 0 ? source.uploads : newUploads;
        boolean peerOnline = (mask & 512) != 0 ? source.peerOnline : newPeerOnline;
        Long peerLastSeenAt = (mask & 1024) != 0 ? source.peerLastSeenAt : newPeerLastSeenAt;
        ReplyTarget replyingTo = (mask & 2048) != 0 ? source.replyingTo : newReplyingTo;
        String editingMsgId = (mask & 4096) != 0 ? source.editingMsgId : newEditingMsgId;
        Integer pendingBurnSec = (mask & 8192) != 0 ? source.pendingBurnSec : newPendingBurnSec;
        boolean pendingViewOnce = (mask & 16384) != 0 ? source.pendingViewOnce : newPendingViewOnce;
        MessagePreview forwardSource = (mask & 32768) != 0 ? source.forwardSource : newForwardSource;
        List forwardCandidates = (mask & 65536) != 0 ? source.forwardCandidates : newForwardCandidates;
        boolean showPaySheet = (mask & 131072) != 0 ? source.showPaySheet : newShowPaySheet;
        String payAmount = (mask & 262144) != 0 ? source.payAmount : newPayAmount;
        String payToken = (mask & 524288) != 0 ? source.payToken : newPayToken;
        String payNote = (mask & 1048576) != 0 ? source.payNote : newPayNote;
        boolean payPending = (mask & 2097152) != 0 ? source.payPending : newPayPending;
        String payError = (mask & 4194304) != 0 ? source.payError : newPayError;
        return new ChatUiState(inputText, sending, isTyping, showKeyChangeAlert, pendingKeyChangeAlert,
                error, attachmentUploading, attachmentProgress, uploads, peerOnline, peerLastSeenAt,
                replyingTo, editingMsgId, pendingBurnSec, pendingViewOnce, forwardSource,
                forwardCandidates, showPaySheet, payAmount, payToken, payNote, payPending, payError);
    }

    /**
     * Compares field by field in declaration order and stops at the first difference, using != for
     * the booleans and CommonUtils.equalsNullable for every reference field.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatUiState)) return false;
        ChatUiState other = (ChatUiState) o;
        if (!CommonUtils.equalsNullable(this.inputText, other.inputText)) return false;
        if (sending != other.sending) return false;
        if (isTyping != other.isTyping) return false;
        if (showKeyChangeAlert != other.showKeyChangeAlert) return false;
        if (!CommonUtils.equalsNullable(pendingKeyChangeAlert, other.pendingKeyChangeAlert)) return false;
        if (!CommonUtils.equalsNullable(error, other.error)) return false;
        if (attachmentUploading != other.attachmentUploading) return false;
        if (!CommonUtils.equalsNullable(attachmentProgress, other.attachmentProgress)) return false;
        if (!CommonUtils.equalsNullable(uploads, other.uploads)) return false;
        if (peerOnline != other.peerOnline) return false;
        if (!CommonUtils.equalsNullable(peerLastSeenAt, other.peerLastSeenAt)) return false;
        if (!CommonUtils.equalsNullable(replyingTo, other.replyingTo)) return false;
        if (!CommonUtils.equalsNullable(editingMsgId, other.editingMsgId)) return false;
        if (!CommonUtils.equalsNullable(pendingBurnSec, other.pendingBurnSec)) return false;
        if (this.pendingViewOnce != other.pendingViewOnce) return false;
        if (!CommonUtils.equalsNullable(forwardSource, other.forwardSource)) return false;
        if (!CommonUtils.equalsNullable(forwardCandidates, other.forwardCandidates)) return false;
        if (showPaySheet != other.showPaySheet) return false;
        if (!CommonUtils.equalsNullable(payAmount, other.payAmount)) return false;
        if (!CommonUtils.equalsNullable(payToken, other.payToken)) return false;
        if (!CommonUtils.equalsNullable(payNote, other.payNote)) return false;
        if (payPending != other.payPending) return false;
        if (!CommonUtils.equalsNullable(payError, other.payError)) return false;
        return true;
    }

    /**
     * Starts from inputText's hash, taken with no null guard because the constructor checks it.
     * Each step written out here adds the next field's hash, or 0 when it is null, and multiplies
     * by 31. With hash3 equal to 5 and no pendingKeyChangeAlert, hash4 is (5 + 0) * 31 = 155.
     */
    @Override
    public final int hashCode() {
        int hash = this.inputText.hashCode() * 31;
        int hash1 = HashCombiner.addBooleanHash(sending, hash, 31);
        int hash2 = HashCombiner.addBooleanHash(isTyping, hash1, 31);
        int hash3 = HashCombiner.addBooleanHash(this.showKeyChangeAlert, hash2, 31);
        KeyChangeAlert keyChangeAlert = this.pendingKeyChangeAlert;
        int hash4 = (hash3 + (keyChangeAlert == null ? 0 : keyChangeAlert.hashCode())) * 31;
        String err = this.error;
        int hash5 = (hash4 + (err == null ? 0 : err.hashCode())) * 31;
        int hash6 = HashCombiner.addBooleanHash(attachmentUploading, hash5, 31);
        Float progress = this.attachmentProgress;
        int hash7 = (hash6 + (progress == null ? 0 : progress.hashCode())) * 31;
        // The two lists are folded in through HashCombiner.addListHash, with the same 31 the
        // inline steps use.
        int hash8 = HashCombiner.addListHash(this.uploads, hash7, 31);
        int hash9 = HashCombiner.addBooleanHash(peerOnline, hash8, 31);
        Long lastSeen = this.peerLastSeenAt;
        int hash10 = (hash9 + (lastSeen == null ? 0 : lastSeen.hashCode())) * 31;
        ReplyTarget reply = this.replyingTo;
        int hash11 = (hash10 + (reply == null ? 0 : reply.hashCode())) * 31;
        String editing = this.editingMsgId;
        int hash12 = (hash11 + (editing == null ? 0 : editing.hashCode())) * 31;
        Integer burn = this.pendingBurnSec;
        int hash13 = (hash12 + (burn == null ? 0 : burn.hashCode())) * 31;
        int hash14 = HashCombiner.addBooleanHash(pendingViewOnce, hash13, 31);
        MessagePreview preview = this.forwardSource;
        int hash15 = (hash14 + (preview == null ? 0 : preview.hashCode())) * 31;
        int hash16 = HashCombiner.addListHash(this.forwardCandidates, hash15, 31);
        int hash17 = HashCombiner.addBooleanHash(showPaySheet, hash16, 31);
        int hash18 = org.bouncycastle.pqc.crypto.lms.a_2.a(payAmount, hash17, 31);
        int hash19 = org.bouncycastle.pqc.crypto.lms.a_2.a(payToken, hash18, 31);
        int hash20 = org.bouncycastle.pqc.crypto.lms.a_2.a(payNote, hash19, 31);
        int hash21 = HashCombiner.addBooleanHash(payPending, hash20, 31);
        String payErr = this.payError;
        // payError closes the chain by being added without a final multiplication, so a null
        // payError leaves hash21 unchanged.
        return hash21 + (payErr != null ? payErr.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Renders ChatUiState(inputText=..., sending=..., ...) in declaration order. The first
        // twenty-two values go through StringBuilder.append, which prints a null as the text null,
        // and the final call adds payError.
        StringBuilder sb = new StringBuilder("ChatUiState(inputText=");
        sb.append(inputText);
        sb.append(", sending=");
        sb.append(sending);
        sb.append(", isTyping=");
        sb.append(isTyping);
        sb.append(", showKeyChangeAlert=");
        sb.append(showKeyChangeAlert);
        sb.append(", pendingKeyChangeAlert=");
        sb.append(pendingKeyChangeAlert);
        sb.append(", error=");
        sb.append(error);
        sb.append(", attachmentUploading=");
        sb.append(attachmentUploading);
        sb.append(", attachmentProgress=");
        sb.append(attachmentProgress);
        sb.append(", uploads=");
        sb.append(uploads);
        sb.append(", peerOnline=");
        sb.append(peerOnline);
        sb.append(", peerLastSeenAt=");
        sb.append(peerLastSeenAt);
        sb.append(", replyingTo=");
        sb.append(replyingTo);
        sb.append(", editingMsgId=");
        sb.append(editingMsgId);
        sb.append(", pendingBurnSec=");
        sb.append(pendingBurnSec);
        sb.append(", pendingViewOnce=");
        sb.append(pendingViewOnce);
        sb.append(", forwardSource=");
        sb.append(forwardSource);
        sb.append(", forwardCandidates=");
        sb.append(forwardCandidates);
        sb.append(", showPaySheet=");
        sb.append(showPaySheet);
        sb.append(", payAmount=");
        sb.append(payAmount);
        sb.append(", payToken=");
        sb.append(payToken);
        sb.append(", payNote=");
        sb.append(payNote);
        sb.append(", payPending=");
        sb.append(payPending);
        sb.append(", payError=");
        return org.bouncycastle.pqc.crypto.lms.a_2.f(sb, payError, ')');
    }
}
