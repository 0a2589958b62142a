/*
 * Builds the RecordDao for one session: it clones the master's RecordDao config, sets the
 * requested identity scope on the copy and registers the new DAO for Record entities.
 */
package com.belvovia.soundtouch.activity.changeVoice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of DAO: holds the RecordDao of one DaoMaster.
 */
public class DaoSession extends AbstractDaoSession {

    private final RecordDao recordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloning gives each session its own identity scope, so entity caches are never shared
        // between sessions made from the same master.
        DaoConfig recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
        recordDaoConfig.initIdentityScope(type);
        recordDao = new RecordDao(recordDaoConfig, this);
        registerDao(Record.class, recordDao);
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }
}
