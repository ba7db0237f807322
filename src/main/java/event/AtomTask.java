/*
 * Base class holding the Context a statistics event carries; LogEventBuilder sets it.
 */
package event;

import android.content.Context;

/**
 * A statistics event handed to the statistics service.
 */
public class AtomTask {
    public Context context;
}
