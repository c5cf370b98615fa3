package com.bralazo.wonderland.app.home.startup.datarequest;

/**
 * One startup data task. DataRequestManager calls run, then onTaskFinished, on its worker thread.
 * status and type are the values the factory hands to the task; a status of -1 marks a task that
 * failed in a way that ends the startup requests.
 */
public abstract class RequestTask {
    protected int status;
    protected int type;

    public abstract void run();

    public abstract void onTaskFinished();
}
