/*
 * Thread subclass whose every constructor requests an 8192-byte stack and a null thread group;
 * unnamed threads get sequential names such as Thread8K-0, Thread8K-1.
 */
package com.norlelor.video.player.utils;

public class Thread8K
    extends Thread
{
  /**
   * Requested thread stack size in bytes.
   */
  private static final long STACK_SIZE_8K = 8192L;
  private static int threadInitNumber = 0;
  
  public Thread8K()
  {
    super(null, null, "Thread8K-" + nextThreadNum(), STACK_SIZE_8K);
  }
  
  /**
   * Synchronized so threads constructed at the same time never share a number; only the two
   * constructors without a name argument call it.
   */
  private static synchronized int nextThreadNum()
  {
    int i = threadInitNumber;
    threadInitNumber = i + 1;
    return i;
  }
  
  public Thread8K(Runnable runnable)
  {
    super(null, runnable, "Thread8K-" + nextThreadNum(), STACK_SIZE_8K);
  }
  
  public Thread8K(String name)
  {
    super(null, null, name, STACK_SIZE_8K);
  }
  
  public Thread8K(Runnable runnable, String name)
  {
    super(null, runnable, name, STACK_SIZE_8K);
  }
}
