/*
 * Builds the chat screen's dialogs, sheets, banner and menu as composable functions, and adds
 * small static helpers for logging, array ranges, serial descriptors, easing and index search.
 * Each UI function checks its non-null arguments and opens a group with a fixed key. It keeps its
 * local state in stored slots that are reused across calls and rebuilt only when the slot is empty
 * or a watched input reports a change, then hands that state and the callbacks to separate content
 * lambdas. Several functions pack per-argument change bits into a dirty mask and skip their body
 * when every slot reports the lower outcome. Every UI function closes its group last and, when a
 * restart scope comes back, stores a restart object holding the caller's original arguments so the
 * same call can run again.
 */
package app.core;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.actions.ComposeBlock;
import app.bots.ScreenContentLambda;
import app.chat.AvatarStore;
import app.chat.ui.ChatMenuContent;
import app.chat.ui.PollCreatorRestart;
import app.chat.ui.ScheduleSheetRestart;
import app.chat.ui.ScreenDispatchLambda;
import app.chat3.ChatUiState;
import app.chat3.ChatViewModel2;
import app.chat3.GroupAdminSnapshot;
import app.chat3.MemberRow;
import app.chat4.ChatListContent;
import app.chat4.ContentDispatchLambda;
import app.chat4.DefaultAction;
import app.chat4.DefaultBiCallback;
import app.chat4.DefaultCallback;
import app.chat4.DefaultResultCallback;
import app.chat4.EmojiSaveButton;
import app.chat4.GroupSettingsBody;
import app.chat4.GroupSettingsRestart;
import app.chat4.ListItemsContent;
import app.chat4.ListSheetRestart;
import app.chat4.LoadStateCoroutine;
import app.chat4.MessageLambdas;
import app.chat4.PaymentActionRef;
import app.chat4.ScheduleSuggestions;
import app.chat4.SummarySheetContent;
import app.compose.CandidateSheetRestart;
import app.compose.ContentLambda;
import app.compose.GroupInfoContent;
import app.compose.PollConfirmButton;
import app.compose.SectionContent;
import app.deadman.BiometricAvailabilityLambda;
import app.deadman2.StateSheetRestart;
import app.deadman2.SwitchActions;
import app.dialog.ChannelKeysKt;
import app.format.MessageFormatter;
import app.forms.PollOptionsContent;
import app.pickers.BurnTtlRestart;
import app.settings.PreviewContentLambda;
import app.sorting.ReactionOrder;
import app.status.BannerRestart;
import app.ui.compose.ComposeContentLambda;
import app.ui3.ConfirmButtonContent;
import app.ui3.HashCombiner;
import app.ui3.TimePickerBody;
import app.ui3.UiLambda;
import app.wallet.Identity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;

import com.bratenor.messenger.data.entities.MessageReactionEntity;
import com.bratenor.messenger.data.entities.UserEntity;
import com.bratenor.messenger.foss.R;
import com.bratenor.messenger.network.WsState;

import app.core.dg_2;
import app.core.ia_2;
import app.core.oa_2;

/**
 * Serves only as a holder of static functions; being abstract and having no instance members, it
 * is not instantiated by this code.
 */
public abstract class ChatDialogs {
    /**
     * Shows a dialog of seven timer choices and reports the chosen one through onSelect; selected
     * may be null, which matches the first, "off" entry. onDismiss is used both as the dialog's
     * outer dismiss and for the button built by ChannelKeysKt.dismissAction.
     */
    public static final void showBurnTtlPicker(Integer selected, ig.c_2 onSelect, ig.a_2 onDismiss, f2.o_2 composer, int changed) {
        int dirty;
        zb.e_2.k(onSelect, "onSelect");
        zb.e_2.k(onDismiss, "onDismiss");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(293232219);
        // Each of the three arguments owns a three-bit slot of changed (masks 14, 112 and 896). A
        // slot left at zero is filled here with 4 or 2 for the first argument, 32 or 16 for the
        // second and 256 or 128 for the third, depending on the composer's check of that argument.
        if ((changed & 14) == 0) {
            dirty = (composerImpl.h(selected) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composerImpl.j(onSelect) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= composerImpl.j(onDismiss) ? 256 : 128;
        }
        // Masking with 731 keeps the two low bits of each slot. The result equals 146 (2 + 16 +
        // 128) only when all three slots hold the lower outcome, and only then, together with
        // composerImpl.G(), is the body skipped.
        if ((dirty & 731) == 146 && composerImpl.G()) {
            composerImpl.V();
        } else {
            // Each pair is a timer value in seconds and its label. The first uses null with a
            // localized label and the rest use fixed labels, so 300 is listed as five minutes and
            // 86400 as one day.
            uf.k_2[] pairArr = new uf.k_2[7];
            pairArr[0] = new uf.k_2(null, w9.j9_2.x(R.string.burn_ttl_off, composerImpl));
            pairArr[1] = new uf.k_2(5, "5 сек");
            pairArr[2] = new uf.k_2(30, "30 сек");
            pairArr[3] = new uf.k_2(60, "1 мин");
            pairArr[4] = new uf.k_2(300, "5 мин");
            pairArr[5] = new uf.k_2(3600, "1 час");
            pairArr[6] = new uf.k_2(86400, "1 день");
            List options = oa_2.w(pairArr);
            long j = if_.b_2.j(composerImpl);
            // The flags value shifts dirty right by six so onDismiss's slot lands in the first
            // slot (256 becomes 4), then ORs in a fixed constant. The option list, the current
            // selection and onSelect all go to one content lambda.
            sg.d0_2.a(onDismiss, ChannelKeysKt.dismissAction(onDismiss, 14, composerImpl, -693143277), null, null, null, MessageLambdas.burnTtlTitle, n2.c_2.b(composerImpl, -1152726610, new ComposeContentLambda(10, options, selected, onSelect)), null, j, 0L, 0L, 0L, 0.0f, null, composerImpl, ((dirty >> 6) & 14) | 0x1b0030, 0, 16028);
        }
        // Closing the group comes after all content; the restart object keeps the caller's
        // original changed value, not the locally computed dirty mask.
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new BurnTtlRestart(selected, onSelect, onDismiss, changed, 15);
        }
    }

    /**
     * Shows the preview and candidate list in a sheet whose dismissal calls onDismiss, while the
     * content receives onPick. No dirty mask is computed, so this body is never skipped. (changed
     * >> 9) & 14 moves the fourth argument's slot, onDismiss, down to the first.
     */
    public static final void showCandidateSheet(String preview, List candidates, ig.c_2 onPick, ig.a_2 onDismiss, f2.o_2 composer, int changed) {
        zb.e_2.k(preview, "preview");
        zb.e_2.k(candidates, "candidates");
        zb.e_2.k(onPick, "onPick");
        zb.e_2.k(onDismiss, "onDismiss");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(-1849340696);
        a2.l7_2.a(onDismiss, null, null, 0.0f, null, if_.b_2.i(composerImpl), 0L, 0.0f, 0L, null, null, null, n2.c_2.b(composerImpl, 1622092779, new ScreenContentLambda(preview, candidates, onPick, 2)), composerImpl, (changed >> 9) & 14, 384, 4062);
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new CandidateSheetRestart(preview, candidates, onPick, onDismiss, changed, 1);
        }
    }

    /**
     * Opens a dialog for choosing emojis, seeded from a comma-separated string, and passes the
     * edited selection to onSave.
     */
    public static final void showEmojiCsvEditor(String initialCsv, ig.a_2 onDismiss, ig.c_2 onSave, f2.o_2 composer, int changed) {
        int dirty;
        zb.e_2.k(initialCsv, "initialCsv");
        zb.e_2.k(onDismiss, "onDismiss");
        zb.e_2.k(onSave, "onSave");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(-1906070528);
        if ((changed & 14) == 0) {
            dirty = (composerImpl.h(initialCsv) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composerImpl.j(onDismiss) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= composerImpl.j(onSave) ? 256 : 128;
        }
        if ((dirty & 731) == 146 && composerImpl.G()) {
            composerImpl.V();
        } else {
            composerImpl.c0(1564415744);
            // True only when the first slot of dirty reads exactly 4; together with an empty slot,
            // this is what forces the parsed set below to be rebuilt.
            boolean csvChanged = (dirty & 14) == 4;
            Object objRememberedValue = composerImpl.Q();
            y9.va_2 empty = f2.n_2.a;
            if (csvChanged || objRememberedValue == empty) {
                // The string is split at commas, each piece is passed through qg.n_2.x0, and
                // pieces that end up empty are dropped; for example "a,,b" leaves only a and b.
                Iterable iterableSplit = (Iterable) qg.n_2.j0(initialCsv, new char[]{','}, 0, 6);
                ArrayList arrayList = new ArrayList(vf.p_2.J(iterableSplit, 10));
                for (String part : (Iterable<String>) iterableSplit) {
                    arrayList.add(qg.n_2.x0(part).toString());
                }
                ArrayList arrayList2 = new ArrayList();
                for (Object next : arrayList) {
                    if (((String) next).length() > 0) {
                        arrayList2.add(next);
                    }
                }
                objRememberedValue = vf.t_2.v0(arrayList2);
                composerImpl.l0(objRememberedValue);
            }
            Set set = (Set) objRememberedValue;
            // The editable selection list is created once from the parsed set, when its own slot
            // is empty. A later change of initialCsv rebuilds the set but leaves this list as it
            // is.
            Object objRememberedValue2 = ChannelKeysKt.rememberCached(composerImpl, false, 1564415881);
            if (objRememberedValue2 == empty) {
                p2.v_2 selectedList = new p2.v_2();
                objRememberedValue2 = selectedList;
                selectedList.addAll((Collection) set);
                composerImpl.l0(objRememberedValue2);
            }
            p2.v_2 snapshotStateList = (p2.v_2) objRememberedValue2;
            composerImpl.s(false);
            // Twelve fixed emojis are offered. The item content receives both these and the
            // selection list, and the save button receives only the selection list and onSave.
            List emojis = oa_2.w(new String[]{"⭐", "📌", "💡", "🔥", "💼", "❤️", "✅", "📚", "🎯", "🎵", "🛒", "✈️"});
            long j2 = if_.b_2.j(composerImpl);
            // (dirty >> 3) & 14 moves onDismiss's slot into the first slot for the flags value.
            sg.d0_2.a(onDismiss, n2.c_2.b(composerImpl, 1514832968, new EmojiSaveButton(onSave, snapshotStateList, 0)), null, ChannelKeysKt.dismissAction(onDismiss, 15, composerImpl, -1381180726), null, MessageLambdas.emojiTitle, n2.c_2.b(composerImpl, -1430233971, new ListItemsContent(emojis, snapshotStateList, 0)), null, j2, 0L, 0L, 0L, 0.0f, null, composerImpl, ((dirty >> 3) & 14) | 0x1b0c30, 0, 16020);
        }
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ContentDispatchLambda(initialCsv, onDismiss, onSave, changed, 0);
        }
    }

    /**
     * Shows the group settings dialog with owner-dependent controls, plus three nested dialogs for
     * removing a member, renaming the group and adding members, each opened by its own state
     * value.
     */
    public static final void showGroupSettings(String groupId, GroupAdminSnapshot snapshot, List addCandidates, ig.c_2 onAdd, ig.c_2 onRemove, ig.c_2 onAvatarPicked, ig.c_2 onRename, ig.a_2 onSecondaryAction, ig.c_2 onMemberAction, ig.e_2 onMemberToggle, ig.c_2 onAvatarResult, ig.a_2 onDismiss, f2.o_2 composer, int changed, int changed1, int defaults) {
        ig.a_2 secondaryAction;
        ig.c_2 memberAction;
        ig.e_2 memberToggle;
        ig.c_2 avatarResult;
        zb.e_2.k(groupId, "groupId");
        zb.e_2.k(snapshot, "snapshot");
        zb.e_2.k(addCandidates, "addCandidates");
        zb.e_2.k(onAdd, "onAdd");
        zb.e_2.k(onRemove, "onRemove");
        zb.e_2.k(onAvatarPicked, "onAvatarPicked");
        zb.e_2.k(onRename, "onRename");
        zb.e_2.k(onDismiss, "onDismiss");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(1866830905);
        // Bits 128, 256, 512 and 1024 of defaults mark the eighth to eleventh arguments as not
        // supplied; each of these is then replaced by a shared default callback object.
        if ((defaults & 128) != 0) {
            secondaryAction = DefaultAction.INSTANCE;
        } else {
            secondaryAction = onSecondaryAction;
        }
        if ((defaults & 256) != 0) {
            memberAction = DefaultCallback.INSTANCE;
        } else {
            memberAction = onMemberAction;
        }
        if ((defaults & 512) != 0) {
            memberToggle = DefaultBiCallback.INSTANCE;
        } else {
            memberToggle = onMemberToggle;
        }
        if ((defaults & 1024) != 0) {
            avatarResult = DefaultResultCallback.INSTANCE;
        } else {
            avatarResult = onAvatarResult;
        }
        Context context = (Context) composerImpl.m(AndroidCompositionLocals_androidKt.b);
        // isOwner is derived from the snapshot's selfId and ownerId and is handed to both the
        // header and the body content.
        boolean isOwner = qg.n_2.J(snapshot.selfId, snapshot.ownerId, true);
        composerImpl.c0(-402862896);
        Object objRememberedValue = composerImpl.Q();
        y9.va_2 empty = f2.n_2.a;
        f2.v3_2 statePolicy = f2.v3_2.a;
        // Five pieces of local state start here. The member an action targets and the member
        // pending removal start as null; the action menu, add dialog and rename dialog flags start
        // false.
        if (objRememberedValue == empty) {
            objRememberedValue = dg_2.v(null, statePolicy);
            composerImpl.l0(objRememberedValue);
        }
        f2.n1_2 actionTarget = (f2.n1_2) objRememberedValue;
        Object objRememberCached = ChannelKeysKt.rememberCached(composerImpl, false, -402862829);
        if (objRememberCached == empty) {
            objRememberCached = dg_2.v(Boolean.FALSE, statePolicy);
            composerImpl.l0(objRememberCached);
        }
        f2.n1_2 actionMenuOpen = (f2.n1_2) objRememberCached;
        Object objRememberCached2 = ChannelKeysKt.rememberCached(composerImpl, false, -402862769);
        if (objRememberCached2 == empty) {
            objRememberCached2 = dg_2.v(Boolean.FALSE, statePolicy);
            composerImpl.l0(objRememberCached2);
        }
        f2.n1_2 showAddDialog = (f2.n1_2) objRememberCached2;
        Object objRememberCached3 = ChannelKeysKt.rememberCached(composerImpl, false, -402862712);
        if (objRememberCached3 == empty) {
            objRememberCached3 = dg_2.v(Boolean.FALSE, statePolicy);
            composerImpl.l0(objRememberCached3);
        }
        f2.n1_2 showRenameDialog = (f2.n1_2) objRememberCached3;
        Object objRememberCached4 = ChannelKeysKt.rememberCached(composerImpl, false, -402862433);
        if (objRememberCached4 == empty) {
            objRememberCached4 = dg_2.v(null, statePolicy);
            composerImpl.l0(objRememberCached4);
        }
        f2.n1_2 memberToRemove = (f2.n1_2) objRememberCached4;
        composerImpl.s(false);
        composerImpl.c0(-402861949);
        // Rebuilds the avatar state when changed already marks groupId as different, or when the
        // slot is undecided and the composer's check of groupId reports a difference.
        boolean groupChanged = (((changed & 14) ^ 6) > 4 && composerImpl.h(groupId)) || (changed & 6) == 4;
        Object objRememberedValue2 = composerImpl.Q();
        if (groupChanged || objRememberedValue2 == empty) {
            // AvatarStore is read only when this slot is rebuilt, so a new groupId shows that
            // group's stored avatar without reloading it on every call.
            objRememberedValue2 = dg_2.v(AvatarStore.loadAvatar(context, groupId), statePolicy);
            composerImpl.l0(objRememberedValue2);
        }
        f2.n1_2 avatarState = (f2.n1_2) objRememberedValue2;
        composerImpl.s(false);
        b.m_2 avatarLauncher = o9.a_2.m(new e.g_2(), new SwitchActions(context, groupId, onAvatarPicked, avatarState, 5), composerImpl);
        // The flags come from the second slot of changed1, which holds onDismiss as the twelfth
        // argument. The header gets the rename flag, and the body gets the add flag and the
        // pending-removal state; these are the states that open the three dialogs below.
        sg.d0_2.a(onDismiss, ChannelKeysKt.dismissAction(onDismiss, 16, composerImpl, -150674815), null, null, null, n2.c_2.b(composerImpl, -1478659451, new GroupInfoContent(isOwner, avatarLauncher, snapshot, groupId, avatarState, showRenameDialog)), n2.c_2.b(composerImpl, 336828038, new GroupSettingsBody(isOwner, snapshot, secondaryAction, actionMenuOpen, context, avatarResult, showAddDialog, actionTarget, memberToggle, memberAction, memberToRemove)), null, if_.b_2.i(composerImpl), 0L, 0L, 0L, 0.0f, null, composerImpl, ((changed1 >> 3) & 14) | 0x1b0030, 0, 16028);
        MemberRow pendingRemoval = (MemberRow) memberToRemove.getValue();
        composerImpl.c0(-402843145);
        // The removal confirmation appears only while a member is pending. Its label falls back to
        // AppUtils.abbreviateMiddle of the member id when the name is null.
        if (pendingRemoval != null) {
            String memberName = pendingRemoval.name;
            if (memberName == null) {
                memberName = AppUtils.abbreviateMiddle(pendingRemoval.id);
            }
            long containerColor = if_.b_2.i(composerImpl);
            composerImpl.c0(23434783);
            Object objRememberedValue3 = composerImpl.Q();
            if (objRememberedValue3 == empty) {
                objRememberedValue3 = HashCombiner.rememberAction(memberToRemove, 16, composerImpl);
            }
            ig.a_2 dismissRemoval = (ig.a_2) objRememberedValue3;
            composerImpl.s(false);
            // The confirm content receives onRemove, the pending member and its state; the cancel
            // content and the outer dismiss act on memberToRemove.
            sg.d0_2.a(dismissRemoval, n2.c_2.b(composerImpl, 2079106918, new ComposeContentLambda(onRemove, pendingRemoval, memberToRemove)), null, n2.c_2.b(composerImpl, 235471208, new SectionContent(memberToRemove, 13)), null, MessageLambdas.removeMemberTitle, n2.c_2.b(composerImpl, -382498709, new ContentLambda(memberName, 8)), null, containerColor, 0L, 0L, 0L, 0.0f, null, composerImpl, 1772598, 0, 16020);
        }
        // The rename dialog reads showRenameDialog through MessageFormatter.readState. Its text
        // state is reseeded from snapshot.title whenever the composer reports a new title, so an
        // edit in progress is replaced by that title.
        if ((Boolean) MessageFormatter.readState(composerImpl, false, -402842148, showRenameDialog)) {
            composerImpl.c0(-402842109);
            String currentTitle = snapshot.title;
            boolean titleChanged = composerImpl.h(currentTitle);
            Object objRememberedValue4 = composerImpl.Q();
            if (titleChanged || objRememberedValue4 == empty) {
                objRememberedValue4 = dg_2.v(currentTitle, statePolicy);
                composerImpl.l0(objRememberedValue4);
            }
            f2.n1_2 titleState = (f2.n1_2) objRememberedValue4;
            composerImpl.s(false);
            long containerColor = if_.b_2.i(composerImpl);
            composerImpl.c0(-402841969);
            Object objRememberedValue5 = composerImpl.Q();
            ig.a_2 dismissRename = (ig.a_2) (objRememberedValue5 == empty ? HashCombiner.rememberAction(showRenameDialog, 18, composerImpl) : objRememberedValue5);
            composerImpl.s(false);
            // Confirming receives the snapshot, onRename, the edited title state and the dialog
            // flag.
            sg.d0_2.a(dismissRename, n2.c_2.b(composerImpl, -417141626, new ConfirmButtonContent(snapshot, onRename, titleState, showRenameDialog, 8)), null, n2.c_2.b(composerImpl, -1533109752, new SectionContent(showRenameDialog, 9)), null, MessageLambdas.renameTitle, n2.c_2.b(composerImpl, 1087905355, new SectionContent(titleState, 10)), null, containerColor, 0L, 0L, 0L, 0.0f, null, composerImpl, 1772598, 0, 16020);
        }
        composerImpl.s(false);
        // Member ids are lowercased with Locale.ROOT so the comparison ignores case in the same
        // way under any device locale; for example, a candidate with id 0xAB is left out when a
        // member has id 0xab.
        if ((Boolean) showAddDialog.getValue()) {
            Iterable members = (Iterable) snapshot.members;
            ArrayList arrayList = new ArrayList(vf.p_2.J(members, 10));
            for (MemberRow member : (Iterable<MemberRow>) members) {
                String strLowerCase = member.id.toLowerCase(Locale.ROOT);
                zb.e_2.j(strLowerCase, "toLowerCase(...)");
                arrayList.add(strLowerCase);
            }
            Set memberIds = vf.t_2.w0(arrayList);
            // Only users who are not members yet can be added.
            ArrayList arrayList2 = new ArrayList();
            for (Object candidate : (Iterable) addCandidates) {
                String strLowerCase2 = ((UserEntity) candidate).getId().toLowerCase(Locale.ROOT);
                zb.e_2.j(strLowerCase2, "toLowerCase(...)");
                if (!memberIds.contains(strLowerCase2)) {
                    arrayList2.add(candidate);
                }
            }
            composerImpl.c0(-402840021);
            Object objRememberedValue6 = composerImpl.Q();
            if (objRememberedValue6 == empty) {
                objRememberedValue6 = HashCombiner.rememberAction(showAddDialog, 9, composerImpl);
            }
            ig.a_2 dismissAdd = (ig.a_2) objRememberedValue6;
            composerImpl.s(false);
            // Only the filtered candidates reach the list content, along with onAdd and the add
            // flag.
            sg.d0_2.a(dismissAdd, n2.c_2.b(composerImpl, -925288209, new SectionContent(showAddDialog, 11)), null, null, null, MessageLambdas.addMembersTitle, n2.c_2.b(composerImpl, -1979118220, new ChatListContent(arrayList2, onAdd, showAddDialog, 1)), null, if_.b_2.i(composerImpl), 0L, 0L, 0L, 0.0f, null, composerImpl, 1769526, 0, 16028);
        }
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            // The restart object receives the resolved callbacks, so any defaults already filled
            // in are passed again, together with the original defaults mask.
            endRestartGroup.d = new GroupSettingsRestart(groupId, snapshot, addCandidates, onAdd, onRemove, onAvatarPicked, onRename, secondaryAction, memberAction, memberToggle, avatarResult, onDismiss, changed, changed1, defaults);
        }
    }

    /**
     * Animates a banner in and out; it is visible whenever wsState is anything other than
     * CONNECTED, and the banner content receives the state itself.
     */
    public static final void showConnectionBanner(WsState wsState, r2.r_2 modifier, f2.o_2 composer, int changed, int defaults) {
        int dirty;
        r2.r_2 bannerModifier;
        zb.e_2.k(wsState, "state");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(1403226022);
        // Bit 1 of defaults sets the first slot to 6. Bit 2 marks modifier as omitted, and the
        // default modifier is substituted only inside the body.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (composerImpl.h(wsState) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            dirty |= 48;
            bannerModifier = modifier;
        } else if ((changed & 112) == 0) {
            bannerModifier = modifier;
            dirty |= composerImpl.h(modifier) ? 32 : 16;
        } else {
            bannerModifier = modifier;
        }
        // Masking with 91 keeps the low two bits of the first two slots; 18 (2 + 16) means both
        // reported the lower outcome.
        if ((dirty & 91) == 18 && composerImpl.G()) {
            composerImpl.V();
        } else {
            if (modifierDefault != 0) {
                bannerModifier = r2.o_2.b;
            }
            x.c_2.c(wsState != WsState.CONNECTED, bannerModifier, androidx.compose.animation.a_2.d(), androidx.compose.animation.a_2.j(), null, n2.c_2.b(composerImpl, -1964139058, new UiLambda(wsState, 9)), composerImpl, (dirty & 112) | 0x30d80, 16);
        }
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            // bannerModifier is passed on, so once the default has been substituted the restart
            // receives that default along with the defaults mask.
            endRestartGroup.d = new BannerRestart(wsState, bannerModifier, changed, defaults, 3);
        }
    }

    /**
     * Shows a sheet for the given state, with the content receiving both the state and the view
     * model. Its dismiss action is a new PaymentActionRef bound to the view model on every call,
     * and the body is never skipped.
     */
    public static final void showStateSheet(ChatViewModel2 chatViewModel2, ChatUiState chatUiState, f2.o_2 composer, int changed) {
        zb.e_2.k(chatViewModel2, "vm");
        zb.e_2.k(chatUiState, "state");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(-1630876966);
        a2.l7_2.a(new PaymentActionRef(chatViewModel2, 0), null, null, 0.0f, null, if_.b_2.a(composerImpl), 0L, 0.0f, 0L, null, null, null, n2.c_2.b(composerImpl, 1581049885, new ComposeBlock(10, chatUiState, chatViewModel2)), composerImpl, 0, 384, 4062);
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new StateSheetRestart(chatViewModel2, changed, 22, chatUiState);
        }
    }

    /**
     * Collects a question and an option list in a dialog and passes them to onCreate through the
     * confirm button. changed comes first in the parameter list, but onCreate still owns the first
     * slot and onDismiss the second.
     */
    public static final void showPollCreator(int changed, f2.o_2 composer, ig.a_2 onDismiss, ig.e_2 onCreate) {
        int dirty;
        zb.e_2.k(onCreate, "onCreate");
        zb.e_2.k(onDismiss, "onDismiss");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(486956069);
        if ((changed & 14) == 0) {
            dirty = (composerImpl.j(onCreate) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composerImpl.j(onDismiss) ? 32 : 16;
        }
        if ((dirty & 91) == 18 && composerImpl.G()) {
            composerImpl.V();
        } else {
            composerImpl.c0(1569525785);
            Object objRememberedValue = composerImpl.Q();
            y9.va_2 empty = f2.n_2.a;
            if (objRememberedValue == empty) {
                // The question starts empty and the option list starts with two empty entries;
                // both are kept in stored slots across calls.
                objRememberedValue = dg_2.v("", f2.v3_2.a);
                composerImpl.l0(objRememberedValue);
            }
            f2.n1_2 question = (f2.n1_2) objRememberedValue;
            boolean canCreate = false;
            Object objRememberCached = ChannelKeysKt.rememberCached(composerImpl, false, 1569525835);
            if (objRememberCached == empty) {
                String[] initialOptions = {"", ""};
                p2.v_2 optionList = new p2.v_2();
                objRememberCached = optionList;
                optionList.addAll((Collection) vf.o_2.X(initialOptions));
                composerImpl.l0(objRememberCached);
            }
            p2.v_2 options = (p2.v_2) objRememberCached;
            composerImpl.s(false);
            // A poll needs a question and at least two filled-in options.
            if (qg.n_2.x0((String) question.getValue()).toString().length() > 0) {
                // For example, the question "Lunch?" with options "Pizza" and an empty one counts
                // one filled option, so canCreate stays false until a second option is filled in.
                int filledOptions = 0;
                for (Object option : options) {
                    if (qg.n_2.x0((String) option).toString().length() > 0) {
                        filledOptions++;
                    }
                }
                if (filledOptions >= 2) {
                    canCreate = true;
                }
            }
            long j = if_.b_2.j(composerImpl);
            // canCreate is recomputed on every run of the body and handed to the confirm button
            // with the options and the question; the content receives the same list and question
            // state to edit.
            sg.d0_2.a(onDismiss, n2.c_2.b(composerImpl, 1551458413, new PollConfirmButton(onCreate, canCreate, options, question)), null, ChannelKeysKt.dismissAction(onDismiss, 17, composerImpl, -1881675281), null, MessageLambdas.pollTitle, n2.c_2.b(composerImpl, -588924878, new PollOptionsContent(25, options, question)), null, j, 0L, 0L, 0L, 0.0f, null, composerImpl, ((dirty >> 3) & 14) | 0x1b0c30, 0, 16020);
        }
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new PollCreatorRestart(onCreate, onDismiss, changed, 2);
        }
    }

    /**
     * Groups the reactions by emoji and shows them in a sheet together with the local user's
     * address.
     */
    public static final void showReactionsSheet(List reactions, ig.a_2 onDismiss, f2.o_2 composer, int changed) {
        zb.e_2.k(reactions, "reactions");
        zb.e_2.k(onDismiss, "onDismiss");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(-1783673637);
        Context context = (Context) composerImpl.m(AndroidCompositionLocals_androidKt.b);
        composerImpl.c0(-1930807576);
        Object objRememberedValue = composerImpl.Q();
        y9.va_2 empty = f2.n_2.a;
        // The address is read from Identity.getEthAddress only when the slot is empty; null
        // becomes an empty string, and the value is not refreshed while the slot stays filled.
        if (objRememberedValue == empty) {
            String address = Identity.getEthAddress(context);
            objRememberedValue = address == null ? "" : address;
            composerImpl.l0(objRememberedValue);
        }
        String myAddress = (String) objRememberedValue;
        composerImpl.s(false);
        composerImpl.c0(-1930807484);
        boolean reactionsChanged = composerImpl.h(reactions);
        Object objRememberedValue2 = composerImpl.Q();
        if (reactionsChanged || objRememberedValue2 == empty) {
            // The LinkedHashMap keeps emojis in the order of their first reaction; for example, 👍,
            // ❤️, 👍 gives 👍 with two reactions, then ❤️ with one.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Object reaction : (Iterable) reactions) {
                String emoji = ((MessageReactionEntity) reaction).getEmoji();
                Object group = linkedHashMap.get(emoji);
                if (group == null) {
                    group = new ArrayList();
                    linkedHashMap.put(emoji, group);
                }
                ((List) group).add(reaction);
            }
            // With no reactions the map is empty and the preset vf.v_2.a list is kept. One entry
            // becomes a single-pair list, and several become an ArrayList of pairs in map order.
            List grouped = vf.v_2.a;
            if (linkedHashMap.size() != 0) {
                Iterator it = linkedHashMap.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry first = (Map.Entry) it.next();
                    if (!it.hasNext()) {
                        grouped = oa_2.v(new uf.k_2(first.getKey(), first.getValue()));
                    } else {
                        ArrayList arrayList2 = new ArrayList(linkedHashMap.size());
                        arrayList2.add(new uf.k_2(first.getKey(), first.getValue()));
                        do {
                            Map.Entry entry = (Map.Entry) it.next();
                            arrayList2.add(new uf.k_2(entry.getKey(), entry.getValue()));
                        } while (it.hasNext());
                        grouped = arrayList2;
                    }
                }
            }
            // The pair list is handed with ReactionOrder(7) to vf.t_2.m0 and the result is stored,
            // so the grouping runs again only when the composer reports a new reactions list.
            objRememberedValue2 = vf.t_2.m0((Iterable) grouped, new ReactionOrder(7));
            composerImpl.l0(objRememberedValue2);
        }
        List groups = (List) objRememberedValue2;
        composerImpl.s(false);
        // (changed >> 3) & 14 moves onDismiss's slot to the first; the content receives the stored
        // groups and the address.
        a2.l7_2.a(onDismiss, null, null, 0.0f, null, 0L, 0L, 0.0f, 0L, null, null, null, n2.c_2.b(composerImpl, -1254603528, new ComposeBlock(11, groups, myAddress)), composerImpl, (changed >> 3) & 14, 384, 4094);
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ListSheetRestart(reactions, onDismiss, changed, 0);
        }
    }

    /**
     * Runs a scheduling flow inside one function: a step string chooses between a suggestions
     * menu, a date picker and a time picker.
     */
    public static final void showScheduleSheet(int changed, f2.o_2 composer, ig.a_2 onDismiss, ig.c_2 onSchedule) {
        int dirty;
        zb.e_2.k(onDismiss, "onDismiss");
        zb.e_2.k(onSchedule, "onSchedule");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(1729451933);
        if ((changed & 14) == 0) {
            dirty = (composerImpl.j(onDismiss) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composerImpl.j(onSchedule) ? 32 : 16;
        }
        if ((dirty & 91) == 18 && composerImpl.G()) {
            composerImpl.V();
        } else {
            composerImpl.c0(1122410891);
            Object objRememberedValue = composerImpl.Q();
            y9.va_2 empty = f2.n_2.a;
            f2.v3_2 statePolicy = f2.v3_2.a;
            if (objRememberedValue == empty) {
                // The flow starts at "menu". The picked date is kept in selectedDate, which starts
                // null and is shared by the date and time steps.
                objRememberedValue = dg_2.v("menu", statePolicy);
                composerImpl.l0(objRememberedValue);
            }
            f2.n1_2 step = (f2.n1_2) objRememberedValue;
            Object objRememberCached = ChannelKeysKt.rememberCached(composerImpl, false, 1122410979);
            if (objRememberCached == empty) {
                objRememberCached = dg_2.v(null, statePolicy);
                composerImpl.l0(objRememberCached);
            }
            f2.n1_2 selectedDate = (f2.n1_2) objRememberCached;
            composerImpl.s(false);
            f2.t3_2 localContext = AndroidCompositionLocals_androidKt.b;
            Context context = (Context) composerImpl.m(localContext);
            String currentStep = (String) step.getValue();
            // Each case opens its own group with a distinct key. A step value outside the three
            // known ones opens and closes an empty group, so nothing is drawn.
            switch (currentStep) {
                case "time": {
                    composerImpl.c0(1122414161);
                    // The clock format follows the device's 24-hour setting, and the time state
                    // factory is rebuilt when that setting changes.
                    boolean is24Hour = DateFormat.is24HourFormat((Context) composerImpl.m(localContext));
                    Object[] saveInputs = new Object[0];
                    o2.r_2 timeSaver = new o2.r_2(a2.w1.n, a2.uc_2.b);
                    boolean formatChanged = composerImpl.i(is24Hour);
                    Object objRememberedValue2 = composerImpl.Q();
                    if (formatChanged || objRememberedValue2 == empty) {
                        objRememberedValue2 = new a2.qc_2(9, 0, is24Hour);
                        composerImpl.l0(objRememberedValue2);
                    }
                    a2.vc_2 timeState = (a2.vc_2) ia_2.b(saveInputs, timeSaver, null, (ig.a_2) objRememberedValue2, composerImpl, 0, 4);
                    long containerColor = if_.b_2.i(composerImpl);
                    // The confirm button receives onSchedule, the context, the chosen date and the
                    // time state, so the final choice draws on both pickers.
                    sg.d0_2.a(onDismiss, n2.c_2.b(composerImpl, 993993749, new ConfirmButtonContent(onSchedule, context, selectedDate, timeState, 10)), null, ChannelKeysKt.dismissAction(onDismiss, 20, composerImpl, 453564243), null, MessageLambdas.timeTitle, n2.c_2.b(composerImpl, 1790403632, new TimePickerBody(timeState, 22)), null, containerColor, 0L, 0L, 0L, 0.0f, null, composerImpl, (dirty & 14) | 0x1b0c30, 0, 16020);
                    composerImpl.s(false);
                    break;
                }
                case "menu": {
                    composerImpl.c0(1122411093);
                    long containerColor = if_.b_2.i(composerImpl);
                    // The suggestions content receives both onSchedule and the step state; apart
                    // from the date confirm, it is the only code here given the step.
                    sg.d0_2.a(onDismiss, ChannelKeysKt.dismissAction(onDismiss, 18, composerImpl, 1192993741), null, null, null, MessageLambdas.scheduleTitle, n2.c_2.b(composerImpl, 72036008, new ScheduleSuggestions(onSchedule, step)), null, containerColor, 0L, 0L, 0L, 0.0f, null, composerImpl, (dirty & 14) | 0x1b0030, 0, 16028);
                    composerImpl.s(false);
                    break;
                }
                case "date": {
                    composerImpl.c0(1122413417);
                    // The date picker starts one day ahead.
                    Long initialMillis = System.currentTimeMillis() + 86400000L;
                    ng.d_2 yearRange = a2.k2_2.b;
                    a2.kb_2 selectableDates = a2.k2_2.d;
                    Locale locale = x.c_2.i(composerImpl);
                    Object[] saveInputs = new Object[0];
                    o2.r_2 dateSaver = com.google.android.gms.internal.mlkit_genai_prompt.ja_2.g(a2.w1.c, new f1.v_2(21, selectableDates, locale));
                    // The factory is rebuilt when any listed input reports a change, and
                    // initialMillis is read from the clock again on every run of this case.
                    boolean inputsChanged = composerImpl.h(initialMillis) | composerImpl.h(initialMillis) | composerImpl.j(yearRange) | composerImpl.f(0) | composerImpl.h(selectableDates) | composerImpl.j(locale);
                    Object objRememberedValue2 = composerImpl.Q();
                    if (inputsChanged || objRememberedValue2 == empty) {
                        objRememberedValue2 = new a2.b4_2(initialMillis, initialMillis, yearRange, 0, selectableDates, locale);
                        composerImpl.l0(objRememberedValue2);
                    }
                    a2.f4_2 dateState = (a2.f4_2) ia_2.b(saveInputs, dateSaver, null, (ig.a_2) objRememberedValue2, composerImpl, 0, 4);
                    // The date confirm content receives the date state, selectedDate and the step
                    // state.
                    a2.o2_2.a(onDismiss, n2.c_2.b(composerImpl, -1611879664, new ComposeContentLambda(dateState, selectedDate, step, 12)), null, ChannelKeysKt.dismissAction(onDismiss, 19, composerImpl, 319245970), null, 0.0f, null, null, n2.c_2.b(composerImpl, -1920826649, new UiLambda(dateState, 14)), composerImpl, (dirty & 14) | 0x6000c30, 244);
                    composerImpl.s(false);
                    break;
                }
                default:
                    composerImpl.c0(1122415783);
                    composerImpl.s(false);
                    break;
            }
        }
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ScheduleSheetRestart(onDismiss, onSchedule, changed, 1);
        }
    }

    /**
     * Shows a full screen with a top bar built with onBack and a menu body. The body is driven by
     * an availability state, three text fields, a progress flag, a result and a dialog flag.
     */
    public static final void showChatMenu(ig.a_2 onBack, f2.o_2 composer, int changed) {
        zb.e_2.k(onBack, "onBack");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(34986347);
        // The single argument uses only the first slot; masking with 11 keeps bits 1, 2 and 8, and
        // the body is skipped when they read 2.
        if ((((changed & 14) == 0 ? (composerImpl.j(onBack) ? 4 : 2) | changed : changed) & 11) == 2 && composerImpl.G()) {
            composerImpl.V();
        } else {
            Context context = (Context) composerImpl.m(AndroidCompositionLocals_androidKt.b);
            Object objRememberedValue = composerImpl.Q();
            y9.va_2 empty = f2.n_2.a;
            // The coroutine scope comes from the stored slot when present and is passed to the
            // menu content alongside all the states.
            sg.c0_2 coroutineScope = ((f2.e0_2) (objRememberedValue == empty ? HashCombiner.rememberCoroutineScope(f2.t_2.k(composerImpl), composerImpl) : objRememberedValue)).a;
            composerImpl.c0(-327712594);
            Object objRememberedValue2 = composerImpl.Q();
            f2.v3_2 statePolicy = f2.v3_2.a;
            if (objRememberedValue2 == empty) {
                // availability starts null and is handed to BiometricAvailabilityLambda below. The
                // text fields start empty, both flags start false and lastResult starts null.
                objRememberedValue2 = dg_2.v(null, statePolicy);
                composerImpl.l0(objRememberedValue2);
            }
            f2.n1_2 availability = (f2.n1_2) objRememberedValue2;
            Object objRememberCached = ChannelKeysKt.rememberCached(composerImpl, false, -327712528);
            if (objRememberCached == empty) {
                objRememberCached = dg_2.v("", statePolicy);
                composerImpl.l0(objRememberCached);
            }
            f2.n1_2 firstField = (f2.n1_2) objRememberCached;
            Object objRememberCached2 = ChannelKeysKt.rememberCached(composerImpl, false, -327712474);
            if (objRememberCached2 == empty) {
                objRememberCached2 = dg_2.v("", statePolicy);
                composerImpl.l0(objRememberCached2);
            }
            f2.n1_2 secondField = (f2.n1_2) objRememberCached2;
            Object objRememberCached3 = ChannelKeysKt.rememberCached(composerImpl, false, -327712420);
            if (objRememberCached3 == empty) {
                objRememberCached3 = dg_2.v("", statePolicy);
                composerImpl.l0(objRememberCached3);
            }
            f2.n1_2 thirdField = (f2.n1_2) objRememberCached3;
            Object objRememberCached4 = ChannelKeysKt.rememberCached(composerImpl, false, -327712366);
            if (objRememberCached4 == empty) {
                objRememberCached4 = dg_2.v(Boolean.FALSE, statePolicy);
                composerImpl.l0(objRememberCached4);
            }
            f2.n1_2 inProgress = (f2.n1_2) objRememberCached4;
            Object objRememberCached5 = ChannelKeysKt.rememberCached(composerImpl, false, -327712309);
            if (objRememberCached5 == empty) {
                objRememberCached5 = dg_2.v(null, statePolicy);
                composerImpl.l0(objRememberCached5);
            }
            f2.n1_2 lastResult = (f2.n1_2) objRememberCached5;
            Object objRememberCached6 = ChannelKeysKt.rememberCached(composerImpl, false, -327712244);
            if (objRememberCached6 == empty) {
                objRememberCached6 = dg_2.v(Boolean.FALSE, statePolicy);
                composerImpl.l0(objRememberCached6);
            }
            f2.n1_2 dialogVisible = (f2.n1_2) objRememberCached6;
            composerImpl.s(false);
            // The effect is keyed on the fixed uf.a0_2.a value and receives the context and the
            // availability state.
            f2.t_2.d(uf.a0_2.a, new BiometricAvailabilityLambda(context, availability, null), composerImpl);
            long backgroundColor = if_.b_2.a(composerImpl);
            n2.b_2 topBar = n2.c_2.b(composerImpl, 1472599343, new PreviewContentLambda(onBack, 20));
            ChatMenuContent menuContent = new ChatMenuContent(context, availability, firstField, inProgress, lastResult, secondField, thirdField, dialogVisible, coroutineScope);
            a2.v8_2.a(null, topBar, null, null, null, 0, backgroundColor, 0L, null, n2.c_2.b(composerImpl, -1759255750, menuContent), composerImpl, 805306416, 445);
        }
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ScreenDispatchLambda(changed, 8, onBack);
        }
    }

    /**
     * Shows a sheet for the given messages. Its loading, failed and summary states are handed to
     * LoadStateCoroutine and read by SummarySheetContent.
     */
    public static final void showMessagesSheet(List messages, ig.a_2 onDismiss, f2.o_2 composer, int changed) {
        zb.e_2.k(messages, "messages");
        zb.e_2.k(onDismiss, "onDismiss");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(-1306203972);
        Context context = (Context) composerImpl.m(AndroidCompositionLocals_androidKt.b);
        composerImpl.c0(430775826);
        Object objRememberedValue = composerImpl.Q();
        y9.va_2 empty = f2.n_2.a;
        f2.v3_2 statePolicy = f2.v3_2.a;
        if (objRememberedValue == empty) {
            // loading starts true, so the content begins in a loading state; failed starts false
            // and summary starts null.
            objRememberedValue = dg_2.v(Boolean.TRUE, statePolicy);
            composerImpl.l0(objRememberedValue);
        }
        f2.n1_2 loading = (f2.n1_2) objRememberedValue;
        Object objRememberCached = ChannelKeysKt.rememberCached(composerImpl, false, 430775878);
        if (objRememberCached == empty) {
            objRememberCached = dg_2.v(null, statePolicy);
            composerImpl.l0(objRememberCached);
        }
        f2.n1_2 summary = (f2.n1_2) objRememberCached;
        Object objRememberCached2 = ChannelKeysKt.rememberCached(composerImpl, false, 430775939);
        if (objRememberCached2 == empty) {
            objRememberCached2 = dg_2.v(Boolean.FALSE, statePolicy);
            composerImpl.l0(objRememberCached2);
        }
        f2.n1_2 failed = (f2.n1_2) objRememberCached2;
        composerImpl.s(false);
        // Keyed on the fixed uf.a0_2.a value rather than on messages.
        f2.t_2.d(uf.a0_2.a, new LoadStateCoroutine(context, messages, loading, failed, summary, null), composerImpl);
        a2.l7_2.a(onDismiss, null, null, 0.0f, null, if_.b_2.j(composerImpl), 0L, 0.0f, 0L, null, null, null, n2.c_2.b(composerImpl, -1260960743, new SummarySheetContent(loading, failed, summary, 0)), composerImpl, (changed >> 3) & 14, 384, 4062);
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ListSheetRestart(messages, onDismiss, changed, 1);
        }
    }

    /**
     * Offers eight wallpaper ids, each paired with a localized label, and passes the picked one to
     * onPick; the content also receives currentId.
     */
    public static final void showWallpaperPicker(String currentId, ig.a_2 onDismiss, ig.c_2 onPick, f2.o_2 composer, int changed) {
        int dirty;
        zb.e_2.k(currentId, "currentId");
        zb.e_2.k(onDismiss, "onDismiss");
        zb.e_2.k(onPick, "onPick");
        f2.s_2 composerImpl = (f2.s_2) composer;
        composerImpl.d0(-732030434);
        if ((changed & 14) == 0) {
            dirty = (composerImpl.h(currentId) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composerImpl.j(onDismiss) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= composerImpl.j(onPick) ? 256 : 128;
        }
        if ((dirty & 731) == 146 && composerImpl.G()) {
            composerImpl.V();
        } else {
            Map wallpapers = vf.b0_2.J(new uf.k_2[]{new uf.k_2("default", w9.j9_2.x(R.string.chat_wallpaper_default, composerImpl)), new uf.k_2("deepspace", w9.j9_2.x(R.string.chat_wallpaper_deepspace, composerImpl)), new uf.k_2("aurora", w9.j9_2.x(R.string.chat_wallpaper_aurora, composerImpl)), new uf.k_2("dunes", w9.j9_2.x(R.string.chat_wallpaper_dunes, composerImpl)), new uf.k_2("matrix", w9.j9_2.x(R.string.chat_wallpaper_matrix, composerImpl)), new uf.k_2("ocean", w9.j9_2.x(R.string.chat_wallpaper_ocean, composerImpl)), new uf.k_2("sunset", w9.j9_2.x(R.string.chat_wallpaper_sunset, composerImpl)), new uf.k_2("noise", w9.j9_2.x(R.string.chat_wallpaper_noise, composerImpl))});
            long containerColor = if_.b_2.i(composerImpl);
            // (dirty >> 3) & 14 moves onDismiss's slot into the first slot for the flags value.
            sg.d0_2.a(onDismiss, ChannelKeysKt.dismissAction(onDismiss, 21, composerImpl, -1606094234), null, null, null, MessageLambdas.wallpaperTitle, n2.c_2.b(composerImpl, -256193877, new ComposeContentLambda(13, currentId, wallpapers, onPick)), null, containerColor, 0L, 0L, 0L, 0.0f, null, composerImpl, ((dirty >> 3) & 14) | 0x1b0030, 0, 16028);
        }
        f2.e2_2 endRestartGroup = composerImpl.w();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ContentDispatchLambda(currentId, onDismiss, onPick, changed, 1);
        }
    }

    /**
     * Prefixes the tag with a fixed string, joined by ChannelKeysKt.concat, so every line from
     * logError and logInfo carries the same marker.
     */
    public static String logTag(String str) {
        return ChannelKeysKt.concat("SecurityComp10200303: ", str);
    }

    /**
     * Compares the i2 elements of objArr starting at index i with list, element by element,
     * through zb.e_2.f; a size mismatch returns false at once. For example, objArr [a, b, c] with
     * i 1, i2 2 and list [b, c] returns true. The caller must keep i + i2 within objArr, or the
     * array access throws.
     */
    public static final boolean rangeEquals(Object[] objArr, int i, int i2, List list) {
        if (i2 != list.size()) {
            return false;
        }
        for (int i3 = 0; i3 < i2; i3++) {
            if (!zb.e_2.f(objArr[i + i3], list.get(i3))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Renders i2 elements of objArr starting at i as a bracketed, comma-separated string, for
     * example [1, 2]; an i2 of 0 gives []. The capacity i2 * 3 + 2 is only a starting size for the
     * builder.
     */
    public static final String arrayToString(Object[] objArr, int i, int i2, Collection collection) {
        StringBuilder sb = new StringBuilder((i2 * 3) + 2);
        sb.append("[");
        for (int i3 = 0; i3 < i2; i3++) {
            if (i3 > 0) {
                sb.append(", ");
            }
            Object obj = objArr[i + i3];
            // An element that is the collection itself is printed as a marker instead of being
            // appended.
            if (obj == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(obj);
            }
        }
        sb.append("]");
        String string = sb.toString();
        zb.e_2.j(string, "toString(...)");
        return string;
    }

    /**
     * Logs at error level under the prefixed tag from logTag.
     */
    public static void logError(String str, String str2) {
        Log.e(logTag(str), str2);
    }

    /**
     * Builds a descriptor of kind ch.n_2.a. It rejects names for which qg.n_2.Q holds, runs
     * function1 on a fresh ch.a_2 builder, then uses the size of the builder's c list as the
     * element count. function1 must run before the descriptor is built, or the count would miss
     * the elements it adds.
     */
    public static final ch.g_2 createSerialDescriptor(String str, SerialDescriptor[] serialDescriptorArr, ig.c_2 function1) {
        if (!(!qg.n_2.Q(str))) {
            throw new IllegalArgumentException("Blank serial names are prohibited".toString());
        }
        ch.a_2 classBuilder = new ch.a_2(str);
        function1.invoke(classBuilder);
        return new ch.g_2(str, ch.n_2.a, classBuilder.c.size(), vf.o_2.X(serialDescriptorArr), classBuilder);
    }

    /**
     * Follows the same steps as createSerialDescriptor for any other kind; passing ch.n_2.a, the
     * kind createSerialDescriptor uses, throws and points to the class builder.
     */
    public static final ch.g_2 createKindSerialDescriptor(String str, ch.m_2 serialKind, SerialDescriptor[] serialDescriptorArr, ig.c_2 function1) {
        zb.e_2.k(str, "serialName");
        zb.e_2.k(function1, "builder");
        if (!(!qg.n_2.Q(str))) {
            throw new IllegalArgumentException("Blank serial names are prohibited".toString());
        }
        if (!(!zb.e_2.f(serialKind, ch.n_2.a))) {
            throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead".toString());
        }
        ch.a_2 classBuilder = new ch.a_2(str);
        function1.invoke(classBuilder);
        return new ch.g_2(str, serialKind, classBuilder.c.size(), vf.o_2.X(serialDescriptorArr), classBuilder);
    }

    /**
     * Logs at info level under the prefixed tag from logTag.
     */
    public static void logInfo(String str, String str2) {
        Log.i(logTag(str), str2);
    }

    /**
     * Accepts 1 and above; 0 or any negative level throws IllegalArgumentException with the
     * offending value in the message.
     */
    public static final void checkParallelism(int i) {
        if (i < 1) {
            throw new IllegalArgumentException(ChannelKeysKt.concat("Expected positive parallelism level, but got ", i).toString());
        }
    }

    /**
     * Gives a cubic ease-in-out starting from 0, where f is elapsed time, f2 the total change and
     * f3 the duration. f is scaled to 0..2 by half the duration; below 1 the result is f2/2 times
     * t³, otherwise f2/2 times ((t-2)³ + 2). For example, with f2 10 and f3 2, f 0.5 gives 0.625,
     * f 1 gives 5 and f 2 gives 10. An f3 of 0 divides by zero and yields an infinite or NaN
     * result.
     */
    public static float easeInOutCubic(float f, float f2, float f3) {
        float f4 = f / (f3 / 2.0f);
        float f5 = f2 / 2.0f;
        if (f4 < 1.0f) {
            return f5 * f4 * f4 * f4 + 0.0f;
        }
        float f6 = f4 - 2.0f;
        return (f6 * f6 * f6 + 2.0f) * f5 + 0.0f;
    }

    /**
     * Sets objArr from index i up to, but not including, i2 to null; an i at or above i2 changes
     * nothing.
     */
    public static final void clearRange(int i, int i2, Object[] objArr) {
        zb.e_2.k(objArr, "<this>");
        while (i < i2) {
            objArr[i] = null;
            i++;
        }
    }

    /**
     * Searches the directory array for pos + 1 and returns its index, or on a miss the index of
     * the first entry greater than it. Only the first byteString.e.length entries of directory are
     * searched.
     */
    public static final int findIndex(vh.d0_2 byteString, int pos) {
        zb.e_2.k(byteString, "<this>");
        int key = pos + 1;
        int size = byteString.e.length;
        int[] directory = byteString.f;
        zb.e_2.k(directory, "<this>");
        int high = size - 1;
        int low = 0;
        // Binary search over the directory; a miss yields the insertion point.
        while (true) {
            int index;
            if (low <= high) {
                // The unsigned shift keeps the midpoint correct even when low + high exceeds the
                // int range.
                index = (low + high) >>> 1;
                int value = directory[index];
                if (value < key) {
                    low = index + 1;
                    continue;
                }
                if (value > key) {
                    high = index - 1;
                    continue;
                }
            } else {
                // For example, with directory [3, 7, 10] and pos 4, key 5 misses, low ends at 1,
                // index becomes -2 and ~index gives 1; with pos 6, key 7 is found at index 1
                // directly.
                index = -low - 1;
            }
            return index < 0 ? ~index : index;
        }
    }
}
