// Stand-in for the vendor campaign SDK's task: the campaign and task ids that a campaign app hands
// in through the launching intent (extras "compaign_id" and "task_id"; -1 when absent).
package meizu.sdk.compaign;

import android.content.Intent;

public class CompaignTask {
    private final long mCompaignId;
    private final long mTaskId;

    public CompaignTask(Intent intent) {
        mCompaignId = intent == null ? -1 : readId(intent, "compaign_id");
        mTaskId = intent == null ? -1 : readId(intent, "task_id");
    }

    private static long readId(Intent intent, String key) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? -1 : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public long getCompaignId() {
        return mCompaignId;
    }

    public long getTaskId() {
        return mTaskId;
    }
}
