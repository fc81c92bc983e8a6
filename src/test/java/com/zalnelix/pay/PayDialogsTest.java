/*
 * Tests the SMS and card payment dialogs end to end. Each test inits the FEIYU channel and places
 * an order on the test thread, while pressing starts a watcher thread that waits for the dialog to
 * show and posts a press onto the dialog's own handler. After the press, the test waits through
 * await for the order's state, the sent SMS or the SDK server's last request. Looper exception
 * ignoring is switched on before each test and off after it.
 */
package com.zalnelix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvofen.sdk.pay.android.CCMGPayCallBack;
import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.pritanor.sms.cardDialog;
import com.pritanor.sms.resUtil;
import com.pritanor.sms.smsDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import servers.SdkServer;

/**
 * The game's dialogs, pressed from another thread on the thread that shows them. On Android the
 * exception that ends a dialog's nested loop leaves the looper usable; Robolectric marks the
 * looper dead (which would end a looping thread for it) unless told to ignore it, and can't leave
 * such a loop on the main looper at all.
 */
public class PayDialogsTest extends PayTestBase {
	/**
	 * Buttons are found by tag under the dialog's decor view, so each dialog must tag them exactly
	 * "Confirm" and "Cancel"; a missing tag gives null, and tap then throws.
	 */
	static final Consumer<View> CONFIRM = r -> tap(r.findViewWithTag("Confirm"));
	static final Consumer<View> CANCEL = r -> tap(r.findViewWithTag("Cancel"));
	static final Consumer<View> BACK = r -> r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

	@Before
	public void keepLoopers() {
		ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
	}

	@After
	public void restoreLoopers() {
		// The setting is static and outlives the test, so it is put back for later tests that
		// expect an uncaught exception to mark the looper dead.
		ShadowPausedLooper.setIgnoreUncaughtExceptions(false);
	}

	/**
	 * Sends one gesture: a down and an up with the same down and event times and no move between
	 * them, the up at another point than the down.
	 */
	static void tap(View b) {
		long t = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 15, 20, 0));
	}

	/**
	 * Runs call here while another thread waits for a dialog of type c to show and runs act on
	 * the dialog's thread; a call still blocked 5 s later is interrupted.
	 */
	static <T> T pressing(Class<?> c, Consumer<View> act, Callable<T> call) throws Exception {
		Thread self = Thread.currentThread();
		// Guarded by its own monitor: the watcher checks it and interrupts in one synchronized
		// step, and the finally block sets it and clears the interrupt flag in another, so no
		// interrupt reaches the caller after pressing returns.
		boolean[] done = {false};
		Thread t = new Thread(() -> {
			try {
				Dialog d;
				// Polls every 20 ms for the latest dialog to be of type c and showing; after 500
				// tries, about 10 s, the watcher gives up without pressing and leaves the call to
				// its own timeout.
				for (int i = 0; !c.isInstance(d = ShadowDialog.getLatestDialog()) || !d.isShowing(); i++) {
					if (i == 500) {
						return;
					}
					Thread.sleep(20);
				}
				View root = d.getWindow().getDecorView();
				// the dialog's own handler: a post to a view not yet attached waits for a traversal
				((Handler) ReflectionHelpers.getField(d, "mHandler")).post(() -> act.accept(root));
				// Five seconds after the press the caller is interrupted if call has not returned;
				// inside await the interrupt becomes a RuntimeException, so a dialog that ignores
				// the press ends the test instead of hanging it.
				Thread.sleep(5000);
				synchronized (done) {
					if (!done[0]) {
						self.interrupt();
					}
				}
			} catch (InterruptedException e) {
			}
		});
		// A daemon, so a watcher still sleeping when the test ends does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		try {
			return call.call();
		} finally {
			synchronized (done) {
				done[0] = true;
				// Clears an interrupt the watcher may have sent just before done was set, so it
				// does not carry over into the next blocking call on this thread.
				Thread.interrupted();
			}
		}
	}

	/** Runs an order whose dialog act answers; returns the order id once the order's state is want. */
	String answer(Class<?> dialog, Consumer<View> act, int mode, int fen, int want) throws Exception {
		return pressing(dialog, act, () -> {
			String id = order(mode, fen);
			await(() -> state(id) == want);
			return id;
		});
	}

	@Test
	public void smsDialogConfirmsOrCancels() throws Exception {
		initChannel();
		// the script's callback to the channel runs on a looper thread, as the main looper can't
		// leave the dialog's nested loop under Robolectric
		HandlerThread ui = new HandlerThread("ui");
		ui.start();
		Handler h = new Handler(ui.getLooper());
		// Every callback method runs on the ui thread through a FutureTask while the SDK's calling
		// thread blocks in get; an exception from pay comes back wrapped in an ExecutionException.
		PayLogicMain.getInstance().setPayCallBack((CCMGPayCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {CCMGPayCallBack.class}, (p, m, a) -> {
					FutureTask<Object> f = new FutureTask<>(() -> m.invoke(pay, a));
					h.post(f);
					return f.get();
				}));
		SmsManager sms = SmsManager.getDefault();
		String[] text = {null};
		// Before confirming, the text of the first view containing "4000000000" is kept for the
		// assertion below.
		String id = pressing(smsDialog.class, r -> {
			ArrayList<View> l = new ArrayList<>();
			r.findViewsWithText(l, "4000000000", View.FIND_VIEWS_WITH_TEXT);
			text[0] = ((TextView) l.get(0)).getText().toString();
			CONFIRM.accept(r);
		}, () -> {
			String o = order(1, 600);
			// Waits until the shadow SmsManager records a sent text.
			await(() -> shadowOf(sms).getLastSentTextMessageParams() != null);
			return o;
		});
		// confirm answers 1: the script sends the SMS
		assertEquals("PAY" + id, shadowOf(sms).getLastSentTextMessageParams().getText());
		// the SP name and service phone from the SDK server, the item and price from the order
		assertTrue(text[0], text[0].contains("购买示例信息技术有限公司公司提供的道具并获赠10元宝（等同于6元"));
		assertEquals(0, state(id));
		// cancel (mode 0 up to 3000) and Back (an unknown mode goes as 0) cancel the order
		for (Object[] c : new Object[][] {{CANCEL, 0, 3000}, {BACK, 9, 100}}) {
			String o = answer(smsDialog.class, (Consumer<View>) c[0], (Integer) c[1], (Integer) c[2], -1);
			assertEquals(o, CPayProxy.getLastOrderInfo(pay).sOrderID);
			assertEquals(-1, CPayProxy.getLastOrderInfo(pay).iResult);
		}
		// Still the first order's text: neither cancel nor Back sent an SMS.
		assertEquals("PAY" + id, shadowOf(sms).getLastSentTextMessageParams().getText());
		ui.quit();
	}

	@Test
	public void cardDialogConfirmsOrCancels() throws Exception {
		initChannel();
		// With paid set on SdkServer, the confirmed card order is expected to reach state 3.
		SdkServer.paid = true;
		String id = answer(cardDialog.class, r -> {
			r.findViewById(3).performClick();
			// The number and password fields are the third and fourth children of the grandparent
			// of view 3.
			ViewGroup form = (ViewGroup) r.findViewById(3).getParent().getParent();
			((EditText) form.getChildAt(2)).setText("1234");
			((EditText) form.getChildAt(3)).setText("5678");
			CONFIRM.accept(r);
		}, 3, 3000, 3);
		Map<String, String> req = SdkServer.requests.get(SdkServer.requests.size() - 1);
		// The last request's fields joined by spaces: "cardpay", card type 2, the typed number and
		// password, the order id, the 3000 passed as fen and custominfo "7;ddz=1".
		assertEquals("cardpay 2 1234 5678 " + id + " 3000 7;ddz=1", String.join(" ", req.get("gameparam"), req.get("cardtype"),
				req.get("cardno"), req.get("cardpwd"), req.get("orderid"), req.get("amount"), req.get("custominfo")));
		// the card password stays out of the log
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("5678")));
		// cancel and Back give "-4" and store no order
		assertEquals("-4", pressing(cardDialog.class, CANCEL, () -> order(3, 5000)));
		assertEquals("-4", pressing(cardDialog.class, BACK, () -> order(3, 10000)));
		assertEquals(id, CPayProxy.getLastOrderInfo(pay).sOrderID);
	}

	@Test
	@Config(qualifiers = "w500dp-h480dp")
	public void dialogsFitANarrowScreen() {
		// both screen to art ratios are 1 in whole numbers; the width's is the smaller
		Context c = RuntimeEnvironment.getApplication();
		int theme = resUtil.getStyleId(c, "myDialog");
		smsDialog sms = new smsDialog(c, theme, "", "", "", "item_101", 10, 600, "");
		// 0.9 of the 500 dp width over 480: 450 / 480 = 0.9375, within 0.001.
		assertEquals(500 * 0.9f / 480, sms.getZoomRate("dialog_bg"), 0.001f);
		cardDialog card = new cardDialog(c, theme, "", "", "", "item_101", 10, 3000, "");
		assertEquals(500 * 0.9f / 480, card.getZoomRate("dialog_card_ui"), 0.001f);
	}
}
