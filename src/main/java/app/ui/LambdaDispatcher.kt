/*
 * Packs many unrelated no-argument callbacks into one function class. Each instance keeps a target
 * object and an opcode. invoke casts the target to the type that opcode expects and runs one short
 * action on it, so the caller must pair each opcode with a target of the right type or the cast
 * throws ClassCastException. The actions include invalidation counters, GIF decoding, input-method
 * lookups, layout remeasure requests, credential errors, paging lookups and trace-wrapped position
 * dispatch. Any opcode above 26 falls back to calling the target as a function and returning its
 * result.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Movie
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.bitmap.BitmapSize
import retrofit.adapter.ResultContinuationCallback
import retrofit.adapter.VoidContinuationCallback
import app.collections.ObjectVector
import app.collections.VectorList
import app.constraints.ConstraintsState
import app.credentials.AuthException
import app.credentials.UnsupportedCredentialException
import app.decode.DecodeResult
import app.decode.GifDecoder
import app.decode.SourceWrapper
import app.draw.DrawEntity
import app.draw.DrawModifierNode
import app.drawable.DrawablePainter
import app.drawing.LayerScope
import app.events.EventLog
import app.flow2.Flow
import app.focus.FocusNode
import app.gif.GifDrawable
import app.ime.InputMethodHost
import app.io.ErrorFactory
import app.lists.ListUtils
import app.locals.LocalKey
import app.locals.LocalsTracker
import app.modifier.ModifierNode
import app.motion.VisibilityPhase
import app.node.ElementNode
import app.node.LayoutCoordinator
import app.node.LayoutNode
import app.node.NodeUtils
import app.numbers.PackedTriple
import app.paging.LoadEvent
import app.paging.LoadType
import app.paging.PagingEvent
import app.tasks3.PagingRefreshFlow
import app.painter.PainterCallback
import app.popup.PopupView
import app.positioning.PositionDispatcher
import app.scheduling.CoroutineRunner
import app.sessions.OwnerView
import app.sessions.ScopeOwner
import app.signals.RefreshSignal
import app.text.TextInputHost
import app.transform.PixelOpacity
import app.transition.StateHolder
import app.util.ComposeUtils
import app.values.ComputedValueNode
import app.values.ValueNode
import com.google.android.gms.common.api.internal.n1_2
import compose.PrefKeys
import compose.SlotState
import java.math.BigInteger
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/** Runs one of several small callbacks, selected by [opcode], against [target]. */
class LambdaDispatcher(
  @JvmField val target: Any?,
  @JvmField val opcode: Int
) : Lambda<Any?>(0), () -> Any? {

  /**
   * Wraps a plain function under opcode 18, which runs it and returns Unit, dropping whatever the
   * function returned.
   */
  constructor(function: () -> Any?) : this(function as Lambda<*>, 18)

  /**
   * Returns Unit for the side-effect-only opcodes and a real value for the others (an
   * InputMethodManager, a Boolean, a DrawEntity, a LoadEvent or null, and so on).
   */
  override fun invoke(): Any? {
    when {
      opcode == 0 -> {
        target as RedrawCounter
        val drawCount = target.drawCount
        val invalidateCount = target.invalidateCount
        // Bumps the counter only while it still equals drawCount, so invalidations between two
        // draws raise it once: with drawCount 3 and counter 3 it becomes 4, and a second call sees
        // 4 ≠ 3 and leaves it.
        if (drawCount == invalidateCount.current()) {
          invalidateCount.update(invalidateCount.current() + 1)
        }
        return Unit
      }

      opcode == 1 -> {
        target as GifDecoder
        val imageSource = target.source
        val options = target.options

        val source = ErrorFactory.buffer(SourceWrapper(imageSource.openSource()))
        // If decoding throws, the source is closed with the error attached and the error is
        // rethrown; on success it is closed right after.
        val movie = try {
          Movie.decodeStream(source.inputStream())
        } catch (th: Throwable) {
          try {
            throw th
          } finally {
            ComposeUtils.closeFinally(source, th)
          }
        }
        source.close()

        // A null movie or one with zero width or height falls through to the "Failed to decode
        // GIF." exception.
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
          // An opaque movie uses RGB_565 only when options allow it; otherwise a hardware config
          // is swapped for ARGB_8888 and any other config is kept.
          val config = if (movie.isOpaque() && options.allowRgb565) Bitmap.Config.RGB_565 else if (BitmapSize.isHardware(options.config)) Bitmap.Config.ARGB_8888 else options.config
          val scale = options.scale
          val parameters = options.parameters
          val drawable = GifDrawable(movie, config, scale)
          if (parameters.entries["coil#repeat_count"] != null) {
            throw ClassCastException()
          }
          // -1 is stored as the repeat count whenever no repeat-count parameter is present.
          drawable.repeatCount = -1
          if (parameters.entries["coil#animation_start_callback"] != null) {
            throw ClassCastException()
          }
          if (parameters.entries["coil#animation_end_callback"] != null) {
            throw ClassCastException()
          }
          if (parameters.entries["coil#animated_transformation"] != null) {
            throw ClassCastException()
          }
          drawable.animatedTransformation = null
          drawable.pixelOpacity = PixelOpacity.UNCHANGED
          drawable.transformPending = false
          drawable.invalidateSelf()
          return DecodeResult(drawable, false)
        }
        throw IllegalStateException("Failed to decode GIF.".toString())
      }

      opcode == 2 -> {
        target as InputMethodHost
        val context = (target.view as View).context
        val service = context.getSystemService("input_method")
        return service as InputMethodManager
      }

      opcode == 3 -> {
        target as TextInputHost
        // The connection is created with fullEditor set to false.
        return BaseInputConnection((target.view as View), false)
      }

      opcode == 4 -> {
        target as PackedTriple
        // Joins three 32-bit values as high·2^64 + middle·2^32 + low; for example high 1, middle 0
        // and low 2 give 18446744073709551618.
        return BigInteger.valueOf(target.high.toLong()).shiftLeft(32)
          .or(BigInteger.valueOf(target.middle.toLong()))
          .shiftLeft(32)
          .or(BigInteger.valueOf(target.low.toLong()))
      }

      opcode == 5 -> {
        target as ValueNode
        return target.value
      }

      opcode == 6 -> {
        target as ComputedValueNode
        return target.computeValue()
      }

      opcode == 7 -> {
        target as VoidContinuationCallback
        target.onError(AuthException("Your device doesn't support credential manager", "androidx.credentials.TYPE_CLEAR_CREDENTIAL_UNSUPPORTED_EXCEPTION"))
        return Unit
      }

      opcode == 8 -> {
        target as ResultContinuationCallback
        target.onError(UnsupportedCredentialException("Your device doesn't support credential manager"))
        return Unit
      }

      opcode == 9 -> {
        target as SlotState
        // The composition is deactivated only once the active flag reads false; a null composition
        // is skipped.
        if (!(target.active.value as Boolean)) {
          target.composition?.deactivate()
        }
        return Unit
      }

      opcode == 10 -> {
        target as PrefKeys
        val state = target.state()
        val root = state.root
        val childCount = ((root.childList() as VectorList).vector as ObjectVector).size
        // The work runs only when the root's child count differs from the stored lastChildCount.
        if (state.lastChildCount != childCount) {
          val slotStates = state.slotStates
          val values = slotStates.values
          val metadata = slotStates.metadata
          // Walk the map's control bytes in groups of eight; a byte below 0x80 marks an occupied slot
          val lastGroup = metadata.size - 2
          if (lastGroup >= 0) {
            var groupIndex = 0
            while (true) {
              var group = metadata[groupIndex]
              if ((((group.inv() shl 7) and group and -0x7f7f7f7f7f7f7f80L)) != -0x7f7f7f7f7f7f7f80L) {
                // Groups before the last one scan all 8 slots, and the last group scans 7: when
                // groupIndex equals lastGroup, the difference 0 inverts to -1, and -1 ushr 31 is
                // 1.
                val slotCount = 8 - ((groupIndex - lastGroup).inv() ushr 31)
                for (slot in 0 until slotCount) {
                  if ((group and 0xffL) < 128L) {
                    (values[(groupIndex shl 3) + slot] as SlotState).forceRecompose = true
                  }
                  group = group shr 8
                }
                // A short scan happens only on the last group, so the walk ends there.
                if (slotCount != 8) {
                  break
                }
              }
              if (groupIndex == lastGroup) {
                break
              }
              groupIndex++
            }
          }
          // A root with a lookahead root gets a lookahead remeasure, otherwise a normal one, and
          // either is skipped when one is already pending.
          if (root.lookaheadRoot != null) {
            if (!root.layoutDelegate.lookaheadPending) {
              LayoutNode.requestLookaheadRemeasure(root, false, 7)
            }
          } else if (!root.isMeasurePending()) {
            LayoutNode.requestRemeasure(root, false, 7)
          }
        }
        return Unit
      }

      opcode == 11 -> {
        target as LocalsTracker
        val insertedKeys = target.insertedKeys
        val insertedNodes = target.insertedNodes
        val removedKeys = target.removedKeys
        // The flag is cleared before processing, so changes reported during the refresh below can
        // set it again.
        target.invalidated = false
        val changed = HashSet<ElementNode>()
        val removedNodes = target.removedNodes
        // removedNodes and removedKeys are parallel lists read at the same index, as are the
        // inserted lists below; detached heads are skipped.
        for (i in 0 until removedNodes.size) {
          val layoutNode = removedNodes.content[i] as LayoutNode
          val key = removedKeys.content[i] as LocalKey
          val head = layoutNode.nodes.head as ModifierNode
          if (head.attached) {
            LocalsTracker.invalidateConsumers(head, key, changed)
          }
        }
        // Removals are cleared before insertions are read, so each recorded change is handled only
        // once.
        removedNodes.clear()
        removedKeys.clear()
        for (i2 in 0 until insertedNodes.size) {
          val node: ModifierNode = insertedNodes.content[i2] as ElementNode
          val key = insertedKeys.content[i2] as LocalKey
          if (node.attached) {
            LocalsTracker.invalidateConsumers(node, key, changed)
          }
        }
        insertedNodes.clear()
        insertedKeys.clear()
        // The set lets each affected node refresh its locals once, even if several keys touched
        // it.
        for (elementNode in changed) {
          elementNode.refreshLocals()
        }
        return Unit
      }

      opcode == 12 -> {
        target as LayoutNode
        val layoutState = target.layoutDelegate
        layoutState.measurePassDelegate.needsUpdate = true
        val lookaheadDelegate = layoutState.lookaheadPassDelegate
        if (lookaheadDelegate != null) {
          lookaheadDelegate.needsUpdate = true
        }
        return Unit
      }

      opcode == 13 -> {
        val block = target as (LayerScope) -> Any?
        val scope = LayoutCoordinator.sharedLayerScope
        // The block configures the shared scope, and the outline is then rebuilt from its shape,
        // size, layout direction and density, so it reflects what the block set.
        block.invoke(scope)
        scope.outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density)
        return Unit
      }

      opcode == 14 -> {
        target as ScopeOwner
        // The scope is cancelled with a null cause.
        CoroutineRunner.cancel(target.scope, null)
        return Unit
      }

      opcode == 15 -> {
        return Unit
      }

      opcode == 16 -> {
        target as Ref.ObjectRef<*>
        (target.element as () -> Any?).invoke()
        return Unit
      }

      opcode == 17 -> {
        target as PopupView
        // This is false when there are no parent coordinates, when they are detached, or when the
        // popup content size is still null.
        return PopupView.parentCoordinates(target)?.isAttached == true && target.popupContentSize != null
      }

      opcode == 18 -> {
        (target as Lambda<*> as () -> Any?).invoke()
        return Unit
      }

      opcode == 19 -> {
        target as Array<Flow>
        // The array has one null slot per flow, waiting to be filled.
        return arrayOfNulls<ConstraintsState>(target.size)
      }

      opcode == 20 -> {
        target as DrawModifierNode

        var drawEntity = target.drawEntity

        // The draw entity is created lazily on first use and then kept on the node.
        if (drawEntity == null) {
          drawEntity = DrawEntity()
          target.drawEntity = drawEntity
        }
        // When the entity has no graphics context, it is reset and then given the owner's context;
        // requireOwner is called only on that path.
        if (drawEntity.graphicsContext == null) {
          val graphicsContext = (NodeUtils.requireOwner(target) as OwnerView).graphicsContext
          drawEntity.reset()
          drawEntity.graphicsContext = graphicsContext
        }

        return drawEntity
      }

      opcode == 21 -> {
        target as FocusNode
        target.invalidateState()
        return Unit
      }

      opcode == 22 -> {
        target as PagingRefreshFlow
        val lastEvent = ListUtils.lastOrNull(((target.holder.source as n1_2).c as EventLog).snapshot()) as PagingEvent?
        if (lastEvent is LoadEvent && lastEvent.loadType == LoadType.REFRESH) {
          return lastEvent
        }
        return null
      }

      opcode == 23 -> {
        target as RefreshSignal
        val events = target.events
        // tryEmit does not suspend, and its result is ignored, so a signal that cannot be buffered
        // is dropped.
        events.tryEmit(Unit)
        return Unit
      }

      opcode == 24 -> {
        target as StateHolder
        val current = target.transitionState.currentValue()
        // This is true only when both the current and the target state are PostExit.
        return current === VisibilityPhase.PostExit && target.targetState.value === VisibilityPhase.PostExit
      }

      opcode == 25 -> {
        target as PositionDispatcher
        // pendingTask is cleared before dispatching, so it is already null while dispatch runs.
        target.pendingTask = null

        Trace.beginSection("OnPositionedDispatch")
        try {
          target.dispatch()
        } finally {
          // The trace section is closed even if dispatch throws.
          Trace.endSection()
        }
        return Unit
      }

      opcode == 26 -> {
        target as DrawablePainter
        return PainterCallback(target, 1)
      }

      else -> {
        return (target as () -> Any?).invoke()
      }
    }
  }
}
