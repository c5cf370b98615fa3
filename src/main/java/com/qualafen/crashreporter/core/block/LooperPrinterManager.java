/*
 * A singleton Printer that, five seconds after first use, becomes the main looper's
 * message-logging printer and passes each line on to every registered printer. Registration and
 * removal are posted to the main thread, where println also runs, so the list is only touched from
 * that thread. A printer added or removed takes effect later, not when the call returns.
 */
package com.qualafen.crashreporter.core.block;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

public class LooperPrinterManager implements Printer {

    private List<Printer> looperPrinters = new ArrayList<>();

    private LooperPrinterManager() {
        final LooperPrinterManager manager = this;
        // Setting the message logging replaces any printer already installed on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Looper.getMainLooper().setMessageLogging(manager);
            }
        }, 5000);
    }

    private static class LooperPrinterManagerHolder {
        /**
         * Holder idiom: the instance, and so the delayed install, is created lazily on the first
         * getInstance call; class initialization makes this thread-safe.
         */
        private static final LooperPrinterManager INSTANCE = new LooperPrinterManager();
    }

    public static LooperPrinterManager getInstance() {
        return LooperPrinterManagerHolder.INSTANCE;
    }

    public void registerPrinter(final Printer printer) {
        if (printer != null) {
            // The add is deferred to the main thread; the same printer registered twice is added
            // twice, and println then calls it twice per line.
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

    public void unregisterPrinter(final Printer printer) {
        if (printer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (looperPrinters != null && printer != null) {
                        // List.remove takes out only the first matching entry, so a printer
                        // registered twice needs two unregister calls.
                        looperPrinters.remove(printer);
                    }
                }
            });
        }
    }

    @Override
    public void println(String x) {
        if (looperPrinters != null) {
            // Any register or unregister call posted from here is queued and runs after this loop,
            // so the loop does not see the list change mid-iteration.
            for (Printer printer : looperPrinters) {
                if (printer != null) {
                    printer.println(x);
                }
            }
        }
    }
}
