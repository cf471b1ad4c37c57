/*
 * Checks the starred-messages query against the app's database. The test inserts three messages,
 * stars two of them at different times, then runs StarredMessagesQuery once with no tag and once
 * with a tag. The helper starredIds launches the query's load, polls the shown state until it
 * fills, then cancels the load, so each call reads the first list the query publishes.
 */
package app.messages

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The starred list: only starred messages, newest star first, narrowed by a tag when one is chosen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StarredMessagesQueryTest {
    /**
     * Builds a message whose id doubles as its plaintext. Only id and tags vary and every other
     * field is fixed, so the order and filtering depend only on starred time and tags.
     */
    private fun message(id: String, tags: String?) = MessageEntity(id, "0xa", "0xb", "", "", "", 1L, plaintext = id, tags = tags)

    private fun starredIds(tag: String?): List<String?> = runBlocking {
        val dao = AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).messageDao()
        val shown = mutableStateOf<List<Any?>>(emptyList())
        val job = launch { StarredMessagesQuery(dao, mutableStateOf(tag), shown).load() }
        // load() is cancelled below rather than joined. This loop yields until shown holds a
        // non-empty list, and the 5 s timeout fails the call if none arrives, so an empty result
        // cannot be checked through this helper.
        withTimeout(5_000) { while (shown.value.isEmpty()) yield() }
        job.cancel()
        shown.value.map { (it as MessageEntity).id }
    }

    @Test
    fun onlyStarredMessagesShowNewestStarFirstAndATagNarrowsThem() {
        val dao = AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).messageDao()
        runBlocking {
            dao.insertMessages(listOf(message("plain", null), message("work", "work,urgent"), message("home", "home")))
            dao.updateStarredAt("work", 100L)
            dao.updateStarredAt("home", 200L)
        }
        // home was starred at 200 and work at 100, so newest first gives home then work. plain was
        // never starred and does not appear.
        assertEquals(listOf("home", "work"), starredIds(null))
        // Only work has urgent among its comma-separated tags, so the tag leaves it alone.
        assertEquals(listOf("work"), starredIds("urgent"))
    }
}
