package com.bratenor.messenger.network.helper;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Согласование (de)регистрации у help-сервера с настройками.
 *
 * Регистрируемся только когда стрим включён и обслуживать можно; если стрим
 * выключен, а мы зарегистрированы, — снимаемся с реестра.
 */
public final class VolunteerRegistration {

    public static final VolunteerRegistration INSTANCE = new VolunteerRegistration();
    public static final int $stable = 0;

    private VolunteerRegistration() {
        super();
    }

    /**
     * @param streaming включён ли стрим
     * @param registered уже ли зарегистрированы на help-сервере
     * @param canServe можно ли сейчас обслуживать peer’ов
     * @param slotsSynced актуальны ли слоты на help-сервере
     */
    public final Action decide(boolean streaming, boolean registered, boolean canServe, boolean slotsSynced) {
        // Order matters. UNREGISTER only when streaming is off and registered. With streaming on
        // but canServe false, the result is NONE, so an existing registration stays. SLOTS needs
        // an existing registration. Unregistered and able to serve gives REGISTER whatever
        // slotsSynced is.
        return !streaming && registered ? Action.UNREGISTER
                : !streaming ? Action.NONE
                        : !canServe ? Action.NONE : registered && !slotsSynced ? Action.SLOTS : Action.REGISTER;
    }

    public static enum Action {
        REGISTER,
        UNREGISTER,
        SLOTS,
        NONE;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }
}
