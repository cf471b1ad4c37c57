package common

/** The first destination of the navigation graph; [PENDING] until the stored session is read. */
enum class LaunchScreen(val route: String?) {
    PENDING(null),
    ONBOARDING("onboarding"),
    CHATS("chats");

    companion object {
        val initial = PENDING
    }
}
