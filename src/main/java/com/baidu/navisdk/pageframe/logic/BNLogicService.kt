/*
 * LogicService whose hooks each write one F_BASE log line when that module's logging is enabled.
 * The message text differs from the hook name; for example, onBeforeStart logs "onPause" and
 * onPauseHook logs "onStart".
 */
package com.baidu.navisdk.pageframe.logic

import com.baidu.navisdk.logicframe.LogicService
import com.baidu.navisdk.util.common.LogModule

abstract class BNLogicService<C : PageLogicContext>(context: C) : LogicService<C>(context) {

    /**
     * Subclasses that override these hooks drop the log line unless they call super.
     */
    open override fun onAttach() {
        if (LogModule.F_BASE.isLogEnabled()) LogModule.F_BASE.log(tag, "onCreate")
    }

    open override fun onDetach() {
        if (LogModule.F_BASE.isLogEnabled()) LogModule.F_BASE.log(tag, "onDestroy")
    }

    open override fun onBeforeStart() {
        if (LogModule.F_BASE.isLogEnabled()) LogModule.F_BASE.log(tag, "onPause")
    }

    open override fun onAfterStop() {
        if (LogModule.F_BASE.isLogEnabled()) LogModule.F_BASE.log(tag, "onResume")
    }

    open override fun onPauseHook() {
        if (LogModule.F_BASE.isLogEnabled()) LogModule.F_BASE.log(tag, "onStart")
    }


    open override fun onResumeHook() {
        if (LogModule.F_BASE.isLogEnabled()) LogModule.F_BASE.log(tag, "onStop")
    }

}
