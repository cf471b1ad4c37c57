/*
 * Composable that shows one map tile for a latitude, longitude and zoom. It turns the coordinates
 * into a Web Mercator tile index, remembers a bitmap state keyed by the "z/x/y" string, and starts
 * a LaunchedEffect on that key to load the tile. It also emits a Box-style layout node whose only
 * child is the image, drawn once the state holds a bitmap. The shared cache seeds that state, and
 * the lazy HTTP client is the one TileDownloader uses.
 */
package app.chat.ui;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.chat2.BlobStore;
import app.core.MutableStateFactory;
import app.core.NumberUtils;
import app.core.PaneComposables;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import app.effects.ComposerCompanion;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import app.effects.Effects;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import app.effects.StateEqualityPolicy;
import app.flow.AlignmentCompanion;
import app.flow.ComposeModifiers;
import app.flow.ComposeTypography;
import app.ui4.BoxMeasurePolicy;
import app.util3.CommonUtils;

import androidx.compose.ui.graphics.ImageBitmap;

import app.draw.ContentScaling;

import kotlin.jvm.functions.Function2;

import app.modifier.ModifierMaterializer;

import app.layout.ImageDefaults;
import androidx.compose.ui.layout.MeasurePolicy;

import app.node.ComposeNode;
import app.node.ComposeNodeFactory;
import app.node.ComposeUiNodeSetters;
import app.node.SetterBlock;

import kotlin.Lazy;
import app.lang.TileCoords;

import app.compose.ComposeHelper;

import app.runtime.ComposeUtils;
import app.runtime.EmptyMarker;

public abstract class MapTileLayer {
    /**
     * Process-wide store read by key "z/x/y" when a tile's state is first created, so a stored
     * tile can show on the first frame.
     */
    public static final BlobStore tileCache = new BlobStore(1);
    /**
     * Built once, on the first getValue; TileDownloader casts it to HttpClient for every tile
     * request.
     */
    public static final Lazy tileFallback = PaneComposables.unsafeLazy(JoinActionLambda.CREATE_HTTP_CLIENT);

    /**
     * Parameters are latitude d, longitude d2, zoom i, an int i2 that is only passed on to the
     * restart block, and a modifier. The last two ints are the change bits and the default bits.
     */
    public static final void TileLayer(double d, double d2, int i, int i2, ComposeTypography composeTypography, Composer composer, int i3, int i4) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(749116515);
        int i5;
        // Each parameter owns a 3-bit slot in i3 (mask 14 for latitude, 112 for longitude, 896 for
        // zoom, 57344 for the modifier). The "changed" values are 4, 32, 256 and 16384, and the
        // "unchanged" values are 2, 16, 128 and 8192. A set default bit in i4 marks the slot as
        // static instead.
        if ((i4 & 1) != 0) {
            i5 = i3 | 6;
        } else if ((i3 & 14) == 0) {
            i5 = (composerImpl.changed(d) ? 4 : 2) | i3;
        } else {
            i5 = i3;
        }
        if ((i4 & 2) != 0) {
            i5 |= 48;
        } else if ((i3 & 112) == 0) {
            i5 |= composerImpl.changed(d2) ? 32 : 16;
        }
        if ((i4 & 4) != 0) {
            i5 |= 384;
        } else if ((i3 & 896) == 0) {
            i5 |= composerImpl.changed(i) ? 256 : 128;
        }
        int i6 = i4 & 16;
        ComposeTypography composeTypographyB;
        if (i6 != 0) {
            i5 |= 24576;
            composeTypographyB = composeTypography;
        } else if ((57344 & i3) == 0) {
            composeTypographyB = composeTypography;
            i5 |= composerImpl.changed(composeTypography) ? 16384 : 8192;
        } else {
            composeTypographyB = composeTypography;
        }
        // The body is skipped only when the collected slot bits match the all-unchanged pattern
        // and the composer allows skipping; otherwise everything below runs.
        if ((41691 & i5) == 8338 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // With default bit 16 set, the caller's modifier is replaced by the empty modifier.
            if (i6 != 0) {
                composeTypographyB = ComposeModifiers.EMPTY;
            }
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.b);
            composerImpl.startReplaceableGroup(114449085);
            // Tile coordinates are recomputed only when latitude, longitude or zoom is reported as
            // changed, or when nothing has been remembered yet.
            boolean z3 = ((i5 & 896) == 256) | (((i5 & 14) == 4) | ((i5 & 112) == 32));
            Object objRememberedValue = composerImpl.rememberedValue();
            EmptyMarker empty = ComposerCompanion.EMPTY;
            if (z3 || objRememberedValue == empty) {
                // Web Mercator tile that contains the given latitude and longitude
                int tileCount = 1 << i;
                double d3 = tileCount;
                int i7 = tileCount - 1;
                // Worked example: zoom 1 gives tileCount 2, and longitude 0 gives (180/360)*2 = 1,
                // so x = 1. Longitude 180 would give 2, which is clamped to 1.
                int iG = NumberUtils.coerceIn((int) ((d2 + 180.0d) / 360.0d * d3), 0, i7);
                double radians = d * 3.141592653589793d / 180.0d;
                double dTan = Math.tan(radians);
                // Latitude 0 gives tan 0 and cos 1, so log(1) = 0 and y = 2*(1/2) = 1. Latitudes
                // near ±90 give huge or infinite values, and coerceIn pulls them back into
                // 0..tileCount-1.
                int iG2 = NumberUtils.coerceIn((int) (d3 * ((1.0d - Math.log(1.0d / Math.cos(radians) + dTan) / 3.141592653589793d) / 2.0d)), 0, i7);
                TileCoords tileCoords = new TileCoords(i, iG, iG2);
                composerImpl.updateRememberedValue(tileCoords);
                objRememberedValue = tileCoords;
            }
            TileCoords tileCoords2 = (TileCoords) objRememberedValue;
            composerImpl.endGroup(false);
            int iIntValue = ((Number) tileCoords2.zoom).intValue();
            int iIntValue2 = ((Number) tileCoords2.tileX).intValue();
            int iIntValue3 = ((Number) tileCoords2.tileY).intValue();
            // For the example above the key is "1/1/1". The key drives the cached state, the
            // effect and the cache lookup.
            String str = iIntValue + "/" + iIntValue2 + "/" + iIntValue3;
            composerImpl.startReplaceableGroup(114449193);
            boolean zChanged = composerImpl.changed(str);
            Object objRememberedValue2 = composerImpl.rememberedValue();
            // A new key creates a fresh state seeded from the cache, so a tile from the previous
            // position is not kept.
            if (zChanged || objRememberedValue2 == empty) {
                // A cache miss presumably starts the state as null, and then no image is drawn
                // until the effect supplies one.
                objRememberedValue2 = MutableStateFactory.mutableStateOf(tileCache.get(str), StateEqualityPolicy.INSTANCE);
                composerImpl.updateRememberedValue(objRememberedValue2);
            }
            MutableState mutableState = (MutableState) objRememberedValue2;
            composerImpl.endGroup(false);
            composerImpl.startReplaceableGroup(114449301);
            // The loader is rebuilt whenever the state object, any coordinate or the key changes,
            // so it always captures the current state and tile.
            boolean z4 = composerImpl.changed(mutableState) | composerImpl.changed(iIntValue) | composerImpl.changed(iIntValue2) | composerImpl.changed(iIntValue3) | composerImpl.changed(str);
            Object objRememberedValue3 = composerImpl.rememberedValue();
            if (z4 || objRememberedValue3 == empty) {
                objRememberedValue3 = new LoadBitmapCoroutine(str, mutableState, iIntValue, iIntValue2, iIntValue3, null);
                composerImpl.updateRememberedValue(objRememberedValue3);
            }
            Function2 loadEffect = (Function2) objRememberedValue3;
            composerImpl.endGroup(false);
            // Because the effect is keyed on the key string, moving to a different tile cancels
            // the running load and starts a new one.
            Effects.LaunchedEffect(str, loadEffect, composerImpl);
            ComposeTypography fillModifier = androidx.compose.foundation.layout.a_2.e(composeTypographyB);
            // The container aligns its child to the top-start corner.
            MeasurePolicy measurePolicyCreate = BoxMeasurePolicy.create(AlignmentCompanion.TOP_START, false);
            int compoundKeyHash = composerImpl.compoundKeyHash;
            CompositionLocalMap compositionLocalMapCurrentCompositionLocalScope = composerImpl.currentCompositionLocalScope();
            ComposeTypography composeTypographyMaterialize = ModifierMaterializer.materialize(composerImpl, fillModifier);
            ComposeNode.FACTORY.getClass();
            ComposeNodeFactory composeNodeFactory = ComposeUiNodeSetters.CONSTRUCTOR;
            if (!(composerImpl.applier instanceof Applier)) {
                ComposeUtils.invalidApplier();
                throw null;
            }
            // A layout node is created when the composer is inserting; on recomposition the
            // existing node is reused and only its setters run.
            composerImpl.startNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(composeNodeFactory);
            } else {
                composerImpl.useNode();
            }
            ComposeHelper.set(composerImpl, measurePolicyCreate, ComposeUiNodeSetters.SET_MEASURE_POLICY);
            ComposeHelper.set(composerImpl, compositionLocalMapCurrentCompositionLocalScope, ComposeUiNodeSetters.SET_COMPOSITION_LOCALS);
            SetterBlock setterBlock = ComposeUiNodeSetters.SET_COMPOUND_KEY_HASH;
            // The compound key hash is written only on insert or when it differs from the
            // remembered one.
            if (composerImpl.inserting || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), Integer.valueOf(compoundKeyHash))) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(compoundKeyHash, composerImpl, compoundKeyHash, setterBlock);
            }
            ComposeHelper.set(composerImpl, composeTypographyMaterialize, ComposeUiNodeSetters.SET_MODIFIER);
            // Reading the state here makes this scope recompose when the loaded bitmap arrives. A
            // null value leaves the box empty.
            ImageBitmap imageBitmap = (ImageBitmap) mutableState.getValue();
            composerImpl.startReplaceableGroup(114450163);
            if (imageBitmap != null) {
                ContentScaling contentScaling = ImageDefaults.INSTANCE;
                androidx.compose.foundation.a_2.c(imageBitmap, null, androidx.compose.foundation.layout.d_2.c, null, contentScaling, 0.0f, null, composerImpl, 25016, 104);
            }
            composerImpl.endGroup(false);
            composerImpl.endGroup(true);
        }
        // The restart block captures the same arguments and bits so the composer can re-run this
        // function on its own when the state it read changes.
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerImpl.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.block = new SliderPanelLambda(d, d2, i, i2, composeTypographyB, i3, i4);
        }
    }
}
