/*
 * Room tests on a fresh in-memory AppDatabase per test, covering the message, user, group, node,
 * chat-meta, reaction and pin DAOs. Two further tests work on plain SQLite files. One checks that
 * DatabaseSchema's created tables pass its own validation. The other checks that a file made at
 * version 22 opens through AppDatabase.migrations and keeps its rows.
 */
package com.bratenor.messenger.data

import android.app.Application
import androidx.room.Room
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.test.core.app.ApplicationProvider
import app.chat.data.PinnedMessageEntity
import app.dialog.DatabaseSchema
import com.bratenor.messenger.data.entities.ChatMetaEntity
import com.bratenor.messenger.data.entities.GroupEntity
import com.bratenor.messenger.data.entities.GroupMemberEntity
import com.bratenor.messenger.data.entities.KnownNodeEntity
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.data.entities.MessageReactionEntity
import com.bratenor.messenger.data.entities.UserEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // In memory, so each test starts with empty tables and nothing stays on disk.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    }

    @After
    fun close() = db.close()

    /**
     * Fixed values for the remaining columns, burnAfterSec 30 and tags "work", let whole-entity
     * equality check every column after a round trip.
     */
    private fun msg(id: String, from: String, to: String, ts: Long, text: String?, outgoing: Boolean = false) =
        MessageEntity(id, from, to, "ek", "ct", "n", ts, plaintext = text, isOutgoing = outgoing, burnAfterSec = 30, tags = "work")

    @Test
    fun messagesRoundTripAndConversationQueries() = runBlocking {
        val dao = db.messageDao()
        dao.insertMessage(msg("m1", "alice", "bob", 1000, "hi", outgoing = true))
        dao.insertMessages(listOf(msg("m2", "bob", "alice", 2000, "yo"), msg("m3", "carol", "alice", 3000, "other")))

        // Equality with a freshly built entity shows that every column reads back as written.
        assertEquals(msg("m1", "alice", "bob", 1000, "hi", outgoing = true), dao.findMessageById("m1"))
        // The conversation holds both directions, m1 and m2, in timestamp order 1000 then 2000,
        // and leaves out carol's m3.
        assertEquals(listOf("m1", "m2"), dao.getMessages("alice", "bob").first().map { it.id })
        // The arguments are swapped from the call above and the count is still 2, so the
        // conversation query works in either direction.
        assertEquals(2, dao.countConversationMessages("bob", "alice"))
        assertEquals(3, dao.getAllMessagesList().size)
        // Only m1, the message alice sent, counts as undelivered; the two she received do not.
        assertEquals(listOf("m1"), dao.getUndelivered("alice").map { it.id })

        dao.markRead("m2", 5000)
        dao.markRead("m2", 9000)
        // The second markRead does not overwrite: readAt keeps the first value, 5000.
        assertEquals(5000L, dao.findMessageById("m2")!!.readAt)
        dao.updateTags("m3", "x")
        dao.updateStarredAt("m3", 7000)
        assertEquals(listOf("m3"), dao.starredMessagesByTag("x").first().map { it.id })
        // Passing null unstars, which empties the starred list.
        dao.updateStarredAt("m3", null)
        assertTrue(dao.starredMessages().first().isEmpty())
        dao.deleteMessage("m3")
        assertNull(dao.findMessageById("m3"))
    }

    @Test
    fun outgoingCheckSkipsControlEnvelopesAndPurgesCountRows() = runBlocking {
        val dao = db.messageDao()
        dao.insertMessages(listOf(
            msg("e", "me", "Peer", 1, "rf-edit-123", outgoing = true),
            msg("t", "me", "Peer", 2, "rf-typing-v1", outgoing = true),
            msg("p", "me", "Peer", 3, "rf-payreq-v1:1", outgoing = true),
            msg("g", "x", "grp", 4, "rf-group-add-v1:abc"),
        ))
        // Three outgoing rows to "Peer" exist, but their texts are edit, typing and
        // payment-request envelopes, which do not count.
        assertFalse(dao.hasOutgoingMessages("peer"))
        dao.insertMessage(msg("r", "me", "PEER", 5, "real text", outgoing = true))
        // "PEER" now matches "peer", so the address comparison ignores case.
        assertTrue(dao.hasOutgoingMessages("peer"))
        // Of the five rows, each purge removes exactly one.
        assertEquals(1, dao.purgePaidMessageNoticeEnvelopes())
        assertEquals(1, dao.purgeStrayGroupControlEnvelopes())
    }

    @Test
    fun burnTimersTriggerOnceAndExpire() = runBlocking {
        val dao = db.messageDao()
        dao.insertMessage(msg("b", "a", "me", 1, "secret"))
        dao.startBurnTimer("b", 10_000)
        dao.startBurnTimer("b", 99_000)
        // The trigger is the start time plus burnAfterSec: 10_000 + 30 × 1000 = 40_000. The second
        // start at 99_000 is ignored, so a timer starts only once.
        assertEquals(40_000L, dao.findMessageById("b")!!.burnTriggerAt)
        assertEquals(40_000L, dao.nextBurnTriggerAt(0))
        // The cut-off is inclusive: at 39_999 nothing goes, and at 40_000 the message is deleted.
        assertEquals(0, dao.deleteExpiredBurnMessages(39_999))
        assertEquals(1, dao.deleteExpiredBurnMessages(40_000))
    }

    @Test
    fun usersReplaceRenameOrderAndDelete() = runBlocking {
        val dao = db.userDao()
        dao.insertUser(UserEntity("0xb", "zed", "pk", "bs", "ss", "fp"))
        dao.insertUser(UserEntity("0xa", null, "pk", "bs", "ss", "fp"))
        dao.insertUser(UserEntity("0xb", "bob", "pk2", "bs", "ss", "fp"))
        // Inserting the same id again replaces the row, so the later key pk2 is kept.
        assertEquals("pk2", dao.findUserById("0xb")!!.identityPublicKey)
        dao.updateLocalNickname("0xa", "Carl")
        // Contacts read as the nickname when set, else the username; "0xb" was renamed to "bob" by
        // the replace above.
        assertEquals(listOf("bob", "Carl"), dao.observeContacts().first().map { it.localNickname ?: it.username })
        dao.deleteById("0xb")
        assertEquals(listOf("0xa"), dao.getAllUsers().map { it.id })
    }

    @Test
    fun groupsMembersAndRename() = runBlocking {
        val dao = db.groupDao()
        dao.insertGroup(GroupEntity("g1", "Old", "0xo", 1))
        dao.insertMember(GroupMemberEntity("g1", "0xa", "member", 2))
        dao.insertMember(GroupMemberEntity("g1", "0xb", "member", 3))
        dao.updateGroupName("g1", "New")
        dao.deleteMember("g1", "0xa")
        assertEquals("New", dao.getGroupById("g1")!!.name)
        assertEquals(listOf("0xb"), dao.getMembers("g1").map { it.addr })
        // After 0xa leaves, 0xb is still a member, and the upper-case "0XB" matches it.
        assertTrue(dao.existsGroupSharedWith("0XB"))
        dao.deleteGroup("g1")
        assertNull(dao.getGroupById("g1"))
    }

    @Test
    fun nodesChatMetaReactionsAndPins() = runBlocking {
        val nodes = db.knownNodeDao()
        nodes.upsertAll(listOf(KnownNodeEntity("n1", "https://a", "pk", "ok", 100), KnownNodeEntity("n2", "https://b", "pk", "banned", 100)))
        nodes.upsertSuccess("https://a", 500)
        assertEquals(500L, nodes.findByUrl("https://a")!!.lastSuccessfulConnection)
        // The "banned" node n2 is left out of topNodes.
        assertEquals(listOf("n1"), nodes.topNodes(10).map { it.nodeId })
        nodes.pruneOlderThan(50)
        assertNull(nodes.findByNodeId("n2"))

        val meta = db.chatMetaDao()
        meta.upsert(ChatMetaEntity("peer"))
        meta.setMutedUntil("peer", 77)
        assertEquals(77L, meta.findChatMeta("peer")!!.mutedUntil)

        val reactions = db.reactionDao()
        reactions.upsertReaction(MessageReactionEntity("m", "a", "👍", 1))
        reactions.upsertReaction(MessageReactionEntity("m", "a", "❤", 2))
        // A second reaction by the same user on the same message replaces the first.
        assertEquals("❤", reactions.getReaction("m", "a"))
        // Reactions are deleted by message id, which removes every user's reaction on those
        // messages.
        reactions.deleteReactions(listOf("m"))
        assertTrue(reactions.observeAllReactions().isEmpty())

        val pins = db.pinnedMessageDao()
        pins.pin(PinnedMessageEntity("peer", "m", 1))
        assertEquals(1, pins.countPinned("peer"))
        // Unpinning goes by message id alone; the chat's pin count drops to 0.
        pins.unpinMessage("m")
        assertEquals(0, pins.countPinned("peer"))
    }

    // A plain SQLite file holding DatabaseSchema's tables at the given version.
    private fun schemaHelper(name: String?, version: Int) = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context).name(name)
            .callback(object : SupportSQLiteOpenHelper.Callback(version) {
                // Tables come from DatabaseSchema, and onUpgrade does nothing, because each file
                // is built fresh at the requested version.
                override fun onCreate(db: SupportSQLiteDatabase) = DatabaseSchema.onCreate(db)
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            }).build()
    )

    @Test
    fun createdSchemaPassesItsOwnCheck() {
        // A null name gives an in-memory database.
        val result = DatabaseSchema.onValidateSchema(schemaHelper(null, 1).writableDatabase)
        // expectedFoundMsg becomes the failure message, showing which table differed.
        assertTrue(result.expectedFoundMsg, result.isValid)
    }

    @Test
    fun fileAtVersion22OpensThroughTheMigrationsAndKeepsRows() {
        // A file left by an earlier run is deleted, so onCreate builds it at version 22.
        val file = context.getDatabasePath("migrate.db").apply { parentFile!!.mkdirs(); delete() }
        val old = schemaHelper(file.path, 22)
        // Only users columns that exist at version 22 are filled; the migrations must carry this
        // row forward.
        old.writableDatabase.execSQL("INSERT INTO users (id, identityPublicKey, bindingSig, serverSignature, knownKeyFingerprint, keyVerifiedByUser, isBot) VALUES ('0xa', 'pk', 'b', 's', 'f', 0, 0)")
        // Closed so that Room can open the same file.
        old.close()
        val migrated = Room.databaseBuilder(context, AppDatabase::class.java, file.path)
            .addMigrations(*AppDatabase.migrations).build()
        try {
            assertEquals("0xa", runBlocking { migrated.userDao().findUserById("0xa") }!!.id)
        } finally {
            // Closed in finally so a failed assertion does not leave the file open.
            migrated.close()
        }
    }
}
