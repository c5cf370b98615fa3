package org.velreren.video.v2;

/**
 * Tells the device-id SDK whether the user has agreed that device ids (IMEI, MAC) may be read.
 */
public interface ILicenseProvider {
    boolean hasLicensed();
}
