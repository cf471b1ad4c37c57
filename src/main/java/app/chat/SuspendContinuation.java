/*
 * Continuation bound to a RulesSync owner. When resumed, it stores the result and calls
 * owner.syncRules again with itself.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class SuspendContinuation extends ContinuationImpl
{
	public Object savedState;

	public List savedList;

	public Object savedArg;

	public boolean savedFlag;

	public Object result;

	public int resultFlags;

	public final RulesSync owner;

	public SuspendContinuation(RulesSync owner, Continuation continuation)
	{
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result)
	{
		this.result = result;
		// Sets the sign bit, 0x80000000, of resultFlags. It then calls syncRules passing null and
		// false along with this object as the continuation.
		this.resultFlags = this.resultFlags | -2147483648;
		return this.owner.syncRules((android.content.Context)null, false, this);
	}
}
