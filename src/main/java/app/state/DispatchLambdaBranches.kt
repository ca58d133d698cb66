// DispatchLambda's kinds other than 3 and 4 (the Drive backup and restore starts, which build in
// DispatchLambda.kt): library lambdas (Compose runtime and text, okhttp, DataStore, navigation) and
// other jobs' settings, launch, notification and record-toggle branches; they wait in build/left-out.txt
// group 4.
package app.state

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.textclassifier.TextClassification
import app.flow.SettingsViewModel
import kotlin.jvm.internal.Ref
import launcher.LaunchAppAction
import luo.gpstracker.R
import luo.gpstracker.backup.googledrive.worker.backup.BatchUploadWorker
import luo.gpstracker.backup.googledrive.worker.restore.BatchRestoreWorker
import luo.gpstracker.defaults.types.ActivityType
import app.activity.MapType
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings
import okhttp3.internal.platform.Platform
import app.activity.AngleRange
import app.activity.DisplayMode
import options.Orientation
import options.SpeedRange
import app.activity.ThemeMode
import app.backup.drive.WorkStateViewModel
import app.tracking.CurrentTrackData
import app.tracking.RecordState
import track.ui.TrackViewModel
import app.backup.upload.UploadViewModel
import java.io.IOException
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * caseIndex picks the branch in invoke; receiver and argument are cast to whatever that branch
 * needs. A mismatched pair throws ClassCastException when invoked, not when built.
 */
class DispatchLambdaBranches(val caseIndex: Int, val receiver: Any?, val argument: Any?) : () -> Any? {

	/**
	 * Fixes the index at 24, so invoke hands the scope and block to branch 24 with
	 * fi.c0_2.UNDISPATCHED.
	 */
	constructor(scope: fi.b0_2, block: (Any?) -> Any?) : this(24, scope, block as mh.j)

	override fun invoke(): Any? {
		when (caseIndex) {
			0 -> {
				val composer = receiver as v_2
				val entry = argument as k1_2
				composer.I(entry.a, entry.g, entry.b, true)
				return Unit
			}
			1 -> {
				val set = receiver as r.i0_2
				val consumer = argument as d0_2
				val elements = set.b
				val metadata = set.a
				// The last metadata word is left out of the scan range. A negative value, when the
				// array holds fewer than two words, skips the loop entirely.
				val lastIndex = metadata.size - 2
				if (lastIndex >= 0) {
					var index = 0
					while (true) {
						var word = metadata[index]
						// Each metadata byte below 0x80 marks an occupied slot
						if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L != -9187201950435737472L) {
							// index - lastIndex is 0 on the last word and negative before it.
							// Inverting and shifting right by 31 gives 1 or 0, so the last word
							// scans 7 slots and every earlier word scans 8.
							val count = 8 - ((index - lastIndex).inv() ushr 31)
							for (slot in 0 until count) {
								if ((word and 0xffL) < 128L) {
									// Each metadata word covers eight elements. Slot 5 of word 2,
									// for example, is element (2 shl 3) + 5 = 21.
									consumer.B(elements[(index shl 3) + slot])
								}
								// Shifting by one byte brings the next slot's metadata into the
								// low 8 bits tested above.
								word = word shr 8
							}
							// A short count only happens on the last word, so this ends the scan
							// there.
							if (count != 8) break
						}
						if (index == lastIndex) break
						index++
					}
				}
				return Unit
			}
			2 -> {
				val source = receiver as k1.e_2
				val sink = argument as k1.b_2
				// Unlike most branches, this returns the call's result rather than Unit.
				return e0.m0_2(source, hh.s_2.a, sink)
			}
			5 -> {
				val callback = receiver as (AngleRange) -> Any?
				val range = argument as AngleRange
				callback.invoke(range)
				return Unit
			}
			6 -> {
				val callback = receiver as (DisplayMode) -> Any?
				val mode = argument as DisplayMode
				callback.invoke(mode)
				return Unit
			}
			7 -> {
				val newValue = receiver as c3.x_2
				val state = argument as l1_2
				// The state is written only when b or c differs from the current value, so an
				// equal value causes no state write.
				if (!x2.n0_2.b(newValue.b, (state.value as c3.x_2).b) || newValue.c != (state.value as c3.x_2).c) {
					state.value = newValue
				}
				return Unit
			}
			8 -> {
				val viewModel = receiver as SettingsViewModel
				val type = argument as ActivityType
				// The chosen type is handed off through the launch first. The range is then set
				// straight away from the type: WALKING gives RANGE_0_9, while MOTORCYCLE and CAR
				// both give RANGE_0_180.
				fi.e0_2.A(androidx.lifecycle.x0_2.h(viewModel), null, null, androidx.lifecycle.m0_2(viewModel, type, null, 1), 3)
				when (type) {
					ActivityType.WALKING -> viewModel.setRange(SpeedRange.RANGE_0_9)
					ActivityType.RUNNING -> viewModel.setRange(SpeedRange.RANGE_0_18)
					ActivityType.CYCLING -> viewModel.setRange(SpeedRange.RANGE_0_36)
					ActivityType.MOTORCYCLE -> viewModel.setRange(SpeedRange.RANGE_0_180)
					ActivityType.CAR -> viewModel.setRange(SpeedRange.RANGE_0_180)
					ActivityType.TRAIN -> viewModel.setRange(SpeedRange.RANGE_0_360)
					ActivityType.AIRPLANE -> viewModel.setRange(SpeedRange.RANGE_0_1080)
					ActivityType.SHIP -> viewModel.setRange(SpeedRange.RANGE_0_72)
				}
				return Unit
			}
			9 -> {
				val data = receiver as m1.b_2
				val target = argument
				val composition = data.a
				val table = composition.c
				var result: Collection<*> = hh.r_2.a
				// When composition.C is false, the search is skipped and the default collection
				// from hh.r_2.a is returned.
				if (composition.C) {
					var location: m1.g_2? = null
					val reader = table.d()
					try {
						var group = 0
						// Find the first group whose key, or one of whose slots, is the target
						search@ while (group < table.b) {
							if (reader.l(group)) {
								val node = reader.n(group)
								if (node === target || (node as? p2)?.a === target) {
									location = m1.g_2(group, null)
									break@search
								}
							}
							val groups = reader.b
							val slotStart = w2_2.c(groups, group)
							val next = group + 1
							// A group's slots run from its own slot start to the next group's
							// start, read at word next * 5 + 4. The last group ends at reader.e
							// instead.
							val slotCount = (if (next < reader.c) groups[next * 5 + 4] else reader.e) - slotStart
							var slot = 0
							while (slot < slotCount) {
								val value = reader.h(group, slot)
								if (value === target || (value as? p2)?.a === target) {
									location = m1.g_2(group, slot)
									break@search
								}
								slot++
							}
							group = next
						}
					} finally {
						// Runs in finally, so it happens even if the search throws.
						reader.c()
					}
					val found = location
					if (found != null) {
						val groupIndex = found.a
						val slotIndex = found.b
						if (composition.C) {
							val lookupReader = table.d()
							try {
								result = qb.d_2.L(lookupReader, groupIndex, slotIndex)
							} finally {
								lookupReader.c()
							}
						}
						// Only runs when the target was found in a group or slot; otherwise the
						// default result is returned.
						result = hh.m_2.r0(result, composition.K())
					}
				}
				return result
			}
			10 -> {
				val action = receiver as LaunchAppAction
				val context = argument as Context
				val launchIntentForPackage = context.packageManager.getLaunchIntentForPackage(action.packageName)
				if (launchIntentForPackage != null) {
					// FLAG_ACTIVITY_NEW_TASK is needed because the context passed in need not be
					// an Activity. When the package has no launch intent, fallbackUri is opened
					// with a VIEW intent instead.
					launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					context.startActivity(launchIntentForPackage)
				} else {
					val intent = Intent("android.intent.action.VIEW", Uri.parse(action.fallbackUri))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					context.startActivity(intent)
				}
				return Unit
			}
			11 -> {
				val ref = receiver as Ref.ObjectRef<Any?>
				val producer = argument as () -> Any?
				ref.element = producer.invoke()
				return Unit
			}
			12 -> {
				val scope = receiver as p0.e_2
				val producer = argument as () -> Any?
				val packed = a.a_2.M(scope.C(producer.invoke() as k2.y_2))
				return j3.j(packed)
			}
			13 -> {
				val holder = receiver as l0.d_2
				val item = argument as l0.g_2
				holder.d.invoke(item)
				return Unit
			}
			14 -> {
				fb.b_2.v(receiver as Context, argument as TextClassification)
				return Unit
			}
			15 -> {
				val viewModel = receiver as SettingsViewModel
				val orientation = argument as Orientation
				fi.e0_2.A(androidx.lifecycle.x0_2.h(viewModel), null, null, androidx.lifecycle.m0_2(viewModel, orientation, null, 6), 3)
				return Unit
			}
			16 -> {
				val viewModel = receiver as SettingsViewModel
				val mode = argument as ThemeMode
				fi.e0_2.A(androidx.lifecycle.x0_2.h(viewModel), null, null, androidx.lifecycle.m0_2(viewModel, mode, null, 12), 3)
				return Unit
			}
			17 -> {
				val connection = receiver as Http2Connection
				val stream = argument as Http2Stream
				try {
					// When the listener throws an IOException, the failure is logged and the
					// stream is closed with PROTOCOL_ERROR. A second IOException from that close
					// is dropped.
					connection.a.c(stream)
				} catch (e: IOException) {
					Platform.b.j(4, "Http2Connection.Listener failure for " + connection.c, e)
					try {
						stream.c(ErrorCode.PROTOCOL_ERROR, e)
					} catch (ignored: IOException) {
					}
				}
				return Unit
			}
			18 -> {
				val reader = receiver as Http2Connection.ReaderRunnable
				val incoming = argument as Settings
				val mergedRef = Ref.ObjectRef<Settings>()
				val connection = reader.`this$0`
				var streams: Array<Http2Stream>? = null
				var delta = 0L
				synchronized(connection.x) {
					synchronized(connection) {
						val previous = connection.s
						val settings = Settings()
						// The previous settings are copied first and the incoming ones merged over
						// them, so incoming values win where both are set.
						settings.b(previous)
						settings.b(incoming)
						mergedRef.element = settings
						// delta is the change in the value a() returns. For example, 100 before
						// and 150 after gives 50, and every open stream's e is raised by 50 below.
						delta = settings.a().toLong() - previous.a()
						if (delta != 0L && !connection.b.isEmpty()) {
							streams = connection.b.values.toTypedArray<Http2Stream>()
						}
						connection.s = mergedRef.element
						// The merged settings are stored before case 19 is queued to hand them to
						// the listener. Both happen inside the connection's lock, so the listener
						// sees the stored settings.
						TaskQueue.b(connection.j, connection.c + " onSettings", DispatchLambdaBranches(19, connection, mergedRef), 6)
					}
					try {
						connection.x.d(mergedRef.element)
					} catch (e: IOException) {
						val code = ErrorCode.PROTOCOL_ERROR
						// If writing the settings acknowledgement fails, the connection is shut
						// down with PROTOCOL_ERROR as both codes.
						connection.d(code, code, e)
					}
				}
				// The streams are adjusted outside both connection locks, each under its own
				// monitor. Only a positive delta wakes threads waiting on the stream.
				val snapshot = streams
				if (snapshot != null) {
					val length = snapshot.size
					for (i in 0 until length) {
						val stream = snapshot[i]
						synchronized(stream) {
							stream.e += delta
							if (delta > 0L) {
								(stream as java.lang.Object).notifyAll()
							}
						}
					}
				}
				return Unit
			}
			19 -> {
				val connection = receiver as Http2Connection
				val settingsRef = argument as Ref.ObjectRef<*>
				connection.a.a(connection, settingsRef.element as Settings)
				return Unit
			}
			20 -> {
				(receiver as p5.m_2).e(argument as o5.d_2, false)
				return Unit
			}
			21 -> {
				val scope = receiver as fi.b0_2
				val target = argument as x0.p_2
				fi.e0_2.A(scope, null, null, cj.i_2(target, null, 10), 3)
				return Unit
			}
			22 -> {
				val mapType = receiver as MapType
				(argument as l1_2).value = mapType
				return Unit
			}
			23 -> {
				val permission = receiver as y8.b_2
				val context = argument as Context
				// When the check on the status is true, permission.d() is called. Otherwise the
				// app's notification settings screen is opened: API 26 and later name the package
				// with the platform extra, older versions pass the package and uid under their own
				// keys.
				if (tc.b_2.i(permission.status)) {
					permission.d()
				} else {
					val intent: Intent
					if (Build.VERSION.SDK_INT >= 26) {
						intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
						intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
						intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
					} else {
						intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
						intent.putExtra("app_package", context.packageName)
						intent.putExtra("app_uid", context.applicationInfo.uid)
						intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
					}
					context.startActivity(intent)
				}
				return Unit
			}
			24 -> {
				val scope = receiver as fi.b0_2
				val block = argument as mh.j
				// Passes fi.c0_2.UNDISPATCHED, where the branches at 647, 754, 760 and 833 pass
				// null and 3 as the trailing argument.
				fi.e0_2.A(scope, null, fi.c0_2.UNDISPATCHED, cj.i_2(block as (Any?) -> Any?, null), 1)
				return Unit
			}
			25 -> {
				val manager = receiver as t0.t0_2
				val size = ((argument as l1_2).value as j3.l_2).a
				val position = manager.i()
				// Packed NaN/NaN: no position
				var offset: Long = 9205357640488583168L
				if (position != null) {
					val rawPosition = position.a
					val text = manager.l()
					if (text != null && text.b.length != 0) {
						val handle = manager.q.value as i0.b0_2?
						val mapping = if (handle == null) -1 else t0.v0_2.`$SwitchMap$i0$b0_2`[handle.ordinal]
						if (mapping != -1) {
							val packedIndex: Long
							// Mappings 1 and 2 take the high 32 bits of m().b, mapping 3 the low
							// 32 bits, and any other value throws NoWhenBranchMatchedException.
							if (mapping != 1 && mapping != 2) {
								if (mapping != 3) {
									throw NoWhenBranchMatchedException()
								}
								packedIndex = manager.m().b and 0xFFFFFFFFL
							} else {
								packedIndex = manager.m().b shr 32
							}
							val originalIndex = packedIndex.toInt()
							val state = manager.d
							if (state != null) {
								val layout = state.d()
								if (layout != null) {
									val currentState = manager.d
									if (currentState != null) {
										val visualText = currentState.a.a
										if (visualText != null) {
											// The index is mapped through manager.b and clamped to
											// the visual text's length before the line is looked
											// up.
											val index = t3.m_2.i(manager.b.b(originalIndex), 0, visualText.b.length)
											val x = Float.fromBits((layout.d(rawPosition) shr 32).toInt())
											val layoutResult = layout.a
											val paragraph = layoutResult.b
											val line = paragraph.d(index)
											val lineLeft = layoutResult.d(line)
											val lineRight = layoutResult.e(line)
											val clampedX = t3.m_2.h(x, Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight))
											// x is clamped between the line's left and right
											// edges. The offset is kept only when size is zero or
											// x lies within half of size's high 32 bits of the
											// clamped point.
											if (j3.l_2.a(size, 0L) || !(Math.abs(x - clampedX) > (size shr 32).toInt() / 2)) {
												val lineTop = paragraph.f(line)
												// The y of the returned offset is the middle of the
												// line: a top of 10 and a bottom of 30 give 20.
												val centerY = (paragraph.b(line) - lineTop) / 2 + lineTop
												offset = (clampedX.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xFFFFFFFFL)
											}
										}
									}
								}
							}
						}
					}
				}
				return t1.a_2(offset)
			}
			26 -> {
				val context = receiver as Context
				val name = argument as String
				// Mode 0 is Context.MODE_PRIVATE.
				val sharedPreferences = context.getSharedPreferences(name, 0)
				return sharedPreferences
			}
			27 -> {
				(receiver as hi.i_2).j(argument)
				return Unit
			}
			28 -> {
				val context = receiver as Context?
				val delegate = argument as u4.a_2
				// A null context throws NullPointerException here.
				val checkedContext = context!!
				val name = delegate.a
				// The file name is the delegate's name with ".preferences_pb" appended: "settings"
				// becomes "settings.preferences_pb".
				return u7.f_2.q(checkedContext, name + ".preferences_pb")
			}
			else -> {
				// Toggle between recording and paused
				val dataManager = (receiver as TrackViewModel).dataManager
				val currentState = ((argument as l1_2).value as CurrentTrackData).recordState
				val recording = RecordState.RECORDING
				// The branch is picked from the state in argument, but the change is checked
				// against stateFlow's own value and needs isAllowed. Any state other than
				// RECORDING or PAUSED is left unchanged.
				if (currentState == recording) {
					val stateFlow = dataManager.stateFlow
					val value = stateFlow.value as CurrentTrackData
					if (value.isAllowed && value.recordState == recording) {
						stateFlow.r(null, value.copy(recordState = RecordState.PAUSED))
					}
				} else {
					val stateFlow = dataManager.stateFlow
					val value = stateFlow.value as CurrentTrackData
					if (value.isAllowed && value.recordState == RecordState.PAUSED) {
						stateFlow.r(null, value.copy(recordState = recording))
					}
				}
				return Unit
			}
		}
	}
}
