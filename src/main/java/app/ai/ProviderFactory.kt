package app.ai

import java.util.concurrent.Executor
import z9.ah_2

/**
 * Builds a client for the default options, using the options' own
 * executor when set and the registry's default executor otherwise.
 */
internal val defaultOptionsClientProvider: () -> fc.e_2 = {
    val options = gc.a_2.d
    val factory = rb.h_2.c().a(fc.f_2::class.java) as fc.f_2
    val task = factory.a.g(options) as fc.a_2
    val executor = options.b ?: factory.b.a.get() as Executor
    fc.e_2(task, executor, ah_2.q(options.b()), options)
}

/** Returns the shared instance. */
internal val sharedInstanceProvider: () -> Any = { n9.b_2.b() }
