/*
 * Writes a named field of an object by reflection. It searches the object's class and then each
 * superclass, and opens access when the field or its declaring class is not public.
 */
package com.priroren.android.sdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtil  {
	private ReflectUtil() {
	}

	protected static Field findDeclaredField(Class m, String name) {
		// Stops at Object without checking it and returns null when no class in the chain declares
		// the field; the nearest declaration wins.
		while (m != Object.class) {
			try {
				return m.getDeclaredField(name);
			} catch (NoSuchFieldException ex) {
				m = m.getSuperclass();
			}
		}
		return null;
	}

	protected static Field findField(Object target, String name) {
		Class m = target.getClass();
		return findDeclaredField(m, name);
	}

	public static void setFieldValue(Object target, String name, Object value)
			 {
		Field field = findField(target, name);
		if (field == null) {
			throw new IllegalArgumentException("Could not find field [" + name
					+ "] on target [" + target + "]");
		}
		forceAccessible(field);
		try {
			field.set(target, value);
		} catch (IllegalAccessException ex) {
		}
	}
	
	protected static void forceAccessible(Field field) {
		if (!Modifier.isPublic(field.getModifiers())
				|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
	}
}
