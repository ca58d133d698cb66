/*
 * Base frame whose init calls initFuncs and then initData; these overrides run before the
 * subclass's own property initializers.
 */
package com.baidu.navisdk.pageframe.logic

import com.baidu.navisdk.logicframe.LogicFrame
import com.baidu.navisdk.pageframe.store.data.StoreData

abstract class BNLogicFrame<C : PageLogicContext>(context: C) : LogicFrame<C>(context) {

    init {
        initFuncs()
        initData()
    }

    abstract fun initFuncs()

    abstract fun initData()

    /**
     * Casts logicContext() to PageLogicContext and delegates the store lookup by class.
     */
    fun <T : StoreData> getStore(cls: Class<T>) = (logicContext() as PageLogicContext).findStore(cls)

}
