package app.chat3

import app.chat2.KeyChangeAlert

/** Kotlin callers change a [ChatUiState] by name, as with a data class; any field left out stays. */
fun ChatUiState.copy(
    inputText: String = this.inputText,
    sending: Boolean = this.sending,
    isTyping: Boolean = this.isTyping,
    showKeyChangeAlert: Boolean = this.showKeyChangeAlert,
    pendingKeyChangeAlert: KeyChangeAlert? = this.pendingKeyChangeAlert,
    error: String? = this.error,
    attachmentUploading: Boolean = this.attachmentUploading,
    attachmentProgress: Float? = this.attachmentProgress,
    uploads: List<PendingUpload> = this.uploads,
    peerOnline: Boolean = this.peerOnline,
    peerLastSeenAt: Long? = this.peerLastSeenAt,
    replyingTo: ReplyTarget? = this.replyingTo,
    editingMsgId: String? = this.editingMsgId,
    pendingBurnSec: Int? = this.pendingBurnSec,
    pendingViewOnce: Boolean = this.pendingViewOnce,
    forwardSource: MessagePreview? = this.forwardSource,
    forwardCandidates: List<ForwardCandidate> = this.forwardCandidates,
    showPaySheet: Boolean = this.showPaySheet,
    payAmount: String = this.payAmount,
    payToken: String = this.payToken,
    payNote: String = this.payNote,
    payPending: Boolean = this.payPending,
    payError: String? = this.payError,
): ChatUiState = ChatUiState(
    inputText, sending, isTyping, showKeyChangeAlert, pendingKeyChangeAlert, error, attachmentUploading,
    attachmentProgress, uploads, peerOnline, peerLastSeenAt, replyingTo, editingMsgId, pendingBurnSec,
    pendingViewOnce, forwardSource, forwardCandidates, showPaySheet, payAmount, payToken, payNote, payPending,
    payError,
)
