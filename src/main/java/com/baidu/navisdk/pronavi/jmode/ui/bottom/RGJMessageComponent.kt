/*
 * Bottom UI component that listens for TTS events and shows or removes one-shot text messages
 * through a MessageManager. While started it is the TTS dispatcher's listener, and stopping clears
 * all messages and detaches it. TTS callbacks are posted as LiteWorker tasks: a message event
 * forwards its tag to the virtual-human service, and a start event removes messages tagged
 * tts_text. Other components drive it through execute, where code 1 shows a message and code 2
 * removes messages by tag.
 */
package com.baidu.navisdk.pronavi.jmode.ui.bottom

import android.app.Activity
import android.os.Bundle
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.tts.TtsEvents
import com.baidu.navisdk.module.routeresultbase.view.support.module.msg.MessageManager
import com.baidu.navisdk.module.routeresultbase.view.support.module.msg.MessageView
import com.baidu.navisdk.module.routeresultbase.view.support.module.msg.bean.TtsMessageBean
import com.baidu.navisdk.module.routeresultbase.view.support.module.msg.view.MessageViewBuilder
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker

open class RGJMessageComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context),
    TtsEvents.Listener {

    /**
     * Holds every message this component shows; emptied in onStop.
     */
    private val messageManager: MessageManager = MessageManager()

    private fun removeTtsMessage() {
        messageManager.removeByTag("tts_text")
    }

    override fun onTtsMessage(model: TtsEvents.Model) {
        LiteWorker.post(object : LiteTask<Unit>("JMessage") {
            override fun run() {
                sendVirtualHumanMessage(model.tag)
            }
        })
    }

    override fun onTtsStart(model: TtsEvents.Model) {
        LiteWorker.post(object : LiteTask<Unit>("JMessage") {
            override fun run() {
                removeTtsMessage()
            }
        })
    }

    override fun onEvent(s: String?, evt: String?, extra: Bundle?) {
        super.onEvent(s, evt, extra)
    }

    override fun onStart() {
        super.onStart()
        TtsEvents.Dispatcher.getInstance().setListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Clears shown messages before detaching from the dispatcher, so no later TTS event
        // reaches this instance.
        messageManager.clear()
        TtsEvents.Dispatcher.getInstance().setListener(null)
    }

    override fun getComponentName(): String? {
        return "RGJMessageComponent"
    }

    override fun getPriority(): Int {
        return -1
    }

    override fun execute(instruction: ApiRequest): ApiResult? {
        when (instruction.code) {
            // paramA is the message uid and paramB its text; note showOneShotMessage takes them in
            // the opposite order, text first.
            1 -> {
                val uid = instruction.getString("paramA")
                val txt = instruction.getString("paramB")
                showOneShotMessage(txt, uid)
            }

            2 -> {
                val tag = instruction.getString("paramA")
                removeMessageByTag(tag)
            }

            else -> return super.execute(instruction)
        }
        // Handled codes return null; any other code is passed to the base class.
        return null
    }

    private fun removeMessageByTag(tag: String) {
        messageManager.removeByTag(tag)
    }

    private fun showOneShotMessage(txt: String, uid: String) {
        // Null or blank text is dropped; a missing container is logged at warn level and a missing
        // activity returns silently, and neither adds a message.
        if (txt != null && !txt.isBlank()
        ) {
            val wrap = container
            if (wrap == null) {
                if (LogModule.JARVIS.isWarnEnabled()) {
                    LogModule.JARVIS.log("showOneShotMsg container is null")
                }
                return
            }
            val activity: Activity = mContext.activity ?: return
            // The bean carries the given uid and text; the built view is attached to the container
            // and then registered with the manager so it can later be removed by tag or cleared.
            val bean = TtsMessageBean(
                1000,
                uid,
                txt
            )
            val message: MessageView =
                MessageViewBuilder().build(activity, wrap, bean)
            messageManager.add(message)
        }
    }

    private fun sendVirtualHumanMessage(tag: String?) {
        // Null or blank tags are not forwarded; otherwise the tag goes to RGVirtualHumanService as
        // message 1, and nothing is sent when there is no logic context.
        if (tag != null && !tag.isBlank()) {
            RouteGuideManager.getInstance().logicContext?.sendMessage(
                "RGVirtualHumanService",
                1,
                tag
            )
        }
    }

}
