/*
 * Holds one field of each primitive type plus a String; show logs the generic type of every field
 * declared on the runtime class, so a subclass would list its own fields instead.
 */
package com.fenrilio.qshop.entity;

import android.util.Log;

import java.lang.reflect.Field;

public class Text{

	public float c;
	public int b;
	public double d;
	public long e;
	public short f;
	public boolean g;
	public String a;
	
	
	public void show(){
		Class<? extends Text> clazz = this.getClass();
		
		Field[] declaredFields = clazz.getDeclaredFields();
		
		for (Field field : declaredFields) {
			Log.e("heheheh", field.getGenericType().toString());
		}
	}
	
}
