/*
 * Adds no methods to IInterface, so implementers only need asBinder().
 */
package ipc.binder;

import android.os.IInterface;

public interface BaseIpcInterface extends IInterface {
}
