package com.bralazo.wonderland.app.home.startup.datarequest;

/**
 * A task with its schedule: the stage it belongs to (0 after the home screen, 1 at app start, 2 the
 * home screen's own data), whether it runs once (-1) or again after each interval (-2), and the
 * delay before its first run. Times are in milliseconds.
 */
public class TaskAction {
    public static final int ONCE = -1;
    public static final int PERIODIC = -2;

    final RequestTask task;
    final int stage;
    final int repeat;
    long interval;
    long delay;

    private TaskAction(Builder builder) {
        this.task = builder.task;
        this.stage = builder.stage;
        this.repeat = builder.repeat;
        this.interval = builder.interval;
        this.delay = builder.delay;
    }

    public boolean isPeriodic() {
        return repeat == PERIODIC && interval > 0;
    }

    public static class Builder {
        private final RequestTask task;
        private final int stage;
        private final int repeat;
        private long interval;
        private long delay;

        public Builder(RequestTask task, int stage, int repeat) {
            this.task = task;
            this.stage = stage;
            this.repeat = repeat;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public TaskAction build() {
            return new TaskAction(this);
        }
    }
}
