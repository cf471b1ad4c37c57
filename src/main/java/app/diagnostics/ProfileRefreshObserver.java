/*
 * A lifecycle observer that refreshes three Compose states from local storage each time its owner
 * reaches ON_RESUME, and ignores other events. The username and eth address come from Identity,
 * with a missing address stored as an empty string. The avatar bytes are decoded from a Base64
 * string in the rf_avatar preferences.
 */
package app.diagnostics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.core.ChatMediaUi;
import androidx.compose.runtime.MutableState;
import app.util3.CommonUtils;
import app.wallet.Identity;

import kotlin.Result.Failure;

/**
 * Re-reads the local profile (username / eth address / avatar) when
 * the screen returns to ON_RESUME.
 */
public final class ProfileRefreshObserver implements androidx.lifecycle.LifecycleEventObserver {
    public final Context context;
    public final MutableState username;
    public final MutableState ethAddress;
    public final MutableState avatar;

    public ProfileRefreshObserver(Context context, MutableState username, MutableState ethAddress, MutableState avatar) {
        this.context = context;
        this.username = username;
        this.ethAddress = ethAddress;
        this.avatar = avatar;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        Context ctx = this.context;
        // These checks run for every lifecycle event, not only for ON_RESUME.
        CommonUtils.checkParameterNotNull(ctx, "$ctx");
        MutableState usernameState = this.username;
        CommonUtils.checkParameterNotNull(usernameState, "$username$delegate");
        MutableState ethAddressState = this.ethAddress;
        CommonUtils.checkParameterNotNull(ethAddressState, "$ethAddress$delegate");
        MutableState avatarState = this.avatar;
        CommonUtils.checkParameterNotNull(avatarState, "$avatar$delegate");
        if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
            Identity identity = Identity.INSTANCE;
            usernameState.setValue(Identity.getUsername(ctx));
            String address = Identity.getEthAddress(ctx);
            ethAddressState.setValue(address == null ? "" : address);
            // Mode 0 is MODE_PRIVATE, and the lookup goes through the application context.
            SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences("rf_avatar", 0);
            Object avatarBytes = null;
            String encoded = sharedPreferences.getString("own_avatar_b64", null);
            if (encoded != null) {
                Object decoded;
                try {
                    // Flag 2 is Base64.NO_WRAP. A malformed string throws, is turned into a
                    // failure value, and leaves avatarBytes null, so a corrupt avatar clears the
                    // state rather than crashing.
                    decoded = Base64.decode(encoded, 2);
                } catch (Throwable e) {
                    decoded = ChatMediaUi.toFailure(e);
                }

                if (!(decoded instanceof Failure)) {
                    avatarBytes = decoded;
                }

                avatarBytes = (byte[]) avatarBytes;
            }

            // Written on every resume, so a missing key or an undecodable value resets the avatar
            // state to null.
            avatarState.setValue(avatarBytes);
        }
    }
}
