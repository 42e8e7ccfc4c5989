/*
 * Resolves the id for one phone number in order: the PhonePubIdManager cache, then the database,
 * saving any hit into the manager, then a network query through PreloadState.
 */
package cn.com.xy.sms.sdk.service.pubidquery;

import cn.com.xy.sms.sdk.db.PhonePubIdManager;
import cn.com.xy.sms.sdk.util.StringUtils;

final class PhonePubIdPreloadTask implements Runnable {
	
	private String phone;
	
	PhonePubIdPreloadTask(String phone) {
		this.phone = phone;
	}

    @Override
    public void run() {
        // Recorded even when phone is null or already cached.
        PreloadState.preloadTime = System.currentTimeMillis();
        if (phone != null) {
            if (StringUtils.isNull(PhonePubIdManager.getCachedPubId(phone))) {
            	String pubId = PhonePubIdManager.queryPubIdFromDb(phone);
                if(!StringUtils.isNull(pubId)) {
                    PhonePubIdManager.savePubId(phone, pubId);
                } else {
                    PreloadState.queryPubIdByNet(phone);           
                }
            }
        }
    }
	
}
