/*
 * sendSms registers one sent-result receiver the first time it runs. It then records a TaskState
 * for each order, sends the SMS with a PendingIntent carrying the order id, and starts the tick
 * timer if none is running. The receiver's result goes through sent, which finishes the matching
 * states. data has its own lock because the receiver and the timer thread both touch it. stop only
 * cancels the timer; the receiver stays registered and data keeps its states.
 */
package com.evvofen.sdk.pay.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.model.TaskState;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Sends the SMS of an SMS order and follows it: each SMS has a TaskState in data, which its sent
 * result finishes; SmsStatusTask ticks every PERIOD ms and reports each one through smsResult.
 */
public class SMSStatus {
	public static final String SENT_ACTION = "com.evvofen.sdk.pay.SMS_SENT";
	/** Ticks a sent SMS waits before it is reported as done. */
	public static int INTERVAL = 3;
	/** Ticks an SMS waits for its sent result before it is reported as not sent. */
	public static int SEND_INTERVAL = 30;
	public static int PERIOD = 1000;

	/**
	 * Raw list of TaskState; iterate over it or change it only while holding its lock.
	 */
	public static final List data = new ArrayList();

	private static Timer timer = null;
	private static BroadcastReceiver sentReceiver = null;
	private static int requestCode = 0;

	public static synchronized void sendSms(String number, String text, String orderId) {
		Context context = PayLogicMain.getInstance().getGamecontext();
		// Registered once on the application context and not exported, so it outlives the screen
		// that sent the SMS.
		if (sentReceiver == null) {
			sentReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					sent(intent.getStringExtra("orderid"), getResultCode() == Activity.RESULT_OK);
				}
			};
			context.getApplicationContext().registerReceiver(sentReceiver, new IntentFilter(SENT_ACTION),
					Context.RECEIVER_NOT_EXPORTED);
		}
		synchronized (data) {
			// The state is recorded before sending, so a fast sent result always finds it.
			data.add(new TaskState(orderId));
		}
		Intent sent = new Intent(SENT_ACTION).setPackage(context.getPackageName()).putExtra("orderid", orderId);
		// A new request code for each SMS keeps every PendingIntent distinct. Without it, two
		// orders would share one PendingIntent and the later order id could replace the earlier
		// one.
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, requestCode++, sent,
				PendingIntent.FLAG_IMMUTABLE);
		SmsManager.getDefault().sendTextMessage(number, null, text, sentIntent, null);
		if (timer == null) {
			// Once started, the timer runs until stop; a later sendSms starts a new one.
			timer = new Timer();
			timer.schedule(new SmsStatusTask(), PERIOD, PERIOD);
		}
	}

	static void sent(String orderId, boolean ok) {
		synchronized (data) {
			for (Object o : data) {
				TaskState s = (TaskState) o;
				// Matches every unfinished state with this order id, so one result finishes all
				// duplicates; finished states are left as they are.
				if (s.getMessage().equals(orderId) && !s.isFinished()) {
					s.setStatus(ok ? TaskState.STATUS_DONE : TaskState.STATUS_FAILED);
					s.setFinished(true);
				}
			}
		}
	}

	/** Reports an SMS's status for the order in message to the script. */
	public static void smsResult(int status, String message) {
		// Called from the timer's thread; call locks the Lua state before it touches it.
		PayLogicMain.getInstance().getLuarunjava().call("smsResult", status, message);
	}

	public static synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
