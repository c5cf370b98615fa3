/*
 * An unchecked exception that carries only a message, so it can be thrown without a throws clause.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

public class InitException extends RuntimeException {
    public InitException(String message) {
        super(message);
    }
}
