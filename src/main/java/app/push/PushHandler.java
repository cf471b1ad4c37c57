/*
 * Validates and dispatches data pushes from a named source, choosing a path by the type value. A
 * call_invite starts an incoming call, a wallet_in shows a one-time wallet notification, and any
 * other type is handled as a message push. Signed payloads are checked against the push secret
 * from PushRegistrar. The check uses an HMAC from HmacUtils.hmacSha256Base64 over pipe-joined
 * fields, plus a timestamp window of 300000 ms back and 30000 ms ahead. Accepted pushes call
 * connect on NoraApp's getWsManager(). Message pushes then go through deliverPush, which notifies
 * or runs a fetch task and finally launches an acknowledgement on the shared scope.
 */
package app.push;

import android.content.Context;
import android.util.Log;

import app.call.CallManager2;
import app.call.CallMedia;
import app.chat.PrivacyPrefs;
import app.core.CallEvent;
import app.core.ChatScreensKt;
import app.core.HmacUtils;
import app.core.Outcomes;
import app.core.MessageEvent;
import app.core.ScreenUtils;
import app.core.WalletNotifications;
import app.text.NumberParser;
import app.text.StringUtils2;
import app.wallet.SecureKeyHelper;

import com.bratenor.messenger.NoraApp;
import com.bratenor.messenger.foss.R;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineScope;

import app.util3.CommonUtils;

import java.util.Map;

import kotlin.Result.Failure;

/**
 * Обработчик data-push'ей: проверка HMAC и срока, входящие звонки,
 * уведомления о поступлениях в кошелёк и доставка сообщений.
 */
public abstract class PushHandler {

    /**
     * Shared scope built on the IO dispatcher. deliverPush launches the acknowledgement coroutine
     * on it, so callers return without waiting for the ack.
     */
    public static final CoroutineScope scope = ChatScreensKt.createCoroutineScope(ScreenUtils.emptyInstance().plus(Dispatchers.getIO()));

    /**
     * ctx and data must be non-null, since data.keySet() is read for the log. Every payload value
     * read here is cast to String, so a non-String value throws ClassCastException. A rejected
     * push only produces a log line with the reason, and each branch returns after handling its
     * type.
     */
    public static void handlePush(Context ctx, String source, Map data) {
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        Log.d("RemotePush", source + " push arrived (keys=" + data.keySet() + ")");
        if (CommonUtils.equalsNullable(data.get("type"), "call_invite")) {
            CallEvent event;
            PushRegistrar pushRegistrar = PushRegistrar.INSTANCE;
            String pushSecret = PushRegistrar.getPushSecret(ctx);
            long now = System.currentTimeMillis();
            String callId = (String) data.get("callId");
            // An empty callId is folded to null, so an empty string and an absent key both give
            // missing callId. The same folding is applied to the caller below.
            if (callId == null || (callId = callId.length() > 0 ? callId : null) == null) {
                event = new RejectEvent("missing callId");
            } else {
                // The caller key wins and from is read only when caller is absent. An empty caller
                // is not replaced by from; it is rejected.
                String from = (String) data.get("caller");
                if (from == null) {
                    from = (String) data.get("from");
                }
                if (from == null || (from = from.length() > 0 ? from : null) == null) {
                    event = new RejectEvent("missing caller");
                } else {
                    String media = (String) data.get("media");
                    String hmac = (String) data.get("hmac");
                    // Accepted with signed=false whenever the source is fcm or hms, including a
                    // payload that carries hmac while no secret is stored. From any other source,
                    // the reason names whichever of the two was missing.
                    if (hmac == null || pushSecret == null) {
                        // Неподписанный звонок принимается только через fcm/hms
                        event = (CommonUtils.equalsNullable(source, "fcm") || CommonUtils.equalsNullable(source, "hms")) ? new AcceptEvent(callId, from, media, false) : new RejectEvent((hmac == null ? "unsigned call via " : "no push_secret for signed call via ").concat(source));
                    } else {
                        String v = (String) data.get("v");
                        if (v == null) {
                            event = new RejectEvent("missing v");
                        } else {
                            String ts = (String) data.get("ts");
                            if (ts == null) {
                                event = new RejectEvent("missing ts");
                            } else {
                                Long parsedTs = NumberParser.parseLongOrNull(ts);
                                if (parsedTs == null) {
                                    event = new RejectEvent("bad ts");
                                } else {
                                    long tsMs = parsedTs;
                                    // With now=1000000, ts=690000 is 310000 old and stale.
                                    // ts=700000, exactly 300000 old, passes. ts=1030001 is 30001
                                    // ahead and counts as from future.
                                    if (now - tsMs > 300000L) {
                                        event = new RejectEvent("stale: " + (now - tsMs) + "ms old");
                                    } else if (tsMs - now > 30000L) {
                                        event = new RejectEvent("from future");
                                    } else {
                                        Object mac;
                                        try {
                                            // The signed text uses the raw ts string, not the
                                            // parsed number, so the sender must sign exactly the
                                            // characters it sends, in the form
                                            // v|call|callId|from|ts.
                                            mac = HmacUtils.hmacSha256Base64(v + "|call|" + callId + '|' + from + '|' + ts, pushSecret);
                                        } catch (Throwable e) {
                                            mac = Outcomes.createFailure(e);
                                        }
                                        // Any Throwable while computing the MAC becomes a Failure
                                        // and is reported as bad secret instead of propagating.
                                        if (mac instanceof Failure) {
                                            event = new RejectEvent("bad secret");
                                        } else {
                                            // Only a match through constantTimeEquals accepts the
                                            // call as signed; media is carried through unchecked
                                            // and resolved below.
                                            event = !HmacUtils.constantTimeEquals((String) mac, hmac) ? new RejectEvent("hmac mismatch") : new AcceptEvent(callId, from, media, true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (event instanceof RejectEvent) {
                Log.w("RemotePush", source + " call_invite rejected: " + ((RejectEvent) event).reason);
            } else if (event instanceof AcceptEvent) {
                String str = "AUDIO";
                AcceptEvent accept = (AcceptEvent) event;
                Object parsedMedia;
                // A missing media value defaults to AUDIO. A name that CallMedia.valueOf does not
                // know (the lookup is case-sensitive) also falls back to AUDIO instead of
                // rejecting the call.
                try {
                    String mediaName = accept.media;
                    parsedMedia = CallMedia.valueOf(mediaName == null ? str : mediaName);
                } catch (Throwable e) {
                    parsedMedia = Outcomes.createFailure(e);
                }
                CallMedia fallback = CallMedia.AUDIO;
                CallMedia callMedia = (CallMedia) (parsedMedia instanceof Failure ? fallback : parsedMedia);
                Log.i("RemotePush", source + " call_invite callId=" + StringUtils2.prefix(8, accept.callId) + " from=" + StringUtils2.prefix(10, accept.from) + " signed=" + accept.signed);
                // Best effort: any Throwable is swallowed, and nothing is tried when the
                // application context is not a NoraApp, so the call is still delivered.
                try {
                    Context applicationContext = ctx.getApplicationContext();
                    NoraApp noraApp = applicationContext instanceof NoraApp ? (NoraApp) applicationContext : null;
                    if (noraApp != null) {
                        noraApp.getWsManager().connect();
                    }
                } catch (Throwable e) {
                    Outcomes.createFailure(e);
                }
                CallManager2 callManager2 = CallManager2.INSTANCE;
                // init runs on every accepted invite before onIncomingCall. The third argument is
                // the fixed 0x… marker followed by StringUtils2.suffix(6, from).
                CallManager2.init(ctx);
                CallManager2.onIncomingCall(callMedia, accept.from, "0x…" + StringUtils2.suffix(6, accept.from), accept.callId);
            }
            return;
        }
        // wallet_in uses the same secret and window but signs v|wallet|eventId|ts. It has no
        // unsigned fallback, so a push without a secret or hmac is always rejected.
        if (CommonUtils.equalsNullable(data.get("type"), "wallet_in")) {
            PushRegistrar pushRegistrar = PushRegistrar.INSTANCE;
            String pushSecret = PushRegistrar.getPushSecret(ctx);
            long now = System.currentTimeMillis();
            String eventId = (String) data.get("eventId");
            // eventId остаётся только у подписанного и свежего события
            verified:
            {
                if (eventId != null) {
                    // eventId must be 1 to 32 characters; for example, a 33-character id is
                    // dropped here and the push is rejected.
                    if (eventId.length() <= 0 || eventId.length() > 32) {
                        eventId = null;
                    }
                    if (eventId != null) {
                        String hmac = (String) data.get("hmac");
                        if (hmac != null && pushSecret != null) {
                            String v = (String) data.get("v");
                            if (v != null) {
                                String ts = (String) data.get("ts");
                                if (ts != null) {
                                    Long parsedTs = NumberParser.parseLongOrNull(ts);
                                    if (parsedTs != null) {
                                        long tsMs = parsedTs;
                                        if (now - tsMs <= 300000L && tsMs - now <= 30000L) {
                                            Object mac;
                                            try {
                                                mac = HmacUtils.hmacSha256Base64(v + "|wallet|" + eventId + '|' + ts, pushSecret);
                                            } catch (Throwable e) {
                                                mac = Outcomes.createFailure(e);
                                            }
                                            if (!(mac instanceof Failure) && HmacUtils.constantTimeEquals((String) mac, hmac)) {
                                                // This break is the only way eventId keeps its
                                                // value. Every failed check falls out of the nested
                                                // ifs to the reset below.
                                                break verified;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                eventId = null;
            }
            if (eventId == null) {
                Log.w("RemotePush", source.concat(" wallet_in rejected (подпись, срок или нет секрета)"));
            } else {
                Log.i("RemotePush", source + " wallet_in event=" + eventId);
                try {
                    Context applicationContext = ctx.getApplicationContext();
                    NoraApp noraApp = applicationContext instanceof NoraApp ? (NoraApp) applicationContext : null;
                    if (noraApp != null) {
                        noraApp.getWsManager().connect();
                    }
                } catch (Throwable e) {
                    Outcomes.createFailure(e);
                }
                // Skipped when walletNotifyOff is set, and also when wasShown reports this
                // eventId, so a repeated push with the same id shows nothing again. Title and body
                // are fixed resources that show no payload value, and failures are swallowed.
                if (!PrivacyPrefs.INSTANCE.getPrivacySettings(ctx).walletNotifyOff) {
                    try {
                        if (!WalletNotifications.wasShown(ctx, eventId)) {
                            String title = ctx.getString(R.string.wallet_in_generic_title);
                            CommonUtils.checkExpressionNotNull(title, "getString(...)");
                            String body = ctx.getString(R.string.wallet_in_generic_body);
                            CommonUtils.checkExpressionNotNull(body, "getString(...)");
                            WalletNotifications.show(ctx, eventId, title, body);
                        }
                    } catch (Throwable e) {
                        Outcomes.createFailure(e);
                    }
                }
            }
            return;
        }
        PushRegistrar pushRegistrar2 = PushRegistrar.INSTANCE;
        String pushSecret2 = PushRegistrar.getPushSecret(ctx);
        // With no stored secret, a message push is not checked. A present msgId goes straight to
        // deliverPush with whatever senderAddr the payload holds, and a missing msgId is dropped
        // silently.
        if (pushSecret2 == null) {
            Log.w("RemotePush", "no push_secret yet — skipping HMAC validation");
            String msgId = (String) data.get("msgId");
            if (msgId != null) {
                deliverPush(ctx, msgId, (String) data.get("senderAddr"));
            }
            return;
        }
        String v = (String) data.get("v");
        MessageEvent event2;
        // Required keys are checked in the order v, msgId, ts, hmac, and the first absent one
        // names the rejection; senderAddr is optional.
        if (v == null) {
            event2 = new InvalidEvent("missing v");
        } else {
            String msgId = (String) data.get("msgId");
            if (msgId == null) {
                event2 = new InvalidEvent("missing msgId");
            } else {
                String ts = (String) data.get("ts");
                if (ts == null) {
                    event2 = new InvalidEvent("missing ts");
                } else {
                    String hmac = (String) data.get("hmac");
                    if (hmac == null) {
                        event2 = new InvalidEvent("missing hmac");
                    } else {
                        String senderAddr = (String) data.get("senderAddr");
                        // ts must parse as a long; any other text is rejected as bad ts before the
                        // age check.
                        Long parsedTs = NumberParser.parseLongOrNull(ts);
                        if (parsedTs != null) {
                            long tsMs = parsedTs;
                            long now = System.currentTimeMillis();
                            long age = now - tsMs;
                            if (age > 300000L) {
                                event2 = new InvalidEvent("stale: " + age + "ms old");
                            } else if (tsMs - now > 30000L) {
                                event2 = new InvalidEvent("from future");
                            } else {
                                // Подписываемая строка: v|msgId|ts[|senderAddr]
                                StringBuilder signed;
                                // The parsed tsMs is signed, not the raw text, so v=1, msgId=abc,
                                // ts=0042 is signed as 1|abc|42. senderAddr is appended as a
                                // fourth field only when present, so removing it from a signed
                                // payload changes the text and fails the check.
                                if (senderAddr != null) {
                                    signed = new StringBuilder();
                                    signed.append(v);
                                    signed.append('|');
                                    signed.append(msgId);
                                    signed.append('|');
                                    signed.append(tsMs);
                                    signed.append('|');
                                    signed.append(senderAddr);
                                } else {
                                    signed = new StringBuilder();
                                    signed.append(v);
                                    signed.append('|');
                                    signed.append(msgId);
                                    signed.append('|');
                                    signed.append(tsMs);
                                }
                                if (!HmacUtils.constantTimeEquals(HmacUtils.hmacSha256Base64(signed.toString(), pushSecret2), hmac)) {
                                    event2 = new InvalidEvent("hmac mismatch");
                                } else {
                                    event2 = new ValidEvent(msgId, tsMs, senderAddr);
                                }
                            }
                        } else {
                            event2 = new InvalidEvent("bad ts");
                        }
                    }
                }
            }
        }
        if (event2 instanceof InvalidEvent) {
            Log.w("RemotePush", source + " push rejected: " + ((InvalidEvent) event2).reason);
            return;
        }
        // Only ValidEvent and InvalidEvent are produced above and invalid ones returned already,
        // so this cast holds.
        ValidEvent valid = (ValidEvent) event2;
        Log.i("RemotePush", source + " push valid — msgId=" + StringUtils2.prefix(8, valid.msgId));
        deliverPush(ctx, valid.msgId, valid.senderAddr);
    }

    /**
     * Shared by verified message pushes and by unchecked ones when no secret exists. A senderAddr
     * selects a direct message notification; without one, a RemotePushTask for msgId runs unless
     * the id is already pending. An acknowledgement is launched only when a device_id is stored in
     * the rf_push_prefs preferences.
     */
    public static void deliverPush(Context ctx, String msgId, String senderAddr) {
        // Only an Exception from the connect nudge is caught, so the notification and
        // acknowledgement steps still run after a failed connect.
        try {
            Context applicationContext = ctx.getApplicationContext();
            NoraApp noraApp = applicationContext instanceof NoraApp ? (NoraApp) applicationContext : null;
            if (noraApp != null) {
                noraApp.getWsManager().connect();
            }
        } catch (Exception e) {
            org.bouncycastle.pqc.crypto.lms.a_2.p(e, new StringBuilder("WS nudge failed: "), "RemotePush");
        }
        if (senderAddr != null) {
            PushNotifier.showMessageNotification(ctx, msgId, senderAddr);
        } else {
            Object obj = PushState.lock;
            RemotePushTask remotePushTask = new RemotePushTask(ctx, msgId, 0);
            CommonUtils.checkParameterNotNull(msgId, "msgId");
            // The contains test and the invoke run together under PushState.lock, so concurrent
            // callers are serialized between checking pending and running the task.
            synchronized (PushState.lock) {
                if (!PushState.pending.contains(msgId)) {
                    remotePushTask.invoke();
                }
            }
        }
        PushRegistrar pushRegistrar = PushRegistrar.INSTANCE;
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        // A missing device_id ends the method without an acknowledgement; the notification or task
        // above has already run.
        String string = SecureKeyHelper.openEncryptedPrefsRecovering(ctx, "rf_push_prefs").getString("device_id", null);
        if (string == null) {
            return;
        }
        // The acknowledgement runs asynchronously on scope, so this method returns before it
        // completes.
        ScreenUtils.launchCoroutine(scope, null, 0, new PushAckContinuation(ctx, msgId, string), 3);
    }
}
