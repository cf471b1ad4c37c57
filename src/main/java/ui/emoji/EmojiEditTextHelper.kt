/*
 * Adds emoji handling to one EditText. It attaches a text watcher, installs a single process-wide
 * editable factory and wraps input connections and key listeners in emoji-aware versions.
 * setEmojiEnabled toggles the watcher and, when enabling, reprocesses the current text. The wrap
 * methods return already wrapped objects unchanged, so repeated calls never nest wrappers.
 */
package ui.emoji

import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import emoji.EmojiCompat
import helper.HelperInternal
import java.util.Objects

class EmojiEditTextHelper(val editText: EditText) : HelperInternal(3) {
	public val watcher: EmojiTextWatcher

	init {
		watcher = EmojiTextWatcher(editText)
		editText.addTextChangedListener(watcher)
		// The shared editable factory is created once, guarded by double-checked locking
		if (EmojiEditableFactory.instance == null) {
			synchronized(EmojiEditableFactory.instanceLock) {
				if (EmojiEditableFactory.instance == null) {
					val factory = EmojiEditableFactory()
					try {
						// The class is looked up without initializing it, using the factory's own
						// class loader.
						EmojiEditableFactory.watcherClass = Class.forName(
							"android.text.DynamicLayout\$ChangeWatcher", false,
							EmojiEditableFactory::class.java.getClassLoader()
						)
					} catch (e: Throwable) {
						// Left unset when the class cannot be loaded
					}
					// Assigned only inside the lock after the second null check, so just the first
					// caller creates the factory.
					EmojiEditableFactory.instance = factory
				}
			}
		}
		editText.setEditableFactory(EmojiEditableFactory.instance)
	}

	public override fun setEmojiEnabled(enabled: Boolean) {
		val textWatcher = watcher
		// Nothing happens when the state is unchanged. Otherwise any pending init callback is
		// removed from EmojiCompat under its write lock, so it no longer fires after the toggle.
		if (textWatcher.enabled != enabled) {
			if (textWatcher.initCallback != null) {
				val emojiCompat = EmojiCompat.get()
				val callback = textWatcher.initCallback
				Objects.requireNonNull(callback, "initCallback cannot be null")
				val lock = emojiCompat.initLock
				lock.writeLock().lock()
				try {
					emojiCompat.initCallbacks.remove(callback)
				} finally {
					lock.writeLock().unlock()
				}
			}
			textWatcher.enabled = enabled
			// Enabling reprocesses the existing text with EmojiCompat's current load state.
			if (enabled) {
				val loadState = EmojiCompat.get().getLoadState()
				EmojiTextWatcher.processTextOnEnablingEvent(textWatcher.editText, loadState)
			}
		}
	}

	public override fun wrapInputConnection(
		ic: InputConnection?,
		outAttrs: EditorInfo?
	): InputConnection? {
		if (ic is EmojiInputConnection) {
			return ic
		} else {
			return EmojiInputConnection(editText, ic, outAttrs)
		}
	}

	public override fun wrapKeyListener(listener: KeyListener?): KeyListener? {
		if (listener is EmojiKeyListener) {
			return listener
		} else if (listener == null) {
			return null
		} else if (listener is NumberKeyListener) {
			return listener
		} else {
			return EmojiKeyListener(listener!!)
		}
	}
}
