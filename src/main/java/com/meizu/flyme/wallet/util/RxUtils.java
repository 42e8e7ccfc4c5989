package com.meizu.flyme.wallet.util;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RxUtils {

    /** 倒计时
     * @param beginTime 起始的数字
     * @param time   持续时间
     * @param unit 单位
     */
    public static Observable<Long> countDown(long beginTime, final long time, TimeUnit unit) {
        // beginTime is passed as the interval period, so it is both the first delay and the
        // spacing, in unit.
        return Observable.interval(beginTime, unit)
            .map(new Function<Long, Long>() {
                @Override
                public Long apply(Long aLong) throws Exception {
                    // Counts down from time to 0. With time 3, ticks 0..3 map to 3, 2, 1, 0, and
                    // take(time + 1) completes after the 0.
                    return time - aLong.intValue();
                }
            })
            .take(time + 1)
            .compose(SchedulerProvider.<Long>applySchedulers());
    }

    /** 延时
     * @param time 延时的时间
     */
    public static Observable<Long> delay(long time) {
        // Emits a single 0L after time milliseconds.
        return Observable.timer(time, TimeUnit.MILLISECONDS).
                compose(SchedulerProvider.<Long>applySchedulers());
    }

    /**
     * @param beginTime 起始的数字
     * @param time 间隔时间(单位秒)
     */
    public static Observable<Long> interval(long beginTime, long time) {
        // beginTime is the initial delay in seconds, not a starting count.
        return Observable.interval(beginTime, time, TimeUnit.SECONDS).
                compose(SchedulerProvider.<Long>applySchedulers());
    }

    /**
     * @param beginTime 起始的数字
     * @param time 间隔时间
     * @param unit 时间单位
     */
    public static Observable<Long> interval(long beginTime, long time, TimeUnit unit) {

        return Observable.interval(beginTime, time, unit).
                compose(SchedulerProvider.<Long>applySchedulers());
    }
}
