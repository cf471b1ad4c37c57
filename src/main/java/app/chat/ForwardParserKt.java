/*
 * Parses rf-fwd-v1:<addr>:<name>:<payload> into a ForwardMessage. It returns null when the prefix
 * or either colon is missing.
 */
package app.chat;

import app.text.StringUtils;

public final class ForwardParserKt
{
	public static ForwardMessage parse(String input)
	{
		ForwardMessage msg = null;
		if (input != null && StringUtils.startsWith(input, "rf-fwd-v1:", false))
		{
			String rest = StringUtils.removePrefix("rf-fwd-v1:", input);
			int firstColon = StringUtils.indexOf(rest, ':', 0, false, 6);
			if (firstColon < 0) return null;
			int secondStart = firstColon + 1;
			int secondColon = StringUtils.indexOf(rest, ':', secondStart, false, 4);
			if (secondColon < 0) return null;
			String origSenderAddr = rest.substring(0, firstColon);
			String rawName = rest.substring(secondStart, secondColon);
			// %25 is undone last so that an escaped percent cannot form a new escape: "Ann%3A1"
			// becomes "Ann:1", while "%253A" becomes the literal "%3A".
			String origSenderName = StringUtils.replace(
					StringUtils.replace(StringUtils.replace(rawName, "%0A", "\n"), "%3A", ":"), "%25", "%");
			// The payload is everything after the second colon and may itself contain colons.
			String innerPayload = rest.substring(secondColon + 1);
			msg = new ForwardMessage(origSenderAddr, origSenderName, innerPayload);
		}
		return msg;
	}
}
