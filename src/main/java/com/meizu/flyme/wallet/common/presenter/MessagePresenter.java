/*
 * Stores push messages in a GreenDAO MessageBean table and answers the view's queries about them.
 * loadMessage() parses a bundled JSON message, shows it as a popup and passes it to
 * loadMessage(MessageBean), which labels, stamps and inserts it, then posts an "add" PushEvent on
 * RxBus a second later. The query methods show a row only if its user id is null or equals the
 * stored user id, sort newest first, run on the io scheduler and report to mView on the main
 * thread. The read-marking methods write rows back with insertOrReplaceInTx and post "change"
 * events, and delMsg prunes old rows. Database access goes through getDao(), which can return
 * null, so each method checks it before querying.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaldevex.greendao.gen.DaoSession;
import com.zaldevex.greendao.gen.MessageBeanDao;
import com.google.gson.Gson;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.PushEvent;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ErrorAction;
import com.meizu.flyme.wallet.util.FileUtils;
import com.meizu.flyme.wallet.util.GreenDaoManager;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.PushUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePresenter extends BasePresenter<MessageContract.View>  implements MessageContract.Presenter {
    /**
     * Cutoff age used by delMsg: 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms, which is 15 days.
     */
    public final long INTERVAL = 15 * 24 * 60 * 60 * 1000L;

    public MessagePresenter(Context context, MessageContract.View view) {
        super(context, view);
    }

    /**
     * Returns this so that a presenter built with only a Context can be given its view in one
     * chained call; the query methods call mView without a null check, so a view must be set
     * before they run.
     */
    public MessagePresenter setView(MessageContract.View v){
        mView = v;
        return this;
    }

    public MessagePresenter(Context context) {
        this(context, null);
    }

    @Override
    public void loadMessage() {
        String messageStr = FileUtils.getJson(mContext, "push_messgae_list.json" );
        // nextInt(4) yields 0 to 3: 0 and 1 select the two single-message files, while 2 and 3
        // both fall to the list file, so that file is chosen half the time.
        int ran = new Random().nextInt(4);
        switch (ran) {
            case 0:
                messageStr = FileUtils.getJson(mContext, "push_messgae.json" );
                break;
            case 1:
                messageStr = FileUtils.getJson(mContext, "push_messgae2.json" );
                break;
            default:
                messageStr = FileUtils.getJson(mContext, "push_messgae_list.json" );
                break;
        }
        MessageBean push = new Gson().fromJson(messageStr, MessageBean.class);
        // If parsing gave no bean, nothing is shown, stored or posted.
        if(push==null) return;
        PushUtils.getInstance().showPop(mContext,push);
        loadMessage(push);

    }

    public void loadMessage(MessageBean push) {
        Log.e("getUserId 0 " + android.os.Process.myPid() + " Thread: " + android.os.Process.myTid() + " name "+Thread.currentThread().getName());
        if(push==null) return;

        // Push type 1 and 2 each get their own label; every other type, including 0 or unknown
        // values, gets the third label.
        switch (push.getPushType()) {
            case 1:
                push.setPushDesc("通知提醒");
                break;
            case 2:
                push.setPushDesc("借贷推荐");
                break;
            default:
                push.setPushDesc("活动推荐");
        }
        // This timestamp is what every query sorts on and what delMsg compares against the cutoff.
        push.setPushTime(DZUtils.getCurrentTime());
        // The user id is only overwritten when one is stored; otherwise the parsed value stays,
        // and if that is null the row passes every query's null-user branch for any user.
        if (!TextUtils.isEmpty(SPUtils.getUserId(mContext))) {
            push.setUserId(SPUtils.getUserId(mContext));
        }
        // Without a DAO the message is neither stored nor announced.
        if (getDao() == null) {
            return;
        }
        getDao().insertOrReplaceInTx(push);
        // The event is posted from the main looper 1000 ms after the insert, so listeners that
        // re-query find the new row.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMsg("rxbus_push", PushEvent.Type.add, push.getShowType());
            }
        }, 1000);
    }

    private void sendMsg(String rxBusTag, PushEvent.Type addFlag, int showType) {
        RxBus.getInstance().post(rxBusTag, new PushEvent(addFlag, showType));
    }

    /**
     * 依次获取每种消息类型的最新消息，并返回到 View 层
     *
     * @param PushType  消息推送类型
     */
    @Override
    public void showMessage(int... PushType) {
        // Each type starts its own asynchronous getMsg query, so the view gets one onLoadMsgResult
        // per type and should not depend on the order they arrive; an empty argument list does
        // nothing.
        for (int type : PushType){
            getMsg(type);
        }
    }

    /**
     * 根据消息分类，获取对应的 MessageBean 数据列表，并返回到 View 层，然后更新 UI
     * @param type 消息推送类型
     */
    public void getMsgs(int type) {
        if (getDao() == null){
            mView.onLoadAllMsgResult(false, null, "获取失败");
            return;
        }
        QueryBuilder<MessageBean> qb = getDao().queryBuilder();
        // Example: a row with user id "A" is returned only while the stored user id is "A", while
        // a row with a null user id is returned to everyone.
        qb.where(MessageBeanDao.Properties.PushType.eq(type), qb.or(MessageBeanDao.Properties.UserId.isNull(), qb.and(MessageBeanDao.Properties.UserId.isNotNull(), MessageBeanDao.Properties.UserId.eq(SPUtils.getUserId(mContext)))));
        // Success with no rows is reported as (true, null), so the view has to treat a null list
        // as "no messages", separate from the (false, null) failure case.
        qb.orderDesc(MessageBeanDao.Properties.PushTime).rx().list().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        p -> {
                            if (!ListUtils.isEmpty(p)){
                                mView.onLoadAllMsgResult(true, p, "");
                            }else{
                                mView.onLoadAllMsgResult(true, null, "");
                            }
                        },
                        e -> {
                            mView.onLoadAllMsgResult(false, null, "获取失败");
                            ErrorAction.print(e);
                        }
                );
    }

    /**
     * 根据消息展示类型，获取最新的某消息 MessageBean 数据，并返回到 View 层，然后更新 UI
     * @param type 消息展示类型
     */
    public void getSpecifyMsgs(int type) {
        if (getDao() == null){
            mView.onLoadMsgResult(false, null, "获取失败");
            return;
        }
        QueryBuilder<MessageBean> qb = getDao().queryBuilder();
        qb.where(MessageBeanDao.Properties.ShowType.eq(type), qb.or(MessageBeanDao.Properties.UserId.isNull(), qb.and(MessageBeanDao.Properties.UserId.isNotNull(), MessageBeanDao.Properties.UserId.eq(SPUtils.getUserId(mContext)))));
        qb.orderDesc(MessageBeanDao.Properties.PushTime).rx().list().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    p -> {
                        if (!ListUtils.isEmpty(p)){
                            // The list is sorted by PushTime descending, so element 0 is the
                            // newest matching message.
                            mView.onLoadMsgResult(true, p.get(0), "");
                        }else{
                            mView.onLoadMsgResult(true, null, "");
                        }
                    },
                    e -> {
                        mView.onLoadMsgResult(false, null, "获取失败");
                        ErrorAction.print(e);
                    }
                );
    }

    /**
     * 根据消息展示类型和明细已读状态，获取未过期的最新某消息 MessageBean 数据，并返回到 View 层，然后更新 UI
     * @param type 消息展示类型
     */
    public void getSpecifyMsgs(int type, boolean isDetailRead) {
        if (getDao() == null){
            mView.onLoadMsgResult(false, null, "获取失败");
            return;
        }
        QueryBuilder<MessageBean> qb = getDao().queryBuilder();
        // On top of the show type and user filters, the row's detail-read flag must match and
        // ShowTimeEnd must be at or after now; a message whose ShowTimeEnd is one millisecond in
        // the past is excluded.
        qb.where(MessageBeanDao.Properties.ShowType.eq(type), MessageBeanDao.Properties.IsDetialRead.eq(isDetailRead), MessageBeanDao.Properties.ShowTimeEnd.ge(System.currentTimeMillis()), qb.or(MessageBeanDao.Properties.UserId.isNull(), qb.and(MessageBeanDao.Properties.UserId.isNotNull(), MessageBeanDao.Properties.UserId.eq(SPUtils.getUserId(mContext)))));
        qb.orderDesc(MessageBeanDao.Properties.PushTime).rx().list().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        p -> {
                            if (!ListUtils.isEmpty(p)){
                                mView.onLoadMsgResult(true, p.get(0), "");
                            }else{
                                mView.onLoadMsgResult(true, null, "");
                            }
                        },
                        e -> {
                            mView.onLoadMsgResult(false, null, "获取失败");
                            ErrorAction.print(e);
                        }
                );
    }

    /**
     * 获取未读取的所有消息 MessageBean 数据，并返回到 View 层，然后更新 UI
     */
    public void getAllNotReadMsgs() {
        if (getDao() == null){
            mView.onLoadAllMsgResult(false, null, "获取失败");
            return;
        }

        QueryBuilder<MessageBean> qb = getDao().queryBuilder();
        qb.where(MessageBeanDao.Properties.IsRead.eq(false), qb.or(MessageBeanDao.Properties.UserId.isNull(), qb.and(MessageBeanDao.Properties.UserId.isNotNull(), MessageBeanDao.Properties.UserId.eq(SPUtils.getUserId(mContext)))));
        qb.orderDesc(MessageBeanDao.Properties.PushTime).rx().list().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        p -> {
                            if (!ListUtils.isEmpty(p)){
                                mView.onLoadAllMsgResult(true, p, "");
                            }else{
                                mView.onLoadAllMsgResult(true, null, "");
                            }
                        },
                        e -> {
                            mView.onLoadAllMsgResult(false, null, "获取失败");
                            ErrorAction.print(e);
                        }
                );

    }

    /**
     * 根据消息推送类型，获取未读的某消息 MessageBean 数量，
     *
     * @param type 消息推送类型
     */
    public long getUnReadMsgs(int type) {

        // Runs synchronously on the caller's thread; a missing DAO returns 0, the same as having
        // no unread messages.
        if (getDao() == null) return 0;
        QueryBuilder<com.meizu.flyme.wallet.module.MessageBean> qb = getDao().queryBuilder();
        qb.where(MessageBeanDao.Properties.IsRead.eq(false), MessageBeanDao.Properties.PushType.eq(type), qb.or(MessageBeanDao.Properties.UserId.isNull(), qb.and(MessageBeanDao.Properties.UserId.isNotNull(), MessageBeanDao.Properties.UserId.eq(SPUtils.getUserId(mContext)))));
        return qb.orderAsc(MessageBeanDao.Properties.PushTime).count();
    }

    /**
     * 根据消息推送类型，获取最新的某消息 MessageBean 数据，并返回到 View 层，然后更新 UI
     *
     * @param type 消息推送类型
     */
    public void getMsg(int type) {
        if (getDao() == null){
            mView.onLoadMsgResult(false, null, "获取失败");
            return;
        }
        QueryBuilder<MessageBean> qb = getDao().queryBuilder();
        qb.where(MessageBeanDao.Properties.PushType.eq(type), qb.or(MessageBeanDao.Properties.UserId.isNull(), qb.and(MessageBeanDao.Properties.UserId.isNotNull(), MessageBeanDao.Properties.UserId.eq(SPUtils.getUserId(mContext)))));
        qb.orderDesc(MessageBeanDao.Properties.PushTime).rx().list().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        p -> {
                            if (!ListUtils.isEmpty(p)){
                                // A negative NotReadNum (setMsgDetialIsRead stores -1) makes the
                                // count be recomputed from the table; setMsgsIsRead stores 0,
                                // which is shown as is. The recomputed value is only set on the
                                // returned bean and is not saved.
                                if (p.get(0).getNotReadNum()<0){
                                    // This count query runs synchronously inside the main-thread
                                    // callback.
                                    p.get(0).setNotReadNum((int) getUnReadMsgs(type));
                                }
                                mView.onLoadMsgResult(true, p.get(0), "");
                            }else{
                                mView.onLoadMsgResult(true, null, "");
                            }
                        },
                        e -> {
                            mView.onLoadMsgResult(false, null, "获取失败");
                            ErrorAction.print(e);
                        }
                );
    }

    /**
     * 查询已读的指定消息
     * @param msgId 消息id
     */
    public void messageIsRead(String msgId) {
        if (getDao() == null || TextUtils.isEmpty(msgId)){
            mView.onLoadMsgResult(false, null, "获取失败");
            return;
        }
        QueryBuilder<MessageBean> qb = getDao().queryBuilder();
        // The user filter is not applied here; any read row with this id counts, and a non-null
        // bean in the callback means the message has been read.
        qb.where(MessageBeanDao.Properties.IsRead.eq(true), MessageBeanDao.Properties.Msg_id.eq(msgId));
        qb.orderDesc(MessageBeanDao.Properties.PushTime).rx().list().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        p -> {
                            if (!ListUtils.isEmpty(p)){
                                mView.onLoadMsgResult(true, p.get(0), "");
                            }else{
                                mView.onLoadMsgResult(true, null, "");
                            }
                        },
                        e -> {
                            mView.onLoadMsgResult(false, null, "获取失败");
                            ErrorAction.print(e);
                        }
                );
    }

    /**
     * 将消息及其明细标记为已读，并更新
     * @param msgBean 消息
     */
    public synchronized void setMsgDetialIsRead(MessageBean msgBean) {
        // Synchronized so concurrent calls on this presenter do not interleave their flag changes
        // and writes on the same bean.
        if(msgBean == null ) return ;
        // If all three flags are already in their final state, it returns early and skips the
        // database write and the change event.
        if(msgBean.getIsRead() && msgBean.getNotReadNum()==-1 && msgBean.getIsDetialRead()) return;
        msgBean.setRead(true);
        msgBean.setNotReadNum(-1);
        msgBean.setDetialRead(true);
        updateMsg(msgBean);
    }

    /**
     * 把消息设置为已读，并更新
     */
    public void setMsgsIsRead(List<MessageBean> msgList) {
        if( ListUtils.isEmpty(msgList)) return;
        // t holds the show type for the change event: it starts at 1 and becomes 3 once any unread
        // message has show type 3. f stays true only while every message seen so far was already
        // read.
        int t = 1;
        boolean f = true;
        MessageBean[] beanArr = new MessageBean[msgList.size()];
        for (int i = 0; i < msgList.size(); i++ ) {
            MessageBean messageBean = msgList.get(i);

            // Example: [read, show type 1] and [unread, show type 3] give t = 3 and f = false; a
            // single [unread, show type 2] gives t = 1 and f = false.
            if(!messageBean.getIsRead()){
                if(messageBean.getShowType()==3){
                    t = 3;
                    f = false;
                } else{
                    f = false;
                }
            }
            if(TextUtils.isEmpty(messageBean.getMsgId()))
                messageBean.setMsgId(UUID.randomUUID().toString().replaceAll("-", "").concat(String.valueOf(System.currentTimeMillis())));
            messageBean.setRead(true);
            messageBean.setNotReadNum(0);
            beanArr[i] = messageBean;

        }
        // All beans are written in one transaction; updateMsgs posts no event, so this method
        // posts at most one change event for the whole batch.
        updateMsgs(beanArr);
        // 存在原本未读的消息时通知变更
        if (!f){
            RxBus.getInstance().post("rxbus_push", new PushEvent(PushEvent.Type.change, t));
        }
    }

    /**
     * 更新消息
     */
    public void updateMsg(MessageBean msgBean) {
        try{
            if (getDao() == null) return;
            if(TextUtils.isEmpty(msgBean.getMsgId()))
                msgBean.setMsgId(UUID.randomUUID().toString().replaceAll("-", "").concat(String.valueOf(System.currentTimeMillis())));
            // If the write throws, the catch skips the change event, so listeners are only told
            // about writes that succeeded.
            getDao().insertOrReplaceInTx(msgBean);
            RxBus.getInstance().post("rxbus_push", new PushEvent(PushEvent.Type.change, msgBean.getShowType()));
        }catch(Exception e){
            Log.e("update ===== 更新失败");
            e.printStackTrace();
        }

    }


    /**
     * 更新消息
     */
    public void updateMsgs(MessageBean ... msgBean) {
        try{
            if (getDao() == null) return;

            // Unlike updateMsg, this neither fills in missing ids nor posts an event; callers do
            // that themselves.
            getDao().insertOrReplaceInTx(msgBean);
        }catch(Exception e){
            Log.e("updateMsg ===== 更新失败");
            e.printStackTrace();
        }

    }

    public MessageBeanDao getDao(){
        // The session is looked up on every call rather than cached, so each use reflects the
        // manager's current session or null.
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session == null) return null;
        MessageBeanDao dao = session.getMessageBeanDao();
        if (dao == null) return null;
        return dao;
    }

    /**
     * 删除时间大于15天的消息
     */
    public void delMsg () {
        if (getDao() == null) return;
        // Deletes rows whose PushTime is at or before now minus 15 days; with now = T, a row
        // stamped T minus 16 days is removed and one stamped T minus 14 days is kept. It runs
        // synchronously, and cached entities stay attached to the session.
        getDao().queryBuilder().where(MessageBeanDao.Properties.PushTime.le(System.currentTimeMillis() - INTERVAL)).
                buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
