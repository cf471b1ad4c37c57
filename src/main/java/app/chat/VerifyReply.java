/*
 * Reply that carries one PendingTransfer. Equality delegates to PendingTransfer.equals through
 * Objects.equals, and hashCode to its hashCode, so pending must be non-null to be hashed.
 */
package app.chat;

import java.util.Objects;

public final class VerifyReply extends Reply
{
	public final PendingTransfer pending;
	
	public VerifyReply(final PendingTransfer pending) {
		super();
		this.pending = pending;
	}
	
	public final PendingTransfer getPending() {
		return this.pending;
	}
	
	@Override
	public final boolean equals(Object other) {
		if(this == other) return true;
		if(!(other instanceof VerifyReply)) return false;
		final VerifyReply verifyReply = (VerifyReply) other;
		if(!Objects.equals(this.pending, verifyReply.pending)) return false;
		return true;
	}
	
	@Override
	public final int hashCode() {
		return this.pending.hashCode();
	}
	
	@Override
	public final String toString() {
		return "Verify(pending=" + this.pending + ")";
	}
}
