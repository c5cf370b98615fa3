/*
 * Provides a lazily created, process-wide QosDataSource that forwards save, load and delete to a
 * QosSQLiteDataSource built from the context held by PingbackContextHolder. When the delegate is
 * null, the methods fall back to -1, null or doing nothing.
 */
package org.velreren.android.pingback.internal.db;

import java.util.List;

import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.qos.QosData;

public class QosDataRepository implements QosDataSource {

    private final QosSQLiteDataSource mDataSource;
    private QosDataRepository() {
        mDataSource = new QosSQLiteDataSource(PingbackContextHolder.getContext());
    }

    /**
     * Double-checked locking on the volatile sInstance ensures only one repository, and so one
     * delegate, is ever constructed.
     */
    public static QosDataRepository getInstance() {
        if(sInstance == null){
            synchronized (QosDataRepository.class){
                if(sInstance == null){
                    sInstance = new QosDataRepository();
                }
            }
        }

        return sInstance;
    }

    private static volatile QosDataRepository sInstance= null;

    @Override
    public long save(QosData data) {
        return mDataSource != null ? mDataSource.save(data) : -1;
    }

    @Override
    public List<QosData> load() {
        return mDataSource != null ? mDataSource.load() : null;
    }

    @Override
    public void delete(QosData qosData) {
        if(mDataSource != null && qosData != null){
            mDataSource.delete(qosData);
        }
    }
}
