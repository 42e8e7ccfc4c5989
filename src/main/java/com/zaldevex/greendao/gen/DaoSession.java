/*
 * Holds one MessageBeanDao and one UserInfoDao per session, built from the DaoMaster's shared
 * config map. Each config is cloned so this session gets its own identity scope (an entity cache).
 * Each DAO is then registered for its entity class so generic session calls can find it.
 */
package com.zaldevex.greendao.gen;

import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig messageBeanDaoConfig;
    private final MessageBeanDao messageBeanDao;
    private final DaoConfig userInfoDaoConfig;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database database, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(database);
        // The clone keeps this session's cache apart from other sessions; if the DAO class is
        // absent from the map, get returns null and the clone call throws.
        this.messageBeanDaoConfig = map.get(MessageBeanDao.class).clone();
        this.messageBeanDaoConfig.initIdentityScope(identityScopeType);
        this.userInfoDaoConfig = map.get(UserInfoDao.class).clone();
        this.userInfoDaoConfig.initIdentityScope(identityScopeType);
        this.messageBeanDao = new MessageBeanDao(this.messageBeanDaoConfig, this);
        this.userInfoDao = new UserInfoDao(this.userInfoDaoConfig, this);
        registerDao(MessageBean.class, this.messageBeanDao);
        registerDao(UserInfo.class, this.userInfoDao);
    }

    /**
     * Empties both identity caches, so later loads read rows from the database instead of
     * returning cached objects.
     */
    public void clear() {
        this.messageBeanDaoConfig.clearIdentityScope();
        this.userInfoDaoConfig.clearIdentityScope();
    }

    public MessageBeanDao getMessageBeanDao() {
        return this.messageBeanDao;
    }

    public UserInfoDao getUserInfoDao() {
        return this.userInfoDao;
    }
}
