/*
 * Builds one session's set of four DAOs over a shared database. Each DAO gets its own copy of the
 * registered configuration, with an identity scope of the requested type. The constructor clones
 * each config from the supplied map, sets up its identity scope, creates the DAO with this
 * session, and registers it under its entity class. clear empties all four identity scopes, and
 * the getters return the DAOs built here.
 */
package com.example.pwx.demo.bean.greendao;

import com.example.pwx.demo.bean.AnswerBean;
import com.example.pwx.demo.bean.BaseResponse;
import com.example.pwx.demo.bean.SourceBean;
import com.example.pwx.demo.bean.YinyiBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig answerBeanDaoConfig;
    private final DaoConfig baseResponseDaoConfig;
    private final DaoConfig sourceBeanDaoConfig;
    private final DaoConfig yinyiBeanDaoConfig;

    private final AnswerBeanDao answerBeanDao;
    private final BaseResponseDao baseResponseDao;
    private final SourceBeanDao sourceBeanDao;
    private final YinyiBeanDao yinyiBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope rather than sharing one with other
        // sessions built from the same map. The map must hold an entry for each of the four DAO
        // classes; if one is missing, get returns null and clone throws a NullPointerException.
        answerBeanDaoConfig = daoConfigMap.get(AnswerBeanDao.class).clone();
        answerBeanDaoConfig.initIdentityScope(type);

        baseResponseDaoConfig = daoConfigMap.get(BaseResponseDao.class).clone();
        baseResponseDaoConfig.initIdentityScope(type);

        sourceBeanDaoConfig = daoConfigMap.get(SourceBeanDao.class).clone();
        sourceBeanDaoConfig.initIdentityScope(type);

        yinyiBeanDaoConfig = daoConfigMap.get(YinyiBeanDao.class).clone();
        yinyiBeanDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its identity scope set, and each DAO
        // receives this session.
        answerBeanDao = new AnswerBeanDao(answerBeanDaoConfig, this);
        baseResponseDao = new BaseResponseDao(baseResponseDaoConfig, this);
        sourceBeanDao = new SourceBeanDao(sourceBeanDaoConfig, this);
        yinyiBeanDao = new YinyiBeanDao(yinyiBeanDaoConfig, this);

        // Registration keys each DAO by its entity class, so session calls given a BaseResponse
        // object reach baseResponseDao.
        registerDao(AnswerBean.class, answerBeanDao);
        registerDao(BaseResponse.class, baseResponseDao);
        registerDao(SourceBean.class, sourceBeanDao);
        registerDao(YinyiBean.class, yinyiBeanDao);
    }
    
    public void clear() {
        // Empties the cached entity instances, so later loads read rows from the database again
        // instead of returning objects loaded earlier.
        answerBeanDaoConfig.clearIdentityScope();
        baseResponseDaoConfig.clearIdentityScope();
        sourceBeanDaoConfig.clearIdentityScope();
        yinyiBeanDaoConfig.clearIdentityScope();
    }

    public AnswerBeanDao getAnswerBeanDao() {
        return answerBeanDao;
    }

    public BaseResponseDao getBaseResponseDao() {
        return baseResponseDao;
    }

    public SourceBeanDao getSourceBeanDao() {
        return sourceBeanDao;
    }

    public YinyiBeanDao getYinyiBeanDao() {
        return yinyiBeanDao;
    }

}
