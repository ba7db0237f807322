/*
 * Delivers a built log event on whichever executor runs it. Type 0 casts the event to AtomTask and
 * passes it to the shared ServiceStarter instance. Any other type writes the app package, log tag,
 * event id and log map into the atom delegate content URI.
 */
package app.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.synergy.AtomDelegateUri;

import delegate.ServiceStarter;

import event.AtomTask;
import event.LogEventBuilder;

import support.AppPackageUtils;

public final class EventTask implements Runnable {
    public final LogEventBuilder event;
    public final int type;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AtomTask atomTask = (AtomTask) this.event;
                Context context = atomTask.context;
                ServiceStarter.Holder.instance.start(context, atomTask);
                return;
            }
            default: {
                LogEventBuilder logEventBuilder = event;
                Context context = logEventBuilder.context;
                Uri uri = AtomDelegateUri.ATOM_DELEGATE_URI;
                // With a null context nothing is inserted and run returns quietly.
                if (context != null) {
                    ContentValues contentValues = new ContentValues();
                    // appId is written as 0 here, whatever the builder's own appId is.
                    contentValues.put("appId", 0);
                    contentValues.put("appPackage", AppPackageUtils.getPackageName(context));
                    contentValues.put("logTag", logEventBuilder.logTag);
                    contentValues.put("eventID", logEventBuilder.eventId);
                    contentValues.put("logMap", logEventBuilder.logMap);
                    try {
                        context.getContentResolver().insert(AtomDelegateUri.ATOM_DELEGATE_URI, contentValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }

    public EventTask(LogEventBuilder event, int type) {
        this.type = type;
        this.event = event;
    }
}
