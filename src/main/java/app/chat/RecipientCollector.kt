package app.chat

import android.content.Context
import app.wallet.Identity
import com.bratenor.messenger.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Собирает адреса «своих»: себя, контакты, принятых, тех, кому писал сам, и участников
 * неотклонённых групп. Заблокированные исключаются, в результате не более 5000 адресов.
 */
object RecipientCollector {

    suspend fun collect(context: Context): List<String> = withContext(Dispatchers.IO) {
        val db = AppDatabase.getInstance(context)
        val contacts = db.userDao()
            .getAllUsers()
            // только с подтверждённым ключом или с никнеймом
            .filter { u -> u.keyVerifiedByUser || !u.localNickname.isNullOrBlank() }
            .map { it.id }

        val self = Identity.getEthAddress(context)
        val accepted = AntiSpam.readStringSet(context, "accepted")

        // Адреса, на которые уходили свои (не служебные) сообщения.
        val outgoing = db.messageDao().getOutgoingRecipients()

        // Адреса участников неотклонённых групп.
        val groupMemberAddrs = db.groupDao().getActiveGroupMemberAddrs()

        BlockList.load(context)
        // Blocked entries are lowercased so the match does not depend on the case they were stored
        // in.
        val blocked = (BlockList.addressFlow.value as Collection<String>).map { it.lowercase() }.toHashSet()
        // Insertion order sets priority: self, then contacts, accepted, outgoing and group
        // members. A duplicate keeps its first position, so when the 5000 cap cuts the list, the
        // later sources lose entries first.
        val out = LinkedHashSet<String>()
        if (self != null) {
            AddressUtils.addLowercaseAddresses(blocked, out, listOf(self))
        }
        AddressUtils.addLowercaseAddresses(blocked, out, contacts)
        AddressUtils.addLowercaseAddresses(blocked, out, accepted)
        AddressUtils.addLowercaseAddresses(blocked, out, outgoing)
        AddressUtils.addLowercaseAddresses(blocked, out, groupMemberAddrs)

        out.take(5000)
    }
}
