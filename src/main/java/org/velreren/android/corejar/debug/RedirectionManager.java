/*
 * Keeps one process-wide registry of Redirectable targets, keyed by string and reached through a
 * singleton created on first use. It forwards a tag and message either to the target registered
 * under one key or to every registered target, all through a single HashMap.
 */
package org.velreren.android.corejar.debug;

import java.util.HashMap;
import java.util.Set;

public class RedirectionManager 
{
    private HashMap<String, Redirectable> mDictionary;

    public static RedirectionManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public Redirectable registerRedirection(Redirectable value)
    {
        // The key defaults to value.toString(), so two values with equal string forms replace each
        // other under one key.
        return registerRedirection(value, value.toString());
    }

    public Redirectable registerRedirection(Redirectable value, String overrideKey)
    {
        // Returns the value previously registered under the key, or null if there was none.
        return mDictionary.put(overrideKey, value);
    }

    public Redirectable unregisterRedirection( String identity )
    {
        return mDictionary.remove(identity);
    }

    /**
     * Returns false when the registry is empty or the key is not registered, and true once the
     * target has been handed the message.
     */
    public boolean redirectTo(String identity, String tag, String message)
    {
        boolean res = false;

        if( !mDictionary.isEmpty() )
        {
            Redirectable value = mDictionary.get(identity);
            if( value != null )
                res = redirectTo(value, tag, message);
        }

        return res;
    }

    public boolean redirectTo(Redirectable red, String tag, String message)
    {
        boolean res = true;

        // A null target is reported as false rather than throwing.
        if( red == null )
            res = false;

        else 
            red.print(tag, message);

        return res;
    }

    public void redirectToAll( String tag, String message )
    {        
        for (Redirectable r: mDictionary.values())
        {
            r.print(tag, message);
        }
    }

    /**
     * HashMap.keySet returns a live view, so later registrations and removals show through it.
     */
    public Set<String> listRediretions()
    {
        return mDictionary.keySet();
    }

    public void clear()
    {
        mDictionary.clear();
    }

    private RedirectionManager()
    {
        mDictionary = new HashMap<String, Redirectable>();
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * guarantees that only one instance is ever built.
     */
    private static class SingletonHolder 
    { 
        private static final RedirectionManager INSTANCE = new RedirectionManager();
    }


}
