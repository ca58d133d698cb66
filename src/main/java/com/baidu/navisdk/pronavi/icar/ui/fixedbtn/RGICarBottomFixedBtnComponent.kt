/*
 * Builds a bottom row of fixed buttons and keeps it in step with CarLifeViewModel. createLayout
 * wraps an RGBottomFixedBtnLayout and an RGBottomSubScriptView in a FrameLayout, but only when
 * content type 2 is requested. bindViewModel observes the view model's items list and its single
 * item, sending whole lists to updateAllItems and single changes to updateItem. It then starts the
 * subscript view, so createContentView must run before bindViewModel for that start to happen.
 * Configuration changes either refill the existing layout or detach and null both views, after
 * which every update is a no-op until createLayout runs again.
 */
package com.baidu.navisdk.pronavi.icar.ui.fixedbtn

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.icar.ui.fixedbtn.view.ButtonItem
import com.baidu.navisdk.pronavi.icar.ui.fixedbtn.view.RGBottomFixedBtnLayout
import com.baidu.navisdk.pronavi.icar.ui.fixedbtn.view.RGBottomSubScriptView
import com.baidu.navisdk.pronavi.icar.viewmodel.CarLifeViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.ViewUtils
import com.baidu.navisdk.util.jar.JarUtils

class RGICarBottomFixedBtnComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    /**
     * Set by createLayout and cleared by the non-2 branch of onConfigurationChanged; every use
     * goes through a safe call, so a null field just skips the work.
     */
    private var btnLayout: RGBottomFixedBtnLayout? = null
    private var subScriptView: RGBottomSubScriptView? = null
    /**
     * Used only as createLayout's return value; onConfigurationChanged never clears it.
     */
    private var container: FrameLayout? = null


    override fun getComponentName(): String {
        return "RGICarBottomFixedBtnComponent"
    }

    /**
     * Lazy, so one listener instance is shared by every layout that createLayout builds; if the
     * view model is missing, the click is dropped.
     */
    private val itemClickListener: RGBottomFixedBtnLayout.OnItemClickListener by lazy {
        object : RGBottomFixedBtnLayout.OnItemClickListener {
            override fun onClickItem(position: Int, view: View) {
                context.getViewModel(CarLifeViewModel::class.java)?.onClickViewItem(position, view)
            }
        }
    }

    /**
     * Any type other than 2 yields no view, and a parent with no context also yields null through
     * createLayout.
     */
    override fun createContentView(type: Int, parent: View?): View? {
        super.createContentView(type, parent)
        return when (type) {
            2 -> createLayout(parent?.context)
            else -> null
        }
    }

    override fun bindViewModel() {
        super.bindViewModel()

        uiContext.getViewModel(CarLifeViewModel::class.java)?.apply {

            // Both observers use this component as lifecycle owner, so updates follow its
            // lifecycle.
            items.observe(this@RGICarBottomFixedBtnComponent) {
                updateAllItems(it)
            }

            item.observe(this@RGICarBottomFixedBtnComponent) {
                updateItem(it)
            }
        }

        // Null unless createContentView already built the views; in that case nothing is started
        // here.
        subScriptView?.apply {
            setUiContext(this@RGICarBottomFixedBtnComponent.uiContext)
            setOwner(this@RGICarBottomFixedBtnComponent)
            start()
        }

    }

    /**
     * Stops the subscript view started in bindViewModel or in the orientation-2 branch of
     * onConfigurationChanged.
     */
    override fun onPause() {
        super.onPause()
        subScriptView?.stop()
    }

    override fun findCollectContainer(type: Int, parent: View?): ViewGroup? {
        return when (type) {
            2 -> parent?.findViewById(R.id.bnav_rg_bottom_btn_collect_view)
            else -> null
        }
    }

    /**
     * API 40100 returns the button tagged 4, which may be null if no such button exists or the
     * layout was dropped; other ids go to the base class.
     */
    override fun handleApi(api: ApiRequest): ApiResult {
        return when (api.apiId) {
            40100 -> ApiResult.obtain().setResult(getCollectBtnView())
            else -> super.handleApi(api)
        }
    }

    /**
     * Tags hold item types set by RGBottomFixedBtnLayout.createItemView, so this matches by type
     * rather than by position.
     */
    private fun getCollectBtnView(): View? {
        return btnLayout?.findItemViewByTag(4)
    }

    private fun createLayout(context: Context?): View?{
        if (context == null) {
            return null
        }

        btnLayout = RGBottomFixedBtnLayout(context)
        btnLayout?.apply {
            setOnClickItem(itemClickListener)
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        subScriptView = RGBottomSubScriptView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        container= FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                bottomMargin = JarUtils.getResources().getDimensionPixelSize(
                    R.dimen.nsdk_rg_land_bottom_fixed_btn_margin_bottom)
            }
            // The subscript view is added second, so it is drawn above the buttons; both fill the
            // container.
            btnLayout?.let { addView(it) }
            subScriptView?.let { addView(it) }
        }

        return container
    }

    /**
     * Pushes the view model's current list on every visibility change, whether shown or hidden; a
     * null list leaves the row unchanged.
     */
    override fun onVisibleChanged(visibility: Boolean) {
        super.onVisibleChanged(visibility)
        val items = uiContext.getViewModel(CarLifeViewModel::class.java)?.items?.value
        updateAllItems(items)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation 2 refills the existing layout from getLastItems instead of items.value; no
        // views are recreated here, so a layout nulled earlier stays null.
        if (orientation == 2) {
            btnLayout?.apply {
                val items = uiContext.getViewModel(CarLifeViewModel::class.java)?.getLastItems()
                updateItems(items)
            }
            subScriptView?.apply {
                setUiContext(this@RGICarBottomFixedBtnComponent.uiContext)
                setOwner(this@RGICarBottomFixedBtnComponent)
                start()
            }
        } else {
            // Any other orientation stops and detaches both views and drops the references; only
            // createLayout can build them again.
            btnLayout?.apply {
                ViewUtils.removeFromParent(this)
            }
            btnLayout = null

            subScriptView?.apply {
                stop()
                ViewUtils.removeFromParent(this)
            }
            subScriptView = null
        }
    }

    private fun updateAllItems(items: ArrayList<ButtonItem>?) {
        val logger = LogModule.PRO_NAV
        if (logger.isLoggable()) {
            logger.e(logTag, "updateAllItem: $items")
        }
        // A null list is ignored, so the row keeps its previous buttons.
        items?.run {
            btnLayout?.updateItems(items)
        }
    }

    private fun updateItem(item: ButtonItem) {

        val logger = LogModule.PRO_NAV
        if (logger.isLoggable()) {
            logger.e(logTag, "updateItem: $item")
        }

        // Matching happens inside the layout by item type, so an item whose type is not shown is
        // ignored.
        btnLayout?.updateItem(item)

    }
}
