package app.permissions

/** Labels of the permission prompts' "not now" buttons, shared by every prompt. */
object ButtonContentHolder {
    val batteryPromptButton = ButtonContent(2).content
    val notificationPromptButton = ButtonContent(5).content
}
