/*
 * Declares contact reads and writes keyed by a user id or an address. getUserById is the one
 * blocking lookup. The observe methods return Flows, and the rest suspend. deleteById and
 * deleteUser share one signature, as do several of the find and get methods.
 */
package app.chat.data

import com.bratenor.messenger.data.entities.UserEntity
import kotlinx.coroutines.flow.Flow

/** Known users (contacts), as AppDatabase.userDao() hands them out; UserDaoImpl runs them. */
interface UserDao {
    suspend fun getAllUsers(): List<UserEntity>
    fun observeContacts(): Flow<List<UserEntity>>
    fun observeAll(): Flow<List<UserEntity>>
    fun observeUserById(id: String): Flow<UserEntity?>
    suspend fun findUserById(id: String): UserEntity?
    suspend fun findByAddress(address: String): UserEntity?
    suspend fun getUser(id: String): UserEntity?
    suspend fun getUserByAddress(address: String): UserEntity?
    fun getUserById(id: String): UserEntity?
    suspend fun insertUser(user: UserEntity)
    suspend fun updateUser(user: UserEntity)
    suspend fun insertAll(users: List<UserEntity>)
    suspend fun updateLocalNickname(id: String, nickname: String?)
    suspend fun deleteById(id: String)
    suspend fun deleteUser(id: String)
}
