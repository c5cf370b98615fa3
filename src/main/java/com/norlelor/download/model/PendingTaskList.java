package com.norlelor.download.model;

import com.norlelor.imageprovider.internal.FileRequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class PendingTaskList
{
  private List<Runnable> runnables = new ArrayList();

  public synchronized void addTask(Runnable paramRunnable)
  {
    this.runnables.add(paramRunnable);
  }

  /**
   * Cancels each FileRequestTask, then takes every tracked runnable out of the executor's queue.
   * The list is emptied afterwards, so calling this twice does nothing the second time.
   */
  public synchronized void cancelTasks(ThreadPoolExecutor paramThreadPoolExecutor)
  {
    Iterator localIterator = this.runnables.iterator();
    while (true)
    {
      boolean bool = localIterator.hasNext();
      if (!bool)
      {
        this.runnables.clear();
        return;
      }
      Runnable localRunnable = (Runnable)localIterator.next();
      boolean bool2 = localRunnable instanceof FileRequestTask;
      if (bool2)
      {
        FileRequestTask localFileRequestTask = (FileRequestTask)localRunnable;
        if (localFileRequestTask != null)
          localFileRequestTask.cancel();
      }
      paramThreadPoolExecutor.remove(localRunnable);
    }
  }

  /**
   * A runnable that is not in the list is ignored.
   */
  public synchronized void removeTask(Runnable paramRunnable)
  {
    boolean bool = this.runnables.contains(paramRunnable);
    if (bool)
      this.runnables.remove(paramRunnable);
  }
}
