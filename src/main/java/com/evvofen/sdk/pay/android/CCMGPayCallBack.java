/*
 * Methods through which the pay logic reports the results of init, card, Alipay, SMS and query
 * operations to the game, each as strings; the game installs it through
 * CCMGMain.setCCMGPayCallBack.
 */
package com.evvofen.sdk.pay.android;

public interface CCMGPayCallBack {
	public void initBack(String result);

	public int cardpayBack(String custominfo, String amount,
			String aliasCardId, String aliastype, String pay_flag,
			String SmsReturnCode);

	public int alipayBack(String custominfo, String ORDERTXT, String amount,
			String deviceorderno, String status, String querymessage);

	public int smsPayBack(String custominfo, String amount, String aliasCardId,
			String aliastype, String pay_flag, String mobile,
			String deviceorderno, String ORDERTXT, String othermsg);

	public void queryback(String custominfo, String ORDERTXT, String amount,
			String deviceorderno);
}
