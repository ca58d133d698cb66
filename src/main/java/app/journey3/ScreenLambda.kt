/*
 * Runs one of several unrelated single-argument callbacks, picked by the kind given at
 * construction. Each branch casts its argument to the type it expects, and a wrong type throws
 * ClassCastException. Several branches only cast and return Unit. Others set navigation options,
 * choose a scroll spec, clear a node flag, format a byte, set semantics, or build and load a
 * banner view.
 */
package app.journey3

import ads.AdBannerSizes
import ads.AdBannerView
import ads.AdLoadRequest
import ads.AdRequestBuilder
import android.content.Context
import androidx.compose.material3.internal.ParentSemanticsNode
import androidx.compose.ui.platform.LocalContext
import app.state.LocalAccessorScope
import app.state.currentLocalValue
import functions.UnaryFunction
import geometry.BoundsRegion
import gestures.DefaultScrollSpec
import gestures.GestureDefaults
import gestures.TvScrollSpec
import layout.PlacementReceiver
import material.MaterialSizes
import model.Record
import navigation.NavigateOptions
import node.TreeNode
import node.invalidateNode
import pointer.PointerChange
import semantics.PropertyReceiver
import semantics.setDescription
import semantics.setRole

class ScreenLambda(val kind: Int) : UnaryFunction {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                arg as PlacementReceiver
                Unit
            }
            1 -> {
                // These options make navigation reuse a destination already on top of the stack
                // and restore any state that was saved for it.
                val options = arg as NavigateOptions
                options.launchSingleTop = true
                options.restoreState = true
                Unit
            }
            2 -> {
                arg as Throwable
                Unit
            }
            3 -> {
                val scope = arg as LocalAccessorScope
                // The context is read from the composition locals and then checked for the
                // leanback system feature to pick between the two spec singletons.
                val context = currentLocalValue(scope, LocalContext) as Context
                // Leanback (TV) devices get their own scroll spec
                if (!context.packageManager.hasSystemFeature("android.software.leanback")) {
                    DefaultScrollSpec.instance
                } else {
                    TvScrollSpec.instance
                }
            }
            4 -> {
                arg as BoundsRegion
                val size = GestureDefaults.size
                Unit
            }
            5 -> {
                arg as PointerChange
                true
            }
            // This returns false only for the pointer type 2.
            6 -> (arg as PointerChange).pointerType != 2
            7 -> {
                arg as PropertyReceiver
                val base = MaterialSizes.base
                Unit
            }
            8 -> {
                val node = arg as TreeNode
                val semanticsNode = node as ParentSemanticsNode
                // The flag is cleared before invalidateNode so the node is refreshed with the new
                // value. The callback then returns false.
                semanticsNode.p = false
                invalidateNode(semanticsNode)
                false
            }
            9 -> {
                arg as Boolean
                Unit
            }
            10 -> arg as Int
            // The byte is formatted as two uppercase hex digits: 10 becomes "0A", and a negative
            // byte such as -1 becomes "FF".
            11 -> String.format("%02X", arg as Byte)
            12 -> arg as Record
            13 -> {
                val scaleFactor2 = arg as PropertyReceiver
                // The description and the role are both set on the same receiver.
                setDescription(scaleFactor2, "Weather Icon")
                setRole(scaleFactor2, 5)
                Unit
            }
            else -> {
                // Every kind not matched above reaches this branch, which expects a Context. It
                // returns a new banner view that has already started loading.
                val context = arg as Context
                val paint3 = AdBannerView(context)
                paint3.setAdSize(AdBannerSizes.standard)
                paint3.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
                // The request built from this builder is passed straight to load, after the size
                // and unit id have been set.
                val scaleFactor4 = AdRequestBuilder(3)
                paint3.load(AdLoadRequest(scaleFactor4))
                paint3
            }
        }
    }
}
