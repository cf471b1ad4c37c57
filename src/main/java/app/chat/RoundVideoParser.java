/*
 * Reads round-video data from two sources. One is a duration taken from an attachment's mime type
 * and filename; the other is a full message taken from rf-vidcir-v1:<duration>:<Base64> text. Both
 * methods return null for input they reject.
 */
package app.chat;

import android.util.Base64;

import app.text.NumberParser;
import app.text.StringUtils;

import java.util.Objects;

import kotlin.text.MatchResult;

public final class RoundVideoParser
{
	public static Integer parseDurationMs(AttachmentMessage attachment)
	{
		Integer result = null;
		if (Objects.equals(attachment.mime, "video/mp4"))
		{
			MatchResult roundVideoMatch = RoundVideoMessage.roundVideoPattern.find(attachment.filename, 0);
			if (roundVideoMatch != null)
			{
				String secondsText = roundVideoMatch.getGroupValues().get(1);
				if (secondsText != null)
				{
					Integer parsedSeconds = NumberParser.parseIntOrNull(secondsText);
					if (parsedSeconds != null)
					{
						int seconds = parsedSeconds.intValue();
						// Accepts 1 to 120000 inclusive, which is tighter than the six digits the
						// pattern allows. "nora-round-4500.mp4" gives 4500; "nora-round-0.mp4"
						// gives null.
						if (1 <= seconds && seconds < 120001) result = parsedSeconds;
					}
				}
			}
		}
		return result;
	}
	public static RoundVideoMessage parseRoundVideo(String value)
	{
		RoundVideoMessage result = null;
		if (value != null && StringUtils.startsWith(value, "rf-vidcir-v1:", false))
		{
			try
			{
				// 13 is the length of rf-vidcir-v1:. Example: rf-vidcir-v1:3000:AAAA gives
				// durationMs 3000 and three bytes.
				String payload = value.substring(13);
				int separator = StringUtils.indexOf(payload, ':', 0, false, 6);
				// A separator at index 0 means an empty duration, so it is rejected too.
				if (separator <= 0) return null;
				String durationText = payload.substring(0, separator);
				Integer parsedDuration = NumberParser.parseIntOrNull(durationText);
				if (parsedDuration != null)
				{
					int durationMs = parsedDuration.intValue();
					if (durationMs >= 0)
					{
						String dataB64 = payload.substring(separator + 1);
						byte[] bytes = Base64.decode(dataB64, 2);
						// 8388608 is 8 MiB; larger data yields null. Base64 errors land in the
						// catch below and also yield null.
						if (bytes.length <= 8388608) result = new RoundVideoMessage(durationMs, bytes);
					}
				}
			}
			catch (Throwable ignore) {}
		}
		return result;
	}
}
