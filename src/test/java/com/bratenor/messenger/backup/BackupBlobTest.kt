/*
 * Checks three things about BackupBlob. It survives a JSON round trip, chatMeta and reactions
 * default to empty lists when absent, and a blob without exporter_addr is refused with
 * MissingFieldException.
 */
package com.bratenor.messenger.backup

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class BackupBlobTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun blobSurvivesJsonAndOptionalListsDefaultToEmpty() {
        val blob = BackupBlob(
            1, 42L, "0xme",
            listOf(DtoMessage("m", "a", "b", "ek", "ct", "n", 5L, true, 6L, "hi", false, null)),
            listOf(DtoUser("0xa", null, "pk", "bs", "ss", "fp", true, "Al")),
            listOf(DtoChatMeta("0xa", 1L, null)),
            listOf(DtoReaction("m", "0xa", "+", 7L)),
        )
        val text = json.encodeToString(BackupBlob.serializer(), blob)
        assertEquals(blob, json.decodeFromString(BackupBlob.serializer(), text))

        // The snake_case keys are the serial names; chat_meta and reactions are left out to hit
        // their defaults.
        val bare = """{"schema_v":1,"exported_at":2,"exporter_addr":"x","messages":[],"users":[]}"""
        val decoded = json.decodeFromString(BackupBlob.serializer(), bare)
        assertTrue(decoded.chatMeta.isEmpty() && decoded.reactions.isEmpty())
    }

    @Test
    fun blobWithoutRequiredFieldIsRefused() {
        assertThrows(MissingFieldException::class.java) {
            // Only exporter_addr is missing, so the exception points at that one required field.
            json.decodeFromString(BackupBlob.serializer(), """{"schema_v":1,"exported_at":2,"messages":[],"users":[]}""")
        }
    }
}
