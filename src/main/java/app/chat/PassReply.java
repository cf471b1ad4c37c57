/*
 * Reply that wraps one body string, exposed as both getBody and getText. Equality compares the
 * bodies with Objects.equals.
 */
package app.chat;

import java.util.Objects;

public final class PassReply extends Reply
{
	public final String body;
	
	public PassReply(final String body) {
		super();
		this.body = body;
	}
	
	public final String getBody() {
		return this.body;
	}

	/** ChatRepository's name for the body. */
	public final String getText() {
		return this.body;
	}
	
	@Override
	public final boolean equals(Object other) {
		if(this == other) return true;
		if(!(other instanceof PassReply)) return false;
		final PassReply passReply = (PassReply) other;
		if(!Objects.equals(this.body, passReply.body)) return false;
		return true;
	}
	
	@Override
	public final int hashCode() {
		// Requires a non-null body; equal bodies give equal hashes.
		return this.body.hashCode();
	}
	
	@Override
	public final String toString() {
		return "Pass(body=" + this.body + ')';
	}
}
