/*
 * Exposes System.currentTimeMillis as a zero-argument function reference whose invoke returns the
 * current wall-clock time in milliseconds.
 */
package app.coroutine

import kotlin.jvm.internal.FunctionReferenceImpl

class CurrentTimeMillisReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function0<Any?> {
        override fun invoke(): Long {
            return System.currentTimeMillis()
        }

        companion object {
            /**
             * Shared instance; arity 0 matches the no-argument, long-returning descriptor it is
             * given.
             */
            @JvmField
            val instance = CurrentTimeMillisReference(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
        }}
