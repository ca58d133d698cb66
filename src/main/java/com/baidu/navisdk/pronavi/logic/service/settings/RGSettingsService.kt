/*
 * Applies navigation settings. Map mode changes reach both the shared BNCommSettingManager and the
 * SettingsModel taken from the logic context. Coded API requests update that model's live data or
 * map mode, and other codes are passed to the base service.
 */
package com.baidu.navisdk.pronavi.logic.service.settings

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.pronavi.data.model.SettingsModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class RGSettingsService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context),
    SettingsServiceContract {
    /**
     * Looked up once, when the service is constructed, and reused by every setter below.
     */
    private val settingsData = context.get(SettingsModel::class.java)

    override fun onCreate() {
        super.onCreate()
    }

    override val name: String
        get() = "RGSettingsService"

    override fun setMapMode2(mapMode: Int) {
        if (LogModule.PRO_NAV.d()) {
            LogModule.PRO_NAV.e(TAG, "updateSettingMapMode: $mapMode")
        }
        // Only 1 and 2 reach the global manager. For example, mapMode 3 leaves it unchanged but is
        // still stored in the model on the next line.
        when (mapMode) {
            1 -> BNCommSettingManager.getInstance().mapMode = 1
            2 -> BNCommSettingManager.getInstance().mapMode = 2
        }
        settingsData.setMapMode(mapMode)
    }

    override fun setFuncManager(api: ApiRequest): ApiResult? {
        when (api.code) {
            // Pushes the given value into the settings live data
            528385 -> {
                settingsData.settingLiveData.value = api.getValue("paramA")
            }

            // Updates the map mode held by the settings model
            528386 -> {
                settingsData.setMapMode(api.getInt("paramA"))
            }

            else -> {
                return super.setFuncManager(api)
            }
        }
        // Both handled codes return null; any other code has already returned the base class's
        // result.
        return null
    }
}
