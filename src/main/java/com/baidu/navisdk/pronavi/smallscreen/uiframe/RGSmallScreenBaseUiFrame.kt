/*
 * Base ui frame for small-screen navigation. At construction it picks car or phone setup, and it
 * builds one module group around a single root view. Construction runs onPreInit, then
 * initICarOnly or initPhoneOnly. Later, onInit registers the frame as a touch interceptor, applies
 * modes and toggles map display, and onDestroy unregisters it. loadRootView inflates the root
 * view, which is released before any reload and when the module group is destroyed. Requests with
 * code 10002 show a named module.
 */
package com.baidu.navisdk.pronavi.smallscreen.uiframe

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.logic.interceptor.TouchInterceptor
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.ui.widget.RGRootViewFrameLayout
import com.baidu.navisdk.uiframe.UiModuleGroup
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.ViewUtils
import com.baidu.navisdk.util.jar.JarUtils

/**
 * Small Screen logic ui frame.
 */
abstract class RGSmallScreenBaseUiFrame<C : RGUiContext>(
    context: C,
    rootView: View?
) : RGUiFrame<C>(
    "RGSmallScreenUi",
    context,
    rootView,
    false
), TouchInterceptor {

    /**
     * These open hooks run from the base class init, so subclass overrides execute before the
     * subclass's own properties are initialized.
     */
    init {
        initLayoutMode()
    }

    @Suppress("UNCHECKED_CAST")
    override fun getContext(): C {
        return super.getContext() as C
    }

    private fun initLayoutMode() {
        onPreInit()
        if (getContext().isICarMode) {
            initICarOnly()
        } else {
            initPhoneOnly()
        }
    }

    open fun onPreInit() {

    }

    open fun initICarOnly() {
        val logModule = LogModule.PRO_NAV
        if (logModule.canLog()) {
            logModule.log(tag, "initOnlyICarModule: ")
        }
    }

    open fun initPhoneOnly() {
        val logModule = LogModule.PRO_NAV
        if (logModule.canLog()) {
            logModule.log(tag, "initOnlyPhoneModule: ")
        }
    }

    /**
     * The mode is ignored; every mode gets the same root layout.
     */
    fun getRootLayoutId(mode: Int): Int {
        return R.layout.nsdk_layout_rg_small_screen_root_view
    }

    /**
     * Registered in onInit but never claims touches.
     */
    override fun isInterceptTouch(): Boolean {
        return false
    }

    override fun onInit() {
        super.onInit()
        uiContext.interceptorHolder?.setInterceptor(this)
        setModes(uiContext.mode, arrayOf("onCreate", "normal"))
        // Map display is turned off only when the mode equals 2.
        uiContext.mapDisplayController?.setDisplayEnabled(uiContext.mode != 2)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in onInit.
        uiContext.interceptorHolder?.removeInterceptor(this)
    }

    override fun createModuleGroup(rootView: View?): UiModuleGroup<C> {
        return object : RGUiModuleGroup<C>(uiContext) {
            override fun createViewGroup(index: Int, view: View?): ViewGroup {
                // Returns the rootView passed to createModuleGroup, not the frame's property.
                return rootView as ViewGroup
            }

            override fun createView(index: Int, view: View?): View {
                // Loads the root lazily, using the module index as the layout mode.
                if (this@RGSmallScreenBaseUiFrame.rootView == null) {
                    return loadRootView(uiContext.context, index)
                }
                return this@RGSmallScreenBaseUiFrame.rootView!!
            }

            override fun onDestroy() {
                super.onDestroy()
                this@RGSmallScreenBaseUiFrame.rootView?.let {
                    ViewUtils.release(it)
                }
            }

            override fun getModularName(): String {
                return "RGSmallScreenUiModular"
            }

            /**
             * Both show and hide are tied to the "onCreate" stage.
             */
            override fun getShowStages(): Array<String> {
                return arrayOf("onCreate")
            }

            override fun getHideStages(): Array<String> {
                return arrayOf("onCreate")
            }
        }
    }

    override fun handleApiCall(api: ApiRequest): ApiResult? {
        // show the module named in the request
        if (api.code() == 10002) {
            val module = api.getParams<String>("module")
            // A null or empty module name is ignored, but the call still returns null without
            // reaching super.
            if (!TextUtils.isEmpty(module)) {
                showModules(arrayOf(module!!))
            }
            return null
        }
        return super.handleApiCall(api)
    }

    override fun onConfigurationChanged(newConfig: Configuration, newRootView: View) {
        super.onConfigurationChanged(newConfig, newRootView)
    }

    override fun loadRootView(context: Context?, mode: Int): ViewGroup {
        super.loadRootView(context, mode)
        val logModule = LogModule.PRO_NAV
        if (logModule.canLog()) {
            logModule.log(tag, "loadUiFrameRootView:$mode")
        }
        // Any old root is released and emptied first. A failure there is only printed, so a new
        // root is still inflated.
        try {
            rootView?.let {
                ViewUtils.release(it)
                rootView!!.removeAllViews()
                rootView = null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Inflated without a parent; the result must be an RGRootViewFrameLayout.
        rootView = JarUtils.preloadInflate(context, getRootLayoutId(mode), null, false)
                as RGRootViewFrameLayout
        return rootView!!
    }
}
