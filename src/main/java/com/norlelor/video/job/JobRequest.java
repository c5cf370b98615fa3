/*
 * Describes one schedulable job. A Builder collects the id, job, delay, repeat, thread and
 * priority settings plus dependency groups, and build() assigns an id and pushes those settings
 * into the job as JobParameters. The request reads most properties back from that builder, so
 * later builder changes show through. State transitions go through a ParallelStateLatch. On the
 * transition to state 3 the request is removed from JobContainer, the JobRecorder queue and its
 * TaskExecutor, which prompts the executor to retry held-back work.
 */
package com.norlelor.video.job;

import android.support.annotation.NonNull;

import com.norlelor.video.job.model.JobContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class JobRequest {
    private final JobSpec jobSpec;
    /**
     * Shared counter for generated ids; the first id it hands out is 1.
     */
    private static AtomicInteger genTaskId = new AtomicInteger();
    @NonNull
    public static JobRequest from(Job job) {
       return new Builder().addJob(job).build();
    }

    @NonNull
    public static JobRequest from(final int id, Job job){
        return new Builder().addId(id).addJob(job).build();
    }

    @NonNull
    public static JobRequest from(final int id, Job job, final int dependId){
        // Wraps the single predecessor id in a one-element list, so the request waits on exactly
        // that id.
        return new Builder().addId(id).addJob(job).dependOn(Arrays.asList(dependId)).build();
    }

    private Builder builder;
    private ParallelStateLatch stateLatch;

    public JobRequest(Builder builder) {
        this.builder = builder;
        jobSpec = builder.jobSpec;
        stateLatch = new ParallelStateLatch();
    }

    public boolean cancel() {
        // The job is marked CANCELLED whatever the latch returns; the boolean only reflects the
        // latch result.
        getJob().setState(State.CANCELLED);
        return stateLatch.compareAndSetState(1) <= -1;
    }
    void clearDependants() {
        jobSpec.dependentStates.clear();
    }
    public Builder getBuilder() {
        return builder;
    }
    public long getDelayAfterDependant() {
        return builder.delayAfterDependant;
    }
    public long getDelayTime() {
        // Both locals read builder.delayTime, which is negative for an "or" delay, so the result
        // is its absolute value: orDelay(true, 300) stores -300 and this returns 300, while 0
        // returns 0.
        long delay = builder.delayTime;
        long orDelay = builder.delayTime;
        if (delay > 0) {
            //单纯的延时
            return delay;
        } else {
            //需要等待条件
            return -orDelay;
        }
    }

    public List<Integer> getDependantIds() {
        // Returns null rather than an empty list when no group was declared; otherwise the ids of
        // all groups are flattened in declaration order, skipping null groups.
        List<JobDependentState> dependentStates = jobSpec.dependentStates;
        if (dependentStates.isEmpty()) {
            return null;
        } else {
            List<Integer> lists = new ArrayList<>();
            for (JobDependentState state : dependentStates){
                if (state != null && state.dependantIds != null){
                    lists.addAll(state.dependantIds);
                }
            }
            return lists;
        }
    }

    public int getId(){
        // Read from the builder, so an id generated in build() after this object was constructed
        // is still seen.
        return builder.id;
    }
    @NonNull
    public Job getJob(){
        return builder.job;
    }
    public String getJobName() {
        return builder.name;
    }

    public long getRepeatTime() {
        return builder.repeatTime;
    }

    public RunningThread getRunningThread() {
        return builder.thread;
    }

    public int getTaskPriority(){
        return builder.taskPriority;
    }

    public int getThreadPriority() {
        return builder.threadPriority;
    }

    public boolean hasDependantTasks() {
        return !jobSpec.dependentStates.isEmpty();
    }

    public boolean isOrDelay() {
        return builder.delayTime < 0;
    }

    public boolean isRepeat() {
        return this.builder.repeat;
    }

    public boolean isRunningOnMainThread() {
        return getRunningThread() == RunningThread.UI_THREAD || getRunningThread() == RunningThread.UI_THREAD_SYNC;
    }


    public void onDelayTimeMeet() {
        // Once the delay has elapsed the dependency groups are dropped, so hasDependantTasks
        // becomes false.
        clearDependants();
    }

    /**
     * job的状态发生了变化
     */
    public int onJobStateChange(final int newState) {

       try {
           // A non-negative latch result is returned as is with no side effects; state 1 and state
           // 3 are acted on only when the result is negative.
           int result = stateLatch.compareAndSetState(newState);
           if (result >= 0) {
               return result;
           } else {
               if (newState == 1) {
                   getJob().setState(State.RUNNING);
               }
               if (newState == 3) {
                   // Without a wrapper the request stays registered and -1 is returned; with one
                   // it is removed from the container, the recorder queue and the executor, whose
                   // dequeue posts a run of its held-back queue.
                   if (getJob().getJobWrapper() == null) {
                       Logger.get().info("TaskManager", "JobWrapper of this task is null : "
                               + getJobName());
                       return -1;
                   } else {
                       JobContainer.getInstance().remove(this);
                       JobRecorder.dequeue(this);
                       if (execute != null) {
                         execute.dequeue(this);
                       }
                   }
               }
           }

       }catch (Exception e) {
           // Any exception during the change is logged with its first stack frame, and the method
           // falls through to return -1.
           StackTraceElement [] stackTraceElements = e.getStackTrace();
           if (stackTraceElements != null && stackTraceElements.length > 0)  {
               Logger.get().info("TaskManager", "crash stack[0] " + stackTraceElements[0].toString());
           }
           AbstractJob job = getJob();
           if (job != null) {
               Logger.get().info("TaskManager", "crashed " + job.jobParameters.getName() + e.toString());
           } else {
               Logger.get().info("TaskManager", "crashed" + e.toString());
           }
       }
        return -1;
    }

    public void reset() {
        // Used for repeating jobs: setInitialState writes into the same JobSpec this request
        // holds, and a new latch lets the state transitions happen again.
        builder.setInitialState(State.ENQUEUED);
        stateLatch = new ParallelStateLatch();
    }
    private TaskExecutor execute;

    public void setExecute(TaskExecutor execute) {
        this.execute = execute;
    }

    /**
     * An id of -1 means one is generated in build(); delayTime is signed, and a negative value
     * marks an "or" delay.
     */
    public static class Builder {
        private long delayAfterDependant = 0;
        private long delayTime;
        private Job job;
        private long repeatTime;
        private RunningThread thread;
        private int taskPriority, threadPriority;
        private boolean repeat;
        Set<String> tags = new HashSet<>();
        private int id = -1;
        private String name = "";
        private JobSpec jobSpec = new JobSpec();

        public Builder addId(int id) {
            this.id = id;
            return this;
        }

        public Builder addJob(@NonNull Job job) {
            this.job = job;
            return this;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public JobRequest build(){
            // The request is constructed before the id is filled in, which works because getId
            // reads the builder; a missing job throws IllegalArgumentException.
            final JobRequest jobRequest = new JobRequest(this);
            if (id == -1) {
                id = JobRequest.genTaskId.incrementAndGet();
            }
            JobParameters jobParameters = new JobParameters(id, tags, name, taskPriority, repeat, delayTime, delayAfterDependant, jobSpec);
            if (job != null) {
                job.setJobParameters(jobParameters);
            } else {
                throw new IllegalArgumentException("job cant be null");
            }
            // The job's dynamic delay is the absolute delay and is set only when non-zero, so -300
            // and 300 both give 300.
            long delay = this.delayTime > 0 ? this.delayTime : -this.delayTime;
            if (delay > 0) {
                job.setDynamicDelayTime(delay);
            }
            return jobRequest;
        }
        public Builder delayAfter(final int delayTime, List<Integer> dependIds) {
            // Adds one dependency group and the delay to apply once it is met; a negative delay
            // throws.
            dependOn(dependIds);
            delayAfterDependant(delayTime);
            return this;
        }
        public Builder delayAfterDependant(long delayTime) {
            if (delayTime < 0) {
                throw new IllegalStateException("delay time must > 0");
            }
            this.delayAfterDependant = delayTime;
            return this;
        }

        public Builder dependOn(List<Integer> dependantIds) {
            // Each call adds a separate dependency group rather than merging ids into an existing
            // one.
            jobSpec.dependentStates.add(new JobDependentState(dependantIds));
            return this;
        }

        public Builder orDelay(boolean or, long delay) {
            // With or set, the delay is stored negated; isOrDelay and getDelayTime read that back
            // as the "or" mode and its length.
            if (or) {
                this.delayTime = -delay;
            } else{
                this.delayTime = delay;
            }
            return this;
        }

        public Builder setInitialState(State state) {
            jobSpec.state = state;
            return this;
        }
        public Builder setName(String name) {
            this.name = name;
            return this;
        }
        public Builder setRepeat(boolean repeat, long interval) {
            this.repeat = repeat;
            this.repeatTime = interval;
            return this;
        }

        public Builder setTaskPriority(int priority) {
            this.taskPriority = priority;
            return  this;
        }
        public Builder setThread(RunningThread runningThread) {
            this.thread = runningThread;
            return this;
        }

        public Builder setThreadPriority(int priority) {
            this.threadPriority = priority;
            return this;
        }
    }
}
