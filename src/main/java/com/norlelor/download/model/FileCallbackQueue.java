package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.download.base.IGifCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the callbacks waiting on file requests so that one outcome reaches all of them.
 * Callbacks are delivered in the order they were added.
 */
public class FileCallbackQueue
{
  private List<ResultCallback> callbacks = new ArrayList();

  public void addFileCallback(FileRequest paramFileRequest, IFileCallback paramIFileCallback)
  {
    ResultCallback localResultCallback = new FileCallbackWrapper(paramFileRequest, paramIFileCallback);
    this.callbacks.add(localResultCallback);
  }

  public void addGifCallback(FileRequest paramFileRequest, IGifCallback paramIGifCallback)
  {
    ResultCallback localResultCallback = new GifCallbackWrapper(paramFileRequest, paramIGifCallback);
    this.callbacks.add(localResultCallback);
  }

  /**
   * Another caller's callbacks for the same download join this queue.
   */
  public void addAll(FileCallbackQueue other)
  {
    synchronized (this.callbacks)
    {
      this.callbacks.addAll(other.callbacks);
    }
  }

  public void deliverError(Exception paramException)
  {
    // Delivers to every callback and then empties the list, so each callback hears at most once. A
    // second delivery with no new adds reaches nobody.
    synchronized (this.callbacks)
    {
      Iterator localIterator = this.callbacks.iterator();
      while (true)
      {
        boolean bool = localIterator.hasNext();
        if (!bool)
        {
          this.callbacks.clear();
          return;
        }
        ((ResultCallback)localIterator.next()).deliverError(paramException);
      }
    }
  }

  public void deliverResult(String paramString)
  {
    synchronized (this.callbacks)
    {
      Iterator localIterator = this.callbacks.iterator();
      while (true)
      {
        boolean bool = localIterator.hasNext();
        if (!bool)
        {
          this.callbacks.clear();
          return;
        }
        ResultCallback localResultCallback = (ResultCallback)localIterator.next();
        // A ResultCallback of any other type gets nothing from a result.
        if ((localResultCallback instanceof FileCallbackWrapper))
        {
          FileCallbackWrapper localFileCallbackWrapper = (FileCallbackWrapper)localResultCallback;
          localFileCallbackWrapper.deliverResult(paramString);
        }
        else if ((localResultCallback instanceof GifCallbackWrapper))
        {
          GifCallbackWrapper localGifCallbackWrapper = (GifCallbackWrapper)localResultCallback;
          localGifCallbackWrapper.deliverResult(paramString);
        }
      }
    }
  }
}
