/*
 * Defines a VDR logic service that only supplies its tag name and otherwise inherits all
 * base-service behavior.
 */
package com.baidu.navisdk.pronavi.logic.service.vdr

import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * VDR 逻辑服务
 *
 * @param <C> Context类型，继承自LogicContext
 */
class RGVdrService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun getTagName(): String {
        return "RGVdrService"
    }
}
