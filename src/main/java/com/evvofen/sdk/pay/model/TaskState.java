/*
 * Mutable state for one SMS. SMSStatus creates it as sending; the sent result sets the status and
 * the finished flag, and the status task changes the counts.
 */
package com.evvofen.sdk.pay.model;

/**
 * State of one SMS sent for an order: message is the order id, finished is set when the SMS's sent
 * result came, the counts are the status task's ticks since then, or while waiting for it.
 */
public class TaskState {
	/**
	 * A new state starts as STATUS_SENDING; only SMSStatus.sent moves it to DONE or FAILED, and it
	 * does so once, when finished is also set.
	 */
	public static final int STATUS_DONE = 0;
	public static final int STATUS_FAILED = 1;
	public static final int STATUS_SENDING = 2;

	private int status = STATUS_SENDING;
	private String message = "";
	private boolean finished = false;
	private int sentCount = 0;
	/**
	 * Starts at 0; nothing in this class increments it, so its owner sets it.
	 */
	private int failCount = 0;

	public TaskState(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public int getSentCount() {
		return sentCount;
	}

	public void setSentCount(int sentCount) {
		this.sentCount = sentCount;
	}

	public int getFailCount() {
		return failCount;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}
}
