/*
 * Gives carousel errors a shared base for the SDK error interface: subclasses supply code, message
 * and error info, and this class fills every other field with fixed defaults and builds one
 * summary line from all the getters. toString delegates to getString, so logging an instance
 * prints that summary.
 */
package com.norlelor.video.player.carousel.error;

import com.norlelor.sdk.player.ISdkError;

import java.util.UUID;

public abstract class CarouselError implements ISdkError {

    public CarouselError() {
        super();
    }

    @Override
    public String getBacktrace() {
        return null;
    }

    @Override
    public String getErrorTrace() {
        return null;
    }

    @Override
    public String getExtra1() {
        return "";
    }

    @Override
    public String getExtra2() {
        return "";
    }

    @Override
    public int getHttpCode() {
        return 0;
    }

    @Override
    public String getHttpMessage() {
        return null;
    }

    @Override
    public int getModule() {
        // Every carousel error reports module 501 unless a subclass overrides this.
        return 501;
    }

    @Override
    public String getServerCode() {
        return null;
    }

    @Override
    public String getServerMessage() {
        return null;
    }

    @Override
    public String getUniqueId() {
        // Each call makes a new random UUID, so two calls on one instance give different ids, and
        // the id inside getString differs from one fetched separately.
        return UUID.randomUUID().toString();
    }

    @Override
    public int getUniAPIUniqueId() {
        return 0;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(50);
        // Getters that return null appear as the text "null" and the extra fields as empty text;
        // the capacity of 50 only sizes the first buffer, which grows as needed.
        builder.append(this.getClass().getSimpleName()).append("=")
                .append("{uniqueId=").append(this.getUniqueId())
                .append(",module=").append(this.getModule())
                .append(",code=").append(this.getCode())
                .append(",msg=").append(this.getMessage())
                .append(",extra1=").append(this.getExtra1())
                .append(",extra2=").append(this.getExtra2())
                .append(",httpCode=").append(this.getHttpCode())
                .append(",httpMsg=").append(this.getHttpMessage())
                .append(",srvCode=").append(this.getServerCode())
                .append(",srvMsg=").append(this.getServerMessage())
                .append(",uniqueCode=").append(this.toUniqueCode())
                .append(",uniApiId=").append(this.getUniAPIUniqueId())
                .append(",errorInfo=").append(this.getErrorInfo())
                .append("}");
        return builder.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    @Override
    public String toUniqueCode() {
        return null;
    }
}
