/*
 * Collects the callbacks of every caller waiting on one download, each wrapped with its request,
 * and hands all of them a single outcome: a result path or an exception. After delivering, it
 * empties itself, so each callback fires at most once per delivery.
 */
package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.download.base.IGifCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileCallbackQueue
{
  /**
   * Holds both file and gif wrappers; deliverResult tells them apart by runtime type.
   */
  private List<ResultCallback> callbacks = new ArrayList();

  public void addFileCallback(FileRequest request, IFileCallback callback)
  {
    this.callbacks.add(new FileCallbackWrapper(request, callback));
  }

  public void addGifCallback(FileRequest request, IGifCallback callback)
  {
    this.callbacks.add(new GifCallbackWrapper(request, callback));
  }

  /**
   * Another caller's callbacks for the same download join this queue.
   */
  public void addAll(FileCallbackQueue other)
  {
    synchronized (this.callbacks)
    {
      // Only the entries are copied; other keeps its own, so delivering on both queues would call
      // those callbacks twice.
      this.callbacks.addAll(other.callbacks);
    }
  }

  public void deliverError(Exception exception)
  {
    synchronized (this.callbacks)
    {
      Iterator iterator = this.callbacks.iterator();
      while (true)
      {
        if (!iterator.hasNext())
        {
          // Clearing after the loop means a later deliverResult or deliverError reaches none of
          // these callbacks.
          this.callbacks.clear();
          return;
        }
        ((ResultCallback)iterator.next()).deliverError(exception);
      }
    }
  }

  public void deliverResult(String path)
  {
    synchronized (this.callbacks)
    {
      Iterator iterator = this.callbacks.iterator();
      while (true)
      {
        if (!iterator.hasNext())
        {
          this.callbacks.clear();
          return;
        }
        ResultCallback callback = (ResultCallback)iterator.next();
        // An entry of neither wrapper type gets no result, though deliverError still reaches it
        // through ResultCallback.
        if ((callback instanceof FileCallbackWrapper))
        {
          ((FileCallbackWrapper)callback).deliverResult(path);
        }
        else if ((callback instanceof GifCallbackWrapper))
        {
          ((GifCallbackWrapper)callback).deliverResult(path);
        }
      }
    }
  }
}
