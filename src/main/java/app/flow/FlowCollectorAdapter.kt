package app.flow

import android.os.Build
import android.util.Log
import animation.Animatable
import animation.Animatables
import animation.Easings
import animation.TweenSpec
import controls.ColorSource
import controls.FocusHighlightNode
import controls.PressElevationNode
import coroutine.Launcher
import coroutine.Scope
import effects.FadeOutTask
import app.flow2.FlowCollector
import app.flow2.StreamStart
import app.coroutine.AbortFlowException
import geometry.Offset
import gesture.AnimateToTask
import highlight.FadeInTask
import indication.ShiftedInteractionSource
import interaction.Cancel
import interaction.DragCancel
import interaction.DragStart
import interaction.DragStop
import interaction.Focus
import interaction.HoverEnter
import interaction.HoverExit
import interaction.Interaction
import interaction.Press
import interaction.PressInteraction
import interaction.Release
import interaction.Unfocus
import layer.StateLayer
import model.TaskOwner
import nodes.NodeInvalidation
import paging.CollectPageTask
import paging.PageEvent
import paging.PageProcessor
import paging.PageReceiver
import paging.PageState
import paging.PagingData
import pagingui.PagingItems
import palette.PaletteEntry
import palette.PaletteValues
import prefs.PreferenceSnapshot
import ripple.RippleDefaults
import ripple.RippleNode
import state.ValueHolder
import tasks.TaskDispatcher
import tasks.TaskEvent
import util.ListUtils

// A single FlowCollector class whose handling of each value is chosen by `kind`;
// `delegate` and `holder` are the two objects that kind works with.
class FlowCollectorAdapter(
    val kind: Int,
    val delegate: Any,
    val holder: Any,
) : FlowCollector {
    /**
     * Passing the flag object as holder selects kind 2, which reads it in emitStartIfPositive.
     */
    constructor(started: kotlin.jvm.internal.u_2, downstream: FlowCollector) : this(2, downstream, started)

    // Emits START downstream once, the first time a positive count arrives.
    suspend fun emitStartIfPositive(count: Int) {
        // Zero and negative counts are ignored and do not use up the one START.
        if (count > 0) {
            val started = holder as kotlin.jvm.internal.u_2
            // The flag is set before emitting, so any later positive count, including one arriving
            // during that emit, sends no second START.
            if (!started.a) {
                started.a = true
                (delegate as FlowCollector).emit(StreamStart.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A missing index falls back to the first entry's value, converted with
                // PaletteValues.toInt.
                val preferredJob = (value as PreferenceSnapshot).get(PrefKeys.INDEX_KEY) as Int?
                    ?: PaletteValues.toInt((ListUtils.first((holder as PrefKeys).entries) as PaletteEntry).value)

                (delegate as FlowCollector).emit(preferredJob)

            }

            1 -> {
                // Later values are never tested once one matches.
                val result = (delegate as suspend (Any?) -> Boolean)(value)

                if (result) {
                    (holder as kotlin.jvm.internal.y_2).a = value

                    // The match is stored before the throw, so code that catches the abort can
                    // read it; throwing is what stops the upstream flow.
                    throw AbortFlowException(this@FlowCollectorAdapter)

                }

            }

            2 -> {
                emitStartIfPositive((value as Number).toInt())

            }

            3 -> {
                val kFun = value as TaskEvent
                (delegate as TaskDispatcher).dispatch(
                    holder as TaskOwner,
                    kFun,
                )

            }

            4 -> {
                val nestedEntry = value as PageEvent
                PageProcessor.process(
                    delegate as PageProcessor,
                    holder as PageState,
                    nestedEntry,
                )

            }

            5 -> {
                val page = value as PagingData
                if (Build.ID != null) {
                    // Level 2 is Log.VERBOSE, matching Log.v, so the message string is built only
                    // when verbose logging is enabled for the Paging tag.
                    if (Log.isLoggable("Paging", 2)) {
                        Log.v("Paging", "Collected $page", null)
                    }
                }

                val items = delegate as PagingItems
                // The page is handed to CollectPageTask with the items' main context rather than
                // the collecting coroutine's context.
                Launcher.runWithContext(
                    items.mainContext,
                    CollectPageTask(
                        page,
                        items,
                        holder as PageReceiver,
                        null,
                        2,
                    ),
                )

            }

            6 -> {
                val audible = value as Offset
                val dispatcher = delegate as Animatable

                // The mask clears bit 31 of both 32-bit halves, so a sign difference alone never
                // counts. The y test compares the low halves as floats, so 0.0 and -0.0 are equal.
                val activeStatusEnabled = (dispatcher.currentValue() as Offset)
                    .packedValue and 0x7fffffff7fffffffL

                // Animate only when both offsets are specified and their y differs; otherwise snap.
                val announceStatus = (activeStatusEnabled !=
                    0x7fc000007fc00000L) &&
                    ((audible.packedValue and 0x7fffffff7fffffffL) !=
                        0x7fc000007fc00000L) &&
                    (Float.fromBits(
                        (dispatcher.currentValue() as Offset)
                            .packedValue
                            .and(0xffffffffL)
                            .toInt(),
                    ) !=
                        Float.fromBits(
                            audible.packedValue
                                .and(0xffffffffL)
                                .toInt(),
                        ))

                // The animation is launched in the holder scope.
                if (announceStatus) {
                    Launcher.launch(
                        (holder as Scope),
                        null,
                        null,
                        AnimateToTask(
                            dispatcher,
                            audible.packedValue,
                            null,
                            2,
                        ),
                        3,
                    )

                } else {
                    // Without an animation the value jumps straight to the target.
                    dispatcher.snapTo(
                        Offset(audible.packedValue),
                    )

                }

            }

            7 -> {
                val perKey = value as Interaction
                val dispatcher = delegate as RippleNode

                if (perKey is PressInteraction) {
                    // Until the node has a valid size, presses are queued in pendingInteractions
                    // instead of drawn.
                    if (dispatcher.hasValidSize) {
                        dispatcher.addRipple(perKey)

                    } else {
                        dispatcher.pendingInteractions.add(
                            perKey,
                        )

                    }

                } else {
                    val callbacks = holder as Scope

                    var outcome = dispatcher.stateLayer
                    // The state layer is built on the first non-press interaction, copying bounded
                    // and colorProvider, with alpha starting at 0; draw is invalidated so the new
                    // layer is painted.
                    if (outcome == null) {
                        val k =
                            dispatcher.bounded

                        val snapshot =
                            dispatcher.colorProvider

                        outcome = StateLayer()
                        outcome.bounded = k
                        outcome.colorProvider =
                            snapshot
                        outcome.alpha = Animatables.create(
                            0.0f,
                        )
                        outcome.interactions =
                            ArrayList<Any?>()
                        NodeInvalidation.invalidateDraw(dispatcher)

                        dispatcher.stateLayer = outcome

                    }

                    val handles =
                        outcome.interactions as ArrayList<Any?>

                    // Exit, unfocus, stop and cancel events remove the start event they point to.
                    // Any other interaction type returns here without touching the layer.
                    when (perKey) {
                        is HoverEnter -> handles.add(perKey)

                        is HoverExit -> handles.remove(perKey.enter)

                        is Focus -> handles.add(perKey)

                        is Unfocus -> handles.remove(perKey.focus)

                        is DragStart -> handles.add(perKey)

                        is DragStop -> handles.remove(perKey.start)

                        is DragCancel -> handles.remove(perKey.start)

                        else -> return

                    }

                    // The newest remaining interaction wins and earlier ones come back when it
                    // ends. For example, hover then focus shows focus at 0.1; after unfocus the
                    // hover at 0.08 shows again.
                    val primary = ListUtils
                        .lastOrNull(handles) as Interaction?

                    if ((outcome.currentInteraction as Interaction?) != primary) {
                        if (primary != null) {
                            (outcome.colorProvider as ColorSource)
                                .invoke()

                            // Target alpha per interaction: hover 0.08, focus 0.1, drag 0.16,
                            // otherwise 0.
                            val color =
                                if (primary is HoverEnter)
                                    0.08f
                                else if (primary is Focus)
                                    0.1f

                                else if (primary is DragStart)
                                    0.16f

                                else
                                    0.0f

                            // Focus and drag fade in with TweenSpec 45; hover and anything else
                            // use the default spec.
                            val spec = if (primary is HoverEnter) {
                                RippleDefaults.DEFAULT_SPEC

                            } else if (primary is Focus) {
                                TweenSpec(
                                    45,
                                    0,
                                    Easings.STANDARD,
                                )

                            } else if (primary is DragStart) {
                                TweenSpec(
                                    45,
                                    0,
                                    Easings.STANDARD,
                                )

                            } else {
                                RippleDefaults.DEFAULT_SPEC

                            }

                            Launcher.launch(
                                callbacks,
                                null,
                                null,
                                FadeInTask(
                                    outcome,
                                    color,
                                    spec,
                                    null,
                                ),
                                3,
                            )

                        } else {
                            // The fade-out spec follows the interaction that is ending, not the
                            // new one: drag leaves with TweenSpec 150, hover and focus with the
                            // default.
                            val prior =
                                outcome.currentInteraction as Interaction?

                            val exit = if (prior is HoverEnter || prior is Focus) {
                                RippleDefaults.DEFAULT_SPEC

                            } else if (prior is DragStart) {
                                TweenSpec(
                                    150,
                                    0,
                                    Easings.STANDARD,
                                )

                            } else {
                                RippleDefaults.DEFAULT_SPEC

                            }

                            Launcher.launch(
                                callbacks,
                                null,
                                null,
                                FadeOutTask(
                                    outcome,
                                    exit,
                                    null,
                                    28,
                                ),
                                3,
                            )

                        }
                        // Recorded after launching, so a later event whose newest interaction is
                        // unchanged launches nothing.
                        outcome.currentInteraction =
                            primary

                    }

                }

            }

            8 -> {
                val event =
                    value as Interaction

                val seen = delegate as ArrayList<Any?>

                // Each Focus stays until its own Unfocus arrives, so overlapping focuses keep the
                // node focused until the last one ends. An Unfocus for a focus never seen changes
                // nothing.
                if (event is Focus) {
                    seen.add(
                        event,
                    )

                } else if (event is Unfocus) {
                    seen.remove(
                        event.focus,
                    )

                }

                val newNextPage =
                    !seen.isEmpty()

                val ref =
                    holder as FocusHighlightNode

                // onFocusChanged fires only on a real transition, not on every event.
                if (newNextPage != ref.focused) {
                    ref.focused =
                        newNextPage

                    ref.onFocusChanged()

                }

            }

            9 -> {
                val event =
                    value as Interaction
                val live = delegate as kotlin.jvm.internal.w_2

                // Counts presses still open; Release and Cancel each close one.
                when (event) {
                    is Press -> live.a++

                    is Release -> live.a--

                    is Cancel -> live.a--

                }

                val shouldBeEnabled =
                    (live.a > 0)

                val ref =
                    holder as PressElevationNode

                // Semantics are invalidated only when the pressed state actually flips.
                if (ref.pressed != shouldBeEnabled) {
                    ref.pressed = shouldBeEnabled

                    NodeInvalidation.invalidateSemantics(ref)

                }

            }

            10 -> {
                val v = holder as ShiftedInteractionSource

                val checkedNow =
                    v.pressMap as MutableMap<Any?, Any?>

                val event =
                    value as Interaction

                // Presses are re-emitted shifted by the offset; their releases and cancels follow them.
                val result = when (event) {
                    is Press -> {
                        val intervalMillisChecker =
                            event.pressPosition

                        val depth =
                            v.offset

                        val ch =
                            Offset.translate(
                                intervalMillisChecker,
                                depth,
                            )

                        val result0 =
                            Press(ch)

                        // The shifted press is stored under the original so the matching Release
                        // or Cancel can be rewritten to point at it. The entry is removed then, so
                        // the map holds only open presses.
                        checkedNow.put(
                            event,
                            result0,
                        )

                        result0

                    }

                    is Cancel -> {
                        val r = checkedNow.remove(
                            event.press,
                        ) as Press?

                        if (r != null) {
                            Cancel(
                                r,
                            )

                        } else {
                            // A Cancel or Release whose press was never mapped passes through
                            // unchanged.
                            event

                        }

                    }

                    is Release -> {
                        val r = checkedNow.remove(
                            event.press,
                        ) as Press?

                        if (r != null) {
                            Release(
                                r,
                            )

                        } else {
                            event

                        }

                    }

                    else -> event

                }

                (delegate as FlowCollector)
                    .emit(result)

            }

            else -> {
                // Same focus tracking as kind 8, but the holder is written on every event, even
                // when the result is unchanged.
                val event =
                    value as Interaction

                val seen = delegate as ArrayList<Any?>

                if (event is Focus) {
                    seen.add(
                        event,
                    )

                } else if (event is Unfocus) {
                    seen.remove(
                        event.focus,
                    )

                }

                val allowed = !seen.isEmpty()

                val ref =
                    holder as ValueHolder

                ref.setValue(allowed)

            }

        }

    }

}
