/*
 * Wraps a bounded ArrayBlockingQueue of runnables and searches or prunes its FileRequestTask
 * entries by URL, by request equality or by the task's own match methods. Every search skips
 * runnables of other types. The methods lock this object, while getQueue exposes the queue itself,
 * which ArrayBlockingQueue keeps thread-safe on its own.
 */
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
   * The capacity is fixed here. ArrayBlockingQueue throws IllegalArgumentException when capacity
   * is below 1.
   */
  public TaskQueue(int capacity)
  {
    this.queue = new ArrayBlockingQueue(capacity);
  }

  public ArrayBlockingQueue<Runnable> getQueue()
  {
    return this.queue;
  }

  // Drops queued tasks whose request is marked to be killed; returns true when none are left alive.
  public synchronized boolean removeKilledTasks()
  {
    // Starts true and turns false at the first surviving FileRequestTask, so an empty queue, or
    // one holding only other runnables, yields true.
    boolean noneAlive = true;
    Iterator iterator = this.queue.iterator();
    while (iterator.hasNext())
    {
      Runnable runnable = (Runnable)iterator.next();
      if (!(runnable instanceof FileRequestTask))
        continue;
      FileRequest request = ((FileRequestTask)runnable).request;
      // A task with a null request is kept and counts as alive.
      if (request != null && request.getShouldBeKilled())
      {
        // ArrayBlockingQueue's iterator supports removal, so the walk continues past the dropped
        // entry.
        iterator.remove();
        continue;
      }
      noneAlive = false;
      if (Logger2.enabled)
      {
        Logger2.debug("ImageRequest", ">>>>>clear ---- keep alive : " + (request == null ? null : request.getUrl()));
      }
    }
    if (Logger2.enabled)
    {
      Logger2.debug("ImageRequest", ">>>>>after clear tasks count : " + this.queue.size());
    }
    return noneAlive;
  }

  /**
   * Returns the request of the first queued FileRequestTask whose URL equals url. Tasks
   * with a null URL are skipped, so a null argument never matches. Returns null when nothing
   * matches.
   */
  public synchronized FileRequest findByUrl(String url)
  {
    Iterator iterator = this.queue.iterator();
    while (iterator.hasNext())
    {
      Runnable runnable = (Runnable)iterator.next();
      if (!(runnable instanceof FileRequestTask))
        continue;
      FileRequestTask task = (FileRequestTask)runnable;
      String taskUrl = task.request == null ? null : task.request.getUrl();
      if (taskUrl == null)
        continue;
      if (!taskUrl.equals(url))
        continue;
      return task.request;
    }
    return null;
  }

  /**
   * Same walk as findByUrl, but compares whole requests with the queued request's equals; the
   * queued instance is returned, not the argument.
   */
  public synchronized FileRequest findRequest(FileRequest request)
  {
    Iterator iterator = this.queue.iterator();
    while (iterator.hasNext())
    {
      Runnable runnable = (Runnable)iterator.next();
      if (!(runnable instanceof FileRequestTask))
        continue;
      FileRequestTask task = (FileRequestTask)runnable;
      FileRequest queuedRequest = task.request;
      if (queuedRequest == null)
        continue;
      if (!queuedRequest.equals(request))
        continue;
      return task.request;
    }
    return null;
  }

  /**
   * Removes at most the first task whose matchesUrl accepts url. Removing through the queue rather
   * than the iterator is harmless because the method returns at once.
   */
  public synchronized boolean removeByUrl(String url)
  {
    Iterator iterator = this.queue.iterator();
    while (iterator.hasNext())
    {
      Runnable runnable = (Runnable)iterator.next();
      if (!(runnable instanceof FileRequestTask))
        continue;
      FileRequestTask task = (FileRequestTask)runnable;
      if (!task.matchesUrl(url))
        continue;
      this.queue.remove(task);
      return true;
    }
    return false;
  }

  /**
   * Like removeByUrl but matched with matchesRequest; false means no task matched and nothing
   * changed.
   */
  public synchronized boolean removeRequest(FileRequest request)
  {
    Iterator iterator = this.queue.iterator();
    while (iterator.hasNext())
    {
      Runnable runnable = (Runnable)iterator.next();
      if (!(runnable instanceof FileRequestTask))
        continue;
      FileRequestTask task = (FileRequestTask)runnable;
      if (!task.matchesRequest(request))
        continue;
      this.queue.remove(task);
      return true;
    }
    return false;
  }
}
