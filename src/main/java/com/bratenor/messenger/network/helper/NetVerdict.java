package com.bratenor.messenger.network.helper;

/**
 * Вердикт сетевой проверки.
 */
public enum NetVerdict {
    /** Подключено. */
    CONNECTED,
    /** Судить рано — ждём. */
    WAIT,
    /** Нет интернета. */
    NO_INTERNET,
    /** Доступ заблокирован. */
    BLOCKED,
}
