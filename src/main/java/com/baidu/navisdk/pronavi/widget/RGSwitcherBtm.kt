/*
 * Rotates a navigation button's label through a list of texts, switching every mSwitchIntervalMs
 * and fading the old text out and the new one in through AlphaAnimHelper. Rotation runs only while
 * three flags all hold: the window is visible, show() is in effect, and the screen has not been
 * turned off. Every event that changes one of these flags goes through updateWorking, which starts
 * or cancels the self-reposting LiteTask. A screen broadcast receiver is registered on attach and
 * removed on detach. setContents swaps the list by stopping, resetting the index and restarting,
 * so the first new text appears without a fade.
 */
package com.baidu.navisdk.pronavi.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.AttributeSet
import android.view.animation.Animation
import android.widget.LinearLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.alphaanim.AlphaAnimHelper
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker

class RGSwitcherBtm @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
    backgroundResId: Int = R.drawable.bnav_rg_btn_new_transparency_bg
) : RGImageTextBtn(context, attrs, defStyle, backgroundResId) {
    /**
     * Created in inflateAndInitView and null until then; the ?. calls make earlier uses do
     * nothing.
     */
    private var textAnimHelper: AlphaAnimHelper<*>? = null
    /**
     * Runs once per interval and reposts itself while isWorking is true; the isWorking check keeps
     * a run that was already queued when updateWorking cancelled it from changing the text.
     */
    private val mSwitchTask: LiteTask<*> = object : LiteTask<Any?>("") {
        override fun run() {
            if (isWorking) {
                textIndex++
                if (textIndex >= mContents.size) {
                    textIndex = 0
                }
                // Passing true asks for a fade, but updateText still sets the text directly when
                // it equals what is shown, as with a single-entry list.
                updateText(true)
                LiteWorker.postDelayed(this, mSwitchIntervalMs)
            }
        }
    }
    private var mSwitchIntervalMs: Long = 5000
    private var mContents: List<CharSequence> = ArrayList()
    private var mPendingContent = true

    private var isWorking = false
    private var mHasShown = false
    private var mHasViewShown = false
    private var mHasRegedReceiver = false
    private var textIndex = 0
    /**
     * False between a screen-off broadcast and the next user-present broadcast; it is one of the
     * three conditions updateWorking requires.
     */
    private var mopen = true
    private val mScreenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val intentAction = intent.action
            if (Intent.ACTION_SCREEN_OFF == intentAction) {       //息屏

                mopen = false

                // The combined state turns false here, so only the queued task is cancelled.
                refreshWorking()
            } else if (Intent.ACTION_USER_PRESENT == intentAction) { //屏幕解锁

                mopen = true

                // Passing false means that resuming after unlock sets the current text without a
                // fade.
                updateWorking(false)

            }
        }
    }
    /**
     * The rem is a second guard that keeps an index left from a longer list in range; an empty
     * list yields an empty string.
     */
    private val curText : CharSequence
        get() = if (mContents.isNotEmpty())  mContents[textIndex.rem(mContents.size)] else ""


    override fun inflateAndInitView(context: Context) {
        super.inflateAndInitView(context)

        textAnimHelper = AlphaAnimHelper(this, text)
        // Bound right after creation so that each hide animation chains into a show.
        bindAnimationListeners()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        try {
            // On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED; older
            // versions use the two-argument overload.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(mScreenReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(mScreenReceiver, filter)
            }
        } catch (ignoreThrowable: Throwable) {
        }
        mHasRegedReceiver = true
        // Attaching counts as a show request, but rotation still waits for the window to become
        // visible.
        show()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing this flag before refreshWorking makes the combined state false, so the pending
        // task is cancelled on detach.
        mHasViewShown = false
        if (mHasRegedReceiver) {
            mHasRegedReceiver = false
            try {
                context.unregisterReceiver(mScreenReceiver)
            } catch (ignoreThrowable: Throwable) {
            }
        }
        refreshWorking()
    }

    fun setContents(contents: List<CharSequence>) {
        // Stopping first cancels the queued task so it cannot advance the index on the old list;
        // mPendingContent then makes the restart in show() set the first text without a fade.
        hide()
        textAnimHelper?.cancel()
        mPendingContent = true
        mContents = contents
        textIndex = 0
        show()
    }

    private fun updateText(show: Boolean) {
        textAnimHelper?.cancel()
        val text = curText
        // When the target text is already shown, a fade would only flash the same text, so the
        // text is set directly instead.
        val stop = this.text.text == text
        if (show && !stop) {
            // This only fades out; the hide listener then starts the show animation, and the show
            // listener writes curText.
            textAnimHelper?.startHide()
        } else {
            setTextContent(text)
        }
        mPendingContent = false
    }

    // Starts or stops the periodic text switching when the combined visibility state changes.
    private fun updateWorking(force: Boolean) {
        // With the window visible, show() in effect and the screen on, this is true; if any one is
        // false the result is false and the task is cancelled.
        val isWorking = mHasViewShown  && mHasShown && mopen

        // Fades only on forced refreshes after the current list has been displayed once;
        // visibility and unlock changes pass false and swap the text instantly.
        val isAnimation = force && !mPendingContent
        // Acts only on transitions, so repeated calls with the same state neither post the task
        // twice nor set the text again.
        if (isWorking != this.isWorking) {
            if (isWorking) {
                updateText(isAnimation)
                LiteWorker.postDelayed(mSwitchTask, mSwitchIntervalMs)
            } else {
                LiteWorker.cancel(mSwitchTask)
            }
            this.isWorking = isWorking
        }
    }

    private fun refreshWorking() {
        updateWorking(true)
    }

    fun show() {

        mHasShown = true

        refreshWorking()
    }

    fun hide() {
        mHasShown = false
        refreshWorking()
    }

    private fun bindAnimationListeners() {
        textAnimHelper?.setShowListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log("RGFullViewBtn", "textAnimationHelper show start")
                }
                // The text is written at both the start and the end of the show so the label
                // follows curText even if the index moved during the fade.
                setTextContent(curText)
            }

            override fun onAnimationEnd(animation: Animation) {
                setTextContent(curText)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        textAnimHelper?.setHideListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log("RGFullViewBtn", "textAnimationHelper hide start")
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                // Chains the fade-out into the fade-in; the show listener writes the new text.
                textAnimHelper?.startShow()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    companion object {
        fun create(
            context: Context, drawableRes: Int, texts: List<CharSequence>, bgType: Int,
            bgRes: Int, textColor: Int, textOutlineColor: Int, textFontSize: Int
        ): RGImageTextBtn {
            // bgRes replaces the default transparent background resource passed to the superclass.
            val btm = RGSwitcherBtm(context, null, 0, bgRes)
            btm.orientation = LinearLayout.HORIZONTAL
            btm.applyStyle(bgType, textColor, textOutlineColor)
            // The view is not attached yet, so the show() inside only marks the state; rotation
            // begins once attachment and window visibility follow.
            btm.setContents(texts)
            btm.setIcon(drawableRes)
            btm.setTextColor(textFontSize)
            return btm
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // INVISIBLE and GONE both count as not shown and stop rotation.
        mHasViewShown = visibility == VISIBLE
        updateWorking(false)
    }


}
