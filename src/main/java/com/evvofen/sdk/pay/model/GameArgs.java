/*
 * Plain holder for the values the game passes in, shared by reference. PayLogicMain.init fills the
 * first four, and the script sees the same object as "gameargs", so changes made on either side
 * are visible to the other. Fields start as empty strings, with "0" for the sum and "00" for the
 * layout; they become null only if a setter is given null.
 */
package com.evvofen.sdk.pay.model;

/**
 * What the game gave the SDK: its id, key and name at init, the screen layout ("00" landscape),
 * and the order being paid on the pay screen. pkgName is the SDK's resource pack.
 */
public class GameArgs {
	private String gameid = "";
	private String gamekey = "";
	private String gamename = "";
	private String layoutAction = "00";
	private String customorderid = "";
	private String callbackurl = "";
	/**
	 * The amount is kept as text, not as a number.
	 */
	private String chargesum = "0";
	private String goodsdesc = "";
	private String backdata = "";
	/**
	 * Has no setter. PayLogicMain copies the pack under this name, and LuaRunJava.getHeaderlist
	 * opens it by this name.
	 */
	private String pkgName = "res.pak";

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getGamekey() {
		return gamekey;
	}

	public void setGamekey(String gamekey) {
		this.gamekey = gamekey;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public String getLayoutAction() {
		return layoutAction;
	}

	public void setLayoutAction(String layoutAction) {
		this.layoutAction = layoutAction;
	}

	public String getCustomorderid() {
		return customorderid;
	}

	public void setCustomorderid(String customorderid) {
		this.customorderid = customorderid;
	}

	public String getCallbackurl() {
		return callbackurl;
	}

	public void setCallbackurl(String callbackurl) {
		this.callbackurl = callbackurl;
	}

	public String getChargesum() {
		return chargesum;
	}

	public void setChargesum(String chargesum) {
		this.chargesum = chargesum;
	}

	public String getGoodsdesc() {
		return goodsdesc;
	}

	public void setGoodsdesc(String goodsdesc) {
		this.goodsdesc = goodsdesc;
	}

	public String getBackdata() {
		return backdata;
	}

	public void setBackdata(String backdata) {
		this.backdata = backdata;
	}

	public String getPkgName() {
		return pkgName;
	}
}
