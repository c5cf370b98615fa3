/*
 * Maps int type keys to BaseCache instances in a concurrent map. Each operation looks up the cache
 * for the given type and delegates to it. An unknown type makes the operation a no-op, or makes it
 * return null or false.
 */
package org.velreren.basecore.dbcache;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DataCacheManager {
    /**
     * Registering a second cache under an existing type replaces the first one.
     */
    private ConcurrentHashMap<Integer, BaseCache<? extends BaseData>> mCacheTypeMap;

    DataCacheManager() {
        mCacheTypeMap = new ConcurrentHashMap<>();
    }

    void addCacheType(int type, BaseCache<? extends BaseData> dataCache) {
        mCacheTypeMap.put(type, dataCache);
    }

    /**
     * Removes only the registrations. The data held by each cache and its storage are left
     * untouched.
     */
    void clearCacheType() {
        mCacheTypeMap.clear();
    }

    /**
     * 删除所有数据
     */
    void deleteAll(int cacheTyp) {
        // The raw BaseCache type lets any T pass through without casts. Lists or records of the
        // wrong element type are therefore not caught at compile time.
        BaseCache baseCache = mCacheTypeMap.get(cacheTyp);
        if(baseCache != null) {
            baseCache.deleteAll();
        }
    }

    <T extends BaseData> void reloadCache(int cacheTyp, List<T> onUpdateData) {
        BaseCache baseCache = mCacheTypeMap.get(cacheTyp);
        if(baseCache != null) {
            baseCache.reloadCache(onUpdateData);
        }
    }

    @Nullable
    public BaseData getData(int cacheTyp, String id) {
        BaseCache baseCache = mCacheTypeMap.get(cacheTyp);
        if(baseCache != null) {
            return baseCache.getData(id);
        }
        return null;
    }

    @Nullable
    <T extends BaseData> List<T> getDataAll(int cacheTyp) {
        BaseCache baseCache = mCacheTypeMap.get(cacheTyp);
        if(baseCache != null) {
            // Returns the cache's own getAll result unchanged, cast unchecked to List<T>.
            return baseCache.getAll();
        }
        return null;
    }

    <T extends BaseData> void saveData(int cacheTyp, T t) {
        BaseCache baseCache = mCacheTypeMap.get(cacheTyp);
        if(baseCache != null) {
            // Nothing is stored anywhere when the type has not been registered.
            baseCache.save(t);
        }
    }

    <T extends BaseData> void saveDataList(int cacheTyp, List<T> list) {
        BaseCache baseCache = mCacheTypeMap.get(cacheTyp);
        if(baseCache != null) {
            baseCache.save(list);
        }
    }

    public boolean deleteData(int cacheTyp, String id) {
        BaseCache baseCache = mCacheTypeMap.get(cacheTyp);
        if(baseCache != null) {
            return baseCache.delete(id);
        }
        return false;
    }

    public <T extends BaseData> boolean deleteDataList(int cacheTyp, List<T> list) {
        BaseCache baseCache = mCacheTypeMap.get(cacheTyp);
        if(baseCache != null) {
            // False can mean either that the type is unregistered or that the cache's deleteList
            // returned false.
            return baseCache.deleteList(list);
        }
        return false;
    }
}
