/*
 * Reads the value of a field named windowType from target by reflection, looking it up on cls
 * rather than on target's own class.
 */
package app.common;

import java.lang.reflect.Field;

/**
 * Reads the windowType field of a zoom-window state by reflection.
 */
public final class CallbackExecutor {
    private CallbackExecutor() {
    }

    public static Object getReflectedValue(Object target, Class<?> cls) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on cls itself, not inherited ones, and throws
        // NoSuchFieldException when there is none.
        Field field = cls.getDeclaredField("windowType");
        field.setAccessible(true);
        return field.get(target);
    }
}
