/*
 * Routes two API requests into GuidePanelDataModel: id 30001 stores the integer under "paramA" as
 * the panel state and id 30002 stores it as the panel mode. Any other id changes nothing, and
 * execute returns null in every case.
 */
package com.baidu.navisdk.pronavi.logic.service.guidepanel

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.data.model.GuidePanelDataModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

class RGGuidePanelModelService<C: LogicContext>(context: C): RGBaseLogicService<C>(context) {
    private val guidePanelData: GuidePanelDataModel = context.getModel(GuidePanelDataModel::class.java)
    override fun getName(): String  = "RGGuidePanelModelService"

    override fun execute(api: ApiRequest): ApiResult? {
        // There is no default branch, so an unlisted id falls through to the null return without
        // touching the model.
        api.apiId.let { apiId: Int ->
            when (apiId) {
                30001 -> {
                    api.getInt("paramA").let { state: Int ->
                       guidePanelData.setState(state)
                    }
                }

                30002 -> {
                    api.getInt("paramA").let { mode: Int ->
                        guidePanelData.setMode(mode)
                    }
                }
            }
        }
        return null
    }

}
