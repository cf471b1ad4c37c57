/*
 * Immutable value that a forwarded-message envelope parses into: the original sender's address,
 * the sender's display name and the payload carried inside. ForwardParserKt.parse builds these and
 * has already undone the name's escapes, so origSenderName holds plain text.
 */
package app.chat;

import java.util.Objects;

public final class ForwardMessage
{
	/**
	 * Companion is an instance, but parse is static, so calling it through Companion or through
	 * the class behaves alike.
	 */
	public static final ForwardParserKt Companion = new ForwardParserKt();
	public final String origSenderAddr;
	public final String origSenderName;
	public final String innerPayload;
	
	public ForwardMessage(final String origSenderAddr, final String origSenderName, final String innerPayload) {
		super();
		this.origSenderAddr = origSenderAddr;
		this.origSenderName = origSenderName;
		this.innerPayload = innerPayload;
	}
	
	public final String getInnerPayload() {
		return this.innerPayload;
	}
	
	public final String getOrigSenderName() {
		return this.origSenderName;
	}
	
	@Override
	public final boolean equals(Object other) {
		if(this == other) return true;
		if(!(other instanceof ForwardMessage)) return false;
		final ForwardMessage forwardMessage = (ForwardMessage) other;
		if(!Objects.equals(this.origSenderAddr, forwardMessage.origSenderAddr)) return false;
		if(!Objects.equals(this.origSenderName, forwardMessage.origSenderName)) return false;
		if(!Objects.equals(this.innerPayload, forwardMessage.innerPayload)) return false;
		return true;
	}
	
	@Override
	public final int hashCode() {
		// All three fields must be non-null. Each step is h*31 plus the next field's hash, in
		// declaration order.
		int n = this.origSenderAddr.hashCode();
		n *= 31;
		n += this.origSenderName.hashCode();
		n *= 31;
		n += this.innerPayload.hashCode();
		return n;
	}
	
	@Override
	public final String toString() {
		// innerPayload is printed in full, however long it is.
		return "ForwardMessage(origSenderAddr=" + this.origSenderAddr + ", origSenderName=" + this.origSenderName + ", innerPayload=" + this.innerPayload + ')';
	}
}
