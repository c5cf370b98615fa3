/*
 * Configuration holder whose Builder records a minimum logging level, 4 by default; neither
 * constructor stores anything, and Provider lets a component supply a JobConfig.
 */
package com.norlelor.video.job;

public class JobConfig {

    public static final class Builder {
        int loggingLevel = 4;

        public Builder setMinimumLoggingLevel(int level) {
            this.loggingLevel = level;
            return this;
        }

        public JobConfig build() {
            return new JobConfig(this);
        }
    }

    public interface Provider {
        JobConfig getJobManagerConfig();
    }

    public JobConfig() {
    }

    public JobConfig(Builder builder) {
    }
}
