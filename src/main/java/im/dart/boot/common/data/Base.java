package im.dart.boot.common.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Root of data classes that can merge another object onto themselves.
 */
public class Base {

    /**
     * Copies every non-null field of other onto this object. Fields are read directly, since
     * getters may turn a missing value into 0.
     */
    public void fuse(Object other) {
        if (other == null) return;
        // Walks superclasses up to Object, so inherited fields are copied too. other must be of
        // this object's class or a superclass of it, or Field.set throws IllegalArgumentException.
        for (Class<?> c = other.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields belong to no object; final fields keep what the constructor gave.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(other);
                    // A null never overwrites, so fuse cannot clear a value.
                    if (value != null) field.set(this, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
