package org.velreren.basecore.dbcache;

/**
 * A row of the in-memory database: {@link BaseCache} keys each one by its id.
 */
public abstract class BaseData {
    public abstract String getID();
}
