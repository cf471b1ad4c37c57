/*
 * Immutable GroupAction value that pairs a group id with Base64 image text. Equality needs both
 * strings equal and checks groupId first.
 */
package app.chat;

import java.util.Objects;

public final class AvatarUpdate extends GroupAction
{
	public final String groupId;
	public final String jpegB64;
	
	public AvatarUpdate(String groupId, String jpegB64)
	{
		this.groupId = groupId;
		this.jpegB64 = jpegB64;
	}
	public final String getGroupId()
	{
		return groupId;
	}
	public final String getJpegB64()
	{
		return jpegB64;
	}
	@Override
	public final boolean equals(Object other)
	{
		boolean result;
		if(this == other) result = true;
		else if(!(other instanceof AvatarUpdate)) result = false;
		else
		{
			AvatarUpdate other2 = (AvatarUpdate)other;
			result = Objects.equals(this.groupId, other2.groupId);
			if(result) result = Objects.equals(this.jpegB64, other2.jpegB64);
		}
		return result;
	}
	@Override
	public final int hashCode()
	{
		// Both strings must be non-null. The result is groupId.hashCode()*31 + jpegB64.hashCode().
		return (groupId.hashCode()*31)+jpegB64.hashCode();
	}
	@Override
	public final String toString()
	{
		// The whole Base64 text goes into the string, so it grows with the image.
		return "Avatar(groupId="+groupId+", jpegB64="+jpegB64+')';
	}
}
