/*
 * Draws a circular user avatar in Compose: if the image bytes decode to a bitmap, it shows that
 * bitmap cropped into a circle; otherwise it shows a gradient circle with one or two initials
 * centred on it. The decoded bitmap, the gradient brush and the initials each live in a remembered
 * composition slot and are rebuilt only when their inputs change. Decoded bitmaps are also shared
 * through a process-wide LruCache keyed by the content hash of the bytes. The gradient comes from
 * a fixed palette chosen by hashing the display name or username, so the same key and palette
 * always give the same colours.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.brushes.GradientBrushes;
import app.compose.Text;
import app.core.ChatMediaUi;
import app.core.ComposeHelpers;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.graphics.AndroidImageBitmap;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import app.text.StringUtils;
import app.text.StringUtils2;
import app.theme.ThemeColors;
import app.updater.ComposeHelper;
import app.util3.CommonUtils;
import kotlin.Result.Failure;
import kotlin.Pair;

public abstract class AvatarKt {

    /**
     * Seven start/end colour pairs. An avatar without an image uses the pair at floorMod(hash of
     * its lowercased key, 7), so adding or reordering pairs changes the colours of every existing
     * user.
     */
    public static final List avatarGradients = ComposeHelpers.listOfOrEmpty(new Pair[] {
            new Pair(androidx.compose.ui.graphics.ColorKt.Color(4294936670L), androidx.compose.ui.graphics.ColorKt.Color(4294922602L)),
            new Pair(androidx.compose.ui.graphics.ColorKt.Color(4294954346L), androidx.compose.ui.graphics.ColorKt.Color(4294944860L)),
            new Pair(androidx.compose.ui.graphics.ColorKt.Color(4286755327L), androidx.compose.ui.graphics.ColorKt.Color(4284899327L)),
            new Pair(androidx.compose.ui.graphics.ColorKt.Color(4288732798L), androidx.compose.ui.graphics.ColorKt.Color(4283747176L)),
            new Pair(androidx.compose.ui.graphics.ColorKt.Color(4283690454L), androidx.compose.ui.graphics.ColorKt.Color(4280863159L)),
            new Pair(androidx.compose.ui.graphics.ColorKt.Color(4285715965L), androidx.compose.ui.graphics.ColorKt.Color(4280983281L)),
            new Pair(androidx.compose.ui.graphics.ColorKt.Color(4292911859L), androidx.compose.ui.graphics.ColorKt.Color(4292241901L))
    });

    /**
     * Composable entry point. Bits 1, 2, 4 and 8 of defaultFlags mark username, size, imageBytes
     * and displayName as omitted. changedFlags carries the caller's change state in 3-bit slots
     * starting at bits 1, 4 and 10.
     */
    public static final void Avatar(String username, int size, byte[] imageBytes, String displayName, Composer composer,
            int changedFlags, int defaultFlags) {
        CommonUtils.checkParameterNotNull(username, "username");
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(319749855);

        int dirty;
        // Builds dirty: for each parameter the caller has not already reported on, the composer is
        // asked whether it changed. Username gives 4 (changed) or 2 (same), size gives 32 or 16,
        // and displayName gives 2048 or 1024.
        if ((defaultFlags & 1) != 0) {
            dirty = changedFlags | 6;
        } else if ((changedFlags & 14) == 0) {
            dirty = (composerImpl.changed(username) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        int sizeDefault = defaultFlags & 2;
        if (sizeDefault != 0) {
            dirty |= 48;
        } else if ((changedFlags & 112) == 0) {
            dirty |= composerImpl.changed(size) ? 32 : 16;
        }
        int bytesDefault = defaultFlags & 4;
        // imageBytes is never compared here; its slot only records 128 when it is defaulted, and a
        // change in it is detected later by composerImpl.changed(bytes).
        if (bytesDefault != 0) {
            dirty |= 128;
        }
        int nameDefault = defaultFlags & 8;
        String name;
        if (nameDefault != 0) {
            dirty |= 3072;
            name = displayName;
        } else if ((changedFlags & 7168) == 0) {
            name = displayName;
            dirty |= composerImpl.changed(displayName) ? 2048 : 1024;
        } else {
            name = displayName;
        }

        byte[] bytes;
        // Skipping needs imageBytes to be defaulted and dirty to equal 1170 under the mask. 1170
        // is 2 + 16 + 128 + 1024, the "unchanged" marks for username, size, defaulted bytes and
        // displayName. With an explicit image the body always reruns.
        if (bytesDefault == 4 && (dirty & 5851) == 1170 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
            bytes = imageBytes;
        } else {
            // Defaults are applied only on the running path: size 48, no image and no display
            // name.
            if (sizeDefault != 0) {
                size = 48;
            }
            if (bytesDefault != 0) {
                bytes = null;
            } else {
                bytes = imageBytes;
            }
            if (nameDefault != 0) {
                name = null;
            }
            composerImpl.startReplaceableGroup(-689135416);
            boolean bytesChanged = composerImpl.changed(bytes);
            Object cachedBitmap = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();

            // The bitmap slot is rebuilt on first composition or when the byte array changes. A
            // null array stores null, so the gradient fallback is drawn.
            if (bytesChanged || cachedBitmap == empty) {
                if (bytes != null) {
                    // The cache key is the content hash, so equal byte arrays passed in different
                    // calls reuse one decoded bitmap.
                    int hashCode = Arrays.hashCode(bytes);
                    Integer key = hashCode;
                    LruCache cache = IntBitmapCacheHolder.intBitmapCache;
                    Bitmap bitmap = (Bitmap) cache.get(key);
                    if (bitmap == null) {
                        Object decoded;
                        try {
                            // The first pass reads only the image dimensions, without allocating
                            // pixels, to pick a sample size.
                            BitmapFactory.Options bounds = new BitmapFactory.Options();
                            bounds.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                            // Keep doubling the sample size while both sides stay at least 256 px.
                            int sampleSize = 1;
                            while (true) {
                                int outWidth = bounds.outWidth;
                                int nextSampleSize = sampleSize * 2;
                                // Example: a 2000×1200 image tries 2 (1000×600, kept), then 4
                                // (500×300, kept), then 8 (250×150, stops), so it decodes at
                                // sample size 4. An image under 512 px on either side stays at 1.
                                if (outWidth / nextSampleSize < 256 || bounds.outHeight / nextSampleSize < 256) {
                                    break;
                                }
                                sampleSize = nextSampleSize;
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = sampleSize;
                            decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        } catch (Throwable e) {
                            // Any exception thrown while decoding becomes a Failure value and then
                            // a null bitmap, so a bad image falls back to initials instead of
                            // failing the composition.
                            decoded = ChatMediaUi.toFailure(e);
                        }
                        bitmap = (Bitmap) (decoded instanceof Failure ? null : decoded);
                        // Only successful decodes are cached. decodeByteArray returns null for
                        // data it cannot decode, and that result is neither cached nor shown.
                        if (bitmap != null) {
                            cache.put(hashCode, bitmap);
                        } else {
                            bitmap = null;
                        }
                    }
                    cachedBitmap = bitmap;
                } else {
                    cachedBitmap = null;
                }
                composerImpl.updateRememberedValue(cachedBitmap);
            }
            Bitmap bitmap = (Bitmap) cachedBitmap;
            composerImpl.endReplaceableGroup();

            composerImpl.startReplaceableGroup(-689135329);
            Modifier composeModifier = Modifier.Companion;
            // With a bitmap, this path draws a circle-clipped, cropped image of the given size,
            // closes both groups and returns early, so the gradient and initials slots are not
            // visited.
            if (bitmap != null) {
                AndroidImageBitmap imageBitmap = new AndroidImageBitmap(bitmap);
                androidx.compose.foundation.a_2.d(imageBitmap, null,
                        androidx.compose.ui.draw.ClipKt.clip(androidx.compose.foundation.layout.d_2.o(composeModifier, size), RoundedCornerShapeKt.getCircleShape()),
                        ContentScale.Companion.getCrop(), null, 0, composerImpl, 24632, 232);
                composerImpl.endReplaceableGroup();
                ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
                if (restartScope != null) {
                    restartScope.updateScope(new BytesPanelLambda(bytes, username, size, name, changedFlags, defaultFlags, 0));
                }
                return;
            }
            composerImpl.endReplaceableGroup();

            composerImpl.startReplaceableGroup(-689134940);
            int usernameDirty = dirty & 14;
            // The brush is rebuilt when displayName (2048) or username (4) was marked changed,
            // since either one can decide the colour key.
            boolean gradientKeyChanged = (dirty & 7168) == 2048 | usernameDirty == 4;
            Object cachedBrush = composerImpl.rememberedValue();
            if (gradientKeyChanged || cachedBrush == empty) {
                String colorKey;
                // A null or blank displayName falls back to username.
                if (name != null) {
                    if (!StringUtils.isBlank(name)) {
                        colorKey = name;
                    } else {
                        colorKey = null;
                    }
                    if (colorKey == null) {
                        colorKey = username;
                    }
                } else {
                    colorKey = username;
                }
                Long[] colors = new Long[2];
                // Lowercasing with Locale.ROOT keeps the colour independent of letter case and
                // device locale. floorMod keeps the index in 0..6 even for a negative hash; for
                // example, a hash of -3 picks pair 4.
                String lowerKey = colorKey.toLowerCase(Locale.ROOT);
                CommonUtils.checkNotNullWithSuffix(lowerKey, "toLowerCase(...)");
                int hashCode = lowerKey.hashCode();
                List gradients = AvatarKt.avatarGradients;
                Pair gradient = (Pair) gradients.get(Math.floorMod(hashCode, gradients.size()));
                long startColor = (Long) gradient.getFirst();
                long endColor = (Long) gradient.getSecond();
                colors[0] = startColor;
                colors[1] = endColor;
                cachedBrush = GradientBrushes.verticalGradient(ComposeHelpers.listOfOrEmpty(colors), 0.0f, 0.0f, 14);
                composerImpl.updateRememberedValue(cachedBrush);
            }
            Brush brush = (Brush) cachedBrush;
            composerImpl.endReplaceableGroup();

            composerImpl.startReplaceableGroup(-689134831);
            boolean usernameChanged = usernameDirty == 4;
            Object cachedInitials = composerImpl.rememberedValue();
            // Initials depend on username alone, so a changed display name keeps the old initials.
            if (usernameChanged || cachedInitials == empty) {
                String trimmed = StringUtils.trim(username).toString();
                // A leading "@" is dropped. Then a leading "0x" or "0X" is dropped only when the
                // string is longer than four characters, so "0xab" stays as it is and "0xabc"
                // becomes "abc".
                if (StringUtils.startsWith(trimmed, "@", false)) {
                    trimmed = StringUtils2.drop(1, trimmed);
                }
                if (StringUtils.startsWith(trimmed, "0x", true) && trimmed.length() > 4) {
                    trimmed = StringUtils2.drop(2, trimmed);
                }
                // Splits on runs of whitespace and underscores. Empty leading and trailing pieces
                // are kept here and then removed by the filter below.
                Pattern pattern = Pattern.compile("[\\s_]+");
                CommonUtils.checkNotNullWithSuffix(pattern, "compile(...)");
                StringUtils.requireNonNegativeLimit(0);
                Matcher matcher = pattern.matcher(trimmed);
                List parts;
                if (!matcher.find()) {
                    parts = ComposeHelpers.listOfSingle(trimmed.toString());
                } else {
                    ArrayList splitParts = new ArrayList<>(10);
                    int lastEnd = 0;
                    do {
                        splitParts.add(trimmed.subSequence(lastEnd, matcher.start()).toString());
                        lastEnd = matcher.end();
                    } while (matcher.find());
                    splitParts.add(trimmed.subSequence(lastEnd, trimmed.length()).toString());
                    parts = splitParts;
                }
                Iterable iterable = (Iterable) parts;
                ArrayList arrayList = new ArrayList();
                for (Object o : iterable) {
                    if (((String) o).length() > 0) {
                        arrayList.add(o);
                    }
                }
                // Examples: "@john_doe" gives JD, "alice" gives AL, "0x1a2b" gives 1A, and a
                // username that is blank or only underscores gives "?".
                if (arrayList.isEmpty()) {
                    cachedInitials = "?";
                } else {
                    String initials;
                    if (arrayList.size() == 1) {
                        initials = StringUtils2.take(2, (String) arrayList.get(0)).toUpperCase(Locale.ROOT);
                        CommonUtils.checkNotNullWithSuffix(initials, "toUpperCase(...)");
                    } else {
                        initials = StringUtils2.take(1, (String) arrayList.get(0))
                                .concat(StringUtils2.take(1, (String) arrayList.get(1))).toUpperCase(Locale.ROOT);
                        CommonUtils.checkNotNullWithSuffix(initials, "toUpperCase(...)");
                    }
                    cachedInitials = initials;
                }

                composerImpl.updateRememberedValue(cachedInitials);
            }

            String initials = (String) cachedInitials;
            composerImpl.endReplaceableGroup();

            float sizeValue = size;
            Modifier boxModifier = androidx.compose.foundation.a_2.e(androidx.compose.ui.draw.ClipKt.clip(
                    androidx.compose.foundation.layout.d_2.o(composeModifier, sizeValue), RoundedCornerShapeKt.getCircleShape()), brush);
            // The Box measure policy centres the initials inside the clipped circle.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int keyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
            if (!(composerImpl.getApplier() instanceof Applier)) {
                androidx.compose.runtime.ComposablesKt.invalidApplier();
                throw null;
            }
            // The existing layout node is reused on recomposition and a new one is created only
            // while inserting. Measure policy, composition locals, key hash and modifier are then
            // pushed onto it.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }

            ComposeHelper.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeHelper.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            if (composerImpl.getInserting() || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), keyHash)) {
                ComposeHelper.setCompositeKeyHash(
                        keyHash, composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            }

            ComposeHelper.set(composerImpl, materializedModifier, ComposeUiNode.Companion.getSetModifier());

            long textColor = ThemeColors.textColor(composerImpl);
            FontWeight fontWeight = FontWeight.Companion.getSemiBold();

            // Text size scales with the avatar at 0.38 × size, for example about 18.2 for the
            // default size 48.
            Text.text(initials, null, textColor, androidx.compose.ui.unit.TextUnitKt.pack(4294967296L, sizeValue * 0.38f), null,
                    fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composerImpl, 196608, 0, 131026);

            composerImpl.endNode();
        }

        // Registers a restart lambda holding the final argument values so Compose can recompose
        // this avatar on its own. The image path does the same before its early return.
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new BytesPanelLambda(bytes, username, size, name, changedFlags, defaultFlags, 1));
        }
    }
}
