/*
 * Resume frame for ChatRepository.verifyUserKey, in which an address, a UserKeyResponse, a public
 * key and a verified flag are held across a suspension. invokeSuspend re-enters verifyUserKey with
 * this object.
 */
package app.chat2;

import com.bratenor.messenger.network.UserKeyResponse;

import java.security.NoSuchAlgorithmException;

public final class VerifyUserKeyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ChatRepository outer;

    public String address;
    public UserKeyResponse userKeyResponse;
    public ChatRepository chatRepository;
    public String publicKey;
    public boolean verified;
    public int label;
    public Object result;

    public VerifyUserKeyContinuation(ChatRepository chatRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The re-entered call's value, whether a result or COROUTINE_SUSPENDED, goes back
        // unchanged.
        return this.outer.verifyUserKey(null, this);
    }
}
