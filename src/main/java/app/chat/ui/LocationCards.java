/*
 * Draws a location card: an outer column holds a box with a map tile and a centered icon, followed
 * by a padded column with a label and the coordinates. Colors switch on live, and the label is a
 * looked-up address kept in state remembered per latitude and longitude, with a fixed fallback per
 * location kind while that state is null. Each of the three nested layouts follows the same
 * sequence: applier check, node creation or reuse, then setting measure policy, locals, key hash
 * and modifier. The function registers itself with its own arguments so it can be redrawn later.
 */
package app.chat.ui;

import app.compose.fc_2;
import app.compose.g5_2;
import app.compose.qb_2;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import buttons.ButtonDefaultsKt;

import app.chat.LiveLocationUpdate;
import app.chat.LocationUpdate;
import app.chat.OneShotLocation;

import java.util.Arrays;
import java.util.Locale;

import app.core.dg_2;

import y9.ta_2;

import z9.ah_2;

public abstract class LocationCards {
    /**
     * A composition local whose default comes from JoinActionLambda.RETURN_EMPTY; the card reads
     * it and passes it to its click handler.
     */
    public static final f2.t3_2 scopeLocal = new f2.t3_2(JoinActionLambda.RETURN_EMPTY);

    /**
     * Location card: a map tile with an icon on top, followed by a label and the coordinates.
     */
    public static final void LocationCard(LocationUpdate loc, boolean live, r2.r_2 modifier, f2.o_2 composer, int changed, int defaults) {
        zb.e_2.k(loc, "loc");
        f2.s_2 $composer = (f2.s_2) composer;
        $composer.d0(-1977236065);
        // Each parameter has a three-bit slot in changed and dirty (loc bits 0-2, live 3-5,
        // modifier 6-8); a default parameter is marked 6, 48 or 384, otherwise the slot is set to
        // "changed" (4, 32, 256) or "same" (2, 16, 128) by comparing with the stored value.
        int dirty = changed;
        if ((defaults & 1) != 0) {
            dirty |= 6;
        } else if ((changed & 14) == 0) {
            dirty |= $composer.h(loc) ? 4 : 2;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= $composer.i(live) ? 32 : 16;
        }
        int useDefaultModifier = defaults & 4;
        if (useDefaultModifier != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= $composer.h(modifier) ? 256 : 128;
        }
        // 731 masks the three slots and 146 means all three are "same"; only then, and when the
        // composer allows it, is the body skipped via V.
        if ((dirty & 731) != 146 || !$composer.G()) {
            if (useDefaultModifier != 0) {
                // When bit 4 of defaults is set the caller passed no modifier, so the empty
                // modifier r2.o_2.b is used.
                modifier = r2.o_2.b;
            }
            Context ctx = (Context) $composer.m(AndroidCompositionLocals_androidKt.b);
            ig.e_2 localDesign = (ig.e_2) $composer.m(scopeLocal);
            long background;
            if (live) {
                background = d1.h_2.f($composer, -146111628, $composer, false);
            } else {
                $composer.c0(-146111585);
                background = ((a2.l1_2) $composer.m(a2.n1_2.a)).r;
                $composer.s(false);
            }
            long accent;
            if (live) {
                $composer.c0(-146111535);
                accent = ButtonDefaultsKt.liveAccent($composer);
            } else {
                $composer.c0(-146111516);
                accent = ButtonDefaultsKt.secondaryColor($composer);
            }
            $composer.s(false);
            double numLat = loc.getLat();
            double numLng = loc.getLng();
            $composer.c0(-146111477);
            // The address holder is recreated whenever either coordinate differs, so an address
            // from an earlier location is never shown for a new one.
            boolean invalid = $composer.d(numLat) | $composer.d(numLng);
            Object it = $composer.Q();
            if (invalid || it == f2.n_2.a) {
                // A new holder starts at null, which selects the fallback label below until a
                // value is stored.
                it = dg_2.v(null, f2.v3_2.a);
                $composer.l0(it);
            }
            f2.n1_2 address$delegate = (f2.n1_2) it;
            $composer.s(false);
            // The lookup is keyed on the same latitude and longitude, and LocationLookupJob
            // receives the holder so its result can appear as the label.
            f2.t_2.e(loc.getLat(), loc.getLng(), new LocationLookupJob(ctx, loc, address$delegate), $composer);
            r2.r_2 chipModifier = androidx.compose.foundation.layout.d_2.t(androidx.compose.foundation.a_2.m(androidx.compose.foundation.a_2.f(androidx.compose.ui.draw.a_2.b(modifier,
                    q1.f_2.a(18)), background, y2.p0_2.a), false, null, new e1.q0_2(loc, localDesign, address$delegate, ctx, 8), 7), 200, 260);
            k1.d_2 vertical = k1.k_2.c;
            r2.h_2 horizontal = r2.b_2.m;
            k1.y_2 measurePolicy = k1.x_2.a(vertical, horizontal, $composer, 0);
            int compositeKeyHash = $composer.P;
            f2.y1 localMap = $composer.o();
            r2.r_2 materialized = ka.b_2.o($composer, chipModifier);
            p3.l_2.c0.getClass();
            p3.j_2 constructor = p3.k_2.b;
            // The same applier check guards each of the three nested layouts below.
            boolean validApplier = $composer.a_4 instanceof f2.f_2;
            if (!validApplier) {
                ta_2.s();
                throw null;
            }
            $composer.f0();
            // When O is set a new node is created from constructor; otherwise the existing node is
            // reused.
            if ($composer.O) {
                $composer.n(constructor);
            } else {
                $composer.o0();
            }
            ah_2.k($composer, measurePolicy, p3.k_2.f);
            ah_2.k($composer, localMap, p3.k_2.e);
            p3.i_2 unboxFunction = p3.k_2.g;
            // The key hash is written only for a new node or when it differs from the stored one.
            if ($composer.O || !zb.e_2.f($composer.Q(), compositeKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(compositeKeyHash, $composer, compositeKeyHash, unboxFunction);
            }
            ah_2.k($composer, materialized, p3.k_2.d);
            n3.n0_2 measurePolicy2 = k1.q_2.e(r2.b_2.a, false);
            int compositeKeyHash2 = $composer.P;
            f2.y1 localMap2 = $composer.o();
            r2.r_2 materialized2 = ka.b_2.o($composer, r2.o_2.b);
            if (!validApplier) {
                ta_2.s();
                throw null;
            }
            $composer.f0();
            if ($composer.O) {
                $composer.n(constructor);
            } else {
                $composer.o0();
            }
            ah_2.k($composer, measurePolicy2, p3.k_2.f);
            ah_2.k($composer, localMap2, p3.k_2.e);
            if ($composer.O || !zb.e_2.f($composer.Q(), compositeKeyHash2)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(compositeKeyHash2, $composer, compositeKeyHash2, unboxFunction);
            }
            ah_2.k($composer, materialized2, p3.k_2.d);
            r2.r_2 maxWidth = androidx.compose.foundation.layout.d_2.e(r2.o_2.b, 1.0F);
            // The tile spans the full width of its box; the icon at 306 is drawn over it, aligned
            // by r2.b_2.e.
            LocationTiles.TileLayer(loc.getLat(), loc.getLng(), 15, 320, maxWidth, $composer, 28032, 0);
            e3.f_2 icon = w9.v_2.a();
            $composer.c0(2049652721);
            // Live cards tint the icon with y2.v_2.d, others with the theme content color.
            long iconAccent = live ? y2.v_2.d : ButtonDefaultsKt.contentColor($composer);
            $composer.s(false);
            g5_2.b(icon, null, androidx.compose.foundation.layout.b_2.a.a(androidx.compose.foundation.layout.d_2.o(r2.o_2.b, 32), r2.b_2.e), iconAccent, $composer, 48, 0);
            // Closes the box holding the tile and icon, so the texts that follow go into the
            // padded column.
            $composer.s(true);
            r2.r_2 padded = androidx.compose.foundation.layout.a_2.p(r2.o_2.b, 12, 10);
            k1.y_2 measurePolicy3 = k1.x_2.a(vertical, horizontal, $composer, 0);
            int compositeKeyHash3 = $composer.P;
            f2.y1 localMap3 = $composer.o();
            r2.r_2 materialized3 = ka.b_2.o($composer, padded);
            if (!validApplier) {
                ta_2.s();
                throw null;
            }
            $composer.f0();
            if ($composer.O) {
                $composer.n(constructor);
            } else {
                $composer.o0();
            }
            ah_2.k($composer, measurePolicy3, p3.k_2.f);
            ah_2.k($composer, localMap3, p3.k_2.e);
            if ($composer.O || !zb.e_2.f($composer.Q(), compositeKeyHash3)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(compositeKeyHash3, $composer, compositeKeyHash3, unboxFunction);
            }
            ah_2.k($composer, materialized3, p3.k_2.d);
            String label = (String) address$delegate.getValue();
            // A missing address falls back to a fixed label per kind: one for OneShotLocation, "🛰
            // Live" for LiveLocationUpdate, and any other subtype throws.
            if (label == null) {
                if (loc instanceof OneShotLocation) {
                    label = "\ud83d\udccd Местоположение";
                } else {
                    if (!(loc instanceof LiveLocationUpdate)) {
                        throw new c7.f_2();
                    }
                    label = "🛰 Live";
                }
            }
            qb_2.b(label, null, accent, ta_2.q(14), null, c4.l_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 199680, 0, 131026);
            // Locale.US keeps a dot as the decimal separator; for example 55.755826 and 37.6173
            // become "55.75583, 37.61730".
            String coords = String.format(Locale.US, "%.5f, %.5f", Arrays.copyOf(new Object[]{Double.valueOf(loc.getLat()), Double.valueOf(loc.getLng())}, 2));
            zb.e_2.j(coords, "format(...)");
            $composer.c0(2049653265);
            long coordsColor = live ? y2.v_2.b(y2.v_2.d, 0.78F) : ButtonDefaultsKt.mutedColor($composer);
            $composer.s(false);
            qb_2.b(coords, null, coordsColor, ta_2.q(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3072, 0, 131058);
            $composer.s(true);
            // Two closing calls end the text column and then the outer column.
            $composer.s(true);
        } else {
            $composer.V();
        }
        f2.e2_2 endRestartGroup = $composer.w();
        if (endRestartGroup != null) {
            // The stored lambda gets the original changed and defaults, so a later redraw repeats
            // the same default handling.
            endRestartGroup.d = new fc_2(loc, live, modifier, changed, defaults);
        }
    }
}
