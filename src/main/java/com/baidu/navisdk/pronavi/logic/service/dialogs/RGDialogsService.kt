/*
 * Sets the DialogModel's show-state to true when certain route-guidance messages or route-plan
 * callbacks arrive; nothing here ever sets it back to false. Both paths funnel into showDialog.
 * The model is resolved lazily, so it is first fetched from the context on the first showDialog
 * call.
 */
package com.baidu.navisdk.pronavi.logic.service.dialogs

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.DialogModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.model.NavStateHolder
import com.baidu.navisdk.util.common.LogModule

class RGDialogsService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * The lazy holder defers getModel until dialogModel is first read.
     */
    private val dialogModelLazy = lazy { context.getModel(DialogModel::class.java) }
    private val dialogModel: DialogModel by dialogModelLazy

    private fun showDialog() {
        // Assigns true on every call, even if the state is already true.
        dialogModel.dialogShowState().value = true
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4172 -> {
                // For 4172, arg1 picks the rule: 0 needs arg2 equal to 1, 6 needs NavStateHolder
                // not to be blocking dialogs, 11 always shows; any other arg1 is ignored.
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            showDialog()
                        }
                    }
                    6 -> {
                        if (!NavStateHolder.getInstance().isBlockingDialogs()) {
                            showDialog()
                        }
                    }
                    11 -> {
                        showDialog()
                    }
                }
            }
        }
    }

    override fun getServiceName(): String {
        return "RGDialogService"
    }

    override fun getObservedMsgTypes(): IntArray? {
        return intArrayOf(
            4172,
        )
    }

    override fun getRoutePlanTask(): RoutePlanListener {
        // A new listener object is built on each call.
        return object : RoutePlanListener {
            override fun getName(): String {
                return "RGDialogsService"
            }

            override fun onRoutePlan(type: Int, subType: Int, result: RoutePlanResult, reason: Bundle?) {
                when (type) {
                    // Route-plan types 2 and 18 show the dialog whatever the subType, result or
                    // reason; the log line uses the base class's serviceTag.
                    2, 18 -> {
                        if (LogModule.PRO_NAV.isEnabled()) {
                            LogModule.PRO_NAV.logError(
                                serviceTag,
                                "onRoutePlan $type, $subType, $reason"
                            )
                        }
                        showDialog()
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }
}
