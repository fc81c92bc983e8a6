/*
 * Builds a modal dialog that asks the user to confirm an SMS purchase and blocks the caller until
 * they answer. The constructor first calls getZoomRate on the "dialog_bg" drawable, which also
 * stores the background size, then sizes the window and places a description, the purchase text,
 * the item picture and two image buttons at fractions of that size. Cancel or Back ends the dialog
 * with -1 and Confirm with 0. endDialog posts a message that showDialog's handler turns into an
 * exception, which leaves the nested Looper.loop, so showDialog must run before either button is
 * pressed.
 */
package com.pritanor.sms;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class smsDialog extends Dialog implements MyImageButtonClicked {
	private Context m_Context = null;
	/**
	 * Scale from the density-independent background size to the window size; stays 1 if
	 * getZoomRate cannot measure.
	 */
	private float m_ZoomRate = 1;
	/**
	 * Background size in units of pixels times 160 over the screen dpi; set only as a side effect
	 * of getZoomRate.
	 */
	private int m_iBGWidth = 0;
	private int m_iBGHeight = 0;
	/**
	 * Value returned by showDialog: 0 after Confirm, -1 after Cancel or Back.
	 */
	private int dialogResult = 0;
	private Handler mHandler = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keyCode :" + keyCode);
		System.out.println("event :" + event.toString());

		// Back counts as Cancel and is consumed, so the dialog always ends through endDialog and
		// never through the default cancel path.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return onCanceled();

		return super.onKeyDown(keyCode, event);
	}

	public smsDialog(Context context, int theme, String sSPName,
			String sItemName, String sItemDesc, String sItemPic,
			int iYBCount, int iPrice, String sTel) {
		super(context, theme);
		m_Context = context;
		// m_Context must be assigned first, or getZoomRate keeps the rate at 1 and leaves the
		// background size at 0. This call must also come before the window size is computed below.
		m_ZoomRate = getZoomRate("dialog_bg");

		DisplayMetrics dm = m_Context.getApplicationContext().getResources()
				.getDisplayMetrics();

		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(lp);

		setContentView(layout);

		int iWidth = (int) (m_iBGWidth * m_ZoomRate);
		int iHeight = (int) (m_iBGHeight * m_ZoomRate);
		getWindow().setLayout(iWidth, iHeight);

		TextView tvDesc = new TextView(context);
		tvDesc.setText(Html.fromHtml(sItemDesc));
		tvDesc.setTextColor(Color.WHITE);
		tvDesc.setTextSize(18);
		RelativeLayout.LayoutParams lpDesc = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpDesc.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpDesc.addRule(RelativeLayout.ALIGN_TOP);
		// Margins are fractions of the window size so the layout scales with the zoom. With a
		// 649-pixel width the description starts 194 pixels in, which leaves room for the item
		// picture placed at 8%.
		lpDesc.leftMargin = (int) (iWidth * 0.3);
		lpDesc.rightMargin = (int) (iWidth * 0.08);
		lpDesc.topMargin = (int) (iHeight * 0.14);
		lpDesc.bottomMargin = (int) (iHeight * 0.6);
		tvDesc.setLayoutParams(lpDesc);
		layout.addView(tvDesc);

		TextView tvContent = new TextView(context);
		tvContent.setText(Html.fromHtml("将通过短信方式购买" + sSPName
				+ "公司提供的<font color='#00FF00'>" + sItemName
				+ "</font>并获赠<font color='#00FF00'>" + iYBCount
				+ "元宝</font>（等同于" + iPrice / 100
				+ "元人民币），不含通信费。确认后发送短信，取消不扣费。客服电话：" + sTel));
		tvContent.setTextColor(Color.WHITE);
		tvContent.setTextSize(18);
		RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpContent.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpContent.addRule(RelativeLayout.ALIGN_TOP);
		lpContent.leftMargin = (int) (iWidth * 0.08);
		lpContent.rightMargin = (int) (iWidth * 0.08);
		lpContent.topMargin = (int) (iHeight * 0.4);
		lpContent.bottomMargin = (int) (iHeight * 0.14);
		tvContent.setLayoutParams(lpContent);
		layout.addView(tvContent);

		ImageView ivItem = new ImageView(context);
		ivItem.setImageResource(resUtil.getDrawableId(context, sItemPic));
		ivItem.setScaleType(ScaleType.MATRIX);
		Matrix matrix = new Matrix();
		// The scale is zoom × 160 / dpi. At 240 dpi with a zoom of 2.0 this is 1.333, which keeps
		// the picture in the same units as the background size.
		matrix.postScale(m_ZoomRate * DisplayMetrics.DENSITY_DEFAULT / dm.densityDpi, m_ZoomRate * DisplayMetrics.DENSITY_DEFAULT
				/ dm.densityDpi);
		ivItem.setImageMatrix(matrix);
		RelativeLayout.LayoutParams lpItem = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpItem.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpItem.addRule(RelativeLayout.ALIGN_TOP);
		lpItem.leftMargin = (int) (iWidth * 0.08);
		lpItem.topMargin = (int) (iHeight * 0.14);
		ivItem.setLayoutParams(lpItem);
		layout.addView(ivItem);

		MyImageButton minCancelBtn = new MyImageButton(context,
				"dialog_cancel_btn", "dialog_cancel_press_btn", m_ZoomRate);
		RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpCancel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpCancel.leftMargin = (int) (iWidth * 0.15);
		// The negative bottom margin pushes the button 4% of the window height past the bottom
		// edge.
		lpCancel.bottomMargin = (int) (iHeight * -0.04);
		minCancelBtn.setLayoutParams(lpCancel);
		// Only the button image should show, so the button's background is made fully transparent.
		minCancelBtn.getBackground().setAlpha(0);
		layout.addView(minCancelBtn);
		// The tag is what onMyImageButtonClicked matches on to choose between cancel and confirm.
		minCancelBtn.setTag("Cancel");
		minCancelBtn.setOnClicked(this);

		MyImageButton minConfirmBtn = new MyImageButton(context,
				"dialog_sure_btn", "dialog_sure_press_btn", m_ZoomRate);
		minConfirmBtn.setImageResource(resUtil.getDrawableId(context,
				"dialog_sure_btn"));
		RelativeLayout.LayoutParams lpConfirm = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpConfirm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpConfirm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpConfirm.rightMargin = (int) (iWidth * 0.15);
		lpConfirm.bottomMargin = (int) (iHeight * -0.04);
		minConfirmBtn.setLayoutParams(lpConfirm);
		minConfirmBtn.getBackground().setAlpha(0);
		layout.addView(minConfirmBtn);
		minConfirmBtn.setTag("Confirm");
		minConfirmBtn.setOnClicked(this);

		// With this off, only the buttons or the Back key can end the dialog, so a result is
		// always set.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onMyImageButtonClicked(View v) {
		System.out.println("v.getTag()：" + v.getTag());
		if (v.getTag().equals("Cancel")) {
			return onCanceled();
		} else if (v.getTag().equals("Confirm")) {
			return onConfirmed();
		}
		// A view whose tag is neither "Cancel" nor "Confirm" is reported as not handled.
		return false;
	}

	public boolean onCanceled() {
		endDialog(-1);
		return true;
	}

	public boolean onConfirmed() {
		endDialog(0);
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
			// Example: a 480×320 px bitmap at 240 dpi gives 320×213.
			m_iBGWidth = bitmap.getWidth() * DisplayMetrics.DENSITY_DEFAULT / dm.densityDpi;
			m_iBGHeight = bitmap.getHeight() * DisplayMetrics.DENSITY_DEFAULT / dm.densityDpi;
			System.out.println("getZoomRate BG_Width:" + m_iBGWidth);
			System.out.println("getZoomRate BG_Height:" + m_iBGHeight);

			Display d = getWindow().getWindowManager().getDefaultDisplay();
			System.out.println("getZoomRate Display_Width:" + d.getWidth());
			System.out.println("getZoomRate Display_Height:" + d.getHeight());

			// The rate fits the tighter dimension to 90% of the display. On an 800×480 display,
			// 800/320 = 2.5 and 480/213 = 2.25, so the height limits and the rate is 480 × 0.9 /
			// 213 ≈ 2.03.
			if ((float) d.getWidth() / m_iBGWidth >= (float) d.getHeight() / m_iBGHeight)
				fZoomRate = (float) ((d.getHeight() * 0.9) / m_iBGHeight);
			else
				fZoomRate = (float) ((d.getWidth() * 0.9) / m_iBGWidth);
			System.out.println("getZoomRate :" + fZoomRate);
		}

		return fZoomRate;
	}

	public int getBGWidth() {
		return m_iBGWidth;
	}

	public int getBGHeight() {
		return m_iBGHeight;
	}

	public void endDialog(int result) {
		// The result is stored before the message is sent, so showDialog reads the final value
		// once its loop unwinds.
		dismiss();
		dialogResult = result;
		Message m = mHandler.obtainMessage();
		mHandler.sendMessage(m);
	}

	public int showDialog() {
		// The handler throws to break out of the nested Looper.loop() below
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				throw new RuntimeException();
			}
		};
		// The call blocks here while the nested loop keeps handling other messages, including
		// button clicks.
		super.show();
		try {
			Looper.loop();
		} catch (RuntimeException e) {
		}
		return dialogResult;
	}
}
