package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets the @BoundView fields of an object from the views under a root.
 */
public class BoundViewHelper {

    /**
     * Walks the target's class and its superclasses up to the first android.* or java.* class.
     * A field whose id is not under root keeps its value, so one object can be bound from several
     * roots. Returns root.
     */
    public static View boundView(Object target, View root) {
        for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android.") && !cls.getName().startsWith("java."); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BoundView boundView = field.getAnnotation(BoundView.class);
                if (boundView == null) {
                    continue;
                }
                View view = root.findViewById(boundView.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return root;
    }
}
