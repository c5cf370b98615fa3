package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;
import com.norlelor.imageprovider.internal.FileRequestTask;
import com.norlelor.imageprovider.util.Logger2;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;

public class TaskQueue
{
  private ArrayBlockingQueue<Runnable> queue;

  /**
   * The capacity is fixed here. ArrayBlockingQueue throws IllegalArgumentException when paramInt
   * is below 1.
   */
  public TaskQueue(int paramInt)
  {
    ArrayBlockingQueue localArrayBlockingQueue = new ArrayBlockingQueue(paramInt);
    this.queue = localArrayBlockingQueue;
  }

  public ArrayBlockingQueue<Runnable> getQueue()
  {
    return this.queue;
  }

  // Drops queued tasks whose request is marked to be killed; returns true when none are left alive.
  public synchronized boolean removeKilledTasks()
  {
    boolean bool = true;
    Iterator localIterator = this.queue.iterator();
    // Runnables that are not FileRequestTask stay queued but do not count as alive. A queue
    // holding only those still returns true.
    while (localIterator.hasNext())
    {
      Runnable localRunnable = (Runnable)localIterator.next();
      boolean bool2 = localRunnable instanceof FileRequestTask;
      if (!bool2)
        continue;
      FileRequest localFileRequest = ((FileRequestTask)localRunnable).request;
      if (localFileRequest != null && localFileRequest.getShouldBeKilled())
      {
        // Removing through the iterator is allowed because ArrayBlockingQueue iterators are weakly
        // consistent and never throw ConcurrentModificationException.
        localIterator.remove();
        continue;
      }
      bool = false;
      if (Logger2.enabled)
      {
        String str1 = ">>>>>clear ---- keep alive : " + (localFileRequest == null ? null : localFileRequest.getUrl());
        Logger2.debug("ImageRequest", str1);
      }
    }
    if (Logger2.enabled)
    {
      String str = ">>>>>after clear tasks count : " + this.queue.size();
      Logger2.debug("ImageRequest", str);
    }
    return bool;
  }

  /**
   * Returns the request of the first queued FileRequestTask whose URL equals paramString. Tasks
   * with a null URL are skipped, so a null argument never matches. Returns null when nothing
   * matches.
   */
  public synchronized FileRequest findByUrl(String paramString)
  {
    Iterator localIterator = this.queue.iterator();
    while (localIterator.hasNext())
    {
      Runnable localRunnable = (Runnable)localIterator.next();
      boolean bool2 = localRunnable instanceof FileRequestTask;
      if (!bool2)
        continue;
      FileRequestTask localFileRequestTask = (FileRequestTask)localRunnable;
      String str = localFileRequestTask.request == null ? null : localFileRequestTask.request.getUrl();
      if (str == null)
        continue;
      boolean bool3 = str.equals(paramString);
      if (!bool3)
        continue;
      return localFileRequestTask.request;
    }
    return null;
  }

  /**
   * Matching uses FileRequest.equals, and the queued instance is returned rather than the
   * argument. That lets a caller attach to a request that is already pending.
   */
  public synchronized FileRequest findRequest(FileRequest paramFileRequest)
  {
    Iterator localIterator = this.queue.iterator();
    while (localIterator.hasNext())
    {
      Runnable localRunnable = (Runnable)localIterator.next();
      boolean bool2 = localRunnable instanceof FileRequestTask;
      if (!bool2)
        continue;
      FileRequestTask localFileRequestTask = (FileRequestTask)localRunnable;
      FileRequest localFileRequest1 = localFileRequestTask.request;
      if (localFileRequest1 == null)
        continue;
      boolean bool3 = localFileRequest1.equals(paramFileRequest);
      if (!bool3)
        continue;
      return localFileRequestTask.request;
    }
    return null;
  }

  /**
   * Removes only the first task that matchesUrl accepts, then returns true. Returns false when
   * none matched.
   */
  public synchronized boolean removeByUrl(String paramString)
  {
    Iterator localIterator = this.queue.iterator();
    while (localIterator.hasNext())
    {
      Runnable localRunnable = (Runnable)localIterator.next();
      boolean bool2 = localRunnable instanceof FileRequestTask;
      if (!bool2)
        continue;
      FileRequestTask localFileRequestTask = (FileRequestTask)localRunnable;
      boolean bool3 = localFileRequestTask.matchesUrl(paramString);
      if (!bool3)
        continue;
      this.queue.remove(localFileRequestTask);
      return true;
    }
    return false;
  }

  /**
   * Removes only the first task that matchesRequest accepts, then returns true. Returns false when
   * none matched.
   */
  public synchronized boolean removeRequest(FileRequest paramFileRequest)
  {
    Iterator localIterator = this.queue.iterator();
    while (localIterator.hasNext())
    {
      Runnable localRunnable = (Runnable)localIterator.next();
      boolean bool2 = localRunnable instanceof FileRequestTask;
      if (!bool2)
        continue;
      FileRequestTask localFileRequestTask = (FileRequestTask)localRunnable;
      boolean bool3 = localFileRequestTask.matchesRequest(paramFileRequest);
      if (!bool3)
        continue;
      this.queue.remove(localFileRequestTask);
      return true;
    }
    return false;
  }
}
