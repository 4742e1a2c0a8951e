package im.dart.boot.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ReflectUtil {

    private ReflectUtil() {
    }

    /**
     * The first type argument of the nearest generic superclass, so a proxy subclass of a service
     * still finds its entity class. Null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericClass(Class<?> clazz) {
        // Climbs past non-generic levels, such as a proxy subclass, until it reaches a
        // parameterized superclass.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Only the first argument is read: for AbsService<Book> that is Book.
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable or a nested generic such as List<Book> is not a Class and gives
                // null. The search stops at the first generic level either way.
                return arg instanceof Class ? (Class<T>) arg : null;
            }
        }
        return null;
    }

    /**
     * Field name to type name of every non-static field, inherited ones first.
     */
    public static Map<String, Object> analyzeStructure(Class<?> clazz) {
        // push puts each superclass in front, so iteration runs from the topmost class down.
        Deque<Class<?>> classes = new ArrayDeque<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            classes.push(c);
        }
        Map<String, Object> structure = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    // Values are simple names such as Long or String. A redeclared field name
                    // keeps its first position but takes the subclass type.
                    structure.put(field.getName(), field.getType().getSimpleName());
                }
            }
        }
        return structure;
    }
}
