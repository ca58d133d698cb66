/*
 * On attach, passes four receivers to the send helpers: a type-three receiver for id 1000 and
 * type-one receivers for ids 4001, 4007 and 1054, each tagged with this class's TAG. The receivers
 * override only getTag, so any handling they do comes from the base receiver classes.
 */
package com.baidu.navisdk.b4nav.func.yellowtip

import com.baidu.navisdk.b4nav.framework.func.CoreFunc
import com.baidu.navisdk.b4nav.framework.repository.NavRepository
import com.baidu.navisdk.b4nav.service.rpmsg.RpMsgTypeOneReceiver
import com.baidu.navisdk.b4nav.service.rpmsg.RpMsgTypeThreeReceiver

class YellowTipFunc : CoreFunc<NavRepository>() {

    private fun registerHandlers() {
        sendRpMsgTypeThree(1000, object : RpMsgTypeThreeReceiver() {
            override fun getTag(): String = TAG
        })

        sendRpMsgTypeOne(4001, object : RpMsgTypeOneReceiver() {
            override fun getTag(): String = TAG
        })

        sendRpMsgTypeOne(4007, object : RpMsgTypeOneReceiver() {
            override fun getTag(): String = TAG
        })

        sendRpMsgTypeOne(1054, object : RpMsgTypeOneReceiver() {
            override fun getTag(): String = TAG
        })
    }

    override fun onAttach() {
        super.onAttach()
        registerHandlers()
    }

    override fun getTagName(): String {
        return "YellowTipFunc"
    }

}
