/*
 * Collects params through a Builder, always starting with "t" set to the type, and hands them to
 * PingbackManager on send.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import java.util.HashMap;
import java.util.Map;

public class PingbackRequest
{
    private Map<String, String> params;

    PingbackRequest(Builder builder)
    {
        // Shares the builder's map rather than copying it, so params added to the builder after
        // build still reach send.
        this.params = builder.params;
    }

    public void send()
    {
        PingbackManager.getInstance().post(params);
    }

    public static class Builder {
        Map<String, String> params;

        public Builder(String type)
        {
            this.params = new HashMap<>();

            initDefaults();

            param("t", type);
        }

        private void initDefaults()
        {

        }

        public Builder param(String key, String value)
        {
            params.put(key, value);
            return this;
        }

        public PingbackRequest build() {
            return new PingbackRequest(this);
        }
    }

}
