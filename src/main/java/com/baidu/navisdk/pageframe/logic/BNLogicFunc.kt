/*
 * Abstract LogicFunc restricted to PageLogicContext.
 */
package com.baidu.navisdk.pageframe.logic

import com.baidu.navisdk.logicframe.LogicFunc

abstract class BNLogicFunc<C : PageLogicContext>(context: C) : LogicFunc<C>(context) {

}
