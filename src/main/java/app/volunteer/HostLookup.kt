package app.volunteer

import java.net.InetAddress

/**
 * Мелкие функции для работы с адресами: разрешение имени хоста,
 * учёт переданных байт и вывод адресов в текст.
 */
enum class HostLookup : (Any?) -> Any? {

    /** Разрешает имя хоста во все его адреса. */
    RESOLVE_HOST,

    /** То же разрешение имени, что и [RESOLVE_HOST]. */
    RESOLVE_PEER,

    /** Прибавляет положительное число байт к [HelperUsage.pendingBytes]. */
    BYTES_COUNTER,

    /** Текстовый адрес [InetAddress] или пустая строка. */
    ADDRESS_TEXT,

    /** Запись вида `хост=адрес`. */
    ENTRY_TEXT;

    /**
     * Обёртывает вызов [InetAddress.getAllByName],
     * возвращая массив как [List].
     */
    fun resolve(host: String): List<InetAddress> =
        InetAddress.getAllByName(host).toList()

    /**
     * The argument's type must match the constant, or a ClassCastException is thrown.
     */
    override fun invoke(o: Any?): Any? {
        return when (this) {
            RESOLVE_HOST,
            RESOLVE_PEER -> resolve(o as String)
            BYTES_COUNTER -> {
                val bytes = (o as Number).toLong()
                // Zero and negative counts are skipped, so the total never decreases.
                if (bytes > 0L) {
                    HelperUsage.pendingBytes.addAndGet(bytes)
                }
                Unit
            }
            ADDRESS_TEXT -> (o as InetAddress).hostAddress ?: ""
            ENTRY_TEXT -> {
                val e = o as Map.Entry<*, *>
                "${e.key as String}=${(e.value as InetAddress).hostAddress}"
            }
        }
    }
}
