/*
 * Ties a TTS listener to the func's lifecycle: it is added to the TtsCenter instance in the
 * pre-really-start hook and removed on every early stop, whether pausing or not.
 */
package com.baidu.navisdk.b4nav.func.virtualhuman;

import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.b4nav.framework.repository.NavRepository;
import com.baidu.navisdk.comapi.tts.TtsCenter;

public final class VirtualHumanFunc extends CoreFunc<NavRepository> {

    /**
     * The same reference is passed to both addListener and removeListener.
     */
    private VirtualHumanTtsListener ttsListener;

    @Override
    public void onEarlyStop(boolean isPause) {
        super.onEarlyStop(isPause);
        TtsCenter.Companion.getInstance().removeListener(ttsListener);
    }

    @Override
    public String getFuncName() {
        return "VirtualHuman";
    }

    @Override
    public void onPreReallyStartHook() {
        super.onPreReallyStartHook();
        TtsCenter.Companion.getInstance().addListener(ttsListener);
    }
}
