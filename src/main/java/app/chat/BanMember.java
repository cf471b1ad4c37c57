/*
 * Immutable GroupAction value that pairs a group id with an address. equals needs both strings to
 * match and checks groupId first; toString renders them as Ban(groupId=…, addr=…).
 */
package app.chat;

import java.util.Objects;

public final class BanMember extends GroupAction
{
	public final String groupId;
	public final String addr;
	
	public BanMember(final String groupId, final String addr) {
		super();
		this.groupId = groupId;
		this.addr = addr;
	}
	
	public final String getAddr() {
		return this.addr;
	}
	
	public final String getGroupId() {
		return this.groupId;
	}
	
	@Override
	public final boolean equals(Object other) {
		if(this == other) return true;
		if(!(other instanceof BanMember)) return false;
		final BanMember banMember = (BanMember) other;
		if(!Objects.equals(this.groupId, banMember.groupId)) return false;
		if(!Objects.equals(this.addr, banMember.addr)) return false;
		return true;
	}
	
	@Override
	public final int hashCode() {
		// Both fields must be non-null. The result is groupId.hashCode()*31 + addr.hashCode(), so
		// any two equal pairs hash alike.
		int n = this.groupId.hashCode();
		n *= 31;
		n += this.addr.hashCode();
		return n;
	}
	
	@Override
	public final String toString() {
		return "Ban(groupId=" + this.groupId + ", addr=" + this.addr + ')';
	}
}
