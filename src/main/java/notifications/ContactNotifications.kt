package notifications

import android.content.Context
import app.chat.data.UserDao

/** Which contacts the user has already seen in the contacts screen. */
object ContactNotifications {
    /** Records every stored contact as seen. */
    suspend fun markSeen(context: Context, userDao: UserDao) {
        val ids = userDao.getAllUsers().map { it.id }.toSet()
        context.getSharedPreferences("contact_notifications", Context.MODE_PRIVATE).edit()
            .putStringSet("seen", ids).apply()
    }
}
