/*
 * Every test starts from a fresh process state: cleanStart brings up the local servers once and
 * resets them, deletes the app's data folder, clears the last sent SMS and nulls the SDK's static
 * fields by reflection. startGame then launches the game, opens the SDK's init activity it asked
 * for and runs the main looper through await until the init answer arrives. Recorder takes the
 * game's side of the SDK's callbacks and keeps each call.
 */
package net.pritanor.doudizhu.feiyu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.evvofen.sdk.pay.activity.CCMGPayActivity;
import com.evvofen.sdk.pay.android.CCMGPayCallBack;
import com.evvofen.sdk.pay.config.UpdateConfig;
import com.evvofen.sdk.pay.util.FileUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servers.Servers;

/**
 * Starts the game as the host does, with the server stand-ins up, from a clean data folder and
 * clean static state; helpers wait for the SDK's asynchronous answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	public static final String DATA_DIR = "/data/data/net.pritanor.doudizhu.feiyu";

	protected ActivityController<YCFightLandlord> game;

	@Before
	public void cleanStart() throws Exception {
		Servers.start();
		Servers.reset();
		// Deleting the data folder makes each test a first start; resetStatics alone keeps it, for
		// a later start.
		FileUtils.deleteDir(DATA_DIR);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		resetStatics();
	}

	/** Forgets the process's state; with the data folder and the servers' state kept, a later start. */
	protected static void resetStatics() throws Exception {
		// Field names must match the SDK's exactly: a missing one throws NoSuchFieldException and
		// a final one IllegalAccessException.
		setStatic("com.evvofen.sdk.pay.logic.PayLogicMain", "instance", null);
		setStatic("com.evvofen.sdk.pay.android.CCMGMain", "instance", null);
		setStatic("com.zalnelix.pay.CPayFactory", "m_Pay", null);
		setStatic("com.zalnelix.pay.CPayProxy", "mc_pay", null);
		setStatic("com.zalnelix.pay.CPay_FlyFish_NoUI", "m_bActivateFlag", false);
		setStatic("com.zalnelix.pay.CPayBase", "ms_bIsInited", false);
		setStatic("com.evvofen.sdk.pay.ui.ViewManger", "viewManger", null);
		setStatic("com.evvofen.sdk.pay.util.SMSStatus", "sentReceiver", null);
		com.evvofen.sdk.pay.util.SMSStatus.data.clear();
		YCFightLandlord.initSDKStatus = "";
		YCFightLandlord.initStatus = YCFightLandlord.NOT_INIT;
	}

	@After
	public void stopTimers() {
		// Stops the SDK's timers after each test so none runs on into the next.
		com.evvofen.sdk.activate.ActivationLogic.stopTimer();
		com.evvofen.sdk.pay.util.SMSStatus.stop();
	}

	protected static void setStatic(String className, String name, Object value) throws Exception {
		Field f = Class.forName(className).getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Launches the game, opens the SDK's init screen it asks for and waits for the init answer. */
	protected YCFightLandlord startGame() {
		// setup runs create, start, postCreate, resume and visible; Robolectric records the
		// activity the game starts instead of starting it.
		game = Robolectric.buildActivity(YCFightLandlord.class).setup();
		ActivityController<CCMGPayActivity> init = launchNext(game.get());
		await(() -> YCFightLandlord.initStatus == YCFightLandlord.INIT_FINISH);
		// The init screen finishes itself after answering; only then is it taken through pause,
		// stop and destroy.
		closeIfFinished(init);
		return game.get();
	}

	/** Launches the activity that from last started, as Android would. */
	protected static ActivityController<CCMGPayActivity> launchNext(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each recorded start is launched
		// once; its target is taken to be CCMGPayActivity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(CCMGPayActivity.class, intent).setup();
	}

	protected static void closeIfFinished(ActivityController<? extends Activity> screen) {
		if (screen.get().isFinishing()) {
			screen.pause().stop().destroy();
		}
	}

	/** Runs the main looper until condition holds; fails after ten seconds. */
	protected static void await(BooleanSupplier condition) {
		// Each round idles the main looper, where the SDK posts its answers, then checks; the 10
		// ms sleep lets server and watcher threads move between rounds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt, such as PayDialogsTest's watcher sends, ends the wait with a
				// RuntimeException.
				throw new RuntimeException(e);
			}
		}
	}

	protected static String lastValue() {
		return UpdateConfig.lastValue;
	}

	/** The game's side of the SDK's callbacks, recorded as "name:arg,arg,...". */
	public static class Recorder implements CCMGPayCallBack {
		/**
		 * Copy-on-write, as callbacks may be recorded off the test thread while last reads the
		 * list.
		 */
		public final List<String> calls = new CopyOnWriteArrayList<String>();
		/** What the game answers to smsPayBack's confirmation step. */
		public int smsAnswer = 1;

		private int record(String name, String... args) {
			calls.add(name + ":" + String.join(",", args));
			// Every int callback answers 0.
			return 0;
		}

		public String last(String name) {
			// Searches from the newest call, so the latest call of that name is returned; null
			// when there is none.
			for (int i = calls.size() - 1; i >= 0; i--) {
				if (calls.get(i).startsWith(name + ":")) {
					return calls.get(i);
				}
			}
			return null;
		}

		public void initBack(String result) {
			record("initBack", result);
		}

		public int cardpayBack(String a, String b, String c, String d, String e, String f) {
			return record("cardpayBack", a, b, c, d, e, f);
		}

		public int alipayBack(String a, String b, String c, String d, String e, String f) {
			return record("alipayBack", a, b, c, d, e, f);
		}

		public int smsPayBack(String a, String b, String c, String d, String e, String f, String g, String h, String i) {
			record("smsPayBack", a, b, c, d, e, f, g, h, i);
			// Only a step with "0" and "0" as its first two arguments gets smsAnswer; for
			// ("0","0",...) with smsAnswer 1 it answers 1, and any other step gets 0.
			return "0".equals(a) && "0".equals(b) ? smsAnswer : 0;
		}

		public void queryback(String a, String b, String c, String d) {
			record("queryback", a, b, c, d);
		}
	}

	/** Starts the game and puts a Recorder in the SDK's callback. */
	protected Recorder startWithRecorder() {
		startGame();
		Recorder recorder = new Recorder();
		YCFightLandlord.main.setCCMGPayCallBack(recorder);
		return recorder;
	}
}
