package com.ixterio.event.store;

import com.ixterio.event.model.EventRecord;
import com.ixterio.event.model.StoredEvent;

import java.util.List;

/**
 * Storage for events that are waiting to be sent. remove takes the ids of the StoredEvent items
 * returned by query.
 */
public interface EventStore {

    /**
     * 添加一个埋点事件。
     * @param event EventRecord实例。
     * @return 如果入库成功返回真，否则返回假。
     */
    boolean add(EventRecord event);

    /**
     * 查询一定数量的多个埋点记录。
     * @param size 需要查找的最大的记录条数。
     */
    List<StoredEvent> query(int size);

    /**
     * 删除一个埋点事件。
     * @param eventId 需要删除的数据记录ID。
     * @return 如果成功返回真，否则返回假。
     */
    boolean remove(int eventId);

    /**
     * 统计所有的埋点记录数量。
     */
    int count();

    /**
     * EventStore是否准备好了？
     * @return 如果准备好了就返回真，否则返回假。
     */
    boolean isReady();
}
