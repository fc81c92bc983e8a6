/*
 * Builds the payment screen in code when constructed. Screen size in pixels is read once, and the
 * screen counts as landscape whenever width exceeds height; every size, margin and image choice
 * below branches on that and on three resolution tiers. The pieces are stacked in one vertical
 * LinearLayout: a top bar with back and help buttons, a goods summary, an amount row in portrait
 * only, a one-pixel divider, and a three-column payment-method grid. Both buttons take their ids
 * from paymain.getLuarunjava().getBtnidmap() and send their touches to that same object.
 */
package com.evvofen.sdk.pay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvofen.sdk.pay.adapter.GridAdapter;
import com.evvofen.sdk.pay.util.FileUtils;
import com.evvofen.sdk.pay.util.LogUtils;

public class ChargeMainView extends MyViewSuper {

	/**
	 * 构建商品布局ui
	 */
	public ChargeMainView(Context context) {
		super(context);
		buildLayout();
	}

	/**
	 * Relies on ccmg and paymain already being usable. Each call builds a fresh tree and adds it,
	 * so a second call would stack a second copy on this view.
	 */
	public void buildLayout() {

		// Sizes are raw pixels from the default display. They are kept as floats so the ratio
		// products below are truncated only when cast to int.
		DisplayMetrics dm = new DisplayMetrics();
		ccmg.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float fullScreenw = dm.widthPixels;
		float fullScreenh = dm.heightPixels;

		/**
		 * 最外层 相对布局 包含 内容布局
		 */
		RelativeLayout ccmgMenuLayout = new RelativeLayout(ccmg);

		// 内容布局
		LinearLayout contentLayout = new LinearLayout(ccmg);
		LinearLayout.LayoutParams contentP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0f);
		contentLayout.setBackgroundDrawable(FileUtils.getDrawableS("baseback.png"));
		contentLayout.setLayoutParams(contentP);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		/**
		 * **********************************充值顶栏*******************************
		 */

		// 用于放置顶栏的layout
		LinearLayout topLinearLayout = new LinearLayout(ccmg);

		LinearLayout.LayoutParams topLinearLayParam = null;

		// Landscape is decided purely by width > height. For example, 1280x720 gives a bar
		// 720*0.15416666666666667 = 111 px tall, while 720x1280 portrait gives 1280*0.1 = 128 px.
		if (fullScreenw > fullScreenh) {
			topLinearLayParam = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (fullScreenh * 0.15416666666666667));
		} else {
			topLinearLayParam = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (fullScreenh * 0.1));
		}

		topLinearLayout.setOrientation(LinearLayout.VERTICAL);

		if (fullScreenw > fullScreenh) {
			topLinearLayout.setBackgroundDrawable(FileUtils.getDrawableS("top_bar_h.png"));
		} else {
			topLinearLayout.setBackgroundDrawable(FileUtils.getDrawableS("top_bar.png"));
		}
		topLinearLayout.setLayoutParams(topLinearLayParam);

		// 用于放置顶栏上平标题的层
		RelativeLayout topLayout = new RelativeLayout(ccmg);
		topLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		/**
		 * 顶栏上的按钮（返回按钮、帮助按钮）
		 */

		Button backBtn = new Button(ccmg);
		RelativeLayout.LayoutParams backLayoutParam = null;

		// The map value is cast to String and parsed. A null or non-numeric entry makes
		// Integer.parseInt throw NumberFormatException, and the screen is not built.
		backBtn.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
				.get("chargeMainView_back_btn")));

		if (fullScreenw > fullScreenh) {// 横屏操作
			LogUtils.d("kete===chargeMainView横屏", "screenHeight" + fullScreenh +

					"  screenWidth" + fullScreenw);
			// Tiers are checked smallest first and need both dimensions within bounds. Up to
			// 320x240 gives 25 px, up to 480x320 gives 35 px, and up to 854x480 gives 50 px; these
			// fixed sizes are pixels, not dp.
			if (fullScreenw <= 320 && fullScreenh <= 240) {// 低分辨率
				LogUtils.d("kete===chargeMainView", "低分辨率");
				backLayoutParam = new RelativeLayout.LayoutParams(25, 25);
			} else if (fullScreenw <= 480 && fullScreenh <= 320) {
				LogUtils.d("kete===chargeMainView", "中分辨率");// 中分辨率
				backLayoutParam = new RelativeLayout.LayoutParams(35, 35);
			} else if (fullScreenw <= 854 && fullScreenh <= 480) {
				// 高分辨率
				LogUtils.d("kete===chargeMainView", "高分辨率");
				backLayoutParam = new RelativeLayout.LayoutParams(50, 50);
			} else {// 其他分辨率
				LogUtils.d("kete===chargeMainView", "其他分辨率");
				// Larger screens scale instead. 1280x720 gives 1280*0.0625 = 80 by
				// 720*0.10416666666666667 = 75 px, with a left margin of 1280*0.05 = 64 px.
				backLayoutParam = new RelativeLayout.LayoutParams(
						(int) (fullScreenw * 0.0625),
						(int) (fullScreenh * 0.10416666666666667));
			}
			backLayoutParam.setMargins(
					(int) (fullScreenw * 0.05), 0, 0, 0);
		} else {// 竖屏
			LogUtils.d("kete===chargeMainView竖屏", "screenHeight" + fullScreenh +

					"  screenWidth" + fullScreenw);
			// Portrait tiers test the same bounds with height and width swapped, so 240x320
			// matches the 25 px tier.
			if (fullScreenh <= 320 && fullScreenw <= 240) {// 低分辨率
				LogUtils.d("kete===chargeMainView", "低分辨率");
				backLayoutParam = new RelativeLayout.LayoutParams(25, 25);
			} else if (fullScreenh <= 480 && fullScreenw <= 320) {// 中分辨率
				LogUtils.d("kete===chargeMainView", "中分辨率");
				backLayoutParam = new RelativeLayout.LayoutParams(35, 35);
			} else if (fullScreenh <= 854 && fullScreenw <= 480) {// 高分辨率
				LogUtils.d("kete===chargeMainView", "高分辨率");
				backLayoutParam = new RelativeLayout.LayoutParams(50, 50);
			} else {// 其他分辨率
				LogUtils.d("kete===chargeMainView", "其他分辨率");
				// For 720x1280 this gives 720*0.10416666666666667 = 75 by 1280*0.0625 = 80 px,
				// which is the landscape size transposed, with a left margin of 720*0.0625 = 45
				// px.
				backLayoutParam = new RelativeLayout.LayoutParams(
						(int) (fullScreenw * 0.10416666666666667),
						(int) (fullScreenh * 0.0625));
			}
			backLayoutParam.setMargins(
					(int) (fullScreenw * 0.0625), 0, 0, 0);
		}

		backLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		backLayoutParam.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
		backBtn.setBackgroundDrawable(FileUtils.getDrawableS("btn_back.png"));
		backBtn.setLayoutParams(backLayoutParam);

		// Both buttons share this touch listener; the View it is handed carries the id parsed
		// above.
		backBtn.setOnTouchListener(paymain.getLuarunjava());

		Button helpBtn = new Button(ccmg);
		RelativeLayout.LayoutParams helpBtnLp = null;

		helpBtn.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
				.get("chargeMainView_help_btn")));

		// The help button uses the same size tiers as the back button, so the two always match.
		// Its margin sits on the right, mirroring the back button's left margin.
		if (fullScreenw > fullScreenh) {
			if (fullScreenw <= 320 && fullScreenh <= 240) {// 低分辨率
				helpBtnLp = new RelativeLayout.LayoutParams(25, 25);
			} else if (fullScreenw <= 480 && fullScreenh <= 320) {
				// 中分辨率
				helpBtnLp = new RelativeLayout.LayoutParams(35, 35);
			} else if (fullScreenw <= 854 && fullScreenh <= 480) {// 高分辨率
				helpBtnLp = new RelativeLayout.LayoutParams(50, 50);
			} else {
				helpBtnLp = new RelativeLayout.LayoutParams(
						(int) (fullScreenw * 0.0625),
						(int) (fullScreenh * 0.10416666666666667));
			}

			helpBtnLp.setMargins(0, 0,
					(int) (fullScreenw * 0.05), 0);
		} else {
			if (fullScreenh <= 320 && fullScreenw <= 240) {// 低分辨率
				helpBtnLp = new RelativeLayout.LayoutParams(25, 25);
			} else if (fullScreenh <= 480 && fullScreenw <= 320) {
				// 中分辨率
				helpBtnLp = new RelativeLayout.LayoutParams(35, 35);
			} else if (fullScreenh <= 854 && fullScreenw <= 480) {// 高分辨率
				helpBtnLp = new RelativeLayout.LayoutParams(50, 50);
			} else {
				helpBtnLp = new RelativeLayout.LayoutParams(
						(int) (fullScreenw * 0.10416666666666667),
						(int) (fullScreenh * 0.0625));
			}

			helpBtnLp.setMargins(0, 0,
					(int) (fullScreenw * 0.0625), 0);
		}

		helpBtnLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		helpBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		helpBtnLp.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);

		helpBtn.setBackgroundDrawable(FileUtils.getDrawableS("btn_help.png"));

		helpBtn.setLayoutParams(helpBtnLp);

		helpBtn.setOnTouchListener(paymain.getLuarunjava());

		// 将按钮添加到顶层上

		topLayout.addView(backBtn);
		topLayout.addView(helpBtn);

		// 将顶栏放入顶栏的标签中
		topLinearLayout.addView(topLayout);
		/**
		 * ***********************************end顶栏***********************************
		 */

		/**
		 * ********************************商品摘要**********************************
		 */
		// 用于放置商品摘要的背景
		LinearLayout summaryLinearLayout = new LinearLayout(ccmg);
		LinearLayout.LayoutParams summaryLinearLayoutParams;
		if (fullScreenw > fullScreenh) {// landscape screen
			// Summary row height is 720*0.166 = 119 px in landscape 1280x720, and 1280*0.12 = 153
			// px in portrait 720x1280.
			summaryLinearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (fullScreenh * 0.166), 0f);
		} else {
			summaryLinearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (fullScreenh * 0.12), 0f);
		}
		summaryLinearLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
		summaryLinearLayout.setLayoutParams(summaryLinearLayoutParams);

		RelativeLayout summaryLayout = new RelativeLayout(ccmg);
		summaryLayout
				.setLayoutParams(
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));

		TextView tv = new TextView(ccmg);
		// This fixed id lets tvGoods anchor to the label through RIGHT_OF and ALIGN_BOTTOM, so the
		// two numbers must stay equal.
		tv.setId(2013060108);
		tv.setTextSize(16);
		tv.getPaint().setFakeBoldText(true);
		tv.setTextColor(Color.parseColor("#3c3c3c"));
		tv.setText("商品名称：");
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		if (fullScreenw > fullScreenh) {
			textParams.setMargins((int) (fullScreenw * 0.052083333333333336),
					0, 0, 0);
		} else {
			textParams.setMargins((int) (fullScreenw * 0.0625),
					0, 0, 0);
		}

		tv.setLayoutParams(textParams);

		TextView tvGoods = new TextView(ccmg);
		tvGoods.setTextSize(16);
		tvGoods.setTextColor(Color.parseColor("#3c3c3c"));
		tvGoods.getPaint().setFakeBoldText(true);
		// Shows the goods description from paymain.getGameargs(), placed right of the label and
		// bottom-aligned with it.
		tvGoods.setText(paymain.getGameargs().getGoodsdesc());
		textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2013060108);
		textParams.addRule(RelativeLayout.RIGHT_OF, 2013060108);
		tvGoods.setLayoutParams(textParams);

		TextView tvPrice = new TextView(ccmg);
		tvPrice.setTextSize(16);
		tvPrice.setTextColor(Color.parseColor("#3c3c3c"));
		tvPrice.getPaint().setFakeBoldText(true);
		// The charge sum is divided by 100 as a double, so 600 shows as 6.0元 and 1 as 0.01元.
		tvPrice.setText(Double
				.valueOf(paymain.getGameargs().getChargesum()) / 100
				+ "元");
		textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// In landscape 1280 px wide this is a right margin of 1280*0.052083333333333336 = 66 px.
		textParams.setMargins(0, 0,
				(int) (fullScreenw * 0.052083333333333336), 0);

		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvPrice.setLayoutParams(textParams);

		// 分割线
		View view = new View(ccmg);
		view.setBackgroundColor(Color.parseColor("#d1d1d1"));
		// A one-pixel, full-width divider that sits above the payment grid.
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1, 0f));

		summaryLayout.addView(tv);
		summaryLayout.addView(tvGoods);
		// The price appears on the summary row only in landscape; portrait shows the amount in its
		// own row instead. When width equals height, neither is added.
		if (fullScreenw > fullScreenh) {// landscape screen
			summaryLayout.addView(tvPrice);
		}
		summaryLinearLayout.addView(summaryLayout);

		/**
		 * *****************************end商品摘要**********************************
		 */
		/**
		 * ***********************************支付金额***********************************
		 */
		// 用于显示支付金额
		LinearLayout pay = new LinearLayout(ccmg);
		LinearLayout.LayoutParams payParm = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (fullScreenh * 0.12), 0f);
		pay.setBackgroundColor(Color.parseColor("#f7f7f7"));
		pay.setLayoutParams(payParm);

		RelativeLayout payLayout = new RelativeLayout(ccmg);
		payLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		TextView payLabel = new TextView(ccmg);
		payLabel.setId(2013060102);
		payLabel.setTextSize(16);
		payLabel.getPaint().setFakeBoldText(true);
		payLabel.setTextColor(Color.parseColor("#3c3c3c"));
		payLabel.setText("应付金额：");
		textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textParams.setMargins((int) (fullScreenw * 0.0625), 0,
				0, 0);
		payLabel.setLayoutParams(textParams);

		TextView paymentField = new TextView(ccmg);
		paymentField.setId(2013053105);
		paymentField.setTextSize(16);
		paymentField.getPaint().setFakeBoldText(true);
		paymentField.setTextColor(Color.parseColor("#3c3c3c"));
		// Uses the same amount formula as tvPrice.
		paymentField.setText(Double
				.valueOf(paymain.getGameargs().getChargesum()) / 100
				+ "元");
		textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Anchors to payLabel's id 2013060102, so these values must stay equal.
		textParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2013060102);
		textParams.addRule(RelativeLayout.RIGHT_OF, 2013060102);
		paymentField.setLayoutParams(textParams);

		payLayout.addView(payLabel);
		payLayout.addView(paymentField);
		pay.addView(payLayout);
		/**
		 * ***********************************end支付金额**********************************
		 */

		/**
		 * **************************支付方式
		 */
		LinearLayout mainGrid = new LinearLayout(ccmg);
		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0f);
		mainGrid.setOrientation(LinearLayout.VERTICAL);
		mainGrid.setLayoutParams(vp);
		mainGrid.setBackgroundColor(Color.parseColor("#ececec"));
		RelativeLayout mainGridLayout = new RelativeLayout(ccmg);
		// The title row is 14% of screen height, for example 1280*0.14 = 179 px.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (fullScreenh * 0.14));
		p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mainGridLayout.setLayoutParams(p);
		TextView payMethodTitle = new TextView(ccmg);
		payMethodTitle.setTextSize(19.0f);
		payMethodTitle.getPaint().setFakeBoldText(true);
		payMethodTitle.setTextColor(Color.parseColor("#3c3c3c"));
		payMethodTitle.setText("支付方式");

		p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		p.setMargins((int) (fullScreenw * 0.0625), 0, 0, 0);

		payMethodTitle.setLayoutParams(p);
		mainGridLayout.addView(payMethodTitle);
		/********************************************************************************/

		mainGrid.addView(mainGridLayout);

		RelativeLayout gridLayout = new RelativeLayout(ccmg);
		RelativeLayout.LayoutParams lps;
		// The grid is 80% of screen width and centered, for example 576 px on a 720 px wide
		// portrait screen.
		if (fullScreenw > fullScreenh) {
			lps = new RelativeLayout.LayoutParams(
					(int) (fullScreenw * 0.8),
					LayoutParams.WRAP_CONTENT);
		} else {
			lps = new RelativeLayout.LayoutParams(
					(int) (fullScreenw * 0.8),
					LayoutParams.WRAP_CONTENT);
		}

		lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gridLayout.setLayoutParams(lps);
		GridView mGridView = new GridView(ccmg);
		mGridView.setNumColumns(3);
		// Landscape column spacing grows with the tier: 320*0.1111111111111111 = 35, 480*0.125 =
		// 60, 854*0.16129032258064516 = 137 and 1280*0.17543859649122806 = 224 px. Portrait uses
		// 0.1% of width, which truncates to 0 for any width below 1000 px.
		if (fullScreenw > fullScreenh) {
			if (fullScreenw <= 320 && fullScreenh <= 240) {// 低分辨率
				mGridView.setHorizontalSpacing((int) (fullScreenw * 0.1111111111111111));
			} else if (fullScreenw <= 480 && fullScreenh <= 320) {
				mGridView.setHorizontalSpacing((int) (fullScreenw * 0.125));
			} else if (fullScreenw <= 854 && fullScreenh <= 480) {// 高分辨率
				mGridView.setHorizontalSpacing((int) (fullScreenw * 0.16129032258064516));
			} else {
				mGridView.setHorizontalSpacing((int) (fullScreenw * 0.17543859649122806));
			}

		} else {
			mGridView.setHorizontalSpacing((int) (fullScreenw * 0.001));
		}

		// The adapter is given the same float screen width and height used here.
		mGridView.setAdapter(new GridAdapter(ccmg, fullScreenw, fullScreenh));
		// A transparent selector hides the grid's pressed and selected highlight, and
		// setFocusable(false) keeps the grid from taking key focus.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setFocusable(false);
		gridLayout.addView(mGridView);
		RelativeLayout paygrid = new RelativeLayout(ccmg);
		paygrid.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		paygrid.addView(gridLayout);
		mainGrid.addView(paygrid);
		/**
		 * ****************************************************************************************************************
		 * 设置界面
		 */

		contentLayout.addView(topLinearLayout);
		contentLayout.addView(summaryLinearLayout);
		if (fullScreenw < fullScreenh) {
			contentLayout.addView(pay);
		}
		contentLayout.addView(view);
		contentLayout.addView(mainGrid);
		ccmgMenuLayout.addView(contentLayout);
		// The finished tree is attached to this view only after all of its children are in place.
		addView(ccmgMenuLayout);
	}

}
