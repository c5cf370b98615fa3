/*
 * Bundles a member's vip value, passport id and passport cookie into one mutable object with plain
 * getters and setters.
 */
package com.norvabex.cupid.model;

public class CupidMemberParam {

    /**
     * Stored as a short, so the constructor and setVip need a short argument, and an int must be
     * cast.
     */
    private short vip;
    private String passportId;
    private String passportCookie;

    public CupidMemberParam(short vip, String passportId, String passportCookie) {
        this.vip = vip;
        this.passportId= passportId;
        this.passportCookie = passportCookie;
    }

    public short getVip() {
        return vip;
    }

    public void setVip(short vip) {
        this.vip = vip;
    }

    public String getPassportId() {
        return passportId;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public String getPassportCookie() {
        return passportCookie;
    }

    public void setPassportCookie(String passportCookie) {
        this.passportCookie = passportCookie;
    }
}
