/*
 * Keeps records in a concurrent map keyed by each record's getID() and mirrors every save and
 * delete to persistent storage through abstract hooks that subclasses implement. Reads come from
 * the map only, so the map must be filled (for example through init or reloadCache) before reads
 * return anything.
 */
package org.velreren.basecore.dbcache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * base class of in-memory database
 */
public abstract class BaseCache<T extends BaseData> {
    /**
     * Saving a record whose ID is already present replaces the earlier entry.
     */
    protected ConcurrentHashMap<String, T> mCacheData = new ConcurrentHashMap<>();

    /**
     * clear cache only, not db
     */
    public void cleanCacheOnly() {
        mCacheData.clear();
    }

    /**
     *  初始化
     */
    public abstract void init();

    /**
     * 重新加载数据库到缓存
     */
    public abstract void reloadCache(List<T> list);

    public T getData(String id) {
        return mCacheData.get(id);
    }

    public abstract List<T> getAll();

    public void save(T data) {
        // The map is updated first and persistence runs afterwards, whether the ID was new or
        // replaced.
        mCacheData.put(data.getID(), data);
        persistentSave(data);
    }

    public void save(List<T> list) {
        for(T data : list) {
            mCacheData.put(data.getID(), data);
        }
        persistentSaveList(list);
    }

    public boolean delete(String id) {
        // Persistent deletion runs only when the ID was present. The return value reports whether
        // anything was removed.
        T uiStartTable =  mCacheData.remove(id);
        if(uiStartTable != null) {
            persistentDelete(uiStartTable);
        }
        return uiStartTable != null;
    }

    public void deleteAll(){
        // The values are copied before clearing, so the subclass still receives every removed
        // record to delete from storage.
        List<T> list = new ArrayList<>(mCacheData.values());
        mCacheData.clear();
        persistentDeleteList(list);
    }

    public abstract boolean deleteList(List<T> list);

    /**
     * 持久缓存变更，由子类实现
     */
    protected abstract void persistentDelete(T data);
    protected abstract void persistentSave(T data);
    protected abstract void persistentSaveList(List<T> list);
    protected abstract void persistentDeleteList(List<T> list);

}
