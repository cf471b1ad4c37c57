package app.push

/** The push channel the user picks in settings, stored by name under "channel" in rf_push_user_prefs. */
enum class PushChannel { AUTO, FCM, UNIFIEDPUSH, IN_APP_ONLY }
