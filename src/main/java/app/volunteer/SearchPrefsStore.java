/*
 * Implements the search preferences on top of the hub's shared preferences. Each getter reads its
 * key on every call, and each setter writes one key asynchronously.
 */
package app.volunteer;

import com.bratenor.messenger.network.helper.VolunteerSearch;

public final class SearchPrefsStore implements VolunteerSearch.Prefs {
    public static final SearchPrefsStore instance = new SearchPrefsStore();

    @Override
    public final boolean getBackground() {
        // Background search and the IP warning both default to false until they are first set.
        return VolunteerSearchHub.prefs().getBoolean("search_background", false);
    }

    @Override
    public final boolean getIpWarned() {
        return VolunteerSearchHub.prefs().getBoolean("search_ip_warned", false);
    }

    @Override
    public final String getLabel() {
        // The label defaults to null when never set; storing null through setLabel removes the
        // key.
        return VolunteerSearchHub.prefs().getString("search_label", null);
    }

    @Override
    public final void setBackground(boolean background) {
        // apply updates memory at once, so the matching getter sees the new value immediately.
        VolunteerSearchHub.prefs().edit().putBoolean("search_background", background).apply();
    }

    @Override
    public final void setIpWarned(boolean ipWarned) {
        VolunteerSearchHub.prefs().edit().putBoolean("search_ip_warned", ipWarned).apply();
    }

    @Override
    public final void setLabel(String string) {
        VolunteerSearchHub.prefs().edit().putString("search_label", string).apply();
    }
}
