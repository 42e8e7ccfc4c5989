/*
 * Splits a sync adapter into two roles: a reader that pages out local records and takes upload
 * results, and a writer that applies server records locally.
 */
package com.meizu.syncsdk.interfaces;

import android.util.Pair;

import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.bean.SyncItem;

import java.util.List;

/**
 * 该接口用于构建SyncAdapter ， 在上传数据时需要从数据库里获取，下载数据时需要往数据库写入
 * ISyncWriter 负责把服务器返回的数据写入客户端数据库（如新增，修改，删除等）
 * ISyncReader 负责从客户端数据库读取当前同步轮次需要上传的数据
 */
public interface ISyncDataAdapterFactory {
	public interface ISyncWriter {
		/**
		 * FileSyncLogic treats a non-empty second list in the returned pair as records that failed
		 * to apply.
		 */
		Pair<List<SyncItem>, List<SyncItem>> onServerSync(List<? extends SyncItem> datas) throws SyncException;

		void onDeleteRollBack() throws SyncException;
	}

	public interface ISyncReader {
		void queryFast() throws SyncException;

		void querySlow() throws SyncException;

		List<SyncItem> getAllDatas();

		List<SyncItem> getDeleteList();

		int count();

		/**
		 * FileSyncLogic calls next once per request page and keeps going while hasNext is true.
		 */
		List<SyncItem> next();

		boolean hasNext();

		void onSuccess(List<SyncItem> datas) throws SyncException;

		void onError(List<SyncItem> datas) throws SyncException;
	}

	public interface ISyncAdapter extends ISyncReader, ISyncWriter {
	}

	ISyncAdapter newAdapter(SyncConfig syncConfig) throws SyncException;
}
