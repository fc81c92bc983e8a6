/*
 * Builds a phone card payment dialog entirely in code. The background image sets the window size
 * through getZoomRate. A prompt, a card type group and two number fields are laid over it, with
 * image buttons for cancel and confirm. showDialog shows the dialog and runs a nested Looper.loop
 * until endDialog posts a message whose handler throws. That breaks the loop and hands the filled
 * CardInfo back, so showDialog must run on a thread with a Looper, and every way out of the dialog
 * must go through endDialog.
 */
package com.pritanor.sms;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The game's phone card dialog: card type (移动, 联通, 电信 give iType 1 to 3), card number and
 * password. showDialog blocks like smsDialog's and returns what was entered, bContinue telling
 * whether it was confirmed.
 */
public class cardDialog extends Dialog implements MyImageButtonClicked {
	private static final String[] CARD_TYPES = { "移动", "联通", "电信" };

	private Context m_Context = null;
	/**
	 * Scale from the background's size to the screen; it stays 1 until getZoomRate runs.
	 */
	private float m_ZoomRate = 1;
	/**
	 * Background size in 160-dpi units, set as a side effect of getZoomRate and read right after
	 * it in the constructor.
	 */
	private int m_iBGWidth = 0;
	private int m_iBGHeight = 0;
	/**
	 * Created in showDialog; endDialog needs showDialog to have run first.
	 */
	private Handler mHandler = null;
	private CardInfo m_CardInfo = new CardInfo();
	private RadioGroup m_rgType = null;
	private EditText m_etNo = null;
	private EditText m_etPwd = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back takes the cancel path, so the nested loop in showDialog always ends.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return onCanceled();

		return super.onKeyDown(keyCode, event);
	}

	public cardDialog(Context context, int theme, String sSPName,
			String sItemName, String sItemDesc, String sItemPic,
			int iYBCount, int iPrice, String sTel) {
		super(context, theme);
		m_Context = context;
		m_CardInfo.iPrice = iPrice;
		// Must run before the window size below, because it sets m_iBGWidth and m_iBGHeight.
		m_ZoomRate = getZoomRate("dialog_card_ui");

		RelativeLayout layout = new RelativeLayout(context);
		layout.setBackgroundResource(resUtil.getDrawableId(context, "dialog_card_ui"));
		setContentView(layout);

		// For example, a 600x400 background at zoom 1.2 gives a 720x480 window.
		int iWidth = (int) (m_iBGWidth * m_ZoomRate);
		int iHeight = (int) (m_iBGHeight * m_ZoomRate);
		getWindow().setLayout(iWidth, iHeight);

		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lpForm = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// For a 720-pixel-wide window, each side margin is 57 pixels; for a 480-pixel-high window,
		// the top margin is 28 pixels.
		lpForm.leftMargin = (int) (iWidth * 0.08);
		lpForm.rightMargin = (int) (iWidth * 0.08);
		lpForm.topMargin = (int) (iHeight * 0.06);
		form.setLayoutParams(lpForm);
		layout.addView(form);

		TextView tvContent = new TextView(context);
		tvContent.setText(Html.fromHtml("充值卡购买<font color='#00FF00'>" + sItemName
				+ "</font>并获赠<font color='#00FF00'>" + iYBCount
				+ "元宝</font>，支付" + iPrice / 100 + "元"));
		tvContent.setTextColor(Color.WHITE);
		tvContent.setTextSize(16);
		form.addView(tvContent);

		m_rgType = new RadioGroup(context);
		m_rgType.setOrientation(RadioGroup.HORIZONTAL);
		for (int i = 0; i < CARD_TYPES.length; i++) {
			RadioButton rb = new RadioButton(context);
			// Ids 1 to 3 follow the order of CARD_TYPES and become iType on confirm; check(1)
			// preselects the first type.
			rb.setId(i + 1);
			rb.setText(CARD_TYPES[i]);
			rb.setTextColor(Color.WHITE);
			rb.setButtonDrawable(resUtil.getDrawableId(context, "radiobutton"));
			m_rgType.addView(rb);
		}
		m_rgType.check(1);
		form.addView(m_rgType);

		m_etNo = newEdit(context, "请输入卡号");
		form.addView(m_etNo);
		m_etPwd = newEdit(context, "请输入密码");
		form.addView(m_etPwd);

		addButton(layout, "dialog_cancel_btn", "dialog_cancel_press_btn", "Cancel",
				RelativeLayout.ALIGN_PARENT_LEFT, (int) (iWidth * 0.15));
		addButton(layout, "dialog_sure_btn", "dialog_sure_press_btn", "Confirm",
				RelativeLayout.ALIGN_PARENT_RIGHT, (int) (iWidth * 0.15));

		this.setCanceledOnTouchOutside(false);
	}

	/** A button at the bottom, on the side that rule names, margin away from that side. */
	private void addButton(RelativeLayout layout, String sRelease, String sPressed, String sTag,
			int rule, int margin) {
		MyImageButton btn = new MyImageButton(m_Context, sRelease, sPressed, m_ZoomRate);
		RelativeLayout.LayoutParams ltp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ltp.addRule(rule);
		ltp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ltp.setMargins(margin, 0, margin, 0);
		btn.setLayoutParams(ltp);
		// Hides the view's own background, so only the button's images show.
		btn.getBackground().setAlpha(0);
		layout.addView(btn);
		btn.setTag(sTag);
		btn.setOnClicked(this);
	}

	private EditText newEdit(Context context, String sHint) {
		EditText et = new EditText(context);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		et.setSingleLine(true);
		et.setHint(sHint);
		return et;
	}

	@Override
	public boolean onMyImageButtonClicked(View v) {
		// Routes by the tags set in addButton; any other tag is not handled.
		if (v.getTag().equals("Cancel")) {
			return onCanceled();
		} else if (v.getTag().equals("Confirm")) {
			return onConfirmed();
		}
		return false;
	}

	public boolean onCanceled() {
		m_CardInfo.bContinue = false;
		endDialog();
		return true;
	}

	public boolean onConfirmed() {
		m_CardInfo.bContinue = true;
		// The checked button's id, or -1 if nothing is checked; check(1) in the constructor makes
		// that unlikely.
		m_CardInfo.iType = m_rgType.getCheckedRadioButtonId();
		// Trimmed only, with no further checks, so empty fields come back as empty strings.
		m_CardInfo.sNo = m_etNo.getText().toString().trim();
		m_CardInfo.sPwd = m_etPwd.getText().toString().trim();
		endDialog();
		return true;
	}

	public float getZoomRate(String sBGName) {
		float fZoomRate = 1;

		if (m_Context != null && sBGName != null && sBGName.length() > 0) {
			DisplayMetrics dm = m_Context.getApplicationContext().getResources()
					.getDisplayMetrics();
			Resources res = m_Context.getResources();
			Bitmap bitmap = BitmapFactory.decodeResource(res,
					resUtil.getDrawableId(m_Context, sBGName));
			// Turns the decoded bitmap's pixel size back into 160-dpi units. For example, 900
			// pixels on a 240 dpi screen gives 900*160/240 = 600.
			m_iBGWidth = bitmap.getWidth() * DisplayMetrics.DENSITY_DEFAULT / dm.densityDpi;
			m_iBGHeight = bitmap.getHeight() * DisplayMetrics.DENSITY_DEFAULT / dm.densityDpi;

			Display d = getWindow().getWindowManager().getDefaultDisplay();
			// Fits the image to 90% of the tighter screen side. For a 1280x720 screen and a
			// 600x400 background, 1280/600 = 2.13 is at least 720/400 = 1.8, so zoom is
			// 720*0.9/400 = 1.62.
			if ((float) d.getWidth() / m_iBGWidth >= (float) d.getHeight() / m_iBGHeight)
				fZoomRate = (float) ((d.getHeight() * 0.9) / m_iBGHeight);
			else
				fZoomRate = (float) ((d.getWidth() * 0.9) / m_iBGWidth);
		}

		return fZoomRate;
	}

	public void endDialog() {
		dismiss();
		// Only the message's arrival matters; the handler ignores its content.
		Message m = mHandler.obtainMessage();
		mHandler.sendMessage(m);
	}

	public CardInfo showDialog() {
		// The handler throws to break out of the nested Looper.loop() below
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				// Throwing unwinds the Looper.loop call in showDialog; this is the only way out of
				// that loop.
				throw new RuntimeException();
			}
		};
		super.show();
		try {
			// Keeps handling the thread's messages, so the dialog stays responsive, until the
			// handler throws.
			Looper.loop();
		} catch (RuntimeException e) {
		}
		return m_CardInfo;
	}
}
