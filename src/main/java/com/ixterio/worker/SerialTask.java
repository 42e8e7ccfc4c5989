/*
 * KeyDedupTask whose work runs on the shared BoundedExecutor.secondaryPool; keying, waiting and
 * cancelling come from KeyDedupTask unchanged.
 */
package com.ixterio.worker;

import com.ixterio.worker.task.BoundedExecutor;

/**
 * 使用 {@link BoundedExecutor#secondaryExecutor} 的任务
 */
public abstract class SerialTask<Params, Progress, Result>
        extends KeyDedupTask<Params, Progress, Result> {

    @Override
    protected BoundedExecutor createExecutor() {
        return BoundedExecutor.secondaryPool;
    }
}
