/*
 * Registers message receivers when the func is attached and cancels its worker task when it is
 * detached. onAttach runs the parent's attach logic and then calls registerHandlers.
 * registerHandlers gives one anonymous receiver per message code to sendRpMsgTypeOne. Codes 4001
 * and 4007 also get a fallback receiver through sendRpMsgTypeFive. Receivers report the inherited
 * tag as their text, and those that override getPriority return 0, except the 4001 fallback.
 * Detaching runs the parent's detach logic and then cancels the task field if it is set.
 */
package com.baidu.navisdk.b4nav.func.resolver;

import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.b4nav.framework.repository.NavRepository;
import com.baidu.navisdk.b4nav.service.rpmsg.RpMsgFallbackReceiver;
import com.baidu.navisdk.b4nav.service.rpmsg.RpMsgReceiver;
import com.baidu.navisdk.util.worker.lite.LiteTask;
import com.baidu.navisdk.util.worker.lite.LiteWorker;

/**
 * Subclasses choose only the repository type R; getFuncName reports the same name for every
 * subclass that does not override it.
 */
public abstract class DataResolverFunc<R extends NavRepository> extends CoreFunc<R> {

    @Override
    public String getFuncName() {
        return "DataResolverFunc";
    }

    /**
     * Handle of a LiteWorker task; cancelTask checks it for null before cancelling, so it may stay
     * unset.
     */
    private LiteTask task;

    /**
     * Each call creates fresh receiver instances, and onAttach calls it once per attach, so what
     * repeated registration does depends on sendRpMsgTypeOne and sendRpMsgTypeFive.
     */
    public void registerHandlers() {
        sendRpMsgTypeOne(1000, new RpMsgReceiver() {

            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return 0;
            }
        });
        sendRpMsgTypeOne(1002, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return 0;
            }
        });
        sendRpMsgTypeOne(4001, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return 0;
            }
        });
        // Code 4001 gets both a normal receiver and this fallback receiver; the fallback reports
        // Integer.MAX_VALUE, unlike the 4007 fallback further down, which reports 0.
        sendRpMsgTypeFive(4001, new RpMsgFallbackReceiver() {
            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return Integer.MAX_VALUE;
            }
        });
        sendRpMsgTypeOne(4003, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return 0;
            }
        });
        sendRpMsgTypeOne(4007, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return 0;
            }
        });
        // Fallback paired with the 4007 receiver just above; its priority is 0.
        sendRpMsgTypeFive(4007, new RpMsgFallbackReceiver() {
            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return 0;
            }
        });
        sendRpMsgTypeOne(1003, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return 0;
            }
        });
        sendRpMsgTypeOne(4002, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return 0;
            }
        });
        sendRpMsgTypeOne(4012, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return 0;
            }
        });
        sendRpMsgTypeOne(4017, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }

            @Override
            public int getPriority(int oToM) {
                return 0;
            }
        });
        // Unlike the other receivers, this one returns null from getText instead of the tag, and
        // it does not override getPriority.
        sendRpMsgTypeOne(4014, new RpMsgReceiver() {

            @Override
            public String getText() {
                return null;
            }
        });
        // The 1052, 1053 and 1054 receivers return the tag but leave getPriority to whatever
        // RpMsgReceiver defines.
        sendRpMsgTypeOne(1052, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }
        });
        sendRpMsgTypeOne(1053, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }
        });

        sendRpMsgTypeOne(1054, new RpMsgReceiver() {
            @Override
            public String getText() {
                return tag;
            }
        });

    }

    /**
     * Cancels only when a task reference is held; the field is not cleared afterwards, so a later
     * call passes the same task to LiteWorker.cancel again.
     */
    private void cancelTask() {
        if(task != null) {
            LiteWorker.cancel(task);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();

        // Handlers are registered only after the parent's attach logic has run.
        registerHandlers();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The parent's detach logic runs before the task is cancelled.
        cancelTask();
    }
}
