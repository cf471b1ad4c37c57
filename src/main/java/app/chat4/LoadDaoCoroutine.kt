/*
 * Implements a one-step suspend block by hand. invoke builds a fresh copy through create and runs
 * invokeSuspend on it. invokeSuspend gets the user DAO from the app database and returns the
 * result of getAllUsers. The label field records progress, so a resumed continuation lands in the
 * second branch instead of querying again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.chat4

import android.content.Context

import com.bratenor.messenger.data.AppDatabase

import app.chat.data.UserDao
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Loads all entries from the known-node DAO.
 */
class LoadDaoCoroutine(
    private val appContext: Context,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return LoadDaoCoroutine(appContext, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as LoadDaoCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        return when (label) {
            0 -> {
                result.throwOnFailure()
                val dao: UserDao =
                    AppDatabase.getInstance(appContext)
                        .userDao()
                // label must be 1 before the call. If the DAO call suspends, it later resumes this
                // same object, and invokeSuspend must then take the result branch.
                this.label = 1
                val loaded = (dao::getAllUsers as (Continuation<Any?>) -> Any?)(this)
                if (loaded === coroutineSuspended) coroutineSuspended else loaded
            }

            // On resumption, result holds the DAO's outcome: a failure is rethrown to the caller,
            // otherwise its value is returned as the coroutine's result.
            1 -> {
                result.throwOnFailure()
                result.getOrNull()
            }

            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
