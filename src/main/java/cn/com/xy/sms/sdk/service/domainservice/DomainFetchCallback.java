package cn.com.xy.sms.sdk.service.domainservice;

import cn.com.xy.sms.util.SdkCallBack;

/** Takes the domain list fetched for a public account into the service and its cache. */
final class DomainFetchCallback implements SdkCallBack {
    private final DomainLoadTask task;

    DomainFetchCallback(DomainLoadTask task) {
        this.task = task;
    }

    @Override
    public void execute(Object... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return;
        }
        task.service.mList = task.service.strToList(params[0].toString());
        task.service.mItemCache.put(task.rid, task.service.mList);
    }
}
