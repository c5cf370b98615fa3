/*
 * Empty base class that ButtonStyleHelper extends; it declares no members.
 */
package com.bralazo.wonderland.lib.share.buttonshape;

public class BaseButtonStyles {
}
