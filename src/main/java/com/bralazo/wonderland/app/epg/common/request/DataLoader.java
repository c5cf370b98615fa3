/*
 * Contract for loaders that take an input with a flag and an optional Bundle, and that report
 * through a DataCallback.
 */
package com.bralazo.wonderland.app.epg.common.request;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface DataLoader<Input, Data> {
    boolean isInputSupported(Input input);

    void request(Input input, int flag, @Nullable Bundle args);

    void delete(Object tag);

    void clear();

    void destroy();

    void setCallback(DataCallback<Data> callback);
}
