/*
 * Base for navigation function units. It extends LogicFunc with a repository of type R and a
 * FuncHelper for subclasses to use. The three send helpers each build a request to the
 * RpMsgService service through the context's ApiRequest, using message type 1, 3 or 5 with the
 * given id and receiver or provider. On detach, the parent's detach runs first and then the
 * repository is released, so repository must be set before a unit is detached.
 */
package com.baidu.navisdk.b4nav.framework.func;

import com.baidu.navisdk.b4nav.FuncHelper;
import com.baidu.navisdk.b4nav.NavContext;
import com.baidu.navisdk.b4nav.framework.repository.NavRepository;
import com.baidu.navisdk.b4nav.service.rpmsg.RpMsgDataProvider;
import com.baidu.navisdk.b4nav.service.rpmsg.RpMsgReceiver;
import com.baidu.navisdk.b4nav.service.rpmsg.RpMsgTagProvider;
import com.baidu.navisdk.apicenter.ApiRequest;
import com.baidu.navisdk.logicframe.LogicFunc;

/**
 * 最核心的功能逻辑类（生命周期）
 *
 * 默认参数化泛型为 NavContext。
 */
public abstract class CoreFunc<R extends NavRepository> extends LogicFunc<NavContext> {

    protected FuncHelper funcHelper;

    protected R repository;

    protected CoreFunc() {
        super(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //释放数据层对象
        repository.release();
    }

    public R getRepository() {
        return repository;
    }

    /**
     * Reads context, so it must be non-null by the time any send helper runs.
     */
    public final ApiRequest getApiCenter() {
        return context.getApiRequest();
    }

    public void sendRpMsgTypeOne(final int msgId, RpMsgReceiver receiver) {
        getApiCenter().setService("RpMsgService")
                .setMsgType(1)
                .setMsgId(msgId)
                .setReceiver(receiver)
                .send();
    }

    public void sendRpMsgTypeThree(final int msgId, RpMsgTagProvider provider) {
        getApiCenter().setService("RpMsgService")
                .setMsgType(3)
                .setMsgId(msgId)
                .setReceiver(provider)
                .send();
    }

    public void sendRpMsgTypeFive(final int msgId, RpMsgDataProvider provider) {
        getApiCenter().setService("RpMsgService")
                .setMsgType(5)
                .setMsgId(msgId)
                .setReceiver(provider)
                .send();
    }
}
