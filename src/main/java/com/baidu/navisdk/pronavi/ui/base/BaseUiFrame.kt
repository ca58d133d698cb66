/*
 * Base class for named UI frames. Each frame holds a map of function switches and receives hooks
 * when the UI switches from one frame to another. updateFunSwitchMap replaces the stored switches,
 * hands any non-empty changes to handleFunSwitchChange, and then merges them in.
 * getMergedFunSwitchMap lays a subclass's extra map over the stored one. Here the switch hooks
 * only log, and subclasses override them.
 */
package com.baidu.navisdk.pronavi.ui.base

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.pageframe.ui.BNStoreUiFrame
import com.baidu.navisdk.pageframe.ui.UiFrameContext
import com.baidu.navisdk.util.common.LogModule

open class BaseUiFrame<C : UiFrameContext>(
    name: String,
    context: C,
    contentView: View?,
    active: Boolean
) : BNStoreUiFrame<C>(name, context, contentView) {

    /**
     * Created on first use with capacity 8 and load factor 1.0, so eight entries fit before the
     * table grows. Only updateFunSwitchMap writes to it.
     */
    private val funSwitchMap = lazy { HashMap<String, Any?>(8, 1.0f) }
    var isActive = active
        private set

    /**
     * Subclass hook. When it is non-null, its entries are laid over the stored switches in
     * getMergedFunSwitchMap.
     */
    open val extraFunSwitchMap: HashMap<String, Any?>?
        get() = null

    fun getFrameName(): String {
        return name
    }

    /**
     * Builds a new map on every call, so callers can edit the result without touching stored
     * state. Extra entries are put last and win on a shared key: stored {a=1} with extra {a=2}
     * gives {a=2}.
     */
    fun getMergedFunSwitchMap(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>(8, 1.0f)
        map.putAll(funSwitchMap.value)
        extraFunSwitchMap?.let { map.putAll(it) }
        return map
    }

    /**
     * Writes one "key=value" line per entry for debug logs. A null map gives an empty string.
     */
    private fun formatFunSwitchMap(funSwitchMap: HashMap<String, Any?>?): String {
        val builder = StringBuilder()
        funSwitchMap?.let {
            for ((key, value) in it) {
                builder.append(key)
                builder.append("=")
                builder.append(value)
                builder.append("\n")
            }
        }
        return builder.toString()
    }

    open fun notifyHideSwitch(toFrame: BaseUiFrame<*>?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(tag, "onHide4SwitchUiFrame: ${toFrame?.getFrameName()}")
        }
    }

    open fun notifyShowSwitch(fromFrame: BaseUiFrame<*>?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(tag, "onShow4SwitchUiFrame: ${fromFrame?.getFrameName()}")
        }
    }

    open fun onConfigurationChanged(newConfig: Configuration) {
    }

    open fun onCreateView(context: Context?, orientation: Int): ViewGroup? {
        return null
    }

    open fun isSwitchable(): Boolean {
        return true
    }

    open fun onHideBeforeSwitch(toFrame: BaseUiFrame<*>?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(tag, "onHideBefore4SwitchUiFrame: ${toFrame?.getFrameName()}")
        }
    }

    open fun onShowBeforeSwitch(fromFrame: BaseUiFrame<*>?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(tag, "onShowBefore4SwitchUiFrame: ${fromFrame?.getFrameName()}")
        }
    }

    open fun onHideAfterSwitch(toFrame: BaseUiFrame<*>?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(tag, "onHideAfter4SwitchUiFrame: ${toFrame?.getFrameName()}")
        }
    }

    open fun onShowAfterSwitch(fromFrame: BaseUiFrame<*>?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(tag, "onShowAfter4SwitchUiFrame: ${fromFrame?.getFrameName()}")
        }
    }

    open fun handleFunSwitchChange(changedFunSwitchMap: HashMap<String, Any?>) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(tag, "handleNaviMapFunChange: ${formatFunSwitchMap(changedFunSwitchMap)}")
        }
    }

    /**
     * The stored map becomes currentFunSwitchMap, or empty if that is null, plus the changes. The
     * handler runs before the changes are merged, so the stored map still holds the old values
     * while it runs. With current {a=1} and changed {a=2}, the handler sees a stored a=1, and
     * after it returns the stored value is a=2. Null or empty changes skip the handler.
     */
    fun updateFunSwitchMap(changedFunSwitchMap: HashMap<String, Any?>?, currentFunSwitchMap: HashMap<String, Any?>?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(tag, "handleNaviMapFun: ${formatFunSwitchMap(changedFunSwitchMap)}")
        }

        // Clearing first drops any key that is missing from currentFunSwitchMap.
        funSwitchMap.value.clear()
        currentFunSwitchMap?.let { funSwitchMap.value.putAll(it) }

        if (changedFunSwitchMap != null && changedFunSwitchMap.isNotEmpty()) {
            handleFunSwitchChange(changedFunSwitchMap)
            funSwitchMap.value.putAll(changedFunSwitchMap)
        }
    }
}
