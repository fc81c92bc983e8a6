/*
 * Shared flag: when true, CCMGPayActivity consumes every key event.
 */
package com.evvofen.sdk.pay.config;

public class KeyState {
	public static boolean keyBlocked = false;
}
