/*
 * Writes debug output to the Android log under one shared tag, each message preceded by a line
 * naming the calling class and source line, found by walking the current stack. The v, d, i, w, o,
 * c and m methods print only while the static IS_DEBUG flag, set through setDebugEnable, is true;
 * both e methods and currentTime print regardless. o, c and m render their argument through
 * getObjString and its map and collection helpers, which read fields reflectively.
 */
package com.meizu.flyme.wallet.utils;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class LogUtils {
	/**
	 * Public and mutable, so any caller can switch output on or off; off by default.
	 */
	public static boolean IS_DEBUG = false;
	private final static String TAG = "@@@";

	public static void setDebugEnable(boolean enable) {
		IS_DEBUG = enable;
	}

	/**
	 * 日志输出位置信息
	 */
	private static String getLogPoi() {
		// Stays null when every frame is filtered out; e(Exception) tests for that before
		// appending it.
		String logPoi = null;
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		if (stackTrace == null) {
			return logPoi;
		}
		// Skipping native frames, Thread frames and every LogUtils frame leaves the first frame
		// belonging to the code that called the logger, whose class name and line are reported.
		enum_log: for (StackTraceElement st : stackTrace) {
			if (st.isNativeMethod()) {
				continue;
			}
			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (st.getClassName().equals(LogUtils.class.getName())) {
				continue;
			}
			logPoi = "[" + st.getClassName() + ": " + st.getLineNumber() + "]\n";
			break enum_log;
		}
		return logPoi;
	}

	/**
	 * 当前时间
	 */
	public static void currentTime() {
		Log.d(TAG, "now: " + System.currentTimeMillis());
	}

	/**
	 * Send a verbose log
	 */
	public static void v(String tag) {
		if (IS_DEBUG) {
			String info = getLogPoi();
			Log.v(TAG, info);
			Log.v(TAG, tag);
		}
	}

	/**
	 * Send a debug log
	 */
	public static void d(String tag) {
		if (IS_DEBUG) {
			String info = getLogPoi();
			Log.d(TAG, info);
			Log.d(TAG, tag);
		}
	}

	/**
	 * Send an info log
	 */
	public static void i(String tag) {
		if (IS_DEBUG) {
			// An empty or null message is logged as the literal text "null", without a position
			// line.
			if (TextUtils.isEmpty(tag)) {
				Log.i(TAG, "null");
			} else {
				String info = getLogPoi();
				Log.i(TAG, info);
				Log.i(TAG, tag);
			}
		}
	}

	/**
	 * Send a warning log
	 */
	public static void w(String tag) {
		if (IS_DEBUG) {
			String info = getLogPoi();
			Log.w(TAG, info);
			Log.w(TAG, tag);
		}
	}

	/**
	 * Send a exception log
	 */
	public static void e(Exception e) {
		// Builds one message: the position line if one was found, the exception's toString, then
		// one "[ file:line ]" line per stack frame, each ended by CRLF. It is logged even when
		// IS_DEBUG is false.
		StringBuffer sb = new StringBuffer();
		String info = getLogPoi();
		StackTraceElement[] trace = e.getStackTrace();
		if (info != null) {
			sb.append(info);
			sb.append(e);
			sb.append("\r\n");
		} else {
			sb.append(e);
			sb.append("\r\n");
		}
		if (trace != null && trace.length > 0) {
			for (StackTraceElement s : trace) {
				if (s != null) {
					sb.append("[ ");
					sb.append(s.getFileName());
					sb.append(":");
					sb.append(s.getLineNumber());
					sb.append(" ]");
					sb.append("\r\n");
				}
			}
		}
		Log.e(TAG, sb.toString());
	}

	/**
	 * Logs even when IS_DEBUG is false.
	 */
	public static void e(String tag) {
		String info = getLogPoi();
		Log.e(TAG, info);
		Log.e(TAG, tag);
	}

	/**
	 * Send a object log
	 */
	public static void o(Object o) {
		if (IS_DEBUG) {
			Log.i(TAG, getLogPoi());
			Log.i(TAG, getObjString(o));
		}
	}

	/**
	 * Send a Collection log
	 */
	public static void c(Collection<?> c) {
		if (IS_DEBUG) {
			Log.i(TAG, getLogPoi());
			Log.i(TAG, getCollectionString(c));
		}
	}

	public static void m(Map<?, ?> map) {
		if (IS_DEBUG) {
			Log.i(TAG, getLogPoi());
			Log.i(TAG, getMapString(map));
		}
	}

	private static String getMapString(Map<?, ?> map) {
		if (map.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");

		Iterator<?> it = map.entrySet().iterator();
		// next() runs before hasNext(), so this loop relies on the empty-map return above. It
		// exits by returning after the last entry. A one-entry map of "a" to "b" renders as "{\n
		// a=b}"; larger maps end each entry with a newline.
		while (true) {
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
			sb.append("   ");
			sb.append(getObjString(e.getKey()));
			sb.append("=");
			sb.append(getObjString(e.getValue()));
			if (map.size() != 1)
				sb.append("\n");
			if (!it.hasNext()) {
				return sb.append("}").toString();
			}
		}
	}

	private static String getCollectionString(Collection<?> c) {
		if (c.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Class<? extends Collection> clss = c.getClass();
		sb.append("{\"" + clss.getName().substring(clss.getName().lastIndexOf("")) + "\"[");
		Iterator<?> e = c.iterator();
		while (e.hasNext()) {
			// A single element stays on the bracket line; otherwise each element starts on a new
			// indented line, and a newline comes before "]}".
			if (c.size() != 1) {
				sb.append("\n  ");
			}
			sb.append(getObjString(e.next()));
		}
		if (c.size() != 1) {
			sb.append("\n");
		}
		return sb.append("]}").toString();
	}

	public static String getObjString(Object o) {
		String result = "";
		Class<?> p;
		if (o == null) {
			return "null";
		}
		p = o.getClass();
		if (p == String.class) {
			return (String) o;
		}
		// An array prints its component type and comma-separated slots; only primitive component
		// types put values into the slots.
		if (p.isArray()) {
			result = p.getComponentType() + "[]{";
			for (int i = 0; i < Array.getLength(o); ++i) {
				if (i > 0) {
					result += ",";
				}
				Object value = Array.get(o, i);
				if (p.getComponentType().isPrimitive()) {
					result += value;
				}
			}
			return result;
		}
		result = "{" + "\"" + p.getName().substring(p.getName().lastIndexOf("")) + "\"" + ":";
		// Climbs from the runtime class through each superclass, adding one brace group per class
		// with its non-static fields as name=value. Primitives print their value and String fields
		// recurse. Reaching a class with no declared fields returns what has been built so far.
		while (true) {
			Field[] fields = p.getDeclaredFields();
			// Makes private fields readable; if a read throws, its trace is printed and the field
			// keeps only "name=".
			AccessibleObject.setAccessible(fields, true);
			if (fields.length == 0) {
				return result;
			}
			result += "{";
			for (Field f : fields) {
				if (!Modifier.isStatic(f.getModifiers())) {
					if (!result.endsWith("{")) {
						result += ", ";
					}
					result += f.getName() + "=";
					try {
						Class<?> clss = f.getType();
						Object value = f.get(o);
						if (clss.isPrimitive()) {
							result += value;
						} else {
							if (clss == String.class) {
								result += getObjString(value);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			result += "}}";
			p = p.getSuperclass();
			if (p == null) {
				break;
			}

		}
		return result;
	}
}
