/*
 * Declares an abstract class with no fields or methods.
 */
package com.bralazo.wonderland.lib.share.core.base;

public abstract class BaseEntity {
}
