/*
 * Holds one static flag, shared by the whole process, that starts true.
 */
package com.lorvidor.util;

/**
 * 全局开关
 *
 */
public class GlobalFlags {
	
	public static boolean sdCardAvailable = true;

}
