/*
 * Writes JSON under the "state" key, where kind 1 of JsonConfigLambda reads it.
 */
package app.chat

/** Сохраняет JSON-состояние в SharedPreferences с заданным именем. */
internal class StatePrefsWriter private constructor() : Function2<String, String, Unit> {
    /**
     * Does nothing without an app context; apply writes asynchronously.
     */
    override fun invoke(name: String, json: String) {
        PaidMessages.appContext?.getSharedPreferences(name, 0)
            ?.edit()?.putString("state", json)?.apply()
    }

    companion object {
        val INSTANCE: StatePrefsWriter = StatePrefsWriter()
    }
}
