/*
 * Deletes the finished task's row from tb_update_task by its id, then restarts processing of
 * UPDATE_PUBINFO tasks.
 */
package cn.com.xy.sms.sdk.db.entity;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.DBManager;

final class DeleteTaskCallback implements XyCallBack {
	private UpdateTask task;

	DeleteTaskCallback(UpdateTask task) {
		this.task = task;
	}

	@Override
	public final void execute(Object... objects) {
		long id = task.taskId;
		try {
			DBManager.delete("tb_update_task", "id = ?", new String[]{String.valueOf(id)});
		} catch (Throwable ex) {
		}
		UpdateTaskManager.processTasks(PubInfoOperation.UPDATE_PUBINFO);
	}
}
