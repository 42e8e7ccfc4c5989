/*
 * KeyDedupTask whose work runs on the shared BoundedExecutor.defaultPool; keying, waiting and
 * cancelling come from KeyDedupTask unchanged.
 */
package com.ixterio.worker;

import com.ixterio.worker.task.BoundedExecutor;

/**
 * 使用 {@link BoundedExecutor#defaultExecutor} 的任务
 */
public abstract class ParallelTask<Params, Progress, Result>
        extends KeyDedupTask<Params, Progress, Result> {

    @Override
    protected BoundedExecutor createExecutor() {
        return BoundedExecutor.defaultPool;
    }
}
