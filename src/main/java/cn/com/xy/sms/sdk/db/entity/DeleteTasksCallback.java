/*
 * Deletes a batch of tb_update_task rows in one statement, then resumes task processing for the
 * operation type the callback was built with.
 */
package cn.com.xy.sms.sdk.db.entity;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.DBManager;

import java.util.List;

final class DeleteTasksCallback implements XyCallBack {
	private PubInfoOperation type;
	private List ids;

	DeleteTasksCallback(List list, PubInfoOperation type) {
		this.ids = list;
		this.type = type;
	}

	@Override
	public final void execute(Object... objects) {
		String id = UpdateTaskManager.joinIds(ids);
		try {
			// The ids are joined into the SQL text of the IN clause, so no bind arguments are
			// passed.
			DBManager.delete("tb_update_task", "id IN (" + id + ")", null);
		} catch (Throwable ex) {
		}
		UpdateTaskManager.processTasks(type);
	}
}
