/*
 * Holds one DAO per entity over a shared database, each DAO with its own copy of the config.
 * DaoMaster.newSession builds it, and callers reach the two DAOs through it.
 */
package com.vallaria.ad.gen;

import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdSourceConfigListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final AdConfigListBeanDao adConfigListBeanDao;
    private final AdSourceConfigListBeanDao adSourceConfigListBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);
        // The config is cloned so that this session has its own identity scope; without the clone,
        // every session would share one cache of entities. A missing entry in map would throw a
        // NullPointerException here.
        DaoConfig adConfig = map.get(AdConfigListBeanDao.class).clone();
        adConfig.initIdentityScope(type);
        DaoConfig sourceConfig = map.get(AdSourceConfigListBeanDao.class).clone();
        sourceConfig.initIdentityScope(type);
        adConfigListBeanDao = new AdConfigListBeanDao(adConfig, this);
        adSourceConfigListBeanDao = new AdSourceConfigListBeanDao(sourceConfig, this);
        // Registering each DAO by entity class lets the session's generic methods find the DAO for
        // a given object.
        registerDao(AdConfigListBean.class, adConfigListBeanDao);
        registerDao(AdSourceConfigListBean.class, adSourceConfigListBeanDao);
    }

    public AdConfigListBeanDao getAdConfigListBeanDao() {
        return adConfigListBeanDao;
    }

    public AdSourceConfigListBeanDao getAdSourceConfigListBeanDao() {
        return adSourceConfigListBeanDao;
    }
}
