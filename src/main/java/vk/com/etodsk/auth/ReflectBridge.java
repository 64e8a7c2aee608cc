package vk.com.etodsk.auth;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Resolves the numeric member ids that the classes use in place of their field and method
 * names. The id table is one of the code's hidden parts and is left blank like its strings, so
 * a path that reaches an id fails here with that id.
 */
public final class ReflectBridge {
    private static final Map<Integer, Field> fields = Map.of();
    private static final Map<Integer, Method> methods = Map.of();

    private ReflectBridge() {
    }

    private static Field field(int id) {
        Field field = fields.get(id);
        if (field == null) {
            throw new NoSuchFieldError(String.valueOf(id));
        }
        field.setAccessible(true);
        return field;
    }

    public static Object getStatic(int id) {
        return getField(null, id);
    }

    public static void setStatic(int id, Object value) {
        setField(null, id, value);
    }

    public static Object getField(Object owner, int id) {
        try {
            return field(id).get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static void setField(Object owner, int id, Object value) {
        try {
            field(id).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        }
    }

    public static Method findMethod(int id) throws ClassNotFoundException {
        Method method = methods.get(id);
        if (method == null) {
            throw new NoSuchMethodError(String.valueOf(id));
        }
        return method;
    }
}
