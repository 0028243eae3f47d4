package com.eldevan.picc.utility;

public class ResourceLookup {
	/**
	 * Looks up a field of the nested class of com.eldevan.picc.R named resClz, for example
	 * "drawable". Returns 0 when the class or field is absent.
	 */
	public static int getResourceId(String resClz, String resName) {
		int resId = 0;
		try {
			Class<?>[] rClz = Class.forName("com.eldevan.picc.R").getClasses();
			Class<?> targetCls = null;
			for (int i = 0; i < rClz.length; i++) {
				// Splitting on "$" keeps the nested class name after the outer class.
				if (rClz[i].getName().split("\\$")[1].equals(resClz)) {
					targetCls = rClz[i];
					break;
				}
			}

			if (targetCls != null) {
				resId = targetCls.getField(resName).getInt(targetCls);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return resId;
	}
}
