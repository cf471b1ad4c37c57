/*
 * Draws two chat bars with Compose: a top bar while messages are selected, and a bar showing one
 * pinned message at a time. Each function marks its group, builds its layout from the values the
 * caller passes in, then stores an object with the same arguments in the scope that
 * composerImpl.w() returns. PinnedMessagesBar keeps the shown index in remembered state that
 * restarts at the first pinned message when the list changes. It builds a row with an icon and a
 * weighted column with a position label and a short text preview.
 */
package app.chat4;

import app.compose.g5_2;
import app.compose.qb_2;
import app.compose.wc_2;
import app.compose.xc_2;
import app.compose.yc_2;
import app.compose.zc_2;

import androidx.compose.foundation.layout.LayoutWeightElement;

import com.bratenor.messenger.data.LinkPreviews;
import com.bratenor.messenger.data.PaymentMessage;
import com.bratenor.messenger.data.entities.MessageEntity;
import com.bratenor.messenger.foss.R;

import if_.ChatColors;

import java.util.List;

import app.core.fa_2;
import app.core.ge_2;

import app.calls.j9_2;

import y9.ta_2;
import y9.va_2;

import z9.ah_2;

public abstract class PinnedMessagesKt {
  // Top bar shown while messages are selected: count title, clear button, copy and delete actions.
  public static final void SelectionTopBar(int selectedCount, int changed, f2.o_2 composer, ig.a_2 onClear, ig.a_2 onCopy, ig.a_2 onDelete) {
    zb.e_2.k(onClear, "onClear");
    zb.e_2.k(onCopy, "onCopy");
    zb.e_2.k(onDelete, "onDelete");
    f2.s_2 composerImpl = (f2.s_2) composer;
    composerImpl.d0(-741196047);
    // Each parameter owns three bits of changed: masks 14, 112, 896 and 7168 cover selectedCount,
    // onClear, onCopy and onDelete. A field the caller left at zero is compared here and gets 4,
    // 32, 256 or 2048, or else 2, 16, 128 or 1024. The check below wants 1170 (2+16+128+1024).
    int dirty = (changed & 14) == 0 ? (composerImpl.f(selectedCount) ? 4 : 2) | changed : changed;
    if ((changed & 112) == 0) dirty |= composerImpl.j(onClear) ? 32 : 16;
    if ((changed & 896) == 0) dirty |= composerImpl.j(onCopy) ? 256 : 128;
    if ((changed & 7168) == 0) dirty |= composerImpl.j(onDelete) ? 2048 : 1024;
    // Skip recomposition when no input changed.
    if ((dirty & 5851) == 1170 && composerImpl.G()) {
      composerImpl.V();
    } else {
      wc_2 colors = xc_2.b(ChatColors.topBarColor(composerImpl), composerImpl);
      // The title gets selectedCount, the navigation slot gets onClear, and the action slot gets
      // onCopy and onDelete together.
      a2.f0_2.b(n2.c_2.b(composerImpl, 907219885, new yd.f1_2(selectedCount, 17)), null, g.c_2.y(onClear, 13, composerImpl, -1228663317), n2.c_2.b(composerImpl, -1361872798, new a_2(onCopy, onDelete, 0)), 0.0f, null, colors, composerImpl, 3462, 178);
    }
    f2.e2_2 scope = composerImpl.w();
    if (scope != null) scope.d = new b_2(selectedCount, onClear, onCopy, onDelete, changed);
  }

  // Bar showing one pinned message; a click scrolls to it, the second action unpins it.
  public static final void PinnedMessagesBar(List pinned, ig.c_2 onScrollTo, ig.c_2 onUnpin, f2.o_2 composer, int changed) {
    zb.e_2.k(pinned, "pinned");
    zb.e_2.k(onScrollTo, "onScrollTo");
    zb.e_2.k(onUnpin, "onUnpin");
    f2.s_2 composerImpl = (f2.s_2) composer;
    composerImpl.d0(-1102418374);
    composerImpl.c0(-1469730061);
    boolean pinnedChanged = composerImpl.h(pinned);
    Object indexState = composerImpl.Q();
    va_2 empty = f2.n_2.a;
    // A new index state built from 0 replaces the stored one whenever pinnedChanged is true or
    // nothing is stored yet, so a new pinned list starts again at its first entry.
    if (pinnedChanged || indexState == empty) {
      indexState = b0.f_2.r(0);
      composerImpl.l0(indexState);
    }
    f2.k1_2 currentIndex = (f2.k1_2) indexState;
    composerImpl.s(false);
    // The bounds 0 and pinned.size() - 1 are the valid positions in pinned; with three pinned
    // messages they are 0 and 2, and index picks the message shown.
    int index = fa_2.g(((f2.a3_2) currentIndex).g(), 0, pinned.size() - 1);
    MessageEntity messageEntity = (MessageEntity) pinned.get(index);
    r2.o_2 modifier = r2.o_2.b;
    r2.r_2 background = androidx.compose.foundation.a_2.f(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), ChatColors.surfaceColor(composerImpl), y2.p0_2.a);
    composerImpl.c0(-1469729619);
    boolean unpinChanged = ((changed & 0x380 ^ 0x180) > 256 && composerImpl.j(onUnpin) || (changed & 0x180) == 256) | composerImpl.h(messageEntity);
    Object unpinAction = composerImpl.Q();
    // The unpin action is rebuilt only when unpinChanged is true, which depends on the onUnpin
    // bits of changed and on the shown message.
    if (unpinChanged || unpinAction == empty) {
      unpinAction = new ve.c_2(1, onUnpin, messageEntity);
      composerImpl.l0(unpinAction);
    }
    ig.a_2 unpin = (ig.a_2) unpinAction;
    composerImpl.s(false);
    // The click object gets the list, the index and its state along with onScrollTo, so it can act
    // on the message now shown.
    r2.r_2 rowModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.o(background, unpin, new c_2(onScrollTo, messageEntity, index, pinned, currentIndex)), 12, 6);
    r2.i_2 centerVertically = r2.b_2.k;
    k1.b1_2 rowPolicy = k1.z0_2.a(k1.k_2.a, centerVertically, composerImpl, 48);
    int rowHash = composerImpl.P;
    f2.y1 rowLocals = composerImpl.o();
    r2.r_2 rowMaterialized = ka.b_2.o(composerImpl, rowModifier);
    p3.l_2.c0.getClass();
    p3.j_2 nodeFactory = p3.k_2.b;
    boolean validApplier = composerImpl.a_4 instanceof f2.f_2;
    if (!validApplier) {
      ta_2.s();
      throw null;
    }
    composerImpl.f0();
    if (composerImpl.O) {
      composerImpl.n(nodeFactory);
    } else {
      composerImpl.o0();
    }
    p3.i_2 setMeasurePolicy = p3.k_2.f;
    ah_2.k(composerImpl, rowPolicy, setMeasurePolicy);
    p3.i_2 setLocals = p3.k_2.e;
    ah_2.k(composerImpl, rowLocals, setLocals);
    p3.i_2 setHash = p3.k_2.g;
    if (composerImpl.O || !zb.e_2.f(composerImpl.Q(), rowHash)) org.bouncycastle.pqc.crypto.lms.a_2.n(rowHash, composerImpl, rowHash, setHash);
    p3.i_2 setModifier = p3.k_2.d;
    ah_2.k(composerImpl, rowMaterialized, setModifier);
    e3.f_2 pinIcon = ge_2.a();
    long iconColor = ChatColors.accentColor(composerImpl);
    g5_2.b(pinIcon, null, androidx.compose.foundation.layout.d_2.o(modifier, 16), iconColor, composerImpl, 432, 0);
    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, 10), composerImpl);
    if (!(1.0f > 0.0)) {
      String message = g.c_2.o("invalid weight ", 1.0f, "; must be greater than zero");
      throw new IllegalArgumentException(message.toString());
    }
    // The column takes weight 1, so it fills the width the icon and spacer leave in the row.
    LayoutWeightElement layoutWeightElement = new LayoutWeightElement(fa_2.c(1.0f, Float.MAX_VALUE), true);
    k1.y_2 columnPolicy = k1.x_2.a(k1.k_2.c, r2.b_2.m, composerImpl, 0);
    int columnHash = composerImpl.P;
    f2.y1 columnLocals = composerImpl.o();
    r2.r_2 columnMaterialized = ka.b_2.o(composerImpl, layoutWeightElement);
    if (!validApplier) {
      ta_2.s();
      throw null;
    }
    composerImpl.f0();
    if (composerImpl.O) {
      composerImpl.n(nodeFactory);
    } else {
      composerImpl.o0();
    }
    ah_2.k(composerImpl, columnPolicy, setMeasurePolicy);
    ah_2.k(composerImpl, columnLocals, setLocals);
    if (composerImpl.O || !zb.e_2.f(composerImpl.Q(), columnHash)) org.bouncycastle.pqc.crypto.lms.a_2.n(columnHash, composerImpl, columnHash, setHash);
    ah_2.k(composerImpl, columnMaterialized, setModifier);
    // The label gets one-based numbers: index 0 of three pinned messages gives the arguments 1 and
    // 3.
    String label = j9_2.y(R.string.chat_pinned_label, new Object[]{index + 1, pinned.size()}, composerImpl);
    long labelColor = ChatColors.accentColor(composerImpl);
    f2.t3_2 typography = zc_2.a;
    qb_2.b(label, null, labelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((yc_2) composerImpl.m(typography)).o, composerImpl, 0, 0, 65530);
    zb.e_2.k(messageEntity, "m");
    // One-line preview: special message kinds get a short label instead of their raw text.
    String plaintext = messageEntity.getPlaintext();
    // The prefix checks run in order and the first match wins, so "rf-voice-v1:…" shows the voice
    // label even if later tests would also match.
    if (plaintext == null) {
      plaintext = "…";
    } else if (qg.n_2.m0(plaintext, "rf-voice-v1:", false)) {
      plaintext = "🎤 Голосовое";
    } else if (qg.n_2.m0(plaintext, "rf-attach", false)) {
      plaintext = "📎 Вложение";
    } else if (qg.n_2.m0(plaintext, "rf-fwd-v1:", false)) {
      plaintext = "↪ Переслано";
    } else {
      PaymentMessage.Companion companion = PaymentMessage.Companion;
      // Payment text that parses shows a fixed symbol followed by its formatted amount.
      if (companion.parse(plaintext) != null) {
        plaintext = "💸 " + companion.parse(plaintext).formatAmount();
      } else {
        uf.k_2 linkPreview = LinkPreviews.parsePreview(plaintext);
        // A link preview replaces the text only when its b field is non-null.
        if (linkPreview != null) {
          String previewText = (String) linkPreview.b;
          if (previewText != null) plaintext = previewText;
        }
        // Only this last branch passes the text with 80 through qg.o_2.E0; the fixed labels above
        // skip that step.
        plaintext = qg.o_2.E0(80, plaintext);
      }
    }
    qb_2.b(plaintext, null, ChatColors.secondaryTextColor(composerImpl), 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, ((yc_2) composerImpl.m(typography)).l, composerImpl, 0, 3072, 57338);
    composerImpl.s(true);
    composerImpl.s(true);
    f2.e2_2 scope = composerImpl.w();
    if (scope != null) {
      scope.d = new n1.g1_2(pinned, onScrollTo, onUnpin, changed, 14);
    }
  }
}
