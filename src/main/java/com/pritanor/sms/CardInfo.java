package com.pritanor.sms;

public class CardInfo {
	public boolean bContinue=false;
	public int iType=0;
	public int iPrice=0;
	public String sNo="";
	public String sPwd="";
	/**
	 * Each field but the password in brackets, in declaration order, for log lines.
	 */
	public String toString(){
		return "["+bContinue+"]["+iType+"]["+iPrice+"]["+sNo+"]";
	}
}
