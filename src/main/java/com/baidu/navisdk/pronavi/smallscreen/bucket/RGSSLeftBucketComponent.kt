/*
 * Left-side bucket (type 0), whose content view is the left bucket found in the parent layout, and
 * which also handles command 1017. For that command, execute reads the int parameter "paramA".
 * When it is 2, the cached items with ids 52 and 53 are asked to refresh their visibility, if they
 * exist with the expected classes. Other commands go to the superclass.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.LeftBtnBucketItem
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.NaviBucketItem
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule

/**
 * @Description 左侧Bucket容器组件
 */
class RGSSLeftBucketComponent(
    uiContext: RGUiContext
) : RGSSBaseBucketComponent<RGUiContext>(uiContext, 0) {

    override fun execute(req: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.info(
                tag, "execute: $req"
            )
        }
        // 开始响应其他command
        when (req.command) {
            // 刷新按钮可见性
            1017 -> {
                // Command 1017 is consumed here and returns null without reaching super.execute.
                val event = req.getIntParam("paramA")
                refreshButtonVisible(event, req)
                return null
            }
        }
        return super.execute(req)
    }

    override fun onContentViewCreate(parentId: Int, parentContentView: View?): View? {
        // The bucket found by id becomes priorityBucket and is returned as this component's
        // content view; a null parent leaves priorityBucket unchanged.
        return if (parentContentView != null) {
            setPriorityBucket(
                parentContentView
                    .findViewById(R.id.nsdk_ss_rg_left_bucket)
            )
            getPriorityBucket()
        } else {
            if (LogModule.PRO_NAV.isWarnEnabled()) {
                LogModule.PRO_NAV.warn(tag, "onContentViewCreate: parentModuleContentView is null ")
            }
            // 父视图为空时直接返回null，不显示bucket
            null
        }
    }

    override fun getComponentName(): String {
        return "RGSSLeftBucketComponent"
    }

    private fun refreshButtonVisible(event: Int, req: ApiRequest) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.info(
                tag, "refreshBtnVisible: " + RouteGuideUtils.getNameById(
                    event
                ) + "," + req
            )
        }
        // 收到命令，外部事件或按钮状态发起变化
        when (event) {
            2 -> {

                // getItem returns null when an id is absent or holds another class, so that
                // refresh is skipped.
                getItem(52, LeftBtnBucketItem::class.java)?.refreshVisible()

                getItem(53, NaviBucketItem::class.java)?.refreshVisible()
            }
            else -> {}
        }
    }

}
