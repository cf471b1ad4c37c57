package app.chat

/** Kotlin callers change [Settings] by name, as with a data class; any field left out, and both key flags, stay. */
fun Settings.copy(
    imageAnalysis: Boolean = this.imageAnalysis,
    messageAnalysis: Boolean = this.messageAnalysis,
    readAloud: Boolean = this.readAloud,
    autoReplyGreetings: Boolean = this.autoReplyGreetings,
    translate: Boolean = this.translate,
    provider: AiProvider = this.provider,
    imageProvider: AiProvider = this.imageProvider,
    routeThroughNora: Boolean = this.routeThroughNora,
    userBrief: String = this.userBrief,
    litertModelId: String = this.litertModelId,
    litertImageModelId: String = this.litertImageModelId,
    litertCustomPath: String = this.litertCustomPath,
    litertImageCustomPath: String = this.litertImageCustomPath,
    whisperVariant: String = this.whisperVariant,
    whisperCustomPath: String = this.whisperCustomPath,
): Settings = Settings.`copy$default`(
    this, imageAnalysis, messageAnalysis, readAloud, autoReplyGreetings, translate, provider, imageProvider, routeThroughNora,
    userBrief, litertModelId, litertImageModelId, litertCustomPath, litertImageCustomPath, whisperVariant, whisperCustomPath,
    0x200 or 0x400,
)
