/*
 * Holds a round-video message's duration number and raw bytes, along with the filename pattern
 * that RoundVideoParser.parseDurationMs searches for. Equality and hashing compare byte contents,
 * not array identity, so two separately decoded copies of the same data are equal.
 */
package app.chat;

import java.util.Arrays;

import kotlin.text.Regex;

public final class RoundVideoMessage
{
	public static final RoundVideoParser Companion;
	public static final Regex roundVideoPattern;
	public final int durationMs;
	public final byte[] videoBytes;
	
	public RoundVideoMessage(final int durationMs, final byte[] videoBytes) {
		super();
		this.durationMs = durationMs;
		this.videoBytes = videoBytes;
	}
	
	@Override
	public final boolean equals(Object other) {
		if(this == other) return true;
		if(!(other instanceof RoundVideoMessage)) return false;
		final RoundVideoMessage roundVideoMessage = (RoundVideoMessage) other;
		if(this.durationMs != roundVideoMessage.durationMs) return false;
		if(!Arrays.equals(this.videoBytes, roundVideoMessage.videoBytes)) return false;
		return true;
	}
	
	@Override
	public final int hashCode() {
		int n = this.durationMs;
		n *= 31;
		n += Arrays.hashCode(this.videoBytes);
		return n;
	}
	
	@Override
	public final String toString() {
		// Arrays.toString lists every byte, which can be millions for a large clip.
		return "RoundVideoMessage(durationMs=" + this.durationMs + ", videoBytes=" + Arrays.toString(this.videoBytes) + ')';
	}
	
	static {
		Companion = new RoundVideoParser();
		// The pattern is not anchored and is used with find, so it may sit inside a longer
		// filename. Its 1 to 6 digits are group 1.
		roundVideoPattern = new Regex("nora-round-(\\d{1,6})\\.mp4");
	}
}
