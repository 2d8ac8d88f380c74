/*
 * Gives entity subclasses a reflective dump of their own field values as a bracketed name=value
 * list, and a way to write that dump to the Android log at error level.
 */
package com.fenrilio.helper.entity;

import android.util.Log;

import java.lang.reflect.Field;

public class AppEntity {

    public int _ID;

    public String string() {
        String xString = "";
        String xSeparator = ", ";
        // Only fields declared by the runtime subclass are listed, so inherited ones such as _ID
        // are left out. Fields that cannot be read are skipped by the catch.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                xString += field.getName() + "=" + field.get(this) + xSeparator;
            } catch (Exception ignored) {
            }
        }
        // Removes the trailing separator left by the loop: fields a=1 and b=2 give "[a=1, b=2]",
        // and no readable fields give "[]".
        return "[" + (xString.length() == 0 ? "" : xString.substring(0, xString.length() - xSeparator.length())) + "]";
    }

    /* 输出所有字段信息 */
    public void log() {
        Log.e(getClass().toString() + " log->", string());
    }

}
