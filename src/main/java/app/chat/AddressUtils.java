/*
 * Static helpers for addresses written as 0x plus forty hex digits: a pattern, a null-safe check
 * against it, and ways to filter, lowercase and deduplicate address collections. The class also
 * holds two fixed lists, one of mute durations and one of status strings. Both collection helpers
 * drop anything the pattern rejects before they lowercase it, so mixed-case duplicates collapse to
 * one entry.
 */
package app.chat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.text.StringUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.Regex;

public final class AddressUtils
{
	public static final AddressUtils INSTANCE = new AddressUtils();
	public static final List<Integer> muteOptionsSeconds;
	public static final Regex ethAddressPattern;
	public static final Set<String> restrictedStatuses;
	
	public static boolean isAddress(String addr) {
		return addr != null && AddressUtils.ethAddressPattern.matches(addr);
	}
	
	// Adds the lowercased valid addresses that are not yet in existing to dest.
	public static final void addLowercaseAddresses(final HashSet<String> existing, final LinkedHashSet<String> dest, final Collection<String> addrs) {
		for(final String s : addrs) {
			if(isAddress(s)) {
				final String it = s.toLowerCase(Locale.ROOT);
				// existing is checked against the lowercased form, so it only filters out entries
				// that are already stored in lowercase.
				if(!existing.contains(it)) {
					dest.add(it);
				}
			}
		}
	}
	
	public static boolean matchesPrefixIgnoreCase(final String value, final String from) {
		// A null value counts as a match.
		return value == null || StringUtils.startsWithIgnoreCase(value, from, true);
	}
	
	public static List<String> normalizeBlocked(final Collection<String> blocked) {
		final ArrayList<String> addresses = new ArrayList<>();
		for(final String element : blocked) {
			if(isAddress(element)) {
				addresses.add(element);
			}
		}
		final ArrayList<String> lowercased = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(addresses, 10));
		for(final String item : addresses) {
			final String it = item.toLowerCase(Locale.ROOT);
			lowercased.add(it);
		}
		// Example: ["0xAB…", "0xab…" with the same digits, "junk"] gives one lowercase entry.
		// toMutableSet keeps first-seen order, and take caps the list at 5000.
		return CollectionsKt.take(CollectionsKt.toList(CollectionsKt.toMutableSet(lowercased)), 5000);
	}
	
	static {
		// Values are in seconds; 300 is five minutes and 3600 is one hour.
		muteOptionsSeconds = CollectionsKt.listOf(new Integer[] { 0, 10, 30, 60, 300, 3600 });
		// Anchored at both ends, so a match is exactly 42 characters. The 0x prefix must be
		// lowercase, while the digits may be either case.
		ethAddressPattern = new Regex("^0x[0-9a-fA-F]{40}$");
		restrictedStatuses = SetsKt.setOf(new String[] { "NOT_ACCEPTED", "NEW_CHATS_LIMIT", "RESTRICTED" });
	}
}
