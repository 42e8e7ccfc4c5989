/*
 * Fills DomainService's shared mList and LRU cache for one id from the database, or requests that
 * single id from the network when nothing is stored.
 */
package cn.com.xy.sms.sdk.service.domainservice;

import cn.com.xy.sms.sdk.db.entity.PubIdEntityManager;

final class DomainLoadTask implements Runnable{

    final DomainService service;
    final String rid;
    
    DomainLoadTask(DomainService service,String rid){
        this.service = service;
        this.rid = rid;
    }
    
    @Override
    public final void run() {
        service.mList = service.strToList(PubIdEntityManager.getInstance().queryDomainList(rid));
        if (service.mList.size() == 0) {
            new DomainRequestTask().fetchPubId(rid, new DomainFetchCallback(this));
        } else {
            service.mItemCache.put(rid, service.mList);
        }
        // Runs on both branches, so every load also queues a query built from all stored id
        // versions.
        new DomainRequestTask().startQuery();
    }


}
