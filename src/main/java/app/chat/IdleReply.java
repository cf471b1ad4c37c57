/*
 * Reply with no fields; its static instance is one shared object.
 */
package app.chat;

public final class IdleReply extends Reply
{
	public static final IdleReply instance = new IdleReply();
}
