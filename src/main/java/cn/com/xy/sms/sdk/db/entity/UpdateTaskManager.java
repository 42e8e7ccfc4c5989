/*
 * Runs queued public-account tasks one at a time. processTasks reads the oldest tb_update_task row
 * of a type and posts its text to the server, handing the task or its id to a callback. joinIds
 * turns a list of ids into a comma-separated string of longs.
 */
package cn.com.xy.sms.sdk.db.entity;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.net.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Queued public-account uploads and updates (tb_update_task). Each task of a type is posted to the
 * server; a task is deleted once the server has answered it, then the next one runs.
 */
public class UpdateTaskManager {
    public static String joinIds(List ids) {
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // Each element is parsed as a long, so a non-numeric id throws NumberFormatException.
            // For example, [3, "7"] gives "3,7" and an empty list gives "".
            sb.append(Long.parseLong(String.valueOf(id)));
        }
        return sb.toString();
    }

    public static void processTasks(PubInfoOperation type) {
        XyCursor cursor = null;
        UpdateTask task = null;
        try {
            cursor = DBManager.query("tb_update_task", new String[]{"id", "text", "extra", "update_time"},
                    "type = ?", new String[]{type.toString()}, null, null, "id", "1");
            if (cursor.moveToFirst()) {
                task = new UpdateTask();
                task.taskId = Long.parseLong(cursor.getString(0));
                task.text = cursor.getString(1);
                task.extra = cursor.getString(2);
                task.updateTime = Long.parseLong(cursor.getString(3));
            }
        } catch (Throwable ignored) {
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
        // No task, or a read error swallowed above, means no request is made.
        if (task != null) {
            if (type == PubInfoOperation.UPDATE_PUBINFO) {
                // UPDATE_PUBINFO posts to "pubinfo"; any other type posts to "pubinfo" followed by
                // the type's string form, with a one-id list.
                NetUtil.executeServiceHttpRequest("pubinfo", task.text, null, new DeleteTaskCallback(task));
            } else {
                List<Long> ids = new ArrayList<>();
                ids.add(task.taskId);
                NetUtil.executeServiceHttpRequest("pubinfo" + type, task.text, null, new DeleteTasksCallback(ids, type));
            }
        }
    }
}
