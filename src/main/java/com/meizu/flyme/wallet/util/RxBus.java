/*
 * Keeps an in-process event bus. Each register call creates a new PublishSubject and adds it to a
 * list under a tag. post pushes a value to every subject under that tag. unregister removes one
 * subject and drops the tag once its list is empty. The Class overloads use the class name as the
 * tag, and post(content) uses the runtime class of content, so a posted subclass only reaches
 * subscribers registered for that exact class.
 */
package com.meizu.flyme.wallet.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {

    /**
     * Maps each tag to its current subjects. CopyOnWriteArrayList lets post iterate while other
     * callers register or unregister.
     */
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    private static class Holder {
        /**
         * Holder idiom: the instance is built when Holder is first touched, on the first
         * getInstance call.
         */
        private static RxBus instance = new RxBus();
    }

    private RxBus() {
    }

    // 单例 RxBus
    public static RxBus getInstance() {
        return Holder.instance;
    }


    // 主要用于传递数据的 Observable
    public <T> Observable<T> register(Class<T> clz) {
        return register(clz.getName());
    }


    // 主要用于传递数据的 Observable
    public <T> Observable<T> register(Object tag) {
        List<Subject> subjectList = subjectMapper.get(tag);

        if (null == subjectList) {
            subjectList = new CopyOnWriteArrayList<>();
            subjectMapper.put(tag, subjectList);
        }

        Subject<T> subject = PublishSubject.create();
        subjectList.add(subject);

        return subject;
    }


    // 用于取消注册
    public <T> void unregister(Class<T> clazz, Observable observable) {
        unregister(clazz.getName(), observable);
    }

    // 用于取消注册
    public void unregister(Object tag, Observable observable) {
        List<Subject> subjects = subjectMapper.get(tag);
        if (null != subjects) {
            subjects.remove(observable);

            if (subjects.isEmpty()) {
                subjectMapper.remove(tag);
            }
        }
    }

    // 发布事件
    public void post(Object content) {
        post(content.getClass().getName(), content);
    }

    // 发布事件
    public void post(Object tag, Object content) {
        List<Subject> subjects = subjectMapper.get(tag);
        if (subjects != null && !subjects.isEmpty()) {
            for (Subject subject : subjects) {
                // A PublishSubject only delivers to observers subscribed at that moment, so a post
                // before anyone subscribes is dropped, not replayed.
                subject.onNext(content);
            }
        }
    }
}
