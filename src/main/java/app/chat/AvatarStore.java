/*
 * Stores one avatar per group id as Base64 text in the private preferences file rf_group_avatars,
 * and announces each save or removal on a shared flow. loadAvatar hands back raw bytes, or null
 * when nothing is stored or the text is not valid Base64.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import kotlin.Result;
import kotlin.ResultKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public abstract class AvatarStore
{
	/**
	 * There is no replay and a 16-slot extra buffer: collectors see only ids saved after they
	 * subscribe, and tryEmit drops the id when the buffer is full.
	 */
	public static final MutableSharedFlow<String> _avatarUpdates = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.SUSPEND);
	public static final MutableSharedFlow<String> avatarUpdates = AvatarStore._avatarUpdates;
	
	public static byte[] loadAvatar(final Context ctx, final String groupId) {
		final String b64 = ctx.getApplicationContext().getSharedPreferences("rf_group_avatars", 0).getString(groupId, (String)null);
		if(b64 == null) return null;
		Object value;
		try {
			// Flag 2 is NO_WRAP, which matches saveAvatar. Bad input throws here and ends as null
			// below.
			value = Base64.decode(b64, 2);
		}
		catch(Throwable e) {
			value = ResultKt.createFailure(e);
		}
		return !(value instanceof Result.Failure) ? ((byte[])value) : null;
	}
	
	public static void saveAvatar(final Context ctx, final String groupId, final byte[] value) {
		final SharedPreferences.Editor edit = ctx.getApplicationContext().getSharedPreferences("rf_group_avatars", 0).edit();
		if(value == null) {
			edit.remove(groupId);
		}
		else {
			edit.putString(groupId, Base64.encodeToString(value, 2));
		}
		edit.apply();
		AvatarStore._avatarUpdates.tryEmit(groupId);
	}
}
