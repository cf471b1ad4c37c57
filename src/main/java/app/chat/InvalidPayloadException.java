/*
 * Checked exception that holds only the message passed to Exception.
 */
package app.chat;

public final class InvalidPayloadException extends Exception
{
	public InvalidPayloadException(String message)
	{
		super(message);
	}
}
