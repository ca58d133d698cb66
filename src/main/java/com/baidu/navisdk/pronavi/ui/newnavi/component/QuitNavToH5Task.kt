/*
 * Posted after the report button quits navigation, it sets the current activity's soft input mode
 * to pan, then saves the collected replenish details before clearing them.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.view.WindowManager
import com.baidu.navisdk.framework.AppFramework
import com.baidu.navisdk.ugc.replenishdetails.ReplenishDetails
import com.baidu.navisdk.util.worker.lite.LiteTask

/**
 * 退出导航到h5
 */
class QuitNavToH5Task : LiteTask("quitNavToH5") {
    override fun run() {
        // 键盘弹出时平移页面，避免遮挡布局
        AppFramework.getInstance().getCurrentActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        ReplenishDetails.save()
        ReplenishDetails.clear()
    }

}
