/*
 * Shared list of parameter names used as signature keys for startup pingbacks.
 */
package org.velreren.android.pingback.startup;

final class SignatureKeys {
    static final String[] signatureKeys = new String[]{"t"};
}
