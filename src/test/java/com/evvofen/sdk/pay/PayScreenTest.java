/*
 * Drives the SDK's pay screen through the running game under Robolectric. open starts the game
 * once per test and asks it to pay 600 fen, which launches the pay activity; tap, back and pick
 * then feed input, and settle lets the 500 ms view switch finish. Each path ends in awaitResult,
 * which reads the newest line the game's recorder got, compares method, code and order id, and
 * destroys the screen so the next open launches a fresh one. Static fields on MobileSecurePayer
 * and UPPayAssistEx set the Alipay answer and whether the UnionPay plugin is present, and the SDK
 * server's recorded requests and paid flag show what reached the server.
 */
package com.evvofen.sdk.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvofen.sdk.alipay.MobileSecurePayer;
import com.evvofen.sdk.alipay.PartnerConfig;
import com.evvofen.sdk.pay.activity.CCMGPayActivity;
import com.evvofen.sdk.pay.adapter.CardItem;
import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.ui.MyDialog;
import com.evvofen.sdk.pay.ui.ViewManger;
import com.unionpay.UPPayAssistEx;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import net.pritanor.doudizhu.feiyu.GameTestBase;
import net.pritanor.doudizhu.feiyu.YCFightLandlord;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import servers.SdkServer;

/** The SDK's pay screen as the game opens it: the goods, Alipay, UnionPay and the phone card screen. */
public class PayScreenTest extends GameTestBase {
	/** What the game got. */
	Recorder got;
	/**
	 * How many of the game's calls awaitResult has already checked.
	 */
	int seen;
	/**
	 * Controller of the newest pay screen; every open replaces it, so later checks always act on
	 * the latest screen.
	 */
	ActivityController<CCMGPayActivity> pay;

	/**
	 * resultStatus and installed are static, so a test that changes them would leave its values
	 * for the tests after it; 4000 and false are the values the other tests start from.
	 */
	@After
	public void resetStandIns() {
		MobileSecurePayer.resultStatus = "4000";
		UPPayAssistEx.installed = false;
	}

	/** Waits for the latest alert dialog to say message. */
	static void awaitAlert(String message) {
		await(() -> message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	/** Starts the game once (the game's results recorded in got), then opens a pay screen for 600 fen. */
	CCMGPayActivity open(String orderId) {
		// game is set by the base class once a game runs, so a second open in the same test reuses
		// that game and its recorder.
		if (game == null) {
			got = startWithRecorder();
		}
		// The amount goes as the string 600 in fen; the screen shows it as 6.0元 and the Alipay
		// order as total_fee 6.00.
		YCFightLandlord.main.ailpay(game.get(), orderId, "http://cb.example/", "600", "金币", "info");
		pay = launchNext(game.get());
		// Settles before returning so that the first view is on show when the caller looks it up.
		settle();
		return pay.get();
	}

	/** Lets the view switch animation (500 ms) end. */
	static void settle() {
		// Idling the main looper for 600 ms, 100 ms past the animation, runs every callback posted
		// for that time, including the ones that end the switch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static void tap(View v) {
		// Both events share one time stamp and the point (1,1) inside the view, so the view sees a
		// press and release in place and treats them as a click; settle then lets any view switch
		// or dialog the click starts finish.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
	}

	static void back(Activity a) {
		// Down and up both go through the activity, as a real back press would, so its key
		// handling sees the whole press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/**
	 * Button ids come from the script bridge's button id map, whose values are strings; a name
	 * missing from the map gives null, and parseInt then throws.
	 */
	static int id(String name) {
		return Integer.parseInt((String) PayLogicMain.getInstance().getLuarunjava().getBtnidmap().get(name));
	}

	/** The view on top of the SDK's view stack. */
	static ViewGroup top() {
		// The SDK stacks its views as children of one root with the newest last, so the last child
		// is the one on show; an empty root would make the index -1.
		ViewGroup root = (ViewGroup) ViewManger.getInstance().getView();
		return (ViewGroup) root.getChildAt(root.getChildCount() - 1);
	}

	/**
	 * Walks the tree depth first and keeps the text of every TextView, which includes buttons and
	 * edit fields, in layout order; a view that is neither a TextView nor a group adds nothing.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The last result the game got: method, code (2nd) and order id (5th). */
	String last() {
		// Splitting on colon and comma with a limit of 7 keeps any further commas inside the
		// seventh part; e.g. cardpayBack:info,1,3000,0,c1,支付失败 gives cardpayBack, info, 1, 3000,
		// 0, c1 and the message, so the result is "cardpayBack 1 c1".
		String[] c = got.calls.get(got.calls.size() - 1).split("[:,]", 7);
		return c[0] + " " + c[2] + " " + c[5];
	}

	/** Waits for the game's answer and for the screen to close. */
	void awaitResult(String expected) {
		// Because seen counts the calls already checked, each awaitResult in a loop waits for the
		// one new call that the latest screen made.
		await(() -> got.calls.size() > seen);
		seen = got.calls.size();
		assertEquals(expected, last());
		// The screen must close itself on a result; destroying the controller afterwards clears it
		// away before the next open launches another.
		assertTrue(pay.get().isFinishing());
		pay.pause().stop().destroy();
	}

	@Test
	public void payScreenShowsTheOrderAndBackCancels() {
		CCMGPayActivity a = open("ORD1");
		List<String> shown = texts(top());
		// 600 fen shows as 6.0元 next to the goods name the game passed.
		assertTrue(shown.toString(), shown.contains("金币") && shown.contains("6.0元"));
		// Views 20002 to 20004 are the three pay-way cells, and each must carry a bitmap
		// background.
		for (int i = 20002; i <= 20004; i++) {
			assertNotNull(((BitmapDrawable) a.findViewById(i).getBackground()).getBitmap());
		}
		// a cell handed back for another position shows that position's way to pay
		GridView grid = (GridView) a.findViewById(20002).getParent().getParent();
		// Passing the first child as the recycled view checks that getView rebinds it rather than
		// keeping position 0's icon.
		View cell = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
		assertSame(((CardItem) grid.getAdapter().getItem(1)).getIcon(), cell.findViewById(20003).getBackground());
		// Opening and closing the help dialog must not report anything to the game.
		tap(a.findViewById(id("chargeMainView_help_btn")));
		MyDialog help = (MyDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		tap(help.findViewById(id("dialog_ok_btn")));
		assertFalse(help.isShowing());
		assertTrue(got.calls.isEmpty());

		// Back on the first view is a cancel: alipayBack with code 5, after which the SDK drops
		// its context and its view manager.
		back(a);
		awaitResult("alipayBack 5 ORD1");
		assertNull(PayLogicMain.getInstance().getMyContext());
		assertNull(ViewManger.getInstance());
	}

	@Test
	public void alipayPaysTheSignedOrder() throws Exception {
		CCMGPayActivity a = open("ORD1");
		// Without the Alipay plugin installed, the tap only asks to install it: nothing reaches
		// the game and the screen stays open.
		tap(a.findViewById(20002));
		assertEquals("完成购买需要安装支付宝支付控件，是否安装？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(got.calls.isEmpty());
		assertFalse(a.isFinishing());
		// Destroyed by hand, since no result came for awaitResult to handle.
		pay.pause().stop().destroy();

		// Installing a package under the plugin's package name is what lets the following taps go
		// on to pay.
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.alipay.android.app";
		shadowOf(a.getPackageManager()).installPackage(plugin);
		// Each case maps MobileSecurePayer's resultStatus to the code the game gets: 9000 to 0,
		// 6001 to 5 (the cancel code) and 4000 to 1.
		String[][] cases = { { "9000", "0" }, { "6001", "5" }, { "4000", "1" } };
		for (String[] c : cases) {
			MobileSecurePayer.resultStatus = c[0];
			tap(open("ORD1").findViewById(20002));
			awaitResult("alipayBack " + c[1] + " ORD1");
		}
		// Call 0 is the 9000 case, because the first attempt without the plugin reported nothing;
		// part 6 holds the whole Alipay answer, commas included.
		String answer = got.calls.get(0).split("[:,]", 7)[6];
		assertTrue(answer, answer.startsWith("resultStatus={9000}") && answer.contains("out_trade_no=\"ORD1\"")
				&& answer.contains("total_fee=\"6.00\""));
		// the order is signed with the merchant key: check it with the key's public half
		String info = answer.substring(answer.indexOf("result={") + 8, answer.length() - 1);
		int s = info.indexOf("&sign=\"") + 7;
		// The public key is rebuilt from the private CRT key's modulus and public exponent, so the
		// check needs no separate public key.
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PartnerConfig.RSA_PRIVATE)));
		Signature v = Signature.getInstance("SHA1withRSA");
		v.initVerify(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
		v.update(info.substring(0, s - 7).getBytes("UTF-8"));
		// The signature in the order is URL-encoded Base64, so it is URL-decoded before it is
		// Base64-decoded.
		assertTrue(v.verify(Base64.getDecoder().decode(URLDecoder.decode(info.substring(s, info.indexOf('"', s)), "UTF-8"))));
	}

	@Test
	public void unionPayStartsThePluginWithTheServersNumber() {
		// As with Alipay, the UnionPay cell first asks to install the missing plugin.
		tap(open("ORD1").findViewById(20003));
		awaitAlert("完成购买需要安装银联支付控件，是否安装？");
		// 确定 installs the plugin
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		// Confirming starts an install intent, and the server has already received the order id
		// and the amount in fen.
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, shadowOf(pay.get()).getNextStartedActivity().getAction());
		Map<String, String> req = SdkServer.requests.get(SdkServer.requests.size() - 1);
		assertEquals("ORD1 600", req.get("orderid") + " " + req.get("amount"));
		pay.pause().stop().destroy();

		// With the plugin present, the tap starts it with a twelve-digit paydata; its pay_result
		// then maps SUCCESS to 0, cancel to 5 and fail to 1.
		UPPayAssistEx.installed = true;
		String[][] cases = { { "SUCCESS", "0" }, { "cancel", "5" }, { "fail", "1" } };
		for (String[] c : cases) {
			CCMGPayActivity a = open("ORD1");
			tap(a.findViewById(20003));
			// The plugin starts only after the server answers, so the test waits for the intent
			// rather than reading it at once.
			await(() -> shadowOf(a).peekNextStartedActivity() != null);
			Intent plugin = shadowOf(a).getNextStartedActivity();
			assertTrue(plugin.getStringExtra("paydata").matches("\\d{12}"));
			shadowOf(a).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", c[0]));
			awaitResult("alipayBack " + c[1] + " ORD1");
		}
	}

	@Test
	public void unionPayWithoutANumberShowsTheNetworkError() {
		// An empty order id ends in the network error alert, and nothing is reported to the game.
		tap(open("").findViewById(20003));
		awaitAlert("网络连接失败,请重试!");
		assertTrue(got.calls.isEmpty());
	}

	/** Picks row i of the list the row named opens. */
	static void pick(String row, int i) {
		// Tapping the row opens a list dialog; tapping child i of its list view picks that row,
		// which must close the dialog.
		tap(top().findViewById(id(row)));
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		tap(list.getListView().getChildAt(i));
		assertFalse(list.isShowing());
	}

	/**
	 * Fills both card fields and taps pay; the caller then waits for the result or for the tip.
	 */
	static void card(String number, String password) {
		((TextView) top().findViewById(id("chargePhoneCardView_card_number_ed"))).setText(number);
		((TextView) top().findViewById(id("chargePhoneCardView_card_pwd_ed"))).setText(password);
		tap(top().findViewById(id("chargePhoneCardView_pay_btn")));
	}

	@Test
	public void phoneCardPaysTheChosenCard() {
		tap(open("ORD1").findViewById(20004));
		// a row handed back for another position shows that position's card
		tap(top().findViewById(id("chargePhoneCardView_card_type_out")));
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		ListView rows = types.getListView();
		// As with the pay-way grid, row 0's view is handed back for position 2 and must then show
		// only position 2's text.
		View row = rows.getAdapter().getView(2, rows.getChildAt(0), rows);
		assertEquals(List.of(((CardItem) rows.getAdapter().getItem(2)).getText()), texts(row));
		types.dismiss();
		// Row 2 of the card types is 电信卡 and row 4 of the sums is 100元; the server then gets card
		// type 2 and amount 10000, the sum in fen.
		pick("chargePhoneCardView_card_type_out", 2);
		pick("chargePhoneCardView_sum_type_out", 4);
		assertEquals("电信卡", ((TextView) top().findViewById(id("chargePhoneCardView_cardtype_tv"))).getText().toString());
		assertEquals("100元", ((TextView) top().findViewById(id("chargePhoneCardView_sum_tv"))).getText().toString());
		// The server's paid flag is still unset, so this card pay fails with code 1; once the flag
		// is set, the next order succeeds with code 0.
		card("1234", "5678");
		awaitResult("cardpayBack 1 ORD1");
		Map<String, String> req = SdkServer.requests.get(SdkServer.requests.size() - 1);
		assertEquals("2 10000 1234 5678", req.get("cardtype") + " " + req.get("amount") + " " + req.get("cardno")
				+ " " + req.get("cardpwd"));

		SdkServer.paid = true;
		tap(open("ORD2").findViewById(20004));
		card("1234", "5678");
		awaitResult("cardpayBack 0 ORD2");
	}

	@Test
	public void phoneCardNeedsNumberAndPassword() {
		tap(open("ORD1").findViewById(20004));
		// Blank fields must be caught on the screen, so the number of server requests taken here
		// must not change.
		int requests = SdkServer.requests.size();
		// null stands for tapping pay with the fields as the screen opens; the other two cases
		// each leave one field empty.
		for (String[] c : new String[][] { null, { "", "5678" }, { "1234", "" } }) {
			if (c == null) {
				// the fields as the screen opens
				tap(top().findViewById(id("chargePhoneCardView_pay_btn")));
			} else {
				card(c[0], c[1]);
			}
			Dialog tip = ShadowDialog.getLatestDialog();
			assertTrue(tip.isShowing());
			assertEquals("请输入卡号和密码", ((MyDialog) tip).getTip());
			tap(tip.findViewById(id("dialog_ok_btn")));
			assertFalse(tip.isShowing());
		}
		// Settles once more so that any late request or result would show up before the counts are
		// checked.
		settle();
		assertEquals(requests, SdkServer.requests.size());
		assertTrue(got.calls.isEmpty());
		assertFalse(pay.get().isFinishing());
	}

	@Test
	public void backGoesToThePreviousView() {
		// Opening the card view hides the main view (GONE); the card view's back button, which
		// shares the main view's id, pops back and shows main again.
		CCMGPayActivity a = open("ORD1");
		View main = top();
		tap(a.findViewById(20004));
		ViewGroup cardView = top();
		assertNotSame(main, cardView);
		assertEquals(View.GONE, main.getVisibility());
		tap(cardView.findViewById(id("chargeMainView_back_btn")));
		assertSame(main, top());
		assertEquals(View.VISIBLE, main.getVisibility());

		tap(a.findViewById(20004));
		// The back key on the card view also just pops back, reporting nothing and leaving the
		// screen open; only the back button on the first view cancels.
		back(a);
		assertSame(main, top());
		assertTrue(got.calls.isEmpty());
		assertFalse(a.isFinishing());
		tap(a.findViewById(id("chargeMainView_back_btn")));
		awaitResult("alipayBack 5 ORD1");
	}
}
