package org.velreren.android.pingback.internal.db;

import java.util.List;

import org.velreren.android.pingback.internal.qos.QosData;

/**
 * Storage of QoS counters.
 */
public interface QosDataSource {
    long save(QosData data);

    List<QosData> load();

    void delete(QosData qosData);
}
