/*
 * Recognizes, builds and parses colon-separated text links that describe group actions, each
 * starting with a versioned prefix. parseLink tests the prefixes in a fixed order and turns the
 * first match into the matching GroupAction subtype. It returns null when the payload has too few
 * parts, a blank required field, Base64 that fails to decode or a number out of range.
 * buildCreateLink writes the create form, and isGroupIdHex checks the hex ids that two parse
 * branches require. The print helpers write to standard error.
 */
package app.grouplink;

import android.util.Base64;

import app.chat.AddMember;
import app.chat.BanMember;
import app.chat.CreateGroup;
import app.chat.SendMessage;
import app.chat.MuteGroup;
import app.chat.NoForwardGroup;
import app.chat.RemoveMember;
import app.chat.RenameGroup;
import app.chat.SlowMode;
import app.chat.GroupAction;
import app.chat.AvatarUpdate;

import app.core.ChatMediaUi;

import java.nio.charset.StandardCharsets;
import app.text.NumberParser;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result.Failure;


import app.util3.CommonUtils;

public abstract class GroupLinks {
    public static boolean initialized;
    public static StackProbe securityManager;

    public static boolean isGroupLink(String link) {
        // A null link is never a group link; otherwise the link only has to start with one of the
        // listed prefixes.
        if (link == null) {
            return false;
        }
        return StringUtils.startsWith(link, "rf-group-create-v1:", false) || StringUtils.startsWith(link, "rf-group-add-v1:", false) || StringUtils.startsWith(link, "rf-group-remove-v1:", false) || StringUtils.startsWith(link, "rf-group-avatar-v1:", false) || StringUtils.startsWith(link, "rf-group-rename-v1:", false) || StringUtils.startsWith(link, "rf-group-noforward-v1:", false) || StringUtils.startsWith(link, "", false) || StringUtils.startsWith(link, "rf-group-mute-v1:", false) || StringUtils.startsWith(link, "rf-group-slow-v1:", false) || StringUtils.startsWith(link, "rf-group-msg-v1:", false);
    }

    public static String buildCreateLink(List members, String groupId, String name) {
        CommonUtils.checkParameterNotNull(groupId, "groupId");
        CommonUtils.checkParameterNotNull(name, "name");
        // Flag 2 is Base64.NO_WRAP, so the encoded name has no line breaks. Example: members [a,
        // b], groupId g1, name Team gives rf-group-create-v1:g1:VGVhbQ==:a,b.
        return ("rf-group-create-v1:" + groupId + ":" + Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), 2)) + ":" + String.join(",", (Iterable<String>) members);
    }

    // 42 characters: a two-character prefix followed by 40 hex digits
    public static boolean isGroupIdHex(String value) {
        // The length must be exactly 42, and the 40 characters after the first two are then
        // checked one by one.
        if (value.length() != 42 || !StringUtils.startsWith(value, "", false)) {
            return false;
        }
        String substring = value.substring(2);
        CommonUtils.checkNotNullWithSuffix(substring, "substring(...)");
        for (int i = 0; i < substring.length(); i++) {
            char ch = substring.charAt(i);
            // Character.isDigit also accepts non-ASCII Unicode digits, not only 0 to 9.
            if (!Character.isDigit(ch)) {
                char lowerCase = Character.toLowerCase(ch);
                // After lowercasing, only a to f pass, since g is the exclusive upper bound. F
                // becomes f and passes, while G becomes g and fails.
                if ('a' > lowerCase || lowerCase >= 'g') {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Strips the first matching prefix and returns the text before the next colon. Example:
     * rf-group-add-v1:g1:u2 gives g1. It returns null when no prefix matches.
     */
    public static String extractGroupId(String link) {
        if (StringUtils.startsWith(link, "rf-group-create-v1:", false)) {
            link = StringUtils.removePrefix("rf-group-create-v1:", link);
        } else if (StringUtils.startsWith(link, "rf-group-add-v1:", false)) {
            link = StringUtils.removePrefix("rf-group-add-v1:", link);
        } else if (StringUtils.startsWith(link, "rf-group-remove-v1:", false)) {
            link = StringUtils.removePrefix("rf-group-remove-v1:", link);
        } else if (StringUtils.startsWith(link, "rf-group-avatar-v1:", false)) {
            link = StringUtils.removePrefix("rf-group-avatar-v1:", link);
        } else if (StringUtils.startsWith(link, "rf-group-rename-v1:", false)) {
            link = StringUtils.removePrefix("rf-group-rename-v1:", link);
        } else if (StringUtils.startsWith(link, "rf-group-noforward-v1:", false)) {
            link = StringUtils.removePrefix("rf-group-noforward-v1:", link);
        } else if (StringUtils.startsWith(link, "", false)) {
            link = StringUtils.removePrefix("", link);
        } else if (StringUtils.startsWith(link, "rf-group-mute-v1:", false)) {
            link = StringUtils.removePrefix("rf-group-mute-v1:", link);
        } else if (StringUtils.startsWith(link, "rf-group-slow-v1:", false)) {
            link = StringUtils.removePrefix("rf-group-slow-v1:", link);
        } else if (StringUtils.startsWith(link, "rf-group-msg-v1:", false)) {
            link = StringUtils.removePrefix("rf-group-msg-v1:", link);
        } else {
            return null;
        }

        int idx = StringUtils.indexOf(link, ':', 0, false, 6);
        // A non-positive index means either no colon or an empty id before it, and both give null.
        if (idx <= 0) {
            return null;
        }
        String sub = link.substring(0, idx);
        CommonUtils.checkNotNullWithSuffix(sub, "substring(...)");
        return sub;
    }

    public static GroupAction parseLink(String link) {
        if (StringUtils.startsWith(link, "rf-group-create-v1:", false)) {
            String payload = StringUtils.removePrefix("rf-group-create-v1:", link);
            // A create payload needs three parts: group id, Base64 name and the member list.
            List parts = StringUtils.split(payload, new char[]{}, 3, 2);
            if (parts.size() < 3) {
                return null;
            }
            Object result;
            // A decode error is turned into a Kotlin Result failure instead of propagating, and
            // the next line maps that failure to null.
            try {
                result = new String(Base64.decode((String) parts.get(1), 0), StandardCharsets.UTF_8);
            } catch (Throwable t) {
                result = ChatMediaUi.toFailure(t);
            }
            String messageX = result instanceof Failure ? null : (String) result;
            if (messageX == null) {
                return null;
            }
            // Blank entries, such as the empty one between the two commas in a,,b, are dropped. If
            // no member is left, the link is rejected.
            Iterable memberParts = StringUtils.split((CharSequence) parts.get(2), new char[]{','}, 0, 6);

            ArrayList members = new ArrayList();
            for (Object id : memberParts) {
                if (!StringUtils.isBlank((String) id)) {
                    members.add(id);
                }
            }

            if (members.isEmpty()) {
                return null;
            }

            // The constructor takes the members first, then the group id, then the decoded name.
            return new CreateGroup(members, (String) parts.get(0), messageX);
        }

        if (StringUtils.startsWith(link, "rf-group-add-v1:", false)) {
            String payload = StringUtils.removePrefix("rf-group-add-v1:", link);
            List parts = StringUtils.split(payload, new char[]{}, 2, 2);
            // Only the second part must be non-blank; the group id in the first part is passed
            // through unchecked.
            if (parts.size() < 2 || StringUtils.isBlank((CharSequence) parts.get(1))) {
                return null;
            }
            return new AddMember((String) parts.get(0), (String) parts.get(1));
        }

        if (StringUtils.startsWith(link, "rf-group-remove-v1:", false)) {
            String payload = StringUtils.removePrefix("rf-group-remove-v1:", link);
            List parts = StringUtils.split(payload, new char[]{}, 2, 2);
            if (parts.size() < 2 || StringUtils.isBlank((CharSequence) parts.get(1))) {
                return null;
            }
            return new RemoveMember((String) parts.get(0), (String) parts.get(1));
        }

        if (StringUtils.startsWith(link, "rf-group-msg-v1:", false)) {
            String payload = StringUtils.removePrefix("rf-group-msg-v1:", link);
            // The payload is split only at its first colon, so the message keeps any later colons.
            // Example: rf-group-msg-v1:g1:hi:there gives id g1 and message hi:there. The message
            // may be empty.
            int idx = StringUtils.indexOf(payload, ':', 0, false, 6);
            if (idx <= 0) {
                return null;
            }

            String gidPart = payload.substring(0, idx);
            CommonUtils.checkNotNullWithSuffix(gidPart, "substring(...)");
            
            String msgPart = payload.substring(idx + 1);
            CommonUtils.checkNotNullWithSuffix(msgPart, "substring(...)");
            return new SendMessage(gidPart, msgPart);
        }

        if (StringUtils.startsWith(link, "rf-group-avatar-v1:", false)) {
            String payload = StringUtils.removePrefix("rf-group-avatar-v1:", link);
            // Like the message branch, everything after the first colon becomes the avatar data
            // unchanged.
            int idx = StringUtils.indexOf(payload, ':', 0, false, 6);
            if (idx <= 0) {
                return null;
            }
            String gidPart = payload.substring(0, idx);
            CommonUtils.checkNotNullWithSuffix(gidPart, "substring(...)");
            String dataPart = payload.substring(idx + 1);
            CommonUtils.checkNotNullWithSuffix(dataPart, "substring(...)");
            return new AvatarUpdate(gidPart, dataPart);
        }

        if (StringUtils.startsWith(link, "rf-group-rename-v1:", false)) {
            String payload = StringUtils.removePrefix("rf-group-rename-v1:", link);
            List parts = StringUtils.split(payload, new char[]{}, 2, 2);
            // Here the group id in the first part must be non-blank, and the decoded name checked
            // below must be too.
            if (parts.size() < 2 || StringUtils.isBlank((CharSequence) parts.get(0))) {
                return null;
            }

            Object result;
            try {
                result = new String(Base64.decode((String) parts.get(1), 0), StandardCharsets.UTF_8);
            } catch (Throwable t) {
                result = ChatMediaUi.toFailure(t);
            }
            String nameX = result instanceof Failure ? null : (String) result;
            String messageX = nameX;

            if (messageX == null || StringUtils.isBlank(messageX)) {
                return null;
            }

            return new RenameGroup((String) parts.get(0), messageX);
        }

        if (StringUtils.startsWith(link, "rf-group-noforward-v1:", false)) {
            String payload = StringUtils.removePrefix("rf-group-noforward-v1:", link);
            List parts = StringUtils.split(payload, new char[]{}, 2, 2);
            if (parts.size() < 2 || StringUtils.isBlank((CharSequence) parts.get(0))) {
                return null;
            }

            String conversationId = StringUtils.trim((String) parts.get(1)).toString();
            // Only a second part that trims to exactly 1 turns the flag on. Example: " 1 " gives
            // true, while "true" or 0 gives false.
            boolean result = CommonUtils.equalsNullable(conversationId, "1");

            return new NoForwardGroup((String)parts.get(0), result);
        }

        if (StringUtils.startsWith(link, "", false)) {
            String payload = StringUtils.removePrefix("", link);
            List parts = StringUtils.split(payload, new char[]{}, 0, 6);
            // Exactly two parts are required: a non-blank first part and a second part that passes
            // isGroupIdHex.
            if (parts.size() != 2 || StringUtils.isBlank((CharSequence) parts.get(0)) || !isGroupIdHex((String) parts.get(1))) {
                return null;
            }
            return new BanMember((String) parts.get(0), (String) parts.get(1));
        }

        if (StringUtils.startsWith(link, "rf-group-mute-v1:", false)) {
            String payload = StringUtils.removePrefix("rf-group-mute-v1:", link);
            List parts = StringUtils.split(payload, new char[]{}, 0, 6);
            // Exactly three parts are required, and the third, once trimmed, must parse as a long.
            if (parts.size() != 3 || StringUtils.isBlank((CharSequence) parts.get(0)) || !isGroupIdHex((String) parts.get(1))) {
                return null;
            }

            String conversationId = StringUtils.trim((String) parts.get(2)).toString();
            Long result = NumberParser.parseLong(conversationId);

            if (result != null) {
                long longValue = result.longValue();
                // Zero and positive values are accepted, while a negative value such as -5 gives
                // null, just as an unparseable one does.
                Long untilMs = longValue >= 0 ? result : null;
                if (untilMs != null) {
                    return new MuteGroup((String) parts.get(0), (String) parts.get(1), untilMs.longValue());
                }
            }

            return null;
        }

        if (StringUtils.startsWith(link, "rf-group-slow-v1:", false)) {
            String payload = StringUtils.removePrefix("rf-group-slow-v1:", link);
            List parts = StringUtils.split(payload, new char[]{}, 0, 6);
            if (parts.size() != 2 || StringUtils.isBlank((CharSequence) parts.get(0))) {
                return null;
            }

            String conversationId = StringUtils.trim((String) parts.get(1)).toString();
            Integer result = NumberParser.parseInt(conversationId);

            if (result != null) {
                int intValue = result.intValue();
                // Only 0 through 86400 inclusive are kept, so 86401 or -1 gives null.
                Integer slowX = (intValue < 0 || intValue >= 86401) ? null : result;

                if (slowX != null) {
                    return new SlowMode((String) parts.get(0), slowX.intValue());
                }
            }

            return null;
        }

        // No known prefix matched.
        return null;
    }

    public static final void printError(String payload) {
        System.err.println("" + payload);
    }

    /**
     * Writes the payload first, then a header line, then the stack trace, which printStackTrace
     * also sends to standard error.
     */
    public static final void printException(String payload, Throwable throwable) {
        printError(payload);
        System.err.println("Reported exception:");
        throwable.printStackTrace();
    }
}
