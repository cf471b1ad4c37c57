package app.chat;

/**
 * A group operation carried in a group link or message: create, add, remove, ban, rename, mute,
 * slow mode, no-forward, avatar update or a group message.
 */
public abstract class GroupAction {
}
