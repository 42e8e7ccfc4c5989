/*
 * Receives the HTTP result for one DomainRequestTask, records the response time that
 * inQueryInterval reads, and passes any accepted body to that task's saveResponse.
 */
package cn.com.xy.sms.sdk.service.domainservice;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;

import org.json.JSONObject;

final class DomainResponseCallback implements XyCallBack {
    private DomainRequestTask owner;

    DomainResponseCallback(DomainRequestTask task) {
        this.owner = task;
    }

    @Override
    public final void execute(Object... params) {
        try {
            JSONObject respJson = DomainRequestTask.parseDomainResponse(params);
            // Stored before the null check, so rejected responses also restart the query interval;
            // a parse error thrown above skips it.
            SysParamEntityManager.setParam("domain_request_last_time", String.valueOf(System.currentTimeMillis()));
            if (respJson == null) {
                return;
            }
            owner.saveResponse(respJson);
        } catch (Throwable e) {
        }
    }
}
