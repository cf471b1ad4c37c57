/*
 * Wraps another okio FileSystem, and most operations pass straight through to it. Writing differs:
 * sink first creates any missing parent directories on the delegate. Listing differs too: list and
 * listOrNull return the delegate's entries sorted.
 */
package app.fs

import okio.FileHandle
import okio.FileMetadata
import okio.FileSystem
import okio.Path
import okio.Sink
import okio.Source

/**
 * Overrides [FileSystem] methods by forwarding to [delegate].
 */
class ForwardingFileSystem(
  val delegate: FileSystem,
) : FileSystem() {

  override fun source(file: Path): Source = delegate.source(file)

  override fun sink(file: Path, mustCreate: Boolean): Sink {
    // Create any missing parent directories first.
    val parent = file.parent
    if (parent != null) {
      // Walks up from the parent until it reaches an existing ancestor or a null parent, pushing
      // each missing directory to the front, so creation runs outermost first. Writing a/b/c.txt
      // when only a exists creates just a/b.
      val directories = ArrayDeque<Path>()
      var dir: Path? = parent
      while (dir != null && !exists(dir)) {
        directories.addFirst(dir)
        dir = dir.parent
      }
      for (toCreate in directories) {
        delegate.createDirectory(toCreate)
      }
    }
    return delegate.sink(file, mustCreate)
  }

  override fun appendingSink(file: Path, mustExist: Boolean): Sink = delegate.appendingSink(file, mustExist)

  override fun createDirectory(dir: Path, mustCreate: Boolean) = delegate.createDirectory(dir, mustCreate)

  override fun createSymlink(
    source: Path,
    target: Path,
  ) = delegate.createSymlink(source, target)

  override fun delete(path: Path, mustExist: Boolean) = delegate.delete(path, mustExist)

  override fun list(dir: Path): List<Path> {
    // Copies the delegate's listing into a new list and sorts it in Path order, so callers get a
    // stable sequence.
    val result = mutableListOf<Path>()
    for (path in delegate.list(dir)) {
      result += path
    }
    result.sort()
    return result
  }

  override fun metadataOrNull(path: Path): FileMetadata? {
    val metadata = delegate.metadataOrNull(path) ?: return null

    // Only metadata that carries a symlink target is rebuilt; the rest is returned as is.
    val symlinkTarget = metadata.symlinkTarget ?: return metadata

    return metadata.copy(symlinkTarget = symlinkTarget)
  }

  override fun openReadOnly(file: Path): FileHandle = delegate.openReadOnly(file)

  override fun openReadWrite(file: Path, mustCreate: Boolean, mustExist: Boolean): FileHandle =
    delegate.openReadWrite(file, mustCreate, mustExist)

  override fun canonicalize(path: Path): Path = delegate.canonicalize(path)

  override fun listOrNull(dir: Path): List<Path>? = delegate.listOrNull(dir)?.sorted()

  override fun atomicMove(source: Path, target: Path) = delegate.atomicMove(source, target)

  /**
   * Yields the class's simple name followed by the delegate's own toString in parentheses.
   */
  fun describe(): String = "${ForwardingFileSystem::class.simpleName}($delegate)"

  override fun toString() = describe()
}
