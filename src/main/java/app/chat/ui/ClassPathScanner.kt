/*
 * Runs one of several tasks chosen by an integer kind, each of which casts the payload to the type
 * that kind expects. Kind 0 runs a stored callback, kind 4 cancels a task, kind 5 wraps an array
 * as a list, kind 6 returns the payload, kind 7 builds a polymorphic descriptor and kind 8 hashes
 * a descriptor. Every other kind falls through to getList. For kinds 9 and 10, getList returns a
 * given list or a connection's peer certificates. Any other kind returns class-path roots:
 * directories from file resources, plus jars whose end record and central directory are parsed
 * into an ArchiveFileSystem.
 */
package app.chat.ui

import app.ai.CopyingProgress
import app.ai.DownloadingProgress
import app.files.ArchiveFileSystem
import app.net.SecureConnection
import app.resources.ArchiveEntry
import app.resources.ResourceFiles
import app.serial.BuiltDescriptor
import app.serial.DescriptorWithContext
import app.serial.OpenKind
import app.serializers.BaseClassSerializer
import app.support.ArrayUtils
import app.support.Buffering
import app.support.DescriptorFactory
import app.support.DescriptorHashing
import app.support.ZipSupport
import app.task.Cancellable
import app.util3.ZipPath
import app.zip.CentralDirectoryRecord
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Collections
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Both properties are vals, so the kind chosen at construction fixes the branch taken on every
 * call, and a payload of the wrong type fails with a ClassCastException.
 */
class ClassPathScanner(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {

    // getScale (kinds 1-3) stands in ProgressScale.kt
    fun getList(): List<*> {
        return when (kind) {
            9 -> payload as List<*>

            10 -> {
                // The !! throws when the connection has no handshake yet, so kind 10 needs a
                // completed handshake.
                val handshake = (payload as SecureConnection).handshake!!
                (handshake.peerCertificates() as Iterable<Certificate>).map { certificate ->
                    certificate as X509Certificate
                }
            }

            else -> {
                val resourceFiles = payload as ResourceFiles
                val classLoader = resourceFiles.classLoader

                val fileRoots = ArrayList<Pair<Any?, Any?>>()
                // Only resources with the file protocol are kept, each turned from its URL into a
                // File through toURI.
                for (resource in Collections.list(classLoader.getResources(""))) {
                    if (resource.protocol == "file") {
                        fileRoots.add(Pair(resourceFiles.fileSystem, ZipPath.of(File(resource.toURI()))))
                    }
                }

                val jarRoots = ArrayList<Pair<Any?, Any?>>()
                // Each jar is found through its manifest resource, so a jar without
                // META-INF/MANIFEST.MF is never scanned.
                for (resource in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                    val location = resource.toString()
                    if (!location.startsWith("jar:file:")) continue
                    val separator = location.lastIndexOf("!")
                    if (separator == -1) continue

                    // For "jar:file:/a.jar!/META-INF/MANIFEST.MF", substring(4, separator) drops
                    // the leading "jar:" and everything from the last "!", leaving "file:/a.jar".
                    val zipPath = ZipPath.of(File(URI.create(location.substring(4, separator))))
                    val fileSystem = resourceFiles.fileSystem
                    val archive = fileSystem.openReadOnly(zipPath).use { handle ->
                        // Scan backwards from the end of the file for the end-of-central-directory record.
                        var scanOffset = handle.size() - 22
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=${handle.size()}")
                        }
                        // The scan reaches back at most 65536 bytes from its first offset and
                        // never goes below 0. A 100-byte file therefore stops at 0.
                        val stopOffset = maxOf(scanOffset - 65536L, 0L)
                        lateinit var record: CentralDirectoryRecord
                        while (true) {
                            val source = Buffering.buffer(handle.source(scanOffset))
                            try {
                                if (source.readIntLe() == 101010256) {
                                    // Each 16-bit field is masked with 0xffff so that values above
                                    // 32767 stay positive. The check below rejects a record whose
                                    // disk fields are not 0 or whose two entry counts differ.
                                    val diskNumber = source.readShortLe().toInt() and 0xffff
                                    val directoryStartDisk = source.readShortLe().toInt() and 0xffff
                                    val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                    val totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                    if (entryCount != totalEntryCount || diskNumber != 0 || directoryStartDisk != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    source.skip(4L)
                                    // The 32-bit directory offset is masked as well, so offsets
                                    // past 2 GiB do not turn negative.
                                    val directoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                    val commentLength = source.readShortLe().toInt() and 0xffff
                                    record = CentralDirectoryRecord(commentLength, entryCount, directoryOffset)
                                    // The comment is read only to move past it, and its text is
                                    // discarded.
                                    source.readText(commentLength)
                                    break
                                }
                            } finally {
                                source.close()
                            }
                            // On no match, the offset steps back one byte and a new source is
                            // opened there on the next pass.
                            scanOffset -= 1L
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }

                        // A zip64 locator just before the record points at the zip64 end record.
                        val locatorOffset = scanOffset - 20
                        // The locator is read only when there is room for it before the record.
                        // Without a matching locator, the classic record's values stand.
                        if (locatorOffset > 0L) {
                            Buffering.buffer(handle.source(locatorOffset)).use { locator ->
                                if (locator.readIntLe() == 117853008) {
                                    val recordDisk = locator.readIntLe()
                                    val recordOffset = locator.readLongLe()
                                    // The count read after the record offset must be 1, and the
                                    // record disk must be 0.
                                    if (locator.readIntLe() != 1 || recordDisk != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    Buffering.buffer(handle.source(recordOffset)).use { zip64 ->
                                        val signature = zip64.readIntLe()
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + ZipSupport.hex(101075792) +
                                                    " but was " + ZipSupport.hex(signature)
                                            )
                                        }
                                        zip64.skip(12L)
                                        val diskNumber = zip64.readIntLe()
                                        val directoryStartDisk = zip64.readIntLe()
                                        val entryCount = zip64.readLongLe()
                                        if (entryCount != zip64.readLongLe() || diskNumber != 0 || directoryStartDisk != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        zip64.skip(8L)
                                        val directoryOffset = zip64.readLongLe()
                                        // The comment length is kept from the classic record,
                                        // while the count and offset are replaced by their 64-bit
                                        // values.
                                        record = CentralDirectoryRecord(record.commentLength, entryCount, directoryOffset)
                                    }
                                }
                            }
                        }

                        val entries = ArrayList<ArchiveEntry>()
                        Buffering.buffer(handle.source(record.centralDirectoryOffset)).use { directory ->
                            val entryCount = record.entryCount
                            // Entries are read one after another from a single source opened at
                            // the directory offset, so each readEntry call starts where the last
                            // one ended.
                            for (index in 0L until entryCount) {
                                val entry = ZipSupport.readEntry(directory)
                                // An entry whose local header offset is at or past the directory
                                // start makes the whole jar fail with an IOException.
                                if (entry.offset >= record.centralDirectoryOffset) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Entries that shouldKeep rejects are still read, which keeps the
                                // source aligned, but they are left out of the index.
                                if (ZipPath.shouldKeep(entry.path)) {
                                    entries.add(entry)
                                }
                            }
                        }
                        // The handle is closed when use returns, so the ArchiveFileSystem gets the
                        // path, file system and built index rather than the open handle.
                        ArchiveFileSystem(zipPath, fileSystem, ZipSupport.buildIndex(entries))
                    }
                    jarRoots.add(Pair(archive, ResourceFiles.ROOT))
                }

                // Jar roots come before directory roots in the returned list.
                jarRoots + fileRoots
            }
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                ((payload as CallbackHolder).callback.value as (() -> Any?)?)?.invoke()
                Unit
            }

            // kinds 1-3 (getScale) stand in ProgressScale.kt
            4 -> {
                (payload as Cancellable).cancel(null)
                Unit
            }

            5 -> ArrayUtils.asList(payload as Array<Any?>)

            6 -> payload

            7 -> {
                val serializer = payload as BaseClassSerializer
                // The descriptor has no element descriptors, and its content comes from a
                // BuilderLambda built with this serializer and kind 9.
                val descriptor = DescriptorFactory.build(
                    "kotlinx.serialization.Polymorphic",
                    OpenKind,
                    emptyArray<SerialDescriptor>(),
                    BuilderLambda(serializer, 9),
                )
                // The descriptor is returned paired with the serializer's base class.
                DescriptorWithContext(descriptor, serializer.baseClass)
            }

            8 -> {
                val descriptor = payload as BuiltDescriptor
                // The hash covers the descriptor together with its type parameter descriptors.
                DescriptorHashing.hashOf(descriptor, descriptor.typeParameterDescriptors)
            }

            else -> getList()
        }
    }
}
