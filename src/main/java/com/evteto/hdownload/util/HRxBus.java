package com.evteto.hdownload.util;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** The download module's event bus: posts (tag, event) pairs to its subscribers. */
public class HRxBus {
    private static final HRxBus sInstance = new HRxBus();
    private final Subject<Object[]> mBus = PublishSubject.<Object[]>create().toSerialized();

    public static HRxBus getInstance() {
        return sInstance;
    }

    public void post(String tag, Object event) {
        mBus.onNext(new Object[]{tag, event});
    }
}
