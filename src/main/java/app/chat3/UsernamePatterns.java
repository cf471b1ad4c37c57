/*
 * Accepts only whole strings of 3 to 30 lowercase ASCII letters, digits or underscores.
 */
package app.chat3;

import kotlin.text.Regex;

public abstract class UsernamePatterns {
    public static final Regex USERNAME_REGEX = new Regex("^[a-z0-9_]{3,30}$");
}
