/*
 * A single class serves ten unrelated callback interfaces, and the constructor used decides which
 * of them work: each constructor sets an Int kind and stores an untyped delegate, and every method
 * casts delegate to the one type it needs, so calling a method that does not match the constructor
 * fails with a cast exception. Several constructors pick a platform builder by SDK level (insets,
 * content info, the kind-24 delegate), look up camera quirks, or fetch a biometric ViewModel.
 * Pointer batches are merged with per-pointer samples kept in a LongSparseMap delegate, so state
 * carries from one batch to the next. Menu callbacks branch on kind 5 versus any other value to
 * treat delegate as an ActionMenuView or a Toolbar.
 */
package app.compat

import android.content.ClipData
import android.content.ClipDescription
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.view.MenuItem
import android.view.inputmethod.InputContentInfo

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.l1_2

import app.dialog.MultiHolder
import actionbar.ToolbarActionHost
import actionbar.ViewModelResolver

import app.core.TaskFactory
import app.deadman.BiometricAuthCallback

import biometric.BiometricState
import biometric.FingerprintDialog

import cameraconfig.SessionSource
import cameradevice.DeviceQuirks
import camerarun.ObserverTask
import camerastate.CallState2
import camerastate.GroupViewModel
import camerastate.StateSnapshots
import camerastate.StateSource

import checks.NullChecks

import collection.LongSparseMap

import com.google.android.gms.common.api.Status

import emoji.SignatureHelper

import extras.ViewModelExtras

import fontfiles.FontFileInfo
import fonts.FontStyleReader

import fragment.FragmentStack
import fragment.HostActivity

import futures.FutureChain

import holders.TaggedHolder

import inputcontent.ContentInfoImpl

import layout.LayoutRoot

import menu.CascadingPopup
import menu.HoverRunnable
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuTree
import menu.ShownMenu

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import pointer.PointerBatch
import pointer.PointerData
import pointer.PointerEventBatch
import pointer.PointerSample
import pointer.PositionMapper
import pointer.TimedEntry

import resolve.ResultCompleter
import resolve.ResultResolver

import results.StoredResult

import service.core.ApiException

import shared.Sentinel

import tasks.CompletionListener
import tasks.PendingTask
import tasks.TaskContinuation
import tasks.TaskHandle

import util.CastHelper

import versioned.Api28Delegate
import versioned.BaseDelegate

import viewcompat.ContentInfoBuilder31
import viewcompat.ContentInfoBuilderLegacy
import viewcompat.InsetsBuilder
import viewcompat.InsetsBuilder29
import viewcompat.InsetsBuilder30
import viewcompat.InsetsBuilderBase
import viewcompat.InsetsCompat

import widget.ActionMenuCallback
import widget.FontQuery
import widget.MenuHoverListener
import widget.OverflowPresenter

/**
 * Which interface an instance can actually serve depends on the constructor, because every
 * override reaches delegate through a fixed cast rather than checking kind.
 */
class CompatHolder :
    MenuHoverListener, ActionMenuCallback, MenuCallback, Observer<Any?>, SessionSource,
    ResultResolver, FontStyleReader, ContentInfoImpl, CompletionListener, TaskContinuation {

    /**
     * Set once by each constructor; only handleMenuItem and onCloseMenu read it, where 5 selects
     * the ActionMenuView path and any other value the Toolbar path.
     */
    @JvmField
    val kind: Int

    /**
     * Its runtime type follows from the constructor, e.g. kind 2 gives an ArrayDeque and kind 19 a
     * LongSparseMap; it is null for kind 27 or when a quirk lookup finds nothing.
     */
    @JvmField
    var delegate: Any?

    fun getDelegateResult(): InsetsCompat = (delegate as InsetsBuilder).build()

    /**
     * Wraps a snapshot of the CallState2 delegate with tag 12, so it suits holders made with kind
     * 12, including those returned by createForListener.
     */
    fun wrapSession(): TaggedHolder {
        return TaggedHolder(StateSnapshots.snapshot(delegate as CallState2), 12)
    }

    /**
     * Builds a font query from the provider's authority and package plus that package's signing
     * certificates, each converted to its byte form; NameNotFoundException from the signature
     * lookup is passed on to the caller.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun createFontRequest(info: ProviderInfo, manager: PackageManager): FontQuery {
        val authority = info.authority
        val pkg = info.packageName
        val signatures: Array<out Signature> =
            (delegate as SignatureHelper).getSigningSignatures(manager, pkg)
        val list = ArrayList<ByteArray>()
        for (sig in signatures) {
            list += sig.toByteArray()
        }
        // All certificates go into one inner list wrapped in a single-element outer list, so the
        // query carries exactly one certificate set.
        val wrapped = Collections.singletonList(list)
        return FontQuery(authority, pkg, "emojicompat-emoji-font", wrapped)
    }

    /**
     * Converts a raw pointer batch into TimedEntry values keyed by pointer id, pairing each
     * pointer with the sample remembered in the delegate map from an earlier call.
     */
    fun buildFontsResult(
        v: PointerBatch,
        mapper: PositionMapper
    ): PointerEventBatch {
        val entries = v.pointers
        val map = LongSparseMap(entries.size)
        val size = entries.size
        for (i in 0 until size) {
            val entry = entries[i] as PointerData
            // Present only if this pointer id was still down at the end of an earlier batch, since
            // released pointers are removed below.
            val cached = (delegate as LongSparseMap).get(entry.id) as PointerSample?

            val styleIndex: Long
            val fetchedAt: Long
            val metadataPresent: Boolean

            // With no earlier sample the previous time and position fall back to the current ones
            // and the previous-down flag is false.
            if (cached == null) {
                fetchedAt = entry.uptime
                styleIndex = entry.position
                metadataPresent = false
            } else {
                // The remembered screen position is mapped into local coordinates so it is in the
                // same space as entry.position; e.g. a pointer down at uptime 100 and seen again
                // at 116 gets fetchedAt 100 and the mapped position from the first batch.
                styleIndex = (mapper as LayoutRoot).screenToLocal(cached.screenPosition)
                fetchedAt = cached.uptime
                metadataPresent = cached.down
            }

            val id = entry.id
            map.put(
                TimedEntry(
                    id,
                    entry.uptime,
                    entry.position,
                    entry.down,
                    entry.pressure,
                    fetchedAt,
                    styleIndex,
                    metadataPresent,
                    entry.type,
                    entry.historical,
                    entry.scrollDelta,
                    entry.originalPosition
                ),
                id
            )

            // The map is updated only after the entry is built, so each entry is compared with the
            // previous batch and not with itself.
            val isDown = entry.down
            val key = entry.id
            // remember pointers that are still down, forget released ones
            if (isDown) {
                (delegate as LongSparseMap).put(PointerSample(entry.uptime, entry.screenPosition, isDown), key)
            } else {
                (delegate as LongSparseMap).remove(key)
            }
        }
        // The new per-id map is returned together with the original batch.
        return PointerEventBatch(map, v)
    }

    /* ---------- Constructors ---------- */

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * A class-loader delegate always gets kind 26.
     */
    constructor(token: ClassLoader) {
        kind = 26
        delegate = token
    }

    /**
     * For kind 16 the delegate is the IncorrectJpegMetadataQuirk itself, or null; for any other
     * kind it is a value taken from AeFpsRangeLegacyQuirk, or null when that quirk is absent.
     */
    constructor(kind: Int, quirks: GroupViewModel) {
        this.kind = kind
        if (kind != 16) {
            val quirk = quirks.find(AeFpsRangeLegacyQuirk::class.java) as AeFpsRangeLegacyQuirk?
            delegate = if (quirk == null) null else quirk.a
        } else {
            delegate = quirks.find(IncorrectJpegMetadataQuirk::class.java) as IncorrectJpegMetadataQuirk?
        }
    }

    /**
     * Kind alone picks a fresh delegate; unlisted kinds get Sentinel.NONE rather than null, while
     * kind 27 stores null on purpose.
     */
    constructor(kind: Int) {
        this.kind = kind
        delegate = when (kind) {
            2 -> ArrayDeque<Any>()
            10 -> DeviceQuirks.quirks.find(ExtraSupportedSurfaceCombinationsQuirk::class.java) as ExtraSupportedSurfaceCombinationsQuirk?
            12 -> CallState2.create()
            19 -> LongSparseMap(null)
            // Picks the newest insets builder the running SDK allows: SDK 30 and up, then 29, else
            // the base builder.
            22 -> {
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 30) {
                    InsetsBuilder30()
                } else if (sdk >= 29) {
                    InsetsBuilder29()
                } else {
                    InsetsBuilderBase()
                }
            }
            27 -> null
            else -> Sentinel.NONE
        }
    }

    /**
     * The nullable cast lets a null argument through, but any other type that is not
     * InputContentInfo fails here instead of at first use.
     */
    constructor(ic: Any?) {
        kind = 23
        delegate = ic as InputContentInfo?
    }

    /**
     * Kind 24 uses Api28Delegate from SDK 28 on and BaseDelegate below it, both built with
     * argument 3.
     */
    constructor() {
        kind = 24
        delegate = if (Build.VERSION.SDK_INT >= 28) Api28Delegate(3) else BaseDelegate(3)
    }

    /**
     * Kind 21 picks the content-info builder by SDK, with SDK 31 and later using
     * ContentInfoBuilder31.
     */
    constructor(deck: ClipData, ids: Int) {
        kind = 21
        delegate = if (Build.VERSION.SDK_INT >= 31) {
            ContentInfoBuilder31(deck, ids)
        } else {
            ContentInfoBuilderLegacy(deck, ids)
        }
    }

    /**
     * Fetches the BiometricState ViewModel from the activity's store, hands it the executor and
     * callback, and keeps the fragment stack as delegate; the ViewModel itself is not stored here.
     */
    constructor(
        owner: HostActivity,
        exec: Executor,
        cb: BiometricAuthCallback
    ) {
        kind = 7
        val manager: FragmentStack = owner.fragments.getManager()
        val store: ViewModelStore = owner.getViewModelStore()
        val fac: l1_2 = owner.getViewModelFactory()
        val extras: ViewModelExtras = owner.getCreationExtras()
        NullChecks.requireNotNull(store, "store")
        NullChecks.requireNotNull(fac, "factory")
        NullChecks.requireNotNull(extras, "defaultCreationExtras")
        val provider = ViewModelResolver(store, fac, extras)
        val modelClass = BiometricState::class
        // A local or anonymous class has no qualified name to build the key from, so construction
        // throws.
        val canonicalName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

        // The key matches the default-key format of androidx ViewModelProvider, so lookups made
        // with that default key for BiometricState in this store refer to the same entry.
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
        val vm = provider.get(key, modelClass) as BiometricState

        delegate = manager
        vm.executor = exec
        vm.callback = cb
    }

    /**
     * Seeds the SDK-appropriate insets builder from an existing InsetsCompat, using the same SDK
     * thresholds as kind 22 above.
     */
    constructor(ic: InsetsCompat) {
        kind = 22
        delegate = when {
            Build.VERSION.SDK_INT >= 30 -> InsetsBuilder30(ic)
            Build.VERSION.SDK_INT >= 29 -> InsetsBuilder29(ic)
            else -> InsetsBuilderBase(ic)
        }
    }

    companion object {
        /**
         * Creates a kind-12 holder with a fresh CallState2, enqueues an ObserverTask that links it
         * to the registry, and returns the holder right after enqueuing.
         */
        @JvmStatic
        fun createForListener(registry: StateSource): CompatHolder {
            val wrapper = CompatHolder(12)
            registry.enqueue(ObserverTask(2, wrapper, registry))
            return wrapper
        }
    }

    /* ---------- Methods delegating ---------- */

    override val handle: CallState2
        get() = delegate as CallState2

    /**
     * These accessors need a kind-23 holder with a non-null InputContentInfo; only
     * inputContentInfo accepts a null delegate.
     */
    override val description: ClipDescription
        get() = (delegate as InputContentInfo).description

    override val contentUri2: Uri
        get() = (delegate as InputContentInfo).contentUri

    override val inputContentInfo: Any?
        get() = delegate as InputContentInfo?

    override fun countDown2(i: PendingTask) {
        (delegate as CountDownLatch).countDown()
    }

    override fun getLinkUri2(): Uri = (delegate as InputContentInfo).linkUri

    /**
     * Completes with the stored result when the AtomicReference holds one, otherwise returns a
     * task failed with an ApiException.
     */
    override fun onResult(result: Any?): TaskHandle {
        val reference = delegate as AtomicReference<*>
        return if (reference.get() != null) {
            TaskFactory.forResult(reference.get() as StoredResult)
        } else {
            TaskFactory.forException(ApiException(Status.e))
        }
    }

    override fun requestPermission2() {
        (delegate as InputContentInfo).requestPermission()
    }

    /**
     * The completer is stored on the FutureChain delegate, and the returned text embeds that
     * chain's string form.
     */
    override fun setResultOnce(completer: ResultCompleter): String {
        kotlin.jvm.internal.k_2.h("The result can only set once!", (delegate as FutureChain).completer == null)
        (delegate as FutureChain).completer = completer
        return "FutureChain[${delegate as FutureChain}]"
    }

    /**
     * Weight and italic come from the FontFileInfo argument, not from delegate, so these work for
     * any kind.
     */
    override fun getCount(v: Any?): Int = (v as FontFileInfo).weight
    override fun isFlagSet(dictionary: Any?): Boolean = (dictionary as FontFileInfo).italic

    /**
     * Each message restarts the 2000 ms timer, so the delayed task runs only 2 s after the latest
     * message; e.g. messages at 0 ms and 1500 ms make it run at 3500 ms.
     */
    override fun onChanged(intentData: Any?) {
        val data = intentData as CharSequence
        // cancel any pending callback
        (delegate as FingerprintDialog).handler.removeCallbacks((delegate as FingerprintDialog).delayedTask)
        // update text field
        (delegate as FingerprintDialog).messageView?.text = data
        // post the callback again after 2 seconds
        (delegate as FingerprintDialog).handler.postDelayed((delegate as FingerprintDialog).delayedTask, 2000L)
    }

    /**
     * Clearing every pending callback first means only the most recent hover can fire its
     * HoverRunnable.
     */
    override fun onItemHoverEnter(menu: MenuTree, item: MenuEntry) {
        val handler: Handler = (delegate as CascadingPopup).handler
        handler.removeCallbacksAndMessages(null)
        val size = (delegate as CascadingPopup).showingMenus.size
        // find the position of the menu among the showing menus
        var index = 0
        // Linear search by identity; index becomes -1 when the menu is not showing, and then
        // nothing is scheduled.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === ((delegate as CascadingPopup).showingMenus[index] as ShownMenu).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // Step to the menu shown after the hit; e.g. with 2 menus and a hit at 0 the next is index
        // 1, while a hit on the last menu gives null.
        index++
        // the menu shown after it, if any
        val nextItem = if (index < (delegate as CascadingPopup).showingMenus.size) {
            (delegate as CascadingPopup).showingMenus[index] as ShownMenu
        } else {
            null
        }
        val task = HoverRunnable(this, nextItem, item, menu, 0)
        // Posting 200 ms ahead with menu as the token lets onItemHoverExit cancel just this menu's
        // pending task.
        val delay = SystemClock.uptimeMillis() + 200L
        (delegate as CascadingPopup).handler.postAtTime(task, menu, delay)
    }

    /**
     * Removes only callbacks posted with this menu as token, leaving other menus' posts in place.
     */
    override fun onItemHoverExit(menu: MenuTree, item: MenuItem) {
        (delegate as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Kind 5 reaches a ToolbarActionHost's window callback through the ActionMenuView; any other
     * kind forwards to a nullable callback on the Toolbar; with no handler the result is false.
     */
    override fun handleMenuItem(menu: MenuTree, item: MenuItem): Boolean {
        var result = false
        return when (kind) {
            // ActionMenuView implementation
            5 -> {
                val handler = (delegate as ActionMenuView).A
                if (handler != null) {
                    val holder = handler as MultiHolder
                    val iterator = ((holder.target as Toolbar).G.c as CopyOnWriteArrayList<*>).iterator()
                    if (iterator.hasNext()) {
                        // an element here cannot be handled and fails
                        CastHelper.checkCast(iterator.next())
                        throw NullPointerException()
                    }
                    val listener = (holder.target as Toolbar).I
                    // True only when the window callback reports that it handled the item, passed
                    // with feature id 0.
                    if (listener != null &&
                        ((listener as TaggedHolder).target as ToolbarActionHost).windowCallback.onMenuItemSelected(0, item)
                    ) {
                        result = true
                    }
                }
                result
            }
            // Toolbar implementation
            else -> {
                val callback = (delegate as Toolbar).T
                if (callback != null && callback.handleMenuItem(menu, item)) true else result
            }
        }
    }

    /**
     * Kind 5 forwards the close to an optional callback on the ActionMenuView; the Toolbar path
     * first inspects overflow state, then forwards to its own callback.
     */
    override fun onCloseMenu(menu: MenuTree) {
        when (kind) {
            5 -> {
                val call = (delegate as ActionMenuView).v
                if (call != null) {
                    call.onCloseMenu(menu)
                }
            }
            else -> {
                val presenter: OverflowPresenter? = (delegate as Toolbar).a_4.t
                // The listener list is checked only when there is no overflow presenter or its
                // overflow is not showing.
                if (presenter == null || !presenter.isOverflowShowing()) {
                    val iterator = ((delegate as Toolbar).G.c as CopyOnWriteArrayList<*>).iterator()
                    if (iterator.hasNext()) {
                        // an element here cannot be handled and fails
                        CastHelper.checkCast(iterator.next())
                        throw NullPointerException()
                    }
                }
                // notify the external callback
                val callback = (delegate as Toolbar).T
                if (callback != null) {
                    callback.onCloseMenu(menu)
                }
            }
        }
    }

}
