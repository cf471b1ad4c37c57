/*
 * Builds the account profile screen with Jetpack Compose. ProfileScreen reads the wallet address,
 * the stored username and the cached avatar once, and keeps every dialog flag and input as
 * remembered mutable state. It starts an effect that fills the remote username, then hands those
 * states to the scaffold content lambda. After the scaffold it shows whichever dialogs are
 * flagged: recovery phrase, photo sheet, username edit, logout or delete account. UsernameDialog
 * checks input against usernamePattern, ProfileActionRow lays out an icon and label row, and
 * WalletQrCode draws a QR code of the address. Each composable registers a restart lambda with its
 * own arguments so Compose can recompose it alone.
 */
package account;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.CompositionLocalsKt;

import app.calls.j9_2;
import app.compose.ActionButton;
import app.compose.Texts;
import app.core.ComposeHelpers;
import app.permissions.EmptyAction;
import app.wallet.Identity;

import com.bratenor.messenger.foss.R;
import com.bratenor.messenger.network.NodeQrUtils;

import common.AlertDialogs;

import groups.GroupHelpers;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import lambdas.ComposableLambdas;

import nodeutils.NodeUpdater;

import sheets.SheetDialogs;

import state.StateHelpers;

import app.text.StringUtils;

import theme.ThemeColors;

import utils.StateUtils;

import widgets.ScaffoldWidget;

/**
 * Holds only static composables and the shared username rule, so it is never instantiated.
 */
public abstract class ProfileScreenKt {
    /**
     * Anchored at both ends, so the whole trimmed input must be 3 to 30 characters drawn only from
     * lowercase letters, digits and underscore. For example, "bob_1" passes, while "Bob" fails on
     * the capital and "ab" is too short.
     */
    public static final Regex usernamePattern = new Regex("^[a-z0-9_]{3,30}$");

    /**
     * `changed` packs three bits per parameter after a leading force bit: onBack in 0xe, onLogout
     * in 0x70 and onAction in 0x380. In each slot, 1 means the same value, 2 a different one and 3
     * a static one. Bits 1, 2 and 4 of `defaults` mark parameters the caller omitted.
     */
    public static final void ProfileScreen(int changed, int defaults, Composer composer, Function0 onBack, Function0 onLogout,
            Function0 onAction) {
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(-1139129434);
        int dirty;
        if ((defaults & 1) != 0) {
            // An omitted onBack is marked static (slot value 3, which is 6 after the shift), so it
            // never forces recomposition.
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            // The slot is filled from the composer only when the caller left it uncertain (0). An
            // identity change gives 4 (different) and no change gives 2 (same).
            dirty = (composerImpl.changedInstance(onBack) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= composerImpl.changedInstance(onLogout) ? 32 : 16;
        }
        // onAction is the only parameter given a real default value, and that substitution is
        // applied further down, after the skip check.
        int actionDefault = defaults & 4;
        Function0 actionCallback;
        if (actionDefault != 0) {
            dirty |= 0x180;
            actionCallback = onAction;
        } else if ((changed & 0x380) == 0) {
            actionCallback = onAction;
            dirty |= composerImpl.changedInstance(onAction) ? 256 : 128;
        } else {
            actionCallback = onAction;
        }
        // Masking with 0x2db keeps the force bit and the low two bits of each slot. A result of
        // 146 (2 + 16 + 128) means all three callbacks are reported the same and nothing is
        // forced, so the whole body can be skipped.
        if ((dirty & 0x2db) == 146 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (actionDefault != 0) {
                // The default is substituted only when the body runs. A skipped pass keeps the
                // caller's value in actionCallback, and that value is what the restart lambda
                // receives.
                actionCallback = EmptyAction.INSTANCE;
            }
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            ClipboardManager platformHandler = (ClipboardManager) composerImpl.consume(CompositionLocalsKt.getLocalClipboardManager());
            Object scopeValue = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The coroutine scope lives in the first remembered slot. It is created through
            // ComposeHelpers on the first composition and reused afterwards, so coroutines started
            // from dialogs outlive single recompositions.
            CoroutineScope scope = ((CompositionScopedCoroutineScopeCanceller) (scopeValue == empty
                    ? ComposeHelpers.createScopeHolder(EmptyCoroutineContext.INSTANCE, composerImpl)
                    : scopeValue)).getCoroutineScope();
            // Each rememberedValue call reads the next positional slot. The remembered values
            // below must therefore keep this exact order across compositions, or one slot's value
            // would be cast to another's type.
            composerImpl.startReplaceGroup(1294398601);
            Object addressValue = composerImpl.rememberedValue();
            if (addressValue == empty) {
                // The address is read once per entry into composition. A null address becomes "",
                // so the display-name fallback, the effect key and the content lambda never see
                // null.
                addressValue = Identity.getEthAddress(context);
                if (addressValue == null) {
                    addressValue = "";
                }
                composerImpl.updateRememberedValue(addressValue);
            }
            String address = (String) addressValue;
            Object savedUsernameValue = GroupHelpers.nextRemembered(composerImpl, false, 1294398670);
            SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
            if (savedUsernameValue == empty) {
                // The saved username is seeded from Identity only once. Later changes come from
                // the username dialog's save callback, which receives this state.
                savedUsernameValue = StateUtils.mutableStateOf(Identity.getUsername(context), policy);
                composerImpl.updateRememberedValue(savedUsernameValue);
            }
            MutableState savedUsername = (MutableState) savedUsernameValue;
            Object remoteUsernameValue = GroupHelpers.nextRemembered(composerImpl, false, 1294398747);
            if (remoteUsernameValue == empty) {
                // This stays null until the effect launched below fills it. The display name falls
                // back to it only when no username is saved locally.
                remoteUsernameValue = StateUtils.mutableStateOf(null, policy);
                composerImpl.updateRememberedValue(remoteUsernameValue);
            }
            MutableState remoteUsername = (MutableState) remoteUsernameValue;
            Object infoDialogValue = GroupHelpers.nextRemembered(composerImpl, false, 1294398821);
            if (infoDialogValue == empty) {
                infoDialogValue = StateUtils.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(infoDialogValue);
            }
            MutableState showInfoDialog = (MutableState) infoDialogValue;
            Object logoutDialogValue = GroupHelpers.nextRemembered(composerImpl, false, 1294398885);
            if (logoutDialogValue == empty) {
                logoutDialogValue = StateUtils.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(logoutDialogValue);
            }
            MutableState showLogoutDialog = (MutableState) logoutDialogValue;
            Object photoSheetValue = GroupHelpers.nextRemembered(composerImpl, false, 1294398944);
            if (photoSheetValue == empty) {
                photoSheetValue = StateUtils.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(photoSheetValue);
            }
            MutableState showPhotoSheet = (MutableState) photoSheetValue;
            Object usernameDialogValue = GroupHelpers.nextRemembered(composerImpl, false, 1294399007);
            if (usernameDialogValue == empty) {
                usernameDialogValue = StateUtils.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(usernameDialogValue);
            }
            MutableState showUsernameDialog = (MutableState) usernameDialogValue;
            Object deleteDialogValue = GroupHelpers.nextRemembered(composerImpl, false, 1294399262);
            if (deleteDialogValue == empty) {
                deleteDialogValue = StateUtils.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(deleteDialogValue);
            }
            MutableState showDeleteDialog = (MutableState) deleteDialogValue;
            Object confirmTextValue = GroupHelpers.nextRemembered(composerImpl, false, 1294399320);
            if (confirmTextValue == empty) {
                // The text typed to confirm account deletion. It is shared by the delete dialog's
                // input content and its confirm button.
                confirmTextValue = StateUtils.mutableStateOf("", policy);
                composerImpl.updateRememberedValue(confirmTextValue);
            }
            MutableState deleteConfirmText = (MutableState) confirmTextValue;
            Object deletingValue = GroupHelpers.nextRemembered(composerImpl, false, 1294399374);
            if (deletingValue == empty) {
                deletingValue = StateUtils.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(deletingValue);
            }
            MutableState deleting = (MutableState) deletingValue;
            Object deleteErrorValue = GroupHelpers.nextRemembered(composerImpl, false, 1294399432);
            if (deleteErrorValue == empty) {
                deleteErrorValue = StateUtils.mutableStateOf(null, policy);
                composerImpl.updateRememberedValue(deleteErrorValue);
            }
            MutableState deleteError = (MutableState) deleteErrorValue;
            Object avatarValue = GroupHelpers.nextRemembered(composerImpl, false, 1294399498);
            if (avatarValue == empty) {
                // The own avatar is cached as Base64 in preferences; undecodable data counts as missing.
                String string = context.getApplicationContext().getSharedPreferences("rf_avatar", 0)
                        .getString("own_avatar_b64", null);
                byte[] bs;
                if (string == null) {
                    bs = null;
                } else {
                    Object decoded;
                    try {
                        // Flag 2 is Base64.NO_WRAP. Malformed input makes decode throw, and the
                        // throwable is wrapped as a Result failure instead of escaping
                        // composition.
                        decoded = Base64.decode(string, 2);
                    } catch (Throwable e) {
                        decoded = ResultKt.createFailure(e);
                    }
                    // A failure maps to null, the same value as having no stored avatar, so later
                    // code only needs one absent case.
                    bs = (byte[]) (decoded instanceof Result.Failure ? null : decoded);
                }
                avatarValue = StateUtils.mutableStateOf(bs, policy);
                composerImpl.updateRememberedValue(avatarValue);
            }
            MutableState avatarBytes = (MutableState) avatarValue;
            composerImpl.endReplaceGroup();
            // Fall back to a shortened address when no username is known.
            String displayName = (String) savedUsername.getValue();
            if (displayName == null) {
                displayName = (String) remoteUsername.getValue();
                if (displayName == null) {
                    // If no username is known, short addresses (ten characters or fewer, including
                    // "") are shown whole. For example, an 18-character "0x1234567890abcdef"
                    // becomes "0x1234…cdef".
                    if (address.length() > 10) {
                        displayName = StringUtils.take(6, address) + "\u2026" + StringUtils.takeLast(4, address);
                    } else {
                        displayName = address;
                    }
                }
            }
            composerImpl.startReplaceGroup(1294399661);
            Object avatarSetterValue = composerImpl.rememberedValue();
            // The setter is remembered once and bound to avatarBytes. It becomes the result
            // callback of the image picker below, so a picked image flows back into the avatar
            // state.
            Function1 onAvatarPicked = (Function1) (avatarSetterValue == empty
                    ? ComposeHelpers.rememberStateSetter(avatarBytes, 29, composerImpl)
                    : avatarSetterValue);
            composerImpl.endReplaceGroup();
            // The GetContent launcher is passed into the screen content as imagePicker, and its
            // result goes to onAvatarPicked.
            ManagedActivityResultLauncher imagePicker = ActivityResultRegistryKt.rememberLauncherForActivityResult(new ActivityResultContracts.GetContent(), onAvatarPicked, composerImpl, 0);
            composerImpl.startReplaceGroup(1294399726);
            Object effectValue = composerImpl.rememberedValue();
            if (effectValue == empty) {
                // The effect block captures the first address and the remoteUsername state.
                // Because it is remembered without a key, later recompositions reuse the same
                // block.
                effectValue = new FetchUsernameEffect(context, address, remoteUsername);
                composerImpl.updateRememberedValue(effectValue);
            }
            Function2 fetchUsername = (Function2) effectValue;
            composerImpl.endReplaceGroup();
            // Keyed on the remembered address, which does not change while the screen stays
            // composed, so the username fetch starts once per entry.
            EffectsKt.LaunchedEffect(address, fetchUsername, composerImpl, 0);
            long background = ThemeColors.background(composerImpl);
            MutableState photoSheetState;
            // The top bar lambda wraps onBack. The content lambda receives the address, picker,
            // display name, clipboard, context, action callback and every shared state, so taps in
            // the content open the dialogs handled below. photoSheetState is simply an alias of
            // showPhotoSheet.
            ScaffoldWidget.scaffold(null, ComposableLambdas.rememberLambda(composerImpl, 477200482, new BackButtonLambda(onBack, 7)), null,
                    null, null, 0, background, 0L, null,
                    ComposableLambdas.rememberLambda(composerImpl, -926059593,
                    new ProfileContent(address, imagePicker, displayName, avatarBytes, showUsernameDialog, remoteUsername,
                    platformHandler, context, actionCallback, photoSheetState = showPhotoSheet, showInfoDialog, showLogoutDialog,
                    deleteConfirmText, deleteError, showDeleteDialog)), composerImpl, 805306416, 445);
            // This replace group wraps the info, photo, username and logout dialogs, and is closed
            // just before the delete dialog.
            composerImpl.startReplaceGroup(1294406837);
            if ((Boolean) showInfoDialog.getValue()) {
                composerImpl.startReplaceGroup(1294406934);
                Object dismissValue = composerImpl.rememberedValue();
                // Each dialog's dismiss callback is remembered once and tied to its own flag, so
                // dismissing works on the same state the content sets.
                Function0 dismiss = (Function0) (dismissValue == empty
                        ? StateHelpers.rememberDismiss(showInfoDialog, 26, composerImpl)
                        : dismissValue);
                composerImpl.endReplaceGroup();
                RecoveryPhraseDialog.show(dismiss, composerImpl, 6);
            }
            // dialogContext ends up equal to context on both branches of the photo-sheet check.
            Context dialogContext;
            if ((Boolean) StateHelpers.endAndRead(composerImpl, false, 1294406978, photoSheetState)) {
                composerImpl.startReplaceGroup(1294407086);
                Object dismissValue = composerImpl.rememberedValue();
                Function0 dismiss = (Function0) (dismissValue == empty
                        ? StateHelpers.rememberDismiss(photoSheetState, 27, composerImpl)
                        : dismissValue);
                composerImpl.endReplaceGroup();
                // The action sheet's item handler receives the context and the sheet flag.
                SheetDialogs.actionSheet(dismiss, new SheetActionLambda(dialogContext = context, photoSheetState, 5), composerImpl, 6);
            } else {
                dialogContext = context;
            }
            if ((Boolean) StateHelpers.endAndRead(composerImpl, false, 1294408168, showUsernameDialog)) {
                String storedUsername = (String) savedUsername.getValue();
                // Without a saved name the dialog starts empty. Its "unchanged" check then
                // compares against "", which an empty field also fails the pattern for.
                String currentUsername = storedUsername == null ? "" : storedUsername;
                composerImpl.startReplaceGroup(1294408282);
                Object dismissValue = composerImpl.rememberedValue();
                Function0 dismiss = (Function0) (dismissValue == empty
                        ? StateHelpers.rememberDismiss(showUsernameDialog, 28, composerImpl)
                        : dismissValue);
                composerImpl.endReplaceGroup();
                // On save, the callback gets the context, the savedUsername state to update and
                // the dialog flag.
                UsernameDialog(currentUsername, dismiss, new UsernameSavedLambda(dialogContext, savedUsername, showUsernameDialog, 2),
                        composerImpl, 48);
            }
            if ((Boolean) StateHelpers.endAndRead(composerImpl, false, 1294408512, showLogoutDialog)) {
                long dialogColor = ThemeColors.dialogBackground(composerImpl);
                composerImpl.startReplaceGroup(1294408589);
                Object dismissValue = composerImpl.rememberedValue();
                Function0 dismiss = (Function0) (dismissValue == empty
                        ? StateHelpers.rememberDismiss(showLogoutDialog, 19, composerImpl)
                        : dismissValue);
                composerImpl.endReplaceGroup();
                AlertDialogs.alertDialog(dismiss,
                        ComposableLambdas.rememberLambda(composerImpl, 1160387866,
                        new ConfirmButtonLambda(scope, showLogoutDialog, dialogContext, onLogout, 19)), null,
                        ComposableLambdas.rememberLambda(composerImpl, -1203453796, new DismissButtonLambda(showLogoutDialog, 27)),
                        null, MessageDescriptors.descriptorE, MessageDescriptors.descriptorF, null, dialogColor, 0L, 0L, 0L, 0.0F,
                        null, composerImpl, 1772598, 0, 16020);
            }
            composerImpl.endReplaceGroup();
            // The delete dialog sits outside the group above but is still driven only by its own
            // flag.
            if ((Boolean) showDeleteDialog.getValue()) {
                long dialogColor = ThemeColors.dialogBackground(composerImpl);
                composerImpl.startReplaceGroup(1294410665);
                Object dismissValue = composerImpl.rememberedValue();
                if (dismissValue == empty) {
                    // Unlike the other dismissals, this one is built from both the deleting state
                    // and the visibility flag.
                    dismissValue = new GuardedDismissLambda(deleting, showDeleteDialog, 17);
                    composerImpl.updateRememberedValue(dismissValue);
                }
                Function0 dismiss = (Function0) dismissValue;
                composerImpl.endReplaceGroup();
                AlertDialogs.alertDialog(dismiss,
                        ComposableLambdas.rememberLambda(composerImpl, -1908333639,
                        new DeleteAccountConfirmButton(deleting, savedUsername, deleteConfirmText, scope, deleteError, dialogContext,
                        onLogout, address, showDeleteDialog)),
                        null, ComposableLambdas.rememberLambda(composerImpl, 22791995, new GuardedDismissButton(deleting, showDeleteDialog, 3)),
                        null, MessageDescriptors.descriptorI,
                        ComposableLambdas.rememberLambda(composerImpl, -1375486850,
                        new ConfirmInputContent(deleteConfirmText, deleting, savedUsername, deleteError, 1)), null, dialogColor, 0L,
                        0L, 0L, 0.0F, null, composerImpl, 1772598, 0, 16020);
            }
        }
        // endRestartGroup returns null when nothing read during this pass can trigger a restart.
        // Otherwise the screen is re-registered with its arguments and the original masks.
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ProfileScreenRestart(onBack, onLogout, actionCallback, changed, defaults));
        }
    }

    /**
     * Edits the username in an alert dialog. The typed text starts as currentUsername, and saving
     * is enabled only for a trimmed value that matches usernamePattern, differs from
     * currentUsername and is not already being saved. The save button runs on a remembered
     * coroutine scope and reports through onSaved.
     */
    public static final void UsernameDialog(String currentUsername, Function0 onDismiss, Function1 onSaved, Composer composer,
            int changed) {
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(560616345);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(currentUsername) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composerImpl.changedInstance(onDismiss) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= composerImpl.changedInstance(onSaved) ? 256 : 128;
        }
        // As in ProfileScreen, the dialog skips only when all three parameter slots report the
        // same value and nothing is forced.
        if ((dirty & 0x2db) == 146 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object scopeValue = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            CoroutineScope scope = ((CompositionScopedCoroutineScopeCanceller) (scopeValue == empty
                    ? ComposeHelpers.createScopeHolder(EmptyCoroutineContext.INSTANCE, composerImpl)
                    : scopeValue)).getCoroutineScope();
            composerImpl.startReplaceGroup(-1515011709);
            Object inputValue = composerImpl.rememberedValue();
            SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
            if (inputValue == empty) {
                // The field is seeded from currentUsername only on the first composition. A later
                // different currentUsername does not reset what the user typed.
                inputValue = StateUtils.mutableStateOf(currentUsername, policy);
                composerImpl.updateRememberedValue(inputValue);
            }
            MutableState input = (MutableState) inputValue;
            Object savingValue = GroupHelpers.nextRemembered(composerImpl, false, -1515011654);
            if (savingValue == empty) {
                savingValue = StateUtils.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(savingValue);
            }
            MutableState saving = (MutableState) savingValue;
            Object errorValue = GroupHelpers.nextRemembered(composerImpl, false, -1515011602);
            if (errorValue == empty) {
                errorValue = StateUtils.mutableStateOf(null, policy);
                composerImpl.updateRememberedValue(errorValue);
            }
            MutableState error = (MutableState) errorValue;
            composerImpl.endReplaceGroup();
            // For example, input "  alice  " trims to "alice" and matches. If currentUsername is
            // also "alice", unchanged is true and canSave is false.
            String trimmed = StringsKt.trim((CharSequence) input.getValue()).toString();
            boolean valid = usernamePattern.matches(trimmed);
            boolean unchanged = Intrinsics.areEqual(trimmed, currentUsername);
            boolean canSave = !(Boolean) saving.getValue() && valid && !unchanged;
            long dialogColor = ThemeColors.dialogBackground(composerImpl);
            composerImpl.startReplaceGroup(-1515011336);
            // When the onDismiss slot reads exactly 32 (different), the remembered dismiss lambda
            // is rebuilt so it does not keep calling a stale callback.
            int dismissChanged = (dirty & 0x70) != 32 ? 0 : 1;
            Object dismissValue = composerImpl.rememberedValue();
            if (dismissChanged != 0 || dismissValue == empty) {
                dismissValue = new DismissLambda(onDismiss, saving, 14);
                composerImpl.updateRememberedValue(dismissValue);
            }
            Function0 dismiss = (Function0) dismissValue;
            composerImpl.endReplaceGroup();
            AlertDialogs.alertDialog(dismiss,
                    ComposableLambdas.rememberLambda(composerImpl, -1896072735,
                    new SaveUsernameButton(canSave, scope, saving, error, context, trimmed, onSaved)), null,
                    ComposableLambdas.rememberLambda(composerImpl, -1826424861, new CancelButtonContent(onDismiss, saving, 2)), null,
                    MessageDescriptors.descriptorK,
                    ComposableLambdas.rememberLambda(composerImpl, -1721953050, new FieldContentLambda(valid, input, error, 5)), null,
                    dialogColor, 0L, 0L, 0L, 0.0F, null, composerImpl, 1772592, 0, 16020);
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new StringCallbacksRestart(currentUsername, onDismiss, onSaved, changed, 2));
        }
    }

    /**
     * Draws one clickable row with an icon, a gap and a label in the same colour. An omitted color
     * (defaults bit 4) falls back to the theme content colour. Parameter slots sit at 0xe, 0x70,
     * 0x380 and 0x1c00.
     */
    public static final void ProfileActionRow(ImageVector icon, String label, long color, Function0 onClick, Composer composer,
            int changed, int defaults) {
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(-1740867327);
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(icon) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= composerImpl.changed(label) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            int colorFlag;
            // When color is defaulted, its slot is marked same (128) even if the value differs,
            // because the real colour is resolved later from the theme.
            if ((defaults & 4) == 0 && composerImpl.changed(color)) {
                colorFlag = 256;
            } else {
                colorFlag = 128;
            }
            dirty |= colorFlag;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0x1c00) == 0) {
            dirty |= composerImpl.changedInstance(onClick) ? 2048 : 1024;
        }
        // 1170 is 2 + 16 + 128 + 1024, meaning all four slots are the same and nothing is forced;
        // only then is the row skipped.
        if ((dirty & 0x16db) == 1170 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startDefaults();
            // If defaults were already computed in an earlier pass and are still valid, the
            // defaults group is skipped and the passed colour is kept.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                if ((defaults & 4) != 0) {
                    // Clearing the colour slot marks it uncertain, so the icon and text calls
                    // compare the resolved colour themselves.
                    dirty &= ~0x380;
                }
            } else if ((defaults & 4) != 0) {
                // The theme colour replaces the caller's value only when color was omitted.
                color = ThemeColors.contentColor(composerImpl);
                dirty &= ~0x380;
            }
            composerImpl.endDefaults();
            Modifier baseModifier = Modifier.Companion;
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.m(androidx.compose.foundation.layout.d_2.e(baseModifier,
                    1.0F), false, null, onClick, 7), 16, 14);
            Alignment.Vertical alignment = Alignment.Companion.getCenterVertically();
            // Children start at the leading edge and are centred vertically in the row.
            MeasurePolicy layoutPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), alignment, composerImpl, 48);
            int keyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // The row's layout node can only be emitted through an Applier; without one composition
            // ends here.
            if (!(composerImpl.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            // A new layout node is created on first insertion. Otherwise the existing node is
            // reused and only updated below.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(factory);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.update(composerImpl, layoutPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            NodeUpdater.update(composerImpl, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 keyHashSetter = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written only on insertion or when the stored one differs, avoiding a
            // node update on every recomposition.
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), Integer.valueOf(keyHash))) {
                app.updater.ComposeHelper.setCompositeKeyHash(keyHash, composerImpl, keyHash, keyHashSetter);
            }
            NodeUpdater.update(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
            // The icon gets its own slot from dirty & 0xe. Next, 0x1b0 marks the null description
            // and the fixed modifier as static. The colour slot, shifted left by three bits (0x380
            // becomes 0x1c00), moves to the icon call's fourth parameter.
            ActionButton.icon(icon, null, androidx.compose.foundation.layout.d_2.o(baseModifier, 20), color, composerImpl,
                    dirty & 0xe | 0x1b0 | dirty << 3 & 0x1c00, 0);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(baseModifier, 12), composerImpl);
            // Shifting right by three moves the label slot from 0x70 into the text call's first
            // slot, and the colour stays in 0x380, which matches its third parameter.
            Texts.text(label, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
                    dirty >> 3 & 0xe | dirty & 0x380, 0, 131066);
            // Closes the node opened by startReusableNode. Both calls must stay paired or the
            // composer's node structure is corrupted.
            composerImpl.endNode();
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new IconTextRowRestart(icon, label, color, onClick, changed, defaults));
        }
    }

    /**
     * Renders the address as a QR image of an "ethereum:" URI, regenerating the bitmap only when
     * the address changes.
     */
    public static final void WalletQrCode(int changed, Composer composer, String address) {
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(-1342209341);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(address) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Mask 0xb covers the force bit and the slot's low bits. A value of 2 means the address is
        // reported the same and nothing is forced.
        if ((dirty & 0xb) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startReplaceGroup(1479525525);
            // A slot value of 4 means the address differs, which forces a new bitmap even though a
            // remembered one exists.
            int addressChanged = (dirty & 0xe) == 4 ? 1 : 0;
            Object bitmapValue = composerImpl.rememberedValue();
            if (addressChanged != 0 || bitmapValue == Composer.Companion.getEmpty()) {
                // For example, address "0xabc" encodes "ethereum:0xabc" into a 512-pixel bitmap.
                bitmapValue = NodeQrUtils.INSTANCE.generateBitmap("ethereum:" + address, 512);
                composerImpl.updateRememberedValue(bitmapValue);
            }
            Bitmap bitmap = (Bitmap) bitmapValue;
            composerImpl.endReplaceGroup();
            // Nothing is drawn when the QR bitmap could not be generated.
            if (bitmap == null) {
                // The early return must still close the restart group and register a restart, or
                // the composer's group structure would be unbalanced.
                ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
                if (restartScope != null) {
                    restartScope.updateScope(new StringArgRestart(address, changed, 8));
                }
                return;
            }
            // The bitmap is drawn with the profile_qr_cd description, over the theme surface
            // colour with 12-unit rounded corners.
            androidx.compose.foundation.a_2.d(AndroidImageBitmap_androidKt.asImageBitmap(bitmap), j9_2.x(R.string.profile_qr_cd, composerImpl),
                    androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.d_2.o(Modifier.Companion,
                    200), ThemeColors.surface(composerImpl), RoundedCornerShapeKt.RoundedCornerShape(12)), 10), null, null, 0, composerImpl, 8, 248);
        }
        // This restart registration is reached only on the normal path; the no-bitmap branch has
        // already returned with its own.
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new StringArgRestart(address, changed, 9));
        }
    }
}
