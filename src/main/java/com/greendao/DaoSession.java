/*
 * Builds one DAO for each of six entity types from a shared map of DAO configurations, giving each
 * DAO its own cloned config and identity scope, then registers each DAO with the base session
 * under its entity class. The getters return the DAOs built once in the constructor. clear()
 * empties the six per-session identity scopes together.
 */
package com.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig menuDaoConfig;
    private final DaoConfig chartletDaoConfig;
    private final DaoConfig combinationDaoConfig;
    private final DaoConfig fontDaoConfig;
    private final DaoConfig tagDaoConfig;
    private final DaoConfig chartletDataDaoConfig;

    private final MenuDao menuDao;
    private final ChartletDao chartletDao;
    private final CombinationDao combinationDao;
    private final FontDao fontDao;
    private final TagDao tagDao;
    private final ChartletDataDao chartletDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the six DAO classes; a missing one makes get
        // return null and the clone call throws. Cloning keeps this session's identity scope apart
        // from other sessions built from the same map.
        menuDaoConfig = daoConfigMap.get(MenuDao.class).clone();
        // The IdentityScopeType passed in decides, for this session's clone only, whether loaded
        // entities are cached by key.
        menuDaoConfig.initIdentityScope(type);

        chartletDaoConfig = daoConfigMap.get(ChartletDao.class).clone();
        chartletDaoConfig.initIdentityScope(type);

        combinationDaoConfig = daoConfigMap.get(CombinationDao.class).clone();
        combinationDaoConfig.initIdentityScope(type);

        fontDaoConfig = daoConfigMap.get(FontDao.class).clone();
        fontDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        chartletDataDaoConfig = daoConfigMap.get(ChartletDataDao.class).clone();
        chartletDataDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, and each receives this
        // session.
        menuDao = new MenuDao(menuDaoConfig, this);
        chartletDao = new ChartletDao(chartletDaoConfig, this);
        combinationDao = new CombinationDao(combinationDaoConfig, this);
        fontDao = new FontDao(fontDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        chartletDataDao = new ChartletDataDao(chartletDataDaoConfig, this);

        // Registering by entity class lets the base session's generic entity methods find the
        // matching DAO.
        registerDao(Menu.class, menuDao);
        registerDao(Chartlet.class, chartletDao);
        registerDao(Combination.class, combinationDao);
        registerDao(Font.class, fontDao);
        registerDao(Tag.class, tagDao);
        registerDao(ChartletData.class, chartletDataDao);
    }
    
    /**
     * Only drops cached entities from memory, so later loads read the database again; stored rows
     * are unchanged.
     */
    public void clear() {
        menuDaoConfig.getIdentityScope().clear();
        chartletDaoConfig.getIdentityScope().clear();
        combinationDaoConfig.getIdentityScope().clear();
        fontDaoConfig.getIdentityScope().clear();
        tagDaoConfig.getIdentityScope().clear();
        chartletDataDaoConfig.getIdentityScope().clear();
    }

    public MenuDao getMenuDao() {
        return menuDao;
    }

    public ChartletDao getChartletDao() {
        return chartletDao;
    }

    public CombinationDao getCombinationDao() {
        return combinationDao;
    }

    public FontDao getFontDao() {
        return fontDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public ChartletDataDao getChartletDataDao() {
        return chartletDataDao;
    }

}
