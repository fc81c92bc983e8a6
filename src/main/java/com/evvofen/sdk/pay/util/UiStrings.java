/*
 * Holds the Chinese text shown to the player when a payment fails.
 */
package com.evvofen.sdk.pay.util;

public class UiStrings {
	public static final String payErrorMessage = "支付失败，请稍后再试";
}
