/*
 * Provides one lazily created, process-wide instance that forwards each call to a single
 * DataCacheManager. Callers register a BaseCache under an int type with addCacheType. Every later
 * read, save, reload or delete for that type goes to that cache. Calls for a type that has not
 * been registered do nothing, or return null or false.
 */
package org.velreren.basecore.dbcache;

import java.util.List;

/**
 * 缓存数据
 */
public class DataCacheController {

    /**
     * Declared volatile so the double-checked locking in getInstance never exposes a partly
     * constructed instance to another thread.
     */
    private volatile static DataCacheController instance;

    private DataCacheManager mDataCacheManager;

    private DataCacheController() {
        mDataCacheManager = new DataCacheManager();
    }

    public static DataCacheController getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (DataCacheController.class) {
                if (instance == null) {
                    instance = new DataCacheController();
                }
            }
        }
        return instance;
    }

    /**
     * 注册缓存类型
     */
    public void addCacheType(int cacheTyp, BaseCache<? extends BaseData> baseCache) {
        mDataCacheManager.addCacheType(cacheTyp, baseCache);
    }

    /**
     * 用给定数据重新加载缓存
     */
    public <T extends BaseData> void reloadCache(int cacheTyp, List<T> onUpdateData) {
        mDataCacheManager.reloadCache(cacheTyp, onUpdateData);

    }

    /**
     * 清除Type的所有数据，清空内存DB和数据库
     */
    public void cleanCacheType(int cacheTyp) {
        mDataCacheManager.deleteAll(cacheTyp);
    }

    /**
     * Returns null when the type is not registered or the ID is absent.
     */
    public BaseData getData(int cacheTyp, String id) {
        return mDataCacheManager.getData(cacheTyp, id);
    }

    /**
     * Returns null when no cache is registered for the type. The element type T is not checked
     * against the registered cache.
     */
    public <T extends BaseData> List<T> getDataAll(int cacheTyp ) {
        return mDataCacheManager.getDataAll(cacheTyp);
    }

    public <T extends BaseData> void saveData(int cacheTyp, T t) {
        mDataCacheManager.saveData(cacheTyp, t);
    }

    public <T extends BaseData> void saveDataList(int cacheTyp, List<T> list) {
        mDataCacheManager.saveDataList(cacheTyp, list);
    }

    /**
     * Returns false both when the type is unregistered and when the ID was not cached.
     */
    public boolean deleteData(int cacheTyp, String  id) {
        return mDataCacheManager.deleteData(cacheTyp, id);
    }

    public <T extends BaseData> boolean deleteDataList(int cacheTyp, List<T> list) {
        return mDataCacheManager.deleteDataList(cacheTyp, list);
    }
}
