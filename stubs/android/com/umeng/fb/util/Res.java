package com.umeng.fb.util;

/**
 * Stand-in for the Umeng feedback SDK's resource lookup class Res (not available here). The SDK
 * found its resources by name in the given package; the stand-in has no resources of its own, so
 * there is nothing to look up.
 */
public class Res {

	public static void setPackageName(String packageName) {
	}
}
