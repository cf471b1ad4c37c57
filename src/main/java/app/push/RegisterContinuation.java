/*
 * Holds the saved locals of a suspended PushRegistrar.doRegister call: a Context, three strings,
 * preferences, a request and an int. On resume, invokeSuspend stores the incoming result and sets
 * the top bit of labelBits. It then calls doRegister again with null arguments and false, passing
 * itself as the continuation.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratenor.messenger.network.PushRegisterRequest;

/**
 * Suspension state of {@link PushRegistrar#doRegister}.
 */
public final class RegisterContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Context L$0;
  public String L$1;
  public String L$2;
  public String L$3;
  public SharedPreferences L$4;
  public PushRegisterRequest L$5;
  public int I$0;
  public Object result;
  public int labelBits;
  public final PushRegistrar this$0;

  public RegisterContinuation(PushRegistrar this$0, kotlin.coroutines.Continuation completion) {
    super(completion);
    this.this$0 = this$0;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    // Bit 31 (0x80000000) is set while the lower bits of labelBits are left as they were.
    labelBits |= 0x80000000;
    Object obj = this.this$0.doRegister(null, null, null, null, false, this);
    return obj;
  }
}
