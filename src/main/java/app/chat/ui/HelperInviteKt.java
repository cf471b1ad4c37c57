/*
 * Shows the helper-invite dialogs from the guest and host states of the controller in
 * HelperInviteHolder.controller. HelperInviteScreen picks at most one guest dialog per pass from
 * the guest state and, separately, a reply dialog from the host state. Both are built through
 * HelperInviteDialog, and InfoDialog wraps it as a one-button message. Two remembered holders
 * record the Connected guest state and the host Reply object the user acknowledged, and those
 * dialogs stay hidden while the stored object is the current one. shareText passes text to the
 * system share chooser.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.bratenor.messenger.foss.R;
import com.bratenor.messenger.network.NodeQrUtils;
import com.bratenor.messenger.network.helper.HelpInviteController;
import com.bratenor.messenger.network.helper.VolunteerRelay;

import app.call.ScreenRenderer;
import app.compose.BitmapContentLambda;
import app.compose.ContentLambda;
import app.ui3.ActionLambda;
import app.ui3.HelperInviteDialogLambda;
import app.ui4.ComposeLambda;
import app.volunteer.HelperInviteHolder;

import app.core.dg_2;

import app.calls.j9_2;

import y9.va_2;

public abstract class HelperInviteKt {
    /**
     * When changed is 0 and $composer.G() is true, the body is skipped through V; otherwise both
     * states are read and the dialogs are built. On either path, a ScreenRenderer holding changed
     * is attached to the group returned by w when that group is non-null.
     */
    public static final void HelperInviteScreen(f2.o_2 composer, int changed) {
        f2.s_2 $composer = (f2.s_2) composer;
        $composer.d0(-1122117081);
        if (changed == 0 && $composer.G()) {
            $composer.V();
        } else {
            HelpInviteController controller = HelperInviteHolder.controller;
            // Both controller states are turned into f2.s3_2 values by dg_2.j here and are read
            // through getValue further down.
            f2.s3_2 guestState = dg_2.j(controller.getGuestState(), $composer);
            f2.s3_2 hostState = dg_2.j(controller.getHostState(), $composer);
            $composer.c0(-1795758096);
            Object dismissedGuestSlot = $composer.Q();
            va_2 empty = f2.n_2.a;
            f2.v3_2 policy = f2.v3_2.a;
            // The holder is built only when the stored slot equals the value in empty, so it is
            // created on the first pass and reused afterwards. It starts at null, which matches no
            // state, so nothing counts as acknowledged yet.
            if (dismissedGuestSlot == empty) {
                dismissedGuestSlot = dg_2.v(null, policy);
                $composer.l0(dismissedGuestSlot);
            }
            f2.n1_2 dismissedGuestState = (f2.n1_2) dismissedGuestSlot;
            // Same create-once step for the host holder, with g.c_2.m taking the next group key
            // where the guest holder used c0 followed by Q.
            Object dismissedHostSlot = g.c_2.m($composer, false, -1795758036);
            if (dismissedHostSlot == empty) {
                dismissedHostSlot = dg_2.v(null, policy);
                $composer.l0(dismissedHostSlot);
            }
            f2.n1_2 dismissedHostState = (f2.n1_2) dismissedHostSlot;
            $composer.s(false);
            HelpInviteController.GuestState currentGuest = (HelpInviteController.GuestState) guestState.getValue();
            $composer.c0(-1795757854);
            boolean guestChanged = $composer.h(guestState);
            Object effectSlot = $composer.Q();
            // The effect object is rebuilt when h returns true for guestState or when the slot is
            // empty, and it receives both guestState and the dismissedGuestState holder.
            if (guestChanged || effectSlot == empty) {
                effectSlot = new GuestStateEffect(guestState, dismissedGuestState, null);
                $composer.l0(effectSlot);
            }
            ig.e_2 effect = (ig.e_2) effectSlot;
            $composer.s(false);
            f2.t_2.d(currentGuest, effect, $composer);
            // Every branch below opens a group with its own key through c0 and closes it with
            // s(false), even the empty Idle and fallback branches, so each path keeps the group
            // calls paired. Singleton states are matched with zb.e_2.f against their INSTANCE,
            // while Confirm and ShowReply are matched with instanceof.
            HelpInviteController.GuestState state = (HelpInviteController.GuestState) guestState.getValue();
            if (zb.e_2.f(state, HelpInviteController.GuestState.Idle.INSTANCE)) {
                $composer.c0(-1795757743);
                $composer.s(false);
            } else if (state instanceof HelpInviteController.GuestState.Confirm) {
                $composer.c0(-1795757707);
                String message = j9_2.x(R.string.helper_invite_confirm, $composer);
                String connectLabel = j9_2.x(R.string.helper_invite_connect, $composer);
                JoinActionLambda connect = JoinActionLambda.CONNECT;
                uf.k_2 confirm = new uf.k_2(connectLabel, connect);
                String cancelLabel = j9_2.x(R.string.common_cancel, $composer);
                JoinActionLambda cancel = JoinActionLambda.CANCEL_CONFIRM;
                // Defaults 14 is 2+4+8, so title, showProgress and qrBitmap take their defaults
                // inside the dialog: the helper_invite_title string, false and null. Changed 0
                // leaves message, confirm and dismiss to be checked there.
                HelperInviteDialog(message, null, false, null, confirm, new uf.k_2(cancelLabel, cancel), $composer, 0, 14);
                $composer.s(false);
            } else if (zb.e_2.f(state, HelpInviteController.GuestState.Joining.INSTANCE)) {
                $composer.c0(-1795757385);
                String message = j9_2.x(R.string.helper_invite_joining, $composer);
                String cancelLabel = j9_2.x(R.string.common_cancel, $composer);
                JoinActionLambda cancel = JoinActionLambda.CANCEL_JOINING;
                // Changed 384 is 0x180, which fills the showProgress field so the dialog doesn't
                // check it. Defaults 26 is 2+8+16, so title, bitmap and confirm are defaulted, and
                // the dialog gets showProgress true and only the cancel button.
                HelperInviteDialog(message, null, true, null, null, new uf.k_2(cancelLabel, cancel), $composer, 384, 26);
                $composer.s(false);
            } else if (state instanceof HelpInviteController.GuestState.ShowReply) {
                $composer.c0(-1795757134);
                Context context = (Context) $composer.m(AndroidCompositionLocals_androidKt.b);
                HelpInviteController.GuestState.ShowReply reply = (HelpInviteController.GuestState.ShowReply) state;
                String webLink = reply.getWebLink();
                $composer.c0(-1795757068);
                boolean linkChanged = $composer.h(webLink);
                Object qrSlot = $composer.Q();
                // The QR bitmap is generated by NodeQrUtils with argument 512 only when h returns
                // true for the web link or the slot is empty; otherwise the stored Bitmap is
                // reused.
                if (linkChanged || qrSlot == empty) {
                    qrSlot = NodeQrUtils.INSTANCE.generateBitmap(reply.getWebLink(), 512);
                    $composer.l0(qrSlot);
                }
                Bitmap qrBitmap = (Bitmap) qrSlot;
                $composer.s(false);
                String message = j9_2.x(R.string.helper_invite_send_back, $composer);
                String shareHint = j9_2.x(R.string.helper_share_app_hint, $composer);
                String shareLabel = j9_2.x(R.string.helper_friend_share, $composer);
                // The share button's action receives the Context read from
                // AndroidCompositionLocals_androidKt.b, the ShowReply state, the share hint and
                // the message.
                ShareReplyAction shareAction = new ShareReplyAction(context, state, shareHint, message);
                uf.k_2 confirm = new uf.k_2(shareLabel, shareAction);
                String cancelLabel = j9_2.x(R.string.common_cancel, $composer);
                JoinActionLambda cancel = JoinActionLambda.CANCEL_REPLY;
                // Defaults 6 is 2+4, so only title and showProgress are defaulted and the bitmap
                // is passed through. This also means the dialog's skip test, which needs
                // bitmapDefault to be 8, can't hold for this call.
                HelperInviteDialog(message, null, false, qrBitmap, confirm, new uf.k_2(cancelLabel, cancel), $composer, 4096, 6);
                $composer.s(false);
            } else if (zb.e_2.f(state, HelpInviteController.GuestState.Connected.INSTANCE)) {
                $composer.c0(-1795756436);
                // shown once per connection until the user acknowledges it
                if (dismissedGuestState.getValue() != state) {
                    // != compares references, so the dialog is hidden only while
                    // dismissedGuestState holds this very state object; the holder's initial null
                    // never matches.
                    String message = j9_2.x(R.string.helper_search_connected, $composer);
                    String okLabel = j9_2.x(R.string.common_ok, $composer);
                    $composer.c0(-1795756272);
                    boolean stateChanged = $composer.h(state);
                    Object okSlot = $composer.Q();
                    // ConnectedOkAction is rebuilt only when h returns true for the state or the
                    // slot is empty, and it is given the state and the dismissedGuestState holder.
                    if (stateChanged || okSlot == empty) {
                        okSlot = new ConnectedOkAction(state, dismissedGuestState);
                        $composer.l0(okSlot);
                    }
                    ig.a_2 onOk = (ig.a_2) okSlot;
                    $composer.s(false);
                    uf.k_2 confirm = new uf.k_2(okLabel, onOk);
                    String disconnectLabel = j9_2.x(R.string.helper_invite_disconnect, $composer);
                    JoinActionLambda disconnect = JoinActionLambda.DISCONNECT;
                    // Same defaults 14 as the Confirm dialog, but the second button is DISCONNECT
                    // instead of cancel.
                    HelperInviteDialog(message, null, false, null, confirm, new uf.k_2(disconnectLabel, disconnect), $composer, 0, 14);
                }
                $composer.s(false);
            } else if (zb.e_2.f(state, HelpInviteController.GuestState.AlreadyConnected.INSTANCE)) {
                $composer.c0(-1795755996);
                // InfoDialog takes changed first and message last; 0 leaves the message to be
                // checked inside.
                InfoDialog(0, $composer, j9_2.x(R.string.helper_invite_already, $composer));
                $composer.s(false);
            } else if (zb.e_2.f(state, HelpInviteController.GuestState.Expired.INSTANCE)) {
                $composer.c0(-1795755910);
                InfoDialog(0, $composer, j9_2.x(R.string.helper_invite_expired, $composer));
                $composer.s(false);
            } else if (zb.e_2.f(state, HelpInviteController.GuestState.Invalid.INSTANCE)) {
                $composer.c0(-1795755824);
                InfoDialog(0, $composer, j9_2.x(R.string.helper_invite_invalid, $composer));
                $composer.s(false);
            } else if (zb.e_2.f(state, HelpInviteController.GuestState.Failed.INSTANCE)) {
                $composer.c0(-1795755739);
                InfoDialog(0, $composer, j9_2.x(R.string.helper_invite_failed, $composer));
                $composer.s(false);
            } else {
                // Any other guest state shows nothing but still opens and closes its own group.
                $composer.c0(-1795755679);
                $composer.s(false);
            }
            // The host check runs after the guest chain no matter which guest branch ran, so a
            // reply dialog is built on the same pass as any guest dialog.
            HelpInviteController.HostState host = (HelpInviteController.HostState) hostState.getValue();
            if (host instanceof HelpInviteController.HostState.Reply && dismissedHostState.getValue() != host) {
                String title = j9_2.x(R.string.helper_reply_title, $composer);
                VolunteerRelay.ReplyResult result = ((HelpInviteController.HostState.Reply) host).getResult();
                int messageRes;
                // Each of the six listed ReplyResult values maps to its own message. Any other
                // value reaches default and throws c7.f_2, and a null result fails at the switch
                // with NullPointerException.
                switch (result) {
                    case ACCEPTED:
                        messageRes = R.string.helper_reply_accepted;
                        break;
                    case UNKNOWN:
                        messageRes = R.string.helper_reply_unknown;
                        break;
                    case USED:
                        messageRes = R.string.helper_reply_used;
                        break;
                    case EXPIRED:
                        messageRes = R.string.helper_reply_expired;
                        break;
                    case FAILED:
                        messageRes = R.string.helper_reply_failed;
                        break;
                    case VOLUNTEER_OFF:
                        messageRes = R.string.helper_reply_volunteer_off;
                        break;
                    default:
                        throw new c7.f_2();
                }
                String message = j9_2.x(messageRes, $composer);
                String okLabel = j9_2.x(R.string.common_ok, $composer);
                $composer.c0(-1795755407);
                boolean hostChanged = $composer.h(host);
                Object okSlot = $composer.Q();
                // ReplyOkAction is rebuilt when h returns true for host or the slot is empty, and
                // it receives host and the dismissedHostState holder.
                if (hostChanged || okSlot == empty) {
                    okSlot = new ReplyOkAction(host, dismissedHostState);
                    $composer.l0(okSlot);
                }
                ig.a_2 onOk = (ig.a_2) okSlot;
                $composer.s(false);
                // Defaults 44 is 4+8+32, so showProgress, bitmap and dismiss are defaulted and the
                // dialog has only the OK button. The explicit reply title is used in place of the
                // default one.
                HelperInviteDialog(message, title, false, null, new uf.k_2(okLabel, onOk), null, $composer, 0, 44);
            }
        }
        f2.e2_2 endRestartGroup = $composer.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ScreenRenderer(changed, 7);
        }
    }

    /**
     * Builds one dialog from a message, an optional title, a progress flag, a QR bitmap and two
     * optional label/action pairs. Each parameter owns a three-bit field in changed and $dirty:
     * message 0xe, title 0x70, showProgress 0x380, bitmap 0x1c00, confirm 0xe000 and dismiss
     * 0x70000. Bits 1, 2, 4, 8, 16 and 32 of defaults mark the parameters in that order as
     * defaulted.
     */
    public static final void HelperInviteDialog(String message, String title, boolean showProgress, final Bitmap qrBitmap, final uf.k_2 confirm, uf.k_2 dismiss, f2.o_2 composer, final int changed, final int defaults) {
        f2.s_2 $composer = (f2.s_2) composer;
        $composer.d0(-1234966117);
        // change flags for the parameters, as Compose tracks them
        int $dirty;
        // A field the caller left at zero is filled from h, or i for the boolean. It gets the
        // higher value (4, 32, 256, 16384, 131072) when the call returns true and the lower one
        // (2, 16, 128, 8192, 65536) otherwise. A defaulted parameter gets both bits, for example 6
        // for message.
        if ((defaults & 1) != 0) {
            $dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            $dirty = ($composer.h(message) ? 4 : 2) | changed;
        } else {
            $dirty = changed;
        }
        String dialogTitle;
        if ((changed & 0x70) == 0) {
            int titleBits;
            // A defaulted title takes 16 without calling h; its default string is only picked
            // later, once the skip test has failed.
            if ((defaults & 2) == 0) {
                dialogTitle = title;
                if ($composer.h(title)) {
                    titleBits = 32;
                } else {
                    titleBits = 16;
                }
            } else {
                dialogTitle = title;
                titleBits = 16;
            }
            $dirty |= titleBits;
        } else {
            dialogTitle = title;
        }
        int progressDefault = defaults & 4;
        if (progressDefault != 0) {
            $dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            $dirty |= $composer.i(showProgress) ? 256 : 128;
        }
        int bitmapDefault = defaults & 8;
        // The bitmap never goes through h, so when it isn't defaulted its field keeps only the
        // bits the caller passed in changed.
        if (bitmapDefault != 0) {
            $dirty |= 0x400;
        }
        int confirmDefault = defaults & 0x10;
        uf.k_2 confirmButton;
        if (confirmDefault != 0) {
            $dirty |= 0x6000;
            confirmButton = confirm;
        } else if ((0xe000 & changed) == 0) {
            confirmButton = confirm;
            $dirty |= $composer.h(confirm) ? 16384 : 8192;
        } else {
            confirmButton = confirm;
        }
        int dismissDefault = defaults & 0x20;
        uf.k_2 dismissButton;
        if (dismissDefault != 0) {
            $dirty |= 0x30000;
            dismissButton = dismiss;
        } else if ((0x70000 & changed) == 0) {
            dismissButton = dismiss;
            $dirty |= $composer.h(dismiss) ? 131072 : 65536;
        } else {
            dismissButton = dismiss;
        }
        Bitmap shownBitmap;
        // 74898 is 2+16+128+1024+8192+65536, the lower value of each of the six fields. The mask
        // 0x5b6db keeps bit 0 plus the lower and top bits of every field. So the body is skipped
        // only when every field has its lower bit set and its top bit clear, bit 0 is clear, the
        // bitmap is defaulted and G() is true.
        if (bitmapDefault == 8 && ($dirty & 0x5b6db) == 74898 && $composer.G()) {
            $composer.V();
            shownBitmap = qrBitmap;
        } else {
            $composer.X();
            // When changed & 1 is set and E() is false, V runs and the passed values are kept
            // without defaults. Otherwise every defaulted parameter is replaced: title by the
            // helper_invite_title string, showProgress by false, and bitmap, confirm and dismiss
            // by null.
            if ((changed & 1) != 0 && !$composer.E()) {
                $composer.V();
                shownBitmap = qrBitmap;
            } else {
                if ((defaults & 2) != 0) {
                    dialogTitle = j9_2.x(R.string.helper_invite_title, $composer);
                }
                if (progressDefault != 0) {
                    showProgress = false;
                }
                shownBitmap = bitmapDefault != 0 ? null : qrBitmap;
                if (confirmDefault != 0) {
                    confirmButton = null;
                }
                if (dismissDefault != 0) {
                    dismissButton = null;
                }
            }
            $composer.t();
            long containerColor = if_.b_2.i($composer);
            n2.b_2 dismissContent;
            // Only the dismiss pair is unpacked here, its label and click handler taken from
            // fields a and b of uf.k_2 as String and ig.a_2. The confirm pair goes to ActionLambda
            // whole and can be null.
            if (dismissButton != null) {
                String label = (String) dismissButton.a;
                ig.a_2 onClick = (ig.a_2) dismissButton.b;
                dismissContent = n2.c_2.b($composer, -1914370194, new ComposeLambda(21, onClick, label));
            } else {
                dismissContent = null;
            }
            // The title and body lambdas receive the values after defaults were applied, so a
            // defaulted title arrives as the helper_invite_title string and a defaulted bitmap as
            // null.
            sg.d0_2.a(JoinActionLambda.DISMISS, n2.c_2.b($composer, 284078163, new ActionLambda(confirmButton, 19)), null, dismissContent, null,
                    n2.c_2.b($composer, -796780849, new ContentLambda(dialogTitle, 4)),
                    n2.c_2.b($composer, 1080488046, new BitmapContentLambda(shownBitmap, showProgress, message, 2)), null, containerColor, 0L, 0L, 0L, 0.0F, null, $composer,
                    1769526, 0, 16020);
        }
        f2.e2_2 endRestartGroup = $composer.w();
        if (endRestartGroup != null) {
            // The stored lambda holds the resolved title, progress flag, bitmap and buttons
            // together with the caller's original changed and defaults.
            endRestartGroup.d = new HelperInviteDialogLambda(message, dialogTitle, showProgress, shownBitmap, confirmButton, dismissButton, changed, defaults);
        }
    }

    /**
     * One-button message dialog whose OK button runs JoinActionLambda.CANCEL_JOIN_E. Only message
     * is tracked, and its field is filled from h when the caller left it at zero.
     */
    public static final void InfoDialog(final int changed, final f2.o_2 composer, String message) {
        f2.s_2 $composer = (f2.s_2) composer;
        $composer.d0(399793428);
        int $dirty;
        if ((changed & 0xe) == 0) {
            $dirty = ($composer.h(message) ? 4 : 2) | changed;
        } else {
            $dirty = changed;
        }
        // 0xb keeps bits 0, 1 and 3, so the body is skipped only when the result is 2 (message's
        // lower bit set, bits 0 and 3 clear) and G() is true.
        if (($dirty & 0xb) != 2 || !$composer.G()) {
            String string = j9_2.x(R.string.common_ok, $composer);
            final JoinActionLambda CANCEL_JOIN_E = JoinActionLambda.CANCEL_JOIN_E;
            // Only the message field of $dirty is passed on. Defaults 46 is 2+4+8+32, so title,
            // showProgress, bitmap and dismiss are defaulted, leaving the helper_invite_title
            // heading and the single OK button.
            HelperInviteDialog(message, null, false, null, new uf.k_2(string, CANCEL_JOIN_E), null, $composer, $dirty & 0xe, 46);
        } else {
            $composer.V();
        }
        f2.e2_2 endRestartGroup = $composer.w();
        if (endRestartGroup == null) {
            return;
        }
        // InfoDialogLambda gets the message and the caller's original changed.
        endRestartGroup.d = new InfoDialogLambda(message, changed, 0);
    }

    /**
     * Builds an ACTION_SEND intent for plain text, wraps it in a chooser titled chooserTitle and
     * starts the chooser from ctx.
     */
    public static final void shareText(Context ctx, String text, String chooserTitle) {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.TEXT", text);
        Intent share = Intent.createChooser(sendIntent, chooserTitle);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), which lets startActivity work
        // when ctx is not an Activity.
        share.addFlags(268435456);
        ctx.startActivity(share);
    }
}
