package com.bratenor.messenger.network.helper;

/** Answer-сторона одного клиент-клиент контура; getAnswerSdp — SDP ответа. */
public interface PeerLink extends FrameLink {
    String getAnswerSdp();

    /** Обновить удалённых кандидатов; возвращает их число, по умолчанию 0. */
    default int refreshRemoteCandidates() {
        return 0;
    }

}
