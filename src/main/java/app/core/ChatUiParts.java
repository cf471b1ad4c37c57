package app.core;

import android.content.Context;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.activity.ActivityResultContract;
import app.activity.PickVisualMediaContract;
import app.ai.ChatSettingsFlow;
import app.ai.CopyingProgress;
import app.ai.DownloadState;
import app.ai.ImportSupport;
import app.ai.LitertDownloads;
import app.ai.ModelCatalog;
import app.ai.WhisperModels;
import app.animation.AnimationSpecs;
import app.animation.FloatAnimations;
import app.calls.ChatIcons;
import app.calls.StringResources;
import app.chat.AiProvider;
import app.chat.BurnReaper;
import app.chat.PollTally;
import app.chat.Settings;
import app.chat.ui.AvatarImportCallback;
import app.chat.ui.ClassPathScanner;
import app.chat.ui.ContentLambda2;
import app.chat.ui.PollLambda;
import app.chat.ui.RecomposeScopeLambda;
import app.chat.ui.RecorderState;
import app.chat.ui.RequestLambda;
import app.chat.ui.StringLambda;
import app.chat.ui.VoiceState;
import app.chat4.BooleanNoOp;
import app.chat4.ChatScreenContent3;
import app.chat4.ComposableLambdaHelper;
import app.chat4.DelayedExportTask;
import app.chat4.DismissOnScrollLambda;
import app.chat4.IgnoreArgsAction;
import app.chat4.IgnoredStringPairAction;
import app.chat4.MessageInputContent;
import app.chat4.NoOpIntAction;
import app.chat4.ReturnUnitAction;
import app.chat4.UnitAction;
import app.chat4.UnitFunction;
import app.colors.ColorStop;
import app.colors.Shapes;
import app.compose.ActionButton;
import app.compose.AppColors;
import app.compose.ChoiceRowLambda;
import app.compose.ComposeActionLambda;
import app.compose.ContentLambda;
import app.compose.KeyFieldLambda;
import app.compose.ModalSheetKt;
import app.compose.PickLambda;
import app.compose.ProgressIndicator;
import app.compose.RadioButtonKt;
import app.compose.ScaffoldKt;
import app.compose.SurfaceKt;
import app.compose.SwitchColors;
import app.compose.Text;
import app.compose.TextField;
import app.compose.ToggleRowLambda;
import app.compose.VoteLambda;
import app.compose.base.ComposeUtils;
import app.compose.base.EmptyValue;
import app.compose.groups.ChipsLambda;
import app.compose.groups.ComposeGroups;
import app.compose.groups.LauncherResultLambda;
import app.compose.internal.ComposeHelper;
import app.compose.lambda.ComposableLambda;
import app.compose.lambda.ComposableLambdaHolder;
import app.compose.layout.LayoutModifiers;
import app.compose.node.ComposeNode;
import app.compose.node.ComposeNodeKt;
import app.compose.node.ConstructorFunction;
import app.compose.node.Setter;
import app.coroutines.ActiveCheck;
import app.coroutines.BlockingCoroutine;
import app.coroutines.ColumnUtil;
import app.coroutines.CompletedExceptionally;
import app.coroutines.CoroutineDispatchers;
import app.coroutines.CoroutineScope;
import app.coroutines.DeferredCoroutine;
import app.coroutines.DispatchedAwaiter;
import app.coroutines.DispatcherBase;
import app.coroutines.EventLoop;
import app.coroutines.Incomplete;
import app.coroutines.JobRef;
import app.coroutines.LazyDeferredCoroutine;
import app.coroutines.LazyStandaloneCoroutine;
import app.coroutines.ProducerHandle;
import app.coroutines.ProducerOptions;
import app.coroutines.StandaloneCoroutine;
import app.coroutines.ThreadLocalEventLoop;
import app.coroutines.UndispatchedCoroutine;
import app.coroutines.internal.ScopeSegment;
import app.coroutines.internal.ScopedContinuation;
import app.coroutines.internal.ThreadContextKt;
import app.coroutines.scheduling.DefaultScheduler;
import app.deadman.SecurityContent;
import app.diagnostics.AiSettingsContent;
import app.diagnostics.BooleanCardContent;
import app.diagnostics.ChatUiText;
import app.diagnostics.ChoiceLambda;
import app.diagnostics.ConfigLoaderLambda;
import app.diagnostics.ContactSetLoader;
import app.diagnostics.NodeSetLoader;
import app.diagnostics.UriLoaderLambda;
import app.diagnostics.UriSelectionHandler;
import app.effects.Applier;
import app.effects.Composer;
import app.effects.ComposerImpl;
import app.effects.CompositionLocal;
import app.effects.CompositionLocalMap;
import app.effects.CompositionLocals;
import app.effects.EffectsKt;
import app.effects.MutableState;
import app.effects.NeverEqualPolicy;
import app.effects.RecomposeScope;
import app.effects.ScopeHolder;
import app.effects.State;
import app.flow.AlignmentCompanion;
import app.flow.AlignmentHorizontal;
import app.flow.AlignmentVertical;
import app.flow.ComposeModifiers;
import app.flow.Modifier;
import app.focus.FocusHandle;
import app.helpers.CompatHelpers;
import app.lambdas.ContextResultLambda;
import app.ui4.MeasurePolicy;
import app.lifecycle.CompositionLocalsKt;
import app.lifecycle.KeyboardController;
import app.call.ScreenRenderer;
import app.chat.ui.ScreenDispatchLambda;
import app.serialize.format.JsonFormat;
import app.serialize.json.JsonDecodingException;
import app.serialize.json.JsonEncodingException;
import app.serialize.json.JsonLexer;
import app.shapes.RoundedShapes;
import app.text.MessageFormatter;
import app.text.font.FontWeights;
import app.theme.ThemeColors;
import app.ui.Callback;
import app.ui.buttons.ButtonsKt;
import app.ui.callbacks.TextFieldConfig;
import app.ui.callbacks.UpdateLambda;
import app.ui.dividers.DividerKt;
import app.ui.lambdas.LambdaWrap;
import app.ui.toggle.ToggleLambda;
import app.ui2.ComposeScreens;
import app.ui4.Arrangements;
import app.ui4.BoxKt;
import app.ui4.ColumnLayout;
import app.ui4.ColumnMeasurePolicy;
import app.ui4.ColumnScopeInstance;
import app.ui4.InsetsKt;
import app.ui4.InsetsPaddingElement;
import app.ui4.RowLayout;
import app.ui4.RowMeasurePolicy;
import app.ui4.VerticalArrangement;
import app.ui4.WindowInsetsHolder;
import app.units.Density;
import app.units.Dp;
import app.util.AppHelpers;
import app.util.collections.ArrayAsList;
import app.util.pairs.Pair;
import app.util.threads.FunctionRunnable;
import androidx.compose.ui.graphics.vector.ImageVector;
import collections.EmptyList;
import collections.EmptyMap;
import com.bratenor.messenger.data.PollCodec;
import com.bratenor.messenger.data.PollMessage$Body;
import com.bratenor.messenger.data.entities.MessageEntity;
import com.bratenor.messenger.foss.R;
import coroutines.Continuation;
import coroutines.ContextBase;
import coroutines.CoroutineContext;
import coroutines.CoroutineContextElement;
import coroutines.CoroutineContextKey;
import coroutines.EmptyContext;
import coroutines.intrinsics.CoroutineSingletons;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;
import functions.Function4;
import ime.session.ImeSession;
import app.util3.CommonUtils;
import app.text.NumberParser;
import app.text.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.locks.LockSupport;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * The parts of ChatUiKt that the AI settings screen does not use (the message input bar and its
 * picker sheet, poll messages, JSON error helpers and coroutine helpers), moved out of ChatUiKt.java
 * unchanged so that the AI settings part builds on its own.
 */
public abstract class ChatUiParts {
    /**
     * Reports a trailing comma before the end of the named JSON entity at the position just before
     * the lexer's current position.
     */
    public static final void throwTrailingComma(JsonLexer lexer, String entity) {
        CommonUtils.checkParameterNotNull(lexer, "<this>");
        CommonUtils.checkParameterNotNull(entity, "entity");
        String message = "Trailing comma before the end of JSON ".concat(entity);
        lexer.fail(lexer.currentPos - 1, message,
                "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingCommas = true' in 'Json {}' builder to support them.");
        // This method never returns normally. If fail returns, the throw still ends it.
        throw null;
    }

    /**
     * Always ends by throwing, like throwTrailingComma.
     */
    public static void throwTrailingCommaInObject(JsonLexer lexer) {
        throwTrailingComma(lexer, "object");
        throw null;
    }

    /**
     * Bit 1 of mask forces onCancelling to false. The second flag comes from bit 2 of mask alone.
     */
    public static ProducerHandle openChannel$default(JobRef job, boolean onCancelling, ProducerOptions handler, int mask) {
        return job.produce((mask & 1) != 0 ? false : onCancelling, (mask & 2) != 0, handler);
    }

    /**
     * An identity check against the sentinel. Equal-looking objects do not match.
     */
    public static final boolean isSentinel(Object value) {
        return value == ThreadContextKt.CLOSED_SEGMENT;
    }

    public static final ArrayAsList arrayAsList(Object[] array) {
        CommonUtils.checkParameterNotNull(array, "array");
        return new ArrayAsList(array);
    }

    /**
     * Applies the omitted-argument mask: bit 1 defaults context to EmptyContext, and bit 2
     * defaults start to 1. Start value 2 builds the lazy variant, which holds block until it is
     * started.
     */
    public static StandaloneCoroutine startCoroutine$default(CoroutineScope scope, ContextBase context, int start,
            Function2 block, int mask) {
        CoroutineContext coroutineContext = context;
        if ((mask & 1) != 0) {
            coroutineContext = EmptyContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = 1;
        }
        CoroutineContext newContext = CoroutineContextsKt.newCoroutineContext(scope, coroutineContext);
        StandaloneCoroutine coroutine;
        if (start == 2) {
            coroutine = new LazyStandaloneCoroutine(newContext, block);
        } else {
            coroutine = new StandaloneCoroutine(newContext, true);
        }
        coroutine.start(start, coroutine, block);
        return coroutine;
    }

    /**
     * Shortens text for error messages. Input under 200 characters is returned unchanged. Offset
     * -1 keeps the last 60 characters, and any other offset keeps about 30 characters on each
     * side.
     */
    public static final CharSequence abbreviateAround(int offset, CharSequence sequence) {
        CommonUtils.checkParameterNotNull(sequence, "<this>");
        if (sequence.length() < 200) {
            return sequence;
        }
        String ellipsis = ".....";
        if (offset == -1) {
            int start = sequence.length() - 60;
            if (start <= 0) {
                return sequence;
            }
            // For example, with length 500 and offset -1 the result is "....." followed by
            // characters 440..499.
            return "....." + sequence.subSequence(start, sequence.length()).toString();
        }
        // For example, with length 500 and offset 100 the result is "....." + characters 70..129 +
        // ".....". With offset 10 the window starts at 0, so no prefix is added.
        int start = offset - 30;
        int end = offset + 30;
        String prefix = start <= 0 ? "" : ".....";
        String suffix = end >= sequence.length() ? "" : ellipsis;
        StringBuilder builder = CompatHelpers.newBuilder(prefix);
        int from = start < 0 ? 0 : start;
        int length = sequence.length();
        return builder.append(sequence.subSequence(from, end > length ? length : end).toString()).append(suffix).toString();
    }

    /**
     * The cast truncates toward zero, so adding ±0.5 first rounds halves away from zero: 2.5 gives
     * 3, -2.5 gives -3, and 2.4 gives 2. NaN gives 0, and out-of-range values clamp to the int
     * limits.
     */
    public static int roundHalfAway(float value) {
        return (int) (value + (value < 0.0F ? -0.5F : 0.5F));
    }

    /**
     * Blocks the calling thread until block completes, then returns its result or throws its
     * failure cause. Checked exceptions pass through unwrapped via rethrowUnchecked.
     */
    public static final Object runBlocking(CoroutineContext context, Function2 block) {
        try {
            Thread thread = Thread.currentThread();
            CoroutineContextKey key = CoroutineContextKey.INSTANCE;
            CoroutineContextElement interceptor = (CoroutineContextElement) context.get(key);
            EmptyContext emptyContext = EmptyContext.INSTANCE;
            EventLoop eventLoop;
            CoroutineContext newContext;
            // Without an interceptor the thread's own event loop is added to the context. The
            // default dispatcher is added only if the merged context still has no interceptor
            // entry.
            if (interceptor == null) {
                eventLoop = ThreadLocalEventLoop.getEventLoop();
                newContext = CoroutineContextsKt.foldCopies(emptyContext, context.plus(eventLoop), true);
                DefaultScheduler defaultDispatcher = CoroutineDispatchers.DEFAULT;
                if (newContext != defaultDispatcher && newContext.get(key) == null) {
                    newContext = newContext.plus(defaultDispatcher);
                }
            } else {
                if (interceptor instanceof EventLoop) {
                    EventLoop interceptorLoop = (EventLoop) interceptor;
                }
                // With an interceptor in place, the event loop comes from the thread-local and may
                // be null. The parking below then waits without a loop deadline.
                eventLoop = (EventLoop) ThreadLocalEventLoop.eventLoopLocal.get();
                newContext = CoroutineContextsKt.foldCopies(emptyContext, context, true);
                DefaultScheduler defaultDispatcher = CoroutineDispatchers.DEFAULT;
                if (newContext != defaultDispatcher && newContext.get(key) == null) {
                    newContext = newContext.plus(defaultDispatcher);
                }
            }
            BlockingCoroutine coroutine = new BlockingCoroutine(newContext, thread, eventLoop);
            coroutine.start(1, coroutine, block);
            EventLoop loop = coroutine.eventLoop;
            // This use-count increment is paired with the decrement in finally, so both normal
            // exit and interruption release it.
            if (loop != null) {
                int flags = EventLoop.DEFAULT_FLAGS;
                loop.incrementUseCount(false);
            }
            waitLoop: {
                try {
                    // Thread.interrupted() clears the interrupt flag. On interruption the
                    // coroutine is cancelled with an InterruptedException, and that exception is
                    // thrown to the caller with the flag left cleared.
                    while (!Thread.interrupted()) {
                        // Without a loop the park time is Long.MAX_VALUE, so the thread waits
                        // until it is unparked. Wake-ups recheck the state, so spurious returns
                        // are harmless.
                        long parkNanos = loop != null ? loop.nextTime() : Long.MAX_VALUE;
                        // The wait ends as soon as the coroutine's state is no longer Incomplete,
                        // whether it completed normally or exceptionally.
                        if (!(coroutine.getState() instanceof Incomplete)) {
                            break waitLoop;
                        }
                        LockSupport.parkNanos(coroutine, parkNanos);
                    }
                    InterruptedException interrupted = new InterruptedException();
                    coroutine.cancelCoroutine(interrupted);
                    throw interrupted;
                } finally {
                    if (loop != null) {
                        int flags = EventLoop.DEFAULT_FLAGS;
                        loop.decrementUseCount(false);
                    }
                }
            }
            // A CompletedExceptionally state is rethrown as its cause. Any other unboxed state is
            // the return value.
            Object state = ColumnUtil.unboxState(coroutine.getState());
            CompletedExceptionally exceptional;
            if (state instanceof CompletedExceptionally) {
                exceptional = (CompletedExceptionally) state;
            } else {
                exceptional = null;
            }
            if (exceptional != null) {
                throw exceptional.cause;
            }
            return state;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The sum wraps silently on int overflow. An empty array gives 0.
     */
    public static int sumInts(int[] values) {
        int sum = 0;
        for (int value : values) {
            sum += value;
        }
        return sum;
    }

    /**
     * setDaemon must come before start, since Java throws IllegalThreadStateException on a started
     * thread. As a daemon, the thread does not keep the process alive.
     */
    public static void startDaemonThread(String name, Function0 block) {
        Thread thread = new FunctionRunnable(block, 0);
        thread.setDaemon(true);
        thread.setName(name);
        thread.start();
    }

    /**
     * Reports a NaN or infinite number read by the lexer. It always ends by throwing.
     */
    public static final void throwNonFiniteValue(JsonLexer lexer, Number result) {
        CommonUtils.checkParameterNotNull(lexer, "<this>");
        CommonUtils.checkParameterNotNull(result, "result");
        JsonLexer.failDefault$default(lexer,
                "Unexpected special floating-point value " + result
                + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification",
                0, "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'", 2);
        throw null;
    }

    /**
     * Runs block in context merged onto the caller's context and returns its result, or
     * COROUTINE_SUSPENDED when the result arrives later. It takes one of three paths: the same
     * context, the same interceptor with other elements, or a different interceptor.
     */
    public static final Object withContext(CoroutineContext context, Function2 block, Continuation continuation) {
        try {
            CoroutineContext oldContext = continuation.getContext();
            CoroutineContext newContext;
            // When the fold yields false, the elements are simply added with plus. Otherwise they
            // are merged through foldCopies.
            if (!(Boolean) context.fold(Boolean.FALSE, ActiveCheck.INSTANCE)) {
                newContext = oldContext.plus(context);
            } else {
                newContext = CoroutineContextsKt.foldCopies(oldContext, context, false);
            }
            // This check runs on the merged context before any of the three paths starts block.
            ComposeScreens.ensureJobActive(newContext);
            Object result;
            // Identical context: block runs directly in a scoped continuation, with no dispatch
            // and no thread-context change.
            if (newContext == oldContext) {
                ScopedContinuation scoped = new ScopedContinuation(continuation, newContext);
                result = PaneComposables.runInScope(scoped, scoped, block);
            } else {
                CoroutineContextKey key = CoroutineContextKey.INSTANCE;
                // A different interceptor means block has to be started through a dispatched
                // awaiter. The caller may then have to suspend until it resumes.
                if (!CommonUtils.equalsNullable(newContext.get(key), oldContext.get(key))) {
                    DispatchedAwaiter awaiter = new DispatchedAwaiter(continuation, newContext);
                    CancellableKt.startCoroutineSafely(block, awaiter, awaiter);
                    AtomicIntegerFieldUpdater updater;
                    // The state is 0 while undecided, and 2 when block has already finished
                    // synchronously, in which case the result is returned straight away. Any other
                    // state here is an error. A successful compare-and-set from 0 to 1 records
                    // that the caller suspends. If completion wins the race, the loop rereads the
                    // state and takes the result path.
                    do {
                        updater = DispatchedAwaiter.stateUpdater;
                        int decision = updater.get(awaiter);
                        if (decision != 0) {
                            if (decision != 2) {
                                throw new IllegalStateException("Already suspended".toString());
                            }
                            result = ColumnUtil.unboxState(awaiter.getState());
                            // An exceptional completion is rethrown in the caller rather than
                            // returned as a value.
                            if (result instanceof CompletedExceptionally) {
                                throw ((CompletedExceptionally) result).cause;
                            }
                            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                            return result;
                        }
                    } while (!updater.compareAndSet(awaiter, 0, 1));
                    result = CoroutineSingletons.COROUTINE_SUSPENDED;
                } else {
                    // Same interceptor but different elements: block runs on the current thread
                    // without dispatch. The thread context is switched for the call and restored
                    // in finally, even when block throws.
                    UndispatchedCoroutine undispatched = new UndispatchedCoroutine(continuation, newContext);
                    CoroutineContext undispatchedContext = undispatched.context;
                    Object oldValue = ThreadContextKt.updateThreadContext(undispatchedContext, null);
                    try {
                        result = PaneComposables.runInScope(undispatched, undispatched, block);
                    } finally {
                        ThreadContextKt.restoreThreadContext(undispatchedContext, oldValue);
                    }
                }
            }
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            return result;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Composes the message input bar. A set bit in defaults means the caller omitted that
     * argument, and a no-op or empty value is used in its place. changed and changed1 carry three
     * bits per parameter in call order.
     */
    public static final void messageInputBar(String value, Function1 onValueChange, Function0 onSend, Function4 onAttach,
            Function1 onAttachMulti, Function2 onSendVoice, Function0 secondaryAction, Function2 pairAction,
            Function0 dismissAction, Function0 extraAction, Function2 onPick, Integer badgeCount,
            Function1 onIndexSelected, boolean compact, Function1 onToggle, List attachments, boolean hasAttachments,
            Composer composer, int changed, int changed1, int defaults) {
        CommonUtils.checkParameterNotNull(value, "value");
        CommonUtils.checkParameterNotNull(onValueChange, "onValueChange");
        CommonUtils.checkParameterNotNull(onSend, "onSend");
        CommonUtils.checkParameterNotNull(onAttach, "onAttach");
        CommonUtils.checkParameterNotNull(onAttachMulti, "onAttachMulti");
        CommonUtils.checkParameterNotNull(onSendVoice, "onSendVoice");
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1326584194);
        int dirty;
        // When a slot in changed is 0 the composer is asked, and the result is recorded as 4
        // (changed) or 2 (same). A defaulted parameter's slot is filled with 6, so the composer is
        // never asked about it.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(value) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int changedValue32 = 32;
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= composerImpl.changedInstance(onValueChange) ? 32 : 16;
        }
        int changedValue256 = 256;
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            dirty |= composerImpl.changedInstance(onSend) ? 256 : 128;
        }
        int changedValue16384 = 16384;
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0xe000) == 0) {
            dirty |= composerImpl.changedInstance(onAttachMulti) ? 16384 : 8192;
        }
        int voiceFlags;
        if ((defaults & 0x20) != 0) {
            voiceFlags = 196608;
            dirty |= voiceFlags;
        } else if ((0x70000 & changed) == 0) {
            voiceFlags = composerImpl.changedInstance(onSendVoice) ? 131072 : 65536;
            dirty |= voiceFlags;
        }
        int defaultSecondary = defaults & 0x40;
        int unchangedValue524288 = 524288;
        if (defaultSecondary != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x380000) == 0) {
            dirty |= composerImpl.changedInstance(secondaryAction) ? 1048576 : 524288;
        }
        int defaultPair = defaults & 0x80;
        if (defaultPair != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0x1c00000) == 0) {
            dirty |= composerImpl.changedInstance(pairAction) ? 8388608 : 4194304;
        }
        int defaultDismiss = defaults & 0x100;
        if (defaultDismiss != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0xe000000) == 0) {
            dirty |= composerImpl.changedInstance(dismissAction) ? 67108864 : 33554432;
        }
        int defaultExtra = defaults & 0x200;
        if (defaultExtra != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x70000000) == 0) {
            dirty |= composerImpl.changedInstance(extraAction) ? 536870912 : 268435456;
        }
        int defaultPick = defaults & 0x400;
        int dirty1;
        if (defaultPick != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 0xe) == 0) {
            dirty1 = changed1 | (composerImpl.changedInstance(onPick) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        int defaultBadge = defaults & 0x800;
        if (defaultBadge != 0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x70) == 0) {
            // badgeCount is compared by value with changed, while the function arguments are
            // compared by instance.
            dirty1 |= !composerImpl.changed(badgeCount) ? 16 : changedValue32;
        }
        int defaultIndex = defaults & 0x1000;
        if (defaultIndex != 0) {
            dirty1 |= 0x180;
        } else if ((changed1 & 0x380) == 0) {
            dirty1 |= !composerImpl.changedInstance(onIndexSelected) ? 128 : changedValue256;
        }
        int defaultCompact = defaults & 0x2000;
        if (defaultCompact != 0) {
            dirty1 |= 0xc00;
        } else if ((changed1 & 0x1c00) == 0) {
            dirty1 |= composerImpl.changed(compact) ? 2048 : 1024;
        }
        int defaultToggle = defaults & 0x4000;
        if (defaultToggle != 0) {
            dirty1 |= 0x6000;
        } else if ((changed1 & 0xe000) == 0) {
            dirty1 |= !composerImpl.changedInstance(onToggle) ? 8192 : changedValue16384;
        }
        // attachments is never compared. Only its default bit (0x10000 in dirty1) is recorded.
        int defaultAttachments = defaults & 0x8000;
        if (defaultAttachments != 0) {
            dirty1 |= 0x10000;
        }
        if ((defaults & 0x10000) != 0) {
            dirty1 |= 0x180000;
        } else if ((changed1 & 0x380000) == 0) {
            dirty1 |= composerImpl.changed(hasAttachments) ? 1048576 : unchangedValue524288;
        }
        Function0 secondary;
        Function2 pair;
        Function0 dismiss;
        Function0 extra;
        Function2 pick;
        Integer badge;
        Function1 indexSelected;
        Function1 toggle;
        List attachmentList;
        // Skipping is allowed only when attachments was defaulted (bit 0x8000), because a passed
        // list is never checked for changes. The remaining masks require every other slot to be
        // unchanged.
        if (defaultAttachments == 32768 && (dirty & 0x5b6da2db) == 306782354 && (dirty1 & 0x2db6db) == 599186
                && composerImpl.skipping()) {
            composerImpl.skipToGroupEnd();
            // On a skip, the incoming arguments are kept as they are so the restart lambda can
            // replay them.
            secondary = secondaryAction;
            pair = pairAction;
            dismiss = dismissAction;
            extra = extraAction;
            pick = onPick;
            badge = badgeCount;
            indexSelected = onIndexSelected;
            toggle = onToggle;
            attachmentList = attachments;
        } else {
            if (defaultSecondary != 0) {
                secondary = UnitAction.INSTANCE;
            } else {
                secondary = secondaryAction;
            }
            if (defaultPair != 0) {
                pair = IgnoreArgsAction.INSTANCE;
            } else {
                pair = pairAction;
            }
            if (defaultDismiss != 0) {
                dismiss = ReturnUnitAction.INSTANCE;
            } else {
                dismiss = dismissAction;
            }
            if (defaultExtra != 0) {
                extra = UnitFunction.INSTANCE;
            } else {
                extra = extraAction;
            }
            Function2 pickDefaulted = defaultPick != 0 ? IgnoredStringPairAction.INSTANCE : onPick;
            if (defaultBadge != 0) {
                badge = null;
            } else {
                badge = badgeCount;
            }
            if (defaultIndex != 0) {
                indexSelected = NoOpIntAction.INSTANCE;
            } else {
                indexSelected = onIndexSelected;
            }
            // An omitted compact means false. On the skip path the passed value is kept.
            if (defaultCompact != 0) {
                compact = false;
            }
            if (defaultToggle != 0) {
                toggle = BooleanNoOp.INSTANCE;
            } else {
                toggle = onToggle;
            }
            if (defaultAttachments != 0) {
                attachmentList = EmptyList.INSTANCE;
            } else {
                attachmentList = attachments;
            }
            composerImpl.startReplaceableGroup(-523033785);
            Object pickerValue = composerImpl.rememberedValue();
            EmptyValue empty = CompositionLocals.Empty;
            NeverEqualPolicy policy = NeverEqualPolicy.INSTANCE;
            if (pickerValue == empty) {
                pickerValue = MutableStateFactory.createState(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(pickerValue);
            }
            MutableState pickerVisible = (MutableState) pickerValue;
            composerImpl.endGroup(false);
            CompositionLocal localContext = AndroidCompositionLocals_androidKt.b;
            Context context = (Context) composerImpl.consume(localContext);
            MutableState chatSettings = MutableStateFactory.collectState(ChatSettingsFlow.stateFlow, composerImpl);
            // The effect restarts whenever the text or the number of attachments changes.
            EffectsKt.LaunchedEffect(value, attachmentList.size(), new DelayedExportTask(context, value, attachmentList, null),
                    composerImpl);
            Context launcherContext = (Context) composerImpl.consume(localContext);
            Object scopeValue = composerImpl.rememberedValue();
            CoroutineScope scope = ((ScopeHolder) (scopeValue == empty
                    ? ComposeGroups.rememberScopeHolder(EffectsKt.createCompositionContext(composerImpl), composerImpl)
                    : scopeValue)).scope;
            AvatarImportCallback importCallback = new AvatarImportCallback(launcherContext, scope, onAttachMulti);
            ActivityResultContract multiPickContract = new ActivityResultContract(3);
            composerImpl.startReplaceableGroup(-523028776);
            boolean multiPickChanged = composerImpl.changedInstance(importCallback);
            Object multiPickValue = composerImpl.rememberedValue();
            // Each launcher's result handler is remembered and rebuilt only when the
            // importCallback instance differs by identity.
            if (multiPickChanged || multiPickValue == empty) {
                multiPickValue = new LauncherResultLambda(15, importCallback);
                composerImpl.updateRememberedValue(multiPickValue);
            }
            Function1 onMultiPickResult = (Function1) multiPickValue;
            composerImpl.endGroup(false);
            Callback multiPickLauncher = AppHelpers.rememberActivityResultLauncher(multiPickContract, onMultiPickResult,
                    composerImpl);
            PickVisualMediaContract mediaContract = new PickVisualMediaContract();
            composerImpl.startReplaceableGroup(-523028342);
            boolean mediaChanged = composerImpl.changedInstance(importCallback);
            Object mediaValue = composerImpl.rememberedValue();
            if (mediaChanged || mediaValue == empty) {
                mediaValue = new LauncherResultLambda(16, importCallback);
                composerImpl.updateRememberedValue(mediaValue);
            }
            Function1 onMediaResult = (Function1) mediaValue;
            composerImpl.endGroup(false);
            Callback mediaLauncher = AppHelpers.rememberActivityResultLauncher(mediaContract, onMediaResult, composerImpl);
            composerImpl.startReplaceableGroup(-523028059);
            Object pendingValue = composerImpl.rememberedValue();
            if (pendingValue == empty) {
                pendingValue = MutableStateFactory.createState(null, policy);
                composerImpl.updateRememberedValue(pendingValue);
            }
            MutableState pendingState = (MutableState) pendingValue;
            composerImpl.endGroup(false);
            // The capture and document handlers share pendingState, so both read and write the
            // same pending value.
            ActivityResultContract captureContract = new ActivityResultContract(5);
            composerImpl.startReplaceableGroup(-523027793);
            boolean captureChanged = composerImpl.changedInstance(importCallback);
            Object captureValue = composerImpl.rememberedValue();
            if (captureChanged || captureValue == empty) {
                captureValue = new UpdateLambda(importCallback, pendingState, 4);
                composerImpl.updateRememberedValue(captureValue);
            }
            Function1 onCaptureResult = (Function1) captureValue;
            composerImpl.endGroup(false);
            Callback captureLauncher = AppHelpers.rememberActivityResultLauncher(captureContract, onCaptureResult, composerImpl);
            ActivityResultContract documentContract = new ActivityResultContract(0);
            composerImpl.startReplaceableGroup(-523027473);
            boolean documentChanged = composerImpl.changedInstance(importCallback);
            Object documentValue = composerImpl.rememberedValue();
            if (documentChanged || documentValue == empty) {
                documentValue = new UpdateLambda(importCallback, pendingState, 3);
                composerImpl.updateRememberedValue(documentValue);
            }
            Function1 onDocumentResult = (Function1) documentValue;
            composerImpl.endGroup(false);
            Callback documentLauncher = AppHelpers.rememberActivityResultLauncher(documentContract, onDocumentResult,
                    composerImpl);
            Callback contextLauncher = AppHelpers.rememberActivityResultLauncher(new ActivityResultContract(4),
                    new ContextResultLambda(7, launcherContext), composerImpl);
            // RecorderState and VoiceState are remembered once, so they survive recompositions of
            // this bar.
            composerImpl.startReplaceableGroup(1969635200);
            composerImpl.startReplaceableGroup(187882287);
            Object recorderValue = composerImpl.rememberedValue();
            if (recorderValue == empty) {
                recorderValue = new RecorderState();
                composerImpl.updateRememberedValue(recorderValue);
            }
            RecorderState recorderState = (RecorderState) recorderValue;
            composerImpl.endGroup(false);
            composerImpl.endGroup(false);
            composerImpl.startReplaceableGroup(-1843769826);
            composerImpl.startReplaceableGroup(-186233082);
            Object voiceValue = composerImpl.rememberedValue();
            if (voiceValue == empty) {
                voiceValue = new VoiceState();
                composerImpl.updateRememberedValue(voiceValue);
            }
            VoiceState voiceState = (VoiceState) voiceValue;
            composerImpl.endGroup(false);
            composerImpl.endGroup(false);
            // Sending is possible with non-blank text or with attachments. For example, "  " alone
            // gives false, and "" with an attachment gives true.
            boolean canSend = !StringUtils.isBlank(value) || hasAttachments;
            composerImpl.startReplaceableGroup(-523023991);
            Object expandedValue = composerImpl.rememberedValue();
            if (expandedValue == empty) {
                expandedValue = MutableStateFactory.createState(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(expandedValue);
            }
            MutableState expandedState = (MutableState) expandedValue;
            Object keyboardVisibleValue = CompatHelpers.nextRememberedValue(composerImpl, false, -523023930);
            if (keyboardVisibleValue == empty) {
                keyboardVisibleValue = MutableStateFactory.createState(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(keyboardVisibleValue);
            }
            MutableState keyboardVisibleState = (MutableState) keyboardVisibleValue;
            composerImpl.endGroup(false);
            KeyboardController keyboardController = (KeyboardController) composerImpl.consume(
                    CompositionLocalsKt.LocalKeyboardController);
            composerImpl.startReplaceableGroup(-523023776);
            Object focusValue = composerImpl.rememberedValue();
            if (focusValue == empty) {
                focusValue = new FocusHandle();
                composerImpl.updateRememberedValue(focusValue);
            }
            FocusHandle focusHandle = (FocusHandle) focusValue;
            composerImpl.endGroup(false);
            Density density = (Density) composerImpl.consume(CompositionLocalsKt.LocalDensity);
            composerImpl.startReplaceableGroup(-523023627);
            WeakHashMap insetHolders = WindowInsetsHolder.holders;
            // The IME bottom inset is converted from pixels to dp with the current density before
            // it is used as an effect key.
            float imeHeight = density.toDp(InsetsKt.current(composerImpl).ime.getInsets().bottom);
            composerImpl.endGroup(false);
            Boolean keyboardVisible = ((Boolean) keyboardVisibleState.getValue()).booleanValue();
            Dp imeHeightDp = new Dp(imeHeight);
            composerImpl.startReplaceableGroup(-523023507);
            // The IME effect lambda is rebuilt only when the height changes. The effect itself
            // relaunches when keyboardVisible or the height changes.
            boolean heightChanged = composerImpl.changed(imeHeight);
            Object imeEffectValue = composerImpl.rememberedValue();
            if (heightChanged || imeEffectValue == empty) {
                imeEffectValue = new ComposableLambdaHelper(imeHeight, keyboardVisibleState, expandedState, null);
                composerImpl.updateRememberedValue(imeEffectValue);
            }
            Function2 imeEffect = (Function2) imeEffectValue;
            composerImpl.endGroup(false);
            EffectsKt.LaunchedEffect(keyboardVisible, imeHeightDp, imeEffect, composerImpl);
            long surfaceColor = ThemeColors.surfaceVariant(composerImpl);
            float elevation = 4;
            // While expanded the surface takes no inset padding. Otherwise it is padded by
            // InsetsPaddingElement(0).
            SurfaceKt.surface(((Boolean) expandedState.getValue()).booleanValue() ? ComposeModifiers.Companion
                    : LayoutModifiers.withInsets(ComposeModifiers.Companion, new InsetsPaddingElement(0)), null,
                    surfaceColor, 0L, elevation, 0.0F, null,
                    ComposableLambda.composable(composerImpl, 913171395,
                    new MessageInputContent(value, onValueChange, chatSettings, hasAttachments, recorderState,
                    keyboardController, badge, indexSelected, pair, canSend, extra, onSend, onSendVoice, voiceState,
                    dismiss, focusHandle, expandedState, keyboardVisibleState, launcherContext, secondary, toggle,
                    compact, contextLauncher, captureLauncher, pendingState, documentLauncher, mediaLauncher,
                    multiPickLauncher, pickerVisible)), composerImpl, 12607488, 106);
            // The picker sheet is composed only while pickerVisible is true.
            if ((Boolean) pickerVisible.getValue()) {
                composerImpl.startReplaceableGroup(-523004453);
                // A slot value of 4 means onPick was reported changed, which forces the wrapper to
                // be rebuilt.
                int pickChanged = (dirty1 & 0xe) == 4 ? 1 : 0;
                Object pickValue = composerImpl.rememberedValue();
                if (pickChanged == 0 && pickValue != empty) {
                    pick = pickDefaulted;
                } else {
                    pick = pickDefaulted;
                    pickValue = new DismissOnScrollLambda(pick, pickerVisible, 1);
                    composerImpl.updateRememberedValue(pickValue);
                }
                Function2 onPickAndClose = (Function2) pickValue;
                Object dismissValue = CompatHelpers.nextRememberedValue(composerImpl, false, -523004300);
                Function0 onDismiss = (Function0) (dismissValue == empty
                        ? ComposeGroups.rememberDismissAction(pickerVisible, 24, composerImpl) : dismissValue);
                composerImpl.endGroup(false);
                pickerSheet(48, composerImpl, onDismiss, onPickAndClose);
            } else {
                pick = pickDefaulted;
            }
        }
        RecomposeScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // The restart lambda receives the values resolved above together with the original
            // masks. The masks re-apply the same defaults on restart.
            recomposeScope.updateScope = new ChatScreenContent3(value, onValueChange, onSend, onAttach, onAttachMulti,
                    onSendVoice, secondary, pair, dismiss, extra, pick, badge, indexSelected, compact, toggle,
                    attachmentList, hasAttachments, changed, changed1, defaults);
        }
    }

    /**
     * Builds an error for a non-finite value under key. Offset -1 omits the position prefix and
     * shows only the tail of output.
     */
    public static final JsonDecodingException decodeNumberError(Number value, String key, String output) {
        CommonUtils.checkParameterNotNull(value, "value");
        CommonUtils.checkParameterNotNull(key, "key");
        CommonUtils.checkParameterNotNull(output, "output");
        return unexpectedTokenError(-1,
                "Unexpected special floating-point value " + value + " with key " + key
                + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: "
                + abbreviateAround(-1, output));
    }

    /**
     * Encoding counterpart of decodeNumberError. The message ends with the last part of the output
     * written so far.
     */
    public static final JsonEncodingException nonFiniteOutputError(Number value, String output) {
        CommonUtils.checkParameterNotNull(value, "value");
        return new JsonEncodingException("Unexpected special floating-point value " + value
                + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: "
                + abbreviateAround(-1, output));
    }

    public static final JsonEncodingException invalidMapKeyError(SerialDescriptor descriptor) {
        return new JsonEncodingException("Value of type '" + descriptor.getSerialName()
                + "' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '"
                + descriptor.getKind()
                + "'.\nUse 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.");
    }

    /**
     * Only a non-negative offset adds the "at offset" prefix. Offset 0 is still reported.
     */
    public static final JsonDecodingException unexpectedTokenError(int offset, String message) {
        CommonUtils.checkParameterNotNull(message, "message");
        return new JsonDecodingException(offset >= 0 ? "Unexpected JSON token at offset " + offset + ": " + message : message);
    }

    /**
     * Appends the input around offset. A negative offset shows the tail of the input.
     */
    public static final JsonDecodingException unexpectedInputError(int offset, String message, String input) {
        CommonUtils.checkParameterNotNull(message, "message");
        CommonUtils.checkParameterNotNull(input, "input");
        return unexpectedTokenError(offset, message + "\nJSON input: " + abbreviateAround(offset, input));
    }

    /**
     * Renders one poll. It decodes the question and options from the poll's plaintext, tallies
     * vote messages from allMessages, and marks the option chosen by myAddress. It returns without
     * emitting UI when the body or the tally is null.
     */
    public static final void pollMessage(MessageEntity poll, List allMessages, String myAddress, Function1 onVote,
            Composer composer, int changed) {
        CommonUtils.checkParameterNotNull(poll, "poll");
        CommonUtils.checkParameterNotNull(allMessages, "allMessages");
        CommonUtils.checkParameterNotNull(myAddress, "myAddress");
        CommonUtils.checkParameterNotNull(onVote, "onVote");
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1829686808);
        String id = poll.getId();
        String plaintext = poll.getPlaintext();
        composerImpl.startReplaceableGroup(-283195620);
        // The body is decoded again only when the id or the plaintext changes. A null plaintext
        // gives a null body, and the poll then renders nothing.
        boolean bodyChanged = composerImpl.changed(id) | composerImpl.changed(plaintext);
        Object bodyValue = composerImpl.rememberedValue();
        EmptyValue empty = CompositionLocals.Empty;
        if (bodyChanged || bodyValue == empty) {
            String pollText = poll.getPlaintext();
            if (pollText != null) {
                bodyValue = PollCodec.decode(pollText);
            } else {
                bodyValue = null;
            }
            composerImpl.updateRememberedValue(bodyValue);
        }
        PollMessage$Body body = (PollMessage$Body) bodyValue;
        composerImpl.endGroup(false);
        // Every exit, including this early one for an undecodable or absent body, must close the
        // restart group and register a restart lambda. Otherwise the start/end pairing of groups
        // breaks.
        if (body == null) {
            RecomposeScope recomposeScope = composerImpl.endRestartGroup();
            if (recomposeScope != null) {
                recomposeScope.updateScope = new PollLambda(poll, allMessages, myAddress, onVote, changed, 1);
            }
            return;
        }
        String pollId = poll.getId();
        int size = allMessages.size();
        composerImpl.startReplaceableGroup(-283195494);
        // The tally is recomputed only when the poll id or the message count changes. A list with
        // the same size but different contents reuses the cached tally.
        boolean tallyChanged = composerImpl.changed(pollId) | composerImpl.changed(size);
        Object tallyValue = composerImpl.rememberedValue();
        if (tallyChanged || tallyValue == empty) {
            JsonFormat json = PollCodec.pollJson;
            String pollText = poll.getPlaintext();
            PollMessage$Body pollBody;
            // Vote messages are scanned only when the poll body itself decodes again here. The
            // counts are sized from this decode's options, so an index out of range for it never
            // reaches the counts array.
            if (pollText != null && (pollBody = PollCodec.decode(pollText)) != null) {
                // Latest vote per sender, keyed by sender id: (timestamp, option index)
                LinkedHashMap latestVotes = new LinkedHashMap<>();
                Iterator iterator = allMessages.iterator();
                List options;
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    options = pollBody.options;
                    if (!hasNext) {
                        break;
                    }
                    MessageEntity entity = (MessageEntity) iterator.next();
                    String text = entity.getPlaintext();
                    // A vote is a plaintext of the form "rf-poll-vote-v1:<pollId>:<option>". For
                    // example, "rf-poll-vote-v1:p42:1" yields the pair ("p42", 1). Any other
                    // message is skipped.
                    if (text == null || !StringUtils.startsWithPrefix(text, "rf-poll-vote-v1:", false)) {
                        continue;
                    }
                    Pair vote;
                    if (StringUtils.startsWithPrefix(text, "rf-poll-vote-v1:", false)) {
                        String payload = StringUtils.removePrefix("rf-poll-vote-v1:", text);
                        // The payload is split at its first ':'. A separator at position 0 means
                        // an empty poll id, which is rejected. A poll id that contains ':'
                        // therefore never matches.
                        int separator = StringUtils.indexOf(payload, ':', 0, 6);
                        if (separator > 0) {
                            String votePollId = payload.substring(0, separator);
                            CommonUtils.checkNotNullWithSuffix(votePollId, "substring(...)");
                            separator++;
                            String optionText = payload.substring(separator);
                            CommonUtils.checkNotNullWithSuffix(optionText, "substring(...)");
                            // Everything after the first ':' must parse as one integer. "p42:1:2"
                            // leaves "1:2", which gives null, and the message is ignored.
                            Integer option = NumberParser.toIntOrNull(optionText);
                            if (option != null) {
                                Integer optionNumber = option.intValue();
                                vote = new Pair(votePollId, optionNumber);
                            } else {
                                vote = null;
                            }
                        } else {
                            vote = null;
                        }
                    } else {
                        vote = null;
                    }
                    if (vote == null) {
                        continue;
                    }
                    String currentPollId = poll.getId();
                    if (CommonUtils.equalsNullable(vote.first, currentPollId)) {
                        int optionCount = options.size();
                        Object optionIndex = vote.second;
                        int index = ((Number) optionIndex).intValue();
                        // Indexes outside 0..optionCount-1 are dropped here. Because of this, the
                        // counts increment below cannot go out of bounds.
                        if (index >= 0 && index < optionCount) {
                            String senderId = entity.getSenderId();
                            Pair previous = (Pair) latestVotes.get(senderId);
                            // Only a strictly older timestamp is ignored. With equal timestamps,
                            // the message that comes later in allMessages wins. For example, A
                            // voting 1 at t=10 and then 0 at t=5 keeps 1.
                            if (previous != null && entity.getTimestamp() < ((Number) previous.first).longValue()) {
                                continue;
                            }
                            Long timestamp = entity.getTimestamp();
                            // Putting to an existing key keeps that sender's original insertion
                            // position in the LinkedHashMap, so the order follows each sender's
                            // first counted vote.
                            latestVotes.put(senderId, new Pair(timestamp, optionIndex));
                        }
                    }
                }
                int[] counts = new int[options.size()];
                Iterator voteIterator = ((Iterable) latestVotes.values()).iterator();
                while (voteIterator.hasNext()) {
                    // Each sender contributes exactly one vote, namely the latest one kept above.
                    counts[((Number) ((Pair) voteIterator.next()).second).intValue()]++;
                }
                LinkedHashMap choices = new LinkedHashMap<>(CallRecord.capacityFor(latestVotes.size()));
                for (Map.Entry entry : (Set<Map.Entry>) latestVotes.entrySet()) {
                    choices.put(entry.getKey(), ((Number) ((Pair) entry.getValue()).second).intValue());
                }
                // The voter count is the number of distinct senders with a valid in-range vote,
                // not the number of vote messages. If A votes twice and B votes once, the count is
                // 2.
                int voterCount = latestVotes.size();
                tallyValue = new PollTally(counts, choices, voterCount);
            } else {
                tallyValue = null;
            }
            composerImpl.updateRememberedValue(tallyValue);
        }
        PollTally tally = (PollTally) tallyValue;
        composerImpl.endGroup(false);
        if (tally == null) {
            RecomposeScope recomposeScope = composerImpl.endRestartGroup();
            if (recomposeScope != null) {
                recomposeScope.updateScope = new PollLambda(poll, allMessages, myAddress, onVote, changed, 2);
            }
            return;
        }
        // Locale.ROOT keeps the case mapping independent of the device locale. The lowercased
        // address is tried first, then the address as given, so a match depends on how sender ids
        // are cased when stored.
        String lowerAddress = myAddress.toLowerCase(Locale.ROOT);
        CommonUtils.checkNotNullWithSuffix(lowerAddress, "toLowerCase(...)");
        Map voterChoices = tally.voterChoices;
        Integer myChoice = (Integer) voterChoices.get(lowerAddress);
        // selected stays null when this user has no counted vote, and then no option is
        // highlighted.
        Integer selected = myChoice == null ? (Integer) voterChoices.get(myAddress) : myChoice;
        ComposeModifiers modifiers = ComposeModifiers.Companion;
        Modifier fillWidth = androidx.compose.foundation.layout.d_2.e(modifiers, 1.0F);
        float padding = 4;
        Modifier columnModifier = androidx.compose.foundation.layout.a_2.p(fillWidth, padding, padding);
        ColumnMeasurePolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, AlignmentCompanion.start,
                composerImpl, 0);
        int columnKeyHash = composerImpl.compoundKeyHash;
        CompositionLocalMap columnLocals = composerImpl.currentCompositionLocalMap();
        Modifier columnMaterialized = LayoutModifiers.materialize(composerImpl, columnModifier);
        ComposeNode.Companion.getClass();
        ConstructorFunction constructor = ComposeNodeKt.Constructor;
        boolean validApplier = composerImpl.applier instanceof Applier;
        if (!validApplier) {
            ComposeUtils.throwInvalidComposer();
            throw null;
        }
        composerImpl.startNode();
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor);
        } else {
            composerImpl.useNode();
        }
        Setter setMeasurePolicy = ComposeNodeKt.SetMeasurePolicy;
        ComposeHelper.set(composerImpl, columnPolicy, setMeasurePolicy);
        Setter setLocalMap = ComposeNodeKt.SetCompositionLocalMap;
        ComposeHelper.set(composerImpl, columnLocals, setLocalMap);
        Setter setKeyHash = ComposeNodeKt.SetCompositeKeyHash;
        if (composerImpl.inserting || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), columnKeyHash)) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(columnKeyHash, composerImpl, columnKeyHash, setKeyHash);
        }
        Setter setModifier = ComposeNodeKt.SetModifier;
        ComposeHelper.set(composerImpl, columnMaterialized, setModifier);
        AlignmentVertical centerVertically = AlignmentCompanion.centerVertically;
        RowMeasurePolicy headerPolicy = RowLayout.measurePolicy(Arrangements.start, centerVertically, composerImpl, 48);
        int headerKeyHash = composerImpl.compoundKeyHash;
        CompositionLocalMap headerLocals = composerImpl.currentCompositionLocalMap();
        Modifier headerMaterialized = LayoutModifiers.materialize(composerImpl, modifiers);
        if (!validApplier) {
            ComposeUtils.throwInvalidComposer();
            throw null;
        }
        composerImpl.startNode();
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor);
        } else {
            composerImpl.useNode();
        }
        ComposeHelper.set(composerImpl, headerPolicy, setMeasurePolicy);
        ComposeHelper.set(composerImpl, headerLocals, setLocalMap);
        if (composerImpl.inserting || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), headerKeyHash)) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(headerKeyHash, composerImpl, headerKeyHash, setKeyHash);
        }
        ComposeHelper.set(composerImpl, headerMaterialized, setModifier);
        ImageVector pollIcon = ChatIcons.getPollIcon();
        long iconTint = ThemeColors.primary(composerImpl);
        ActionButton.render(pollIcon, null, androidx.compose.foundation.layout.d_2.o(modifiers, 16), iconTint, composerImpl,
                432, 0);
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.o(modifiers, 6), composerImpl);
        Text.text(StringResources.stringResource(R.string.poll_label, composerImpl), null, ThemeColors.primary(composerImpl),
                ComposeUtils.textSizeSpInt(11), null, FontWeights.semiBold, null, ComposeUtils.textSizeSpDouble(0.4), null,
                null, 0L, 0, false, 0, 0, null, null, composerImpl, 12782592, 0, 130898);
        composerImpl.endGroup(true);
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.o(modifiers, padding), composerImpl);
        Text.text(body.question, null, ThemeColors.onSurface(composerImpl), ComposeUtils.textSizeSpInt(15), null,
                FontWeights.medium, null, 0L, null, null, ComposeUtils.textSizeSpInt(20), 0, false, 0, 0, null, null,
                composerImpl, 199680, 6, 130002);
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.o(modifiers, 8), composerImpl);
        composerImpl.startReplaceableGroup(-2025507303);
        Iterator optionIterator = ((Iterable) body.options).iterator();
        int index = 0;
        int totalVoters;
        while (true) {
            boolean hasNext = optionIterator.hasNext();
            totalVoters = tally.totalVoters;
            if (!hasNext) {
                break;
            }
            Object option = optionIterator.next();
            int nextIndex = index + 1;
            // Guards the index against wrapping negative after Integer.MAX_VALUE options.
            if (index < 0) {
                CollectionsUtil.throwIndexOverflow();
                throw null;
            }
            String label = (String) option;
            int votes;
            // An option past the end of counts shows 0 votes. body and the tally come from
            // separate decodes, so their option lists are not forced to match.
            if (index >= 0) {
                int[] counts = tally.counts;
                if (index < counts.length) {
                    votes = counts[index];
                } else {
                    votes = 0;
                }
            } else {
                votes = 0;
            }
            // For example, 3 votes out of 4 voters gives 0.75. With zero voters the result is
            // forced to 0, because 0/0 in float would give NaN.
            float fraction = totalVoters == 0 ? 0.0F : (float) votes / totalVoters;
            boolean isSelected = selected != null && selected.intValue() == index;
            composerImpl.startReplaceableGroup(-729991229);
            // The click lambda is rebuilt when the caller reports onVote as changed, when it has
            // no report and the instance differs, or when index changes.
            boolean voteChanged = ((changed & 0x1c00 ^ 0xc00) > 2048 && composerImpl.changedInstance(onVote)
                    || (changed & 0xc00) == 2048) | composerImpl.changed(index);
            Object voteValue = composerImpl.rememberedValue();
            if (voteChanged || voteValue == empty) {
                voteValue = new VoteLambda(index, 1, onVote);
                composerImpl.updateRememberedValue(voteValue);
            }
            Function0 onClick = (Function0) voteValue;
            composerImpl.endGroup(false);
            pollOption(label, votes, fraction, isSelected, onClick, composerImpl, 0);
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.o(modifiers, 2), composerImpl);
            index = nextIndex;
        }
        composerImpl.endGroup(false);
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.o(modifiers, 2), composerImpl);
        String summary;
        // With no voters a fixed string is shown, and otherwise a formatted total.
        if (totalVoters == 0) {
            summary = ComposeGroups.groupedString(composerImpl, -2025506723, R.string.poll_no_votes, composerImpl, false);
        } else {
            composerImpl.startReplaceableGroup(-2025506651);
            summary = StringResources.stringResourceArgs(R.string.poll_total_votes, new Object[]{totalVoters}, composerImpl);
            composerImpl.endGroup(false);
        }
        Text.text(summary, null, ThemeColors.onSurfaceVariant(composerImpl), ComposeUtils.textSizeSpInt(11), null, null, null,
                0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 3072, 0, 131058);
        composerImpl.endGroup(true);
        RecomposeScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope = new PollLambda(poll, allMessages, myAddress, onVote, changed, 0);
        }
    }

    /**
     * One poll option row. A bar whose width animates to fraction sits behind the label and a
     * percentage. Clicking anywhere in the row calls onClick.
     */
    public static final void pollOption(String label, int votes, float fraction, boolean selected, Function0 onClick,
            Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1454557489);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changed(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x380) == 0) {
            dirty |= composerImpl.changed(fraction) ? 256 : 128;
        }
        if ((changed & 0x1c00) == 0) {
            dirty |= composerImpl.changed(selected) ? 2048 : 1024;
        }
        int dirtyAll = (0xe000 & changed) == 0 ? dirty | (composerImpl.changedInstance(onClick) ? 16384 : 8192) : dirty;
        // 9346 is slot value 2 (unchanged) for label, fraction, selected and onClick
        // (2+128+1024+8192). The mask 0xb68b leaves out the votes slot, so votes alone never
        // forces this call to run.
        if ((dirtyAll & 0xb68b) == 9346 && composerImpl.skipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The width animates toward the new fraction over 300 ms instead of jumping, so the
            // bar lags the percentage text during the animation.
            State animatedFraction = FloatAnimations.animateFloat(fraction, AnimationSpecs.tweenSpec(300, 0, null, 6),
                    "poll-percent", composerImpl, dirtyAll >> 6 & 0xe | 0xc30, 20);
            ComposeModifiers modifiers = ComposeModifiers.Companion;
            Modifier fillWidth = androidx.compose.foundation.layout.d_2.e(modifiers, 1.0F);
            float padding = 8;
            Modifier boxModifier = androidx.compose.foundation.a_2.m(androidx.compose.ui.draw.a_2.b(fillWidth,
                    RoundedShapes.rounded(padding)), false, null, onClick, 7);
            MeasurePolicy boxPolicy = BoxKt.rememberBoxMeasurePolicy(AlignmentCompanion.topStart, false);
            int boxKeyHash = composerImpl.compoundKeyHash;
            CompositionLocalMap boxLocals = composerImpl.currentCompositionLocalMap();
            Modifier boxMaterialized = LayoutModifiers.materialize(composerImpl, boxModifier);
            ComposeNode.Companion.getClass();
            ConstructorFunction constructor = ComposeNodeKt.Constructor;
            boolean validApplier = composerImpl.applier instanceof Applier;
            if (!validApplier) {
                ComposeUtils.throwInvalidComposer();
                throw null;
            }
            composerImpl.startNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            Setter setMeasurePolicy = ComposeNodeKt.SetMeasurePolicy;
            ComposeHelper.set(composerImpl, boxPolicy, setMeasurePolicy);
            Setter setLocalMap = ComposeNodeKt.SetCompositionLocalMap;
            ComposeHelper.set(composerImpl, boxLocals, setLocalMap);
            Setter setKeyHash = ComposeNodeKt.SetCompositeKeyHash;
            if (composerImpl.inserting || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), boxKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(boxKeyHash, composerImpl, boxKeyHash, setKeyHash);
            }
            Setter setModifier = ComposeNodeKt.SetModifier;
            ComposeHelper.set(composerImpl, boxMaterialized, setModifier);
            // The bar fills the animated share of the full width at a fixed height of 34.
            Modifier barModifier = androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(modifiers,
                    ((Number) animatedFraction.getValue()).floatValue()), 34);
            long barColor;
            float alpha;
            // The selected option uses a stronger tint (0.32 alpha against 0.16). The base colour
            // is the same in both cases.
            if (selected) {
                composerImpl.startReplaceableGroup(-144717005);
                barColor = ThemeColors.primary(composerImpl);
                alpha = 0.32F;
            } else {
                composerImpl.startReplaceableGroup(-144716968);
                barColor = ThemeColors.primary(composerImpl);
                alpha = 0.16F;
            }
            long fill = ColorStop.withAlpha(barColor, alpha);
            composerImpl.endGroup(false);
            BoxKt.Box(androidx.compose.foundation.a_2.f(barModifier, fill, Shapes.rectangle), composerImpl, 0);
            Modifier rowModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.layout.d_2.e(modifiers,
                    1.0F), padding, 7);
            AlignmentVertical centerVertically = AlignmentCompanion.centerVertically;
            RowMeasurePolicy rowPolicy = RowLayout.measurePolicy(Arrangements.start, centerVertically, composerImpl, 48);
            int rowKeyHash = composerImpl.compoundKeyHash;
            CompositionLocalMap rowLocals = composerImpl.currentCompositionLocalMap();
            Modifier rowMaterialized = LayoutModifiers.materialize(composerImpl, rowModifier);
            if (!validApplier) {
                ComposeUtils.throwInvalidComposer();
                throw null;
            }
            composerImpl.startNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            ComposeHelper.set(composerImpl, rowPolicy, setMeasurePolicy);
            ComposeHelper.set(composerImpl, rowLocals, setLocalMap);
            if (composerImpl.inserting || !CommonUtils.equalsNullable(composerImpl.rememberedValue(), rowKeyHash)) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, setKeyHash);
            }
            ComposeHelper.set(composerImpl, rowMaterialized, setModifier);
            composerImpl.startReplaceableGroup(450654730);
            if (selected) {
                ImageVector checkIcon = CheckIcons.getCheckIcon();
                long checkTint = ThemeColors.primary(composerImpl);
                ActionButton.render(checkIcon, null, androidx.compose.foundation.layout.d_2.o(modifiers, 14), checkTint,
                        composerImpl, 432, 0);
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.o(modifiers, 6), composerImpl);
            }
            composerImpl.endGroup(false);
            long textColor = ThemeColors.onSurface(composerImpl);
            long textSize = ComposeUtils.textSizeSpInt(14);
            FontWeights weight = selected ? FontWeights.semiBold : FontWeights.normal;
            if (!(1.0F > 0.0)) {
                String message = CompatHelpers.concat("invalid weight ", 1.0F, "; must be greater than zero");
                throw new IllegalArgumentException(message.toString());
            }
            Text.text(label, new LayoutWeightElement(NumberUtils.weightInRange(1.0F, Float.MAX_VALUE), true), textColor,
                    textSize, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl,
                    dirtyAll & 0xe | 0xc00, 0, 131024);
            // The percentage truncates rather than rounds: 2/3 shows 66, and three options at 1/3
            // each sum to 99.
            Text.text(MessageFormatter.appendFormatted(new StringBuilder(), (int) (100 * fraction), '%'), null,
                    ThemeColors.onSurfaceVariant(composerImpl), ComposeUtils.textSizeSpInt(12), null, FontWeights.medium,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 199680, 0, 131026);
            composerImpl.endGroup(true);
            composerImpl.endGroup(true);
        }
        RecomposeScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope = new ContentLambda2(label, votes, fraction, selected, onClick, changed);
        }
    }

    /**
     * A modal sheet whose content reports picks through onPick. Dismissal goes to onDismiss.
     */
    public static final void pickerSheet(int changed, Composer composer, Function0 onDismiss, Function2 onPick) {
        CommonUtils.checkParameterNotNull(onPick, "onPick");
        CommonUtils.checkParameterNotNull(onDismiss, "onDismiss");
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(461283890);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.changedInstance(onPick) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int dirtyAll = (changed & 0x70) == 0 ? dirty | (composerImpl.changedInstance(onDismiss) ? 32 : 16) : dirty;
        // 18 is slot value 2 for both parameters (2 + 16).
        if ((dirtyAll & 0x5b) == 18 && composerImpl.skipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // dirtyAll >> 3 moves onDismiss's slot into the sheet's first slot.
            ModalSheetKt.ModalSheet(onDismiss, null, null, 0.0F, null, ThemeColors.background(composerImpl), 0L, 0.0F, 0L,
                    null, null, null, ComposableLambda.composable(composerImpl, 990353999, new PickLambda(1, onPick)),
                    composerImpl, dirtyAll >> 3 & 0xe, 384, 4062);
        }
        RecomposeScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope = new RequestLambda(onPick, onDismiss, changed, 3);
        }
    }


    /**
     * Same defaulting as startCoroutine$default (bit 1 for the context, bit 2 for start 1), but it
     * returns a deferred result. Start value 2 gives the lazy variant.
     */
    public static DeferredCoroutine startProducer$default(CoroutineScope scope, DispatcherBase dispatcher, int start,
            Function2 block, int mask) {
        CoroutineContext context = dispatcher;
        if ((mask & 1) != 0) {
            context = EmptyContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = 1;
        }
        CoroutineContext newContext = CoroutineContextsKt.newCoroutineContext(scope, context);
        DeferredCoroutine coroutine;
        if (start == 2) {
            coroutine = new LazyDeferredCoroutine(newContext, block);
        } else {
            coroutine = new DeferredCoroutine(newContext, true);
        }
        coroutine.start(start, coroutine, block);
        return coroutine;
    }

    /**
     * The differences are taken in float, and the square root in double.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * The differences are computed in int before widening, so they wrap when the coordinates are
     * more than Integer.MAX_VALUE apart.
     */
    public static float distanceInt(int x1, int y1, int x2, int y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Throws on the closed sentinel. Any other value is cast, so a value of the wrong type fails
     * with ClassCastException.
     */
    public static final ScopeSegment requireSegment(Object value) {
        if (value == ThreadContextKt.CLOSED_SEGMENT) {
            throw new IllegalStateException("Does not contain segment".toString());
        }
        return (ScopeSegment) value;
    }

    /**
     * Generic erasure turns this cast into a no-op, so any Throwable, including a checked one,
     * escapes without being declared. It never returns. The return type only lets callers write
     * "throw rethrowUnchecked(x)".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
