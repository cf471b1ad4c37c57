package y5

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Shrunk helper name the DAOs run their queries through; each member is one CoroutinesRoom call:
 * [a] observes tables, [b] reads once, [c] writes in a transaction.
 */
object h_2 {
    @JvmStatic
    fun <R> a(db: RoomDatabase, tables: Array<String>, callable: Callable<R>): Flow<R> =
        CoroutinesRoom.createFlow(db, false, tables, callable)

    @JvmStatic
    suspend fun <R> b(db: RoomDatabase, signal: CancellationSignal, callable: Callable<R>): R =
        CoroutinesRoom.execute(db, false, signal, callable)

    @JvmStatic
    suspend fun <R> c(db: RoomDatabase, callable: Callable<R>): R =
        CoroutinesRoom.execute(db, true, callable)
}
