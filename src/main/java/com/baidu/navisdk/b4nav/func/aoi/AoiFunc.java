/*
 * Nearby-service function unit. On attach it registers two type-1 receivers, for message ids 1000
 * and 4001, each tagged with this unit's tag. Its pause and resume hooks forward to funcHelper,
 * which must be set before those hooks run.
 */
package com.baidu.navisdk.b4nav.func.aoi;

import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.b4nav.framework.repository.NavRepository;
import com.baidu.navisdk.b4nav.service.rpmsg.RpMsgReceiver;

/**
 * 周边服务
 */
public class AoiFunc extends CoreFunc<NavRepository> {

    @Override
    public void onAttach() {
        super.onAttach();

        sendRpMsgTypeOne(1000, new RpMsgReceiver() {
            @Override
            public int getPriority(int cluss) {
                // Returns the highest possible int priority for any cluss value.
                return Integer.MAX_VALUE;
            }

            @Override
            public String getTag() {
                return AoiFunc.this.tag;
            }
        });

        sendRpMsgTypeOne(4001, new RpMsgReceiver() {
            @Override
            public int getPriority(int cluss) {
                return Integer.MAX_VALUE;
            }

            @Override
            public String getTag() {
                return AoiFunc.this.tag;
            }
        });
    }

    @Override
    public void onPauseHook() {
        super.onPauseHook();
        funcHelper.pause();
    }

    @Override
    public void onResumeHook() {
        super.onResumeHook();
        funcHelper.resume();
    }

    @Override
    public String getName() {
        return "AoiFunc";
    }
}
