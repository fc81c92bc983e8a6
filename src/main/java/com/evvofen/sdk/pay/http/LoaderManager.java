/*
 * Holds one global flag that is written and read from outside this class; it is false until
 * someone sets it.
 */
package com.evvofen.sdk.pay.http;

public class LoaderManager {
	/** Whether external storage was mounted when the SDK set up its folder. */
	public static boolean SDEx = false;
}
