/*
 * Fans out the main looper's message-logging lines to every registered Printer. The constructor
 * schedules a task 5 seconds later that installs this object as the main looper's logging printer,
 * so no lines arrive before then. Register and unregister post their list changes to the main
 * thread. The main looper also calls println on that thread, so the list is never changed while
 * println iterates it.
 */
package org.velreren.basecore.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

public class LooperPrinterManager implements Printer {
    private List<Printer> looperPrinters = new ArrayList<>();

    private static class LooperPrinterManagerHolder {
        private static final LooperPrinterManager INSTANCE = new LooperPrinterManager();
    }

    public static LooperPrinterManager getInstance() {
        return LooperPrinterManagerHolder.INSTANCE;
    }

    /**
     * The constructor is public, so each extra instance also installs itself after 5 seconds.
     * setMessageLogging keeps only the last printer set.
     */
    public LooperPrinterManager() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Looper.getMainLooper().setMessageLogging(LooperPrinterManager.this);
            }
        }, 5000);
    }

    /**
     * The add happens on a later main-thread message, not during this call. The same printer can
     * be added twice and then prints each line twice.
     */
    public void registerPrinter(final Printer printer) {
        if (printer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (looperPrinters != null && printer != null) {
                        looperPrinters.add(printer);
                    }
                }
            });
        }
    }

    /**
     * List.remove drops only the first matching entry, so a printer registered twice needs two
     * unregister calls.
     */
    public void unregisterPrinter(final Printer printer) {
        if (printer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (looperPrinters != null && printer != null) {
                        looperPrinters.remove(printer);
                    }
                }
            });
        }
    }

    @Override
    public void println(String x) {
        if (looperPrinters != null) {
            for (Printer printer : looperPrinters) {
                if (printer != null) {
                    printer.println(x);
                }
            }
        }
    }
}
