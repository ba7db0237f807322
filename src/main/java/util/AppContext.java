/*
 * Gets the process's Application object as a Context without one being passed in. The holder class
 * is initialized on the first getContext call, so the reflective lookup runs once. Its result,
 * which is null if the lookup failed, is returned on every later call.
 */
package util;

import android.content.Context;
import java.lang.reflect.Method;

public final class AppContext {
    public static synchronized Context getContext() {
        return ContextHolder.INSTANCE;
    }

    public static final class ContextHolder {
        public static final Context INSTANCE;

        // Resolves the application through ActivityThread via reflection.
        static {
            Context context;
            try {
                final Class<?> targetClass = Class.forName("android.app.ActivityThread");
                final Method currentActivityThreadMethod = targetClass.getMethod(("currentActivityThread"));
                // currentActivityThread is static, so the receiver passed to invoke is ignored.
                final Object activityThread = currentActivityThreadMethod.invoke(targetClass);
                final Method getApplicationMethod = activityThread.getClass().getMethod("getApplication");
                context = (Context) getApplicationMethod.invoke(activityThread);
            } catch (Exception e) {
                e.printStackTrace();
                context = null;
            }
            INSTANCE = context;
        }
    }
}
