/*
 * Mutable record with public fields that default to empty and zero; LuaRunJava.getHeaderlist fills
 * one for each index entry.
 */
package com.evvofen.sdk.pay.model;

/**
 * One entry of a request, or of the resource pack's index: url is the entry's name, code its offset
 * in the pack, attempt its packed length and length its unpacked length.
 */
public class RequestConfig {
	public String url = "";
	public int code = 0;
	public int attempt = 0;
	public int length = 0;
}
