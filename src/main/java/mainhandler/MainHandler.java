/*
 * Builds a Handler on the main looper whose callback accepts only messages with what 0. For those
 * it casts obj to Token and checks it for null under the instance lock, and returning true marks
 * the message as handled.
 */
package mainhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Objects;

public final class MainHandler {
    public static MainHandler instance;
    public final Object lock = new Object();

    public MainHandler() {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                boolean handled = false;
                // Returning false for any other code lets the Handler fall back to its own
                // handleMessage.
                if (message.what != 0) {
                    return false;
                }
                MainHandler mainHandler = MainHandler.this;
                // A non-Token obj throws ClassCastException here, and a null one throws
                // NullPointerException at requireNonNull.
                Token token = (Token) message.obj;
                synchronized (mainHandler.lock) {
                    Objects.requireNonNull(token);
                    handled = true;
                }
                return handled;
            }
        });
    }

    public static final class Token {}
}
