/*
 * Tracks runnables given to a thread pool so they can be cancelled as a group. cancelTasks marks
 * each FileRequestTask cancelled, pulls every runnable from the executor's queue, then forgets
 * them all.
 */
package com.norlelor.download.model;

import com.norlelor.imageprovider.internal.FileRequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class PendingTaskList
{
  private List<Runnable> runnables = new ArrayList();

  public synchronized void addTask(Runnable runnable)
  {
    this.runnables.add(runnable);
  }

  public synchronized void cancelTasks(ThreadPoolExecutor executor)
  {
    Iterator iterator = this.runnables.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        this.runnables.clear();
        return;
      }
      Runnable runnable = (Runnable)iterator.next();
      if (runnable instanceof FileRequestTask)
      {
        FileRequestTask task = (FileRequestTask)runnable;
        if (task != null)
          task.cancel();
      }
      // remove only drops a task still waiting in the executor's queue; a running one is reached
      // only through cancel above.
      executor.remove(runnable);
    }
  }

  public synchronized void removeTask(Runnable runnable)
  {
    if (this.runnables.contains(runnable))
      this.runnables.remove(runnable);
  }
}
