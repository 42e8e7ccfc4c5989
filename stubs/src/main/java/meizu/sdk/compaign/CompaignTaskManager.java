// Stand-in for the vendor campaign SDK's task manager. The campaign service is not available, so a
// finished task is only recorded locally (preferences "compaign_tasks", key "<compaign>_<task>").
package meizu.sdk.compaign;

import android.content.Context;

public class CompaignTaskManager {
    private final Context mContext;

    public CompaignTaskManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void finishTask(long compaignId, long taskId, Object callback) {
        mContext.getSharedPreferences("compaign_tasks", Context.MODE_PRIVATE).edit()
                .putLong(compaignId + "_" + taskId, System.currentTimeMillis()).apply();
    }
}
