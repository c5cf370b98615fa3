/*
 * Rate-limits calls per call site. The key is the caller's class, method and line number, read
 * from a fresh stack trace, and a call is throttled when that site was seen less than interval
 * milliseconds ago.
 */
package app.ui;

import java.util.HashMap;
import java.util.Map;

public class CallThrottle {
    private static Map<String, Long> timestamps = new HashMap<String, Long>();
    public static boolean shouldThrottle(int interval){
        return checkThrottle(interval, false);
    }

    public static boolean checkThrottle(int interval,boolean test) {
        if(interval<=0){
            return false;
        }
        if(timestamps.size()>1000){
            timestamps.clear();
        }
        // stack[0] is checkThrottle and stack[1] its direct caller, so stack[2] is the code that
        // called shouldThrottle.
        StackTraceElement stack[]=new Throwable().getStackTrace();
        if(stack.length<=2){
            //get trace error
            return false;
        }
        StackTraceElement lastStack=stack[2];
        String caller=lastStack.getClassName()+lastStack.getMethodName()+lastStack.getLineNumber();
        Long cachedTimeStamp=timestamps.get(caller);
        long lastTimeStamp=cachedTimeStamp==null?0:cachedTimeStamp.longValue();
        long now = System.currentTimeMillis();
        long diff = now - lastTimeStamp;
        // A throttled call keeps the old timestamp unless test is true, so the window runs from
        // the last allowed call. With interval 500, a call allowed at t=0 is followed by calls
        // blocked at t=300 and t=450, and the call at t=600 is allowed again. A diff of 0 (same
        // millisecond) is not throttled.
        boolean contains = 0 < diff && diff < interval;
        if(contains){
            if(test){
                timestamps.put(caller,now);
            }
            return true;
        }
        timestamps.put(caller,now);
        return false;
    }
}
