// Stand-in for the platform statistics service that receives the app's tracked events: it keeps
// each event it is given, with its properties, and logs it.
package delegate;

import android.content.Context;
import android.util.Log;

import event.AtomTask;
import event.LogEventBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceStarter {
    public final List<AtomTask> events = new CopyOnWriteArrayList<>();

    public void start(Context context, AtomTask event) {
        events.add(event);
        LogEventBuilder builder = (LogEventBuilder) event;
        Log.i("StatisticsService", "event " + builder.appId + "/" + builder.logTag + "/" + builder.eventId + " " + builder.logMap);
    }

    public static final class Holder {
        public static final ServiceStarter instance = new ServiceStarter();
    }
}
