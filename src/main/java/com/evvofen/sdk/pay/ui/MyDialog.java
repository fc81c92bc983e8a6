/*
 * Builds a modal payment dialog in code: a title, a tip text, an optional seek bar shown as a
 * progress bar, and either one centered button or a left and right pair, all inside a
 * RelativeLayout sized from the screen. The constructor lays everything out at once through
 * dialogStyle. dialogStyle also records the screen size that every later create method reads, so
 * those methods depend on construction having run. Buttons take their ids from the caller, carry
 * the dialog as tag and share one touch listener from PayLogicMain. The show and set methods later
 * swap texts, ids and visibility on existing views, creating missing ones on demand.
 */
package com.evvofen.sdk.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.util.FileUtils;

public class MyDialog extends Dialog {
	private Context context = null;
	private String tip = null;
	private String title = null;
	private boolean seekBarVisible = false;

	private LinearLayout rootviews = null;
	private RelativeLayout layout = null;
	private TextView tv_title = null;

	private TextView tv_tip = null;

	private Button btn_back = null;
	private Button btn_sure = null; // 左button
	private Button btn_cancel = null; // 右button
	/**
	 * Button texts. A null sure means no button is built; a non-null sure with a null cancel gives
	 * the single back button.
	 */
	private String sure = null;
	/**
	 * View ids for the left (or single) button and the right button, passed straight to setId.
	 */
	private int sureid = 0;
	private String cancel = null;
	private int cancelid = 0;

	private SeekBar seekBar = null;

	/**
	 * Filled in by dialogStyle and read by every create method. A screen counts as large only when
	 * both sides are at least 480 px.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * The context must be an Activity, since dialogStyle casts it to read the display metrics; the
	 * whole view tree is built here, before show is ever called.
	 */
	public MyDialog(Context ctx, String title, String tip, String sure,
			int sureid, String cancel, int cancelid, boolean flag) {
		super(ctx);
		this.context = ctx;
		this.title = title;
		this.tip = tip;
		this.sure = sure;
		this.sureid = sureid;
		this.cancel = cancel;
		this.cancelid = cancelid;
		this.seekBarVisible = flag;
		dialogStyle();
	}

	private void dialogStyle() {

		rootviews = new LinearLayout(context);
		rootviews.setGravity(Gravity.CENTER);
		// The outer LinearLayout only centers the sized RelativeLayout; it is the view that
		// onCreate installs as content.
		rootviews.setBackgroundDrawable(FileUtils.getDrawableS("while.png"));
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		int dialogwidth = 0;
		int dialogheight = 0;
		// Large screens: portrait 720x1280 gives a 662x512 dialog (0.92 of width, 0.4 of height);
		// landscape 1280x720 takes its width from the height, giving 720 wide and 489 tall.
		if (this.screenHeight >= 480 && this.screenWidth >= 480) {
			if (screenHeight > screenWidth) {
				dialogwidth = (int) (screenWidth * 0.92);
				dialogheight = (int) (screenHeight * 0.4);
			} else {
				dialogwidth = screenHeight;
				dialogheight = (int) (screenHeight * 0.68);
			}

		} else {
			// Smaller screens give the dialog a larger share of the height: portrait 320x480 fails
			// the 480 test on width and gives 294x240.
			if (screenHeight > screenWidth) {
				dialogwidth = (int) (screenWidth * 0.92);
				dialogheight = (int) (screenHeight * 0.5);
			} else {
				dialogwidth = screenHeight;
				dialogheight = (int) (screenHeight * 0.7);
			}

		}

		this.layout = new RelativeLayout(context);

		this.layout.setLayoutParams(new RelativeLayout.LayoutParams(
				dialogwidth, dialogheight));
		this.layout.setBackgroundDrawable(FileUtils
				.getDrawableS("dialog_bg.png"));

		this.tv_title = new TextView(this.context);
		// Ids 100 and 101 anchor the BELOW rules, so the tip sits under the title and the seek bar
		// under the tip.
		this.tv_title.setId(100);
		this.tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
		this.tv_title.setTextSize(19f);

		RelativeLayout.LayoutParams layoutParams_tv_title = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		if (this.screenHeight >= 480 && this.screenWidth >= 480) {
			layoutParams_tv_title.setMargins(0, 20, 0, 20);
		} else {
			layoutParams_tv_title.setMargins(0, 15, 0, 10);
		}

		this.tv_title.setLayoutParams(layoutParams_tv_title);
		this.tv_title.setText(title);

		this.tv_tip = new TextView(context);
		this.tv_tip.setId(101);
		this.tv_tip.setTextSize(16f);

		RelativeLayout.LayoutParams params_tv_tip = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params_tv_tip.addRule(RelativeLayout.BELOW, 100);
		if (this.screenHeight >= 480 && this.screenWidth >= 480) {
			params_tv_tip.setMargins(20, 0, 20, 35);
		} else {
			params_tv_tip.setMargins(20, 0, 20, 5);
		}
		this.tv_tip.setLayoutParams(params_tv_tip);
		this.tv_tip.setText(tip);

		this.layout.addView(this.tv_title);
		this.layout.addView(this.tv_tip);

		if (seekBarVisible) {
			createseekBar();
		}

		// The button set follows the texts: sure alone gives one centered back button, both give a
		// left and right pair, and a null sure gives none, which the show methods can add later.
		if (sure != null && cancel == null) {
			createBtn_back();
		} else if (sure != null && cancel != null) {
			createBtn_sure();
			createBtn_cancel();

		}

		rootviews.addView(this.layout);
	}

	public void createBtn_back() {
		this.btn_back = new Button(context);
		this.btn_back.setId(this.sureid);
		// The dialog itself is the tag and sureid the view id; every button built in this class
		// gets the same PayLogicMain touch listener.
		this.btn_back.setTag(this);
		RelativeLayout.LayoutParams params_btn_back = null;
		if (this.screenHeight >= 480 && this.screenWidth >= 480) {
			params_btn_back = new RelativeLayout.LayoutParams(318, 60);

			params_btn_back.setMargins(45, 0, 0, 30);
			// Only this second setMargins takes effect, so the large button is 318x60 with 15 px
			// on each side and 30 px below.
			params_btn_back.setMargins(15, 0, 15, 30);
		} else {
			params_btn_back = new RelativeLayout.LayoutParams(260, 45);
			params_btn_back.setMargins(45, 0, 0, 10);
			params_btn_back.setMargins(15, 0, 15, 10);
		}
		// 通过下方addRule加载到底部

		params_btn_back.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_btn_back.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.btn_back.setLayoutParams(params_btn_back);
		this.btn_back.setText(this.sure);
		this.btn_back.setBackgroundDrawable(FileUtils
				.getDrawableS("dialog_back_btn.png"));
		this.btn_back.setTextColor(Color.parseColor("#ffffff"));
		this.btn_back.setOnTouchListener(PayLogicMain.getInstance()
				.getLuarunjava());

		layout.addView(btn_back);
	}

	public void createBtn_cancel() {
		this.btn_cancel = new Button(this.context);

		this.btn_cancel.setId(this.cancelid);
		this.btn_cancel.setTag(this);
		RelativeLayout.LayoutParams params_btn_cancel = null;

		// Sized against an 800x480 reference: landscape 1280x720 gives 160x90, portrait 720x1280
		// gives 150x96; small screens use a fixed 55x35.
		if (this.screenHeight >= 480 && this.screenWidth >= 480) {
			if (screenWidth > screenHeight) {
				params_btn_cancel = new RelativeLayout.LayoutParams(
						(int) (screenWidth * 100 / 800.0),
						(int) (screenHeight * 60 / 480.0));
			} else {
				params_btn_cancel = new RelativeLayout.LayoutParams(
						(int) (screenWidth * 100 / 480.0),
						(int) (screenHeight * 60 / 800.0));

			}
			// The 45 px right margin matches the 45 px left margin of the sure button.
			params_btn_cancel.setMargins(0, 0, 45, 30);
		} else {
			params_btn_cancel = new RelativeLayout.LayoutParams(55, 35);
			params_btn_cancel.setMargins(0, 0, 45, 10);
		}
		params_btn_cancel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// ALIGN_PARENT_RIGHT puts it in the bottom right corner, opposite the sure button's
		// ALIGN_PARENT_LEFT.
		params_btn_cancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_btn_cancel.addRule(RelativeLayout.CENTER_HORIZONTAL);

		this.btn_cancel.setLayoutParams(params_btn_cancel);
		this.btn_cancel.setText(this.cancel);

		this.btn_cancel.setBackgroundDrawable(FileUtils
				.getDrawableS("dialog_sure_btn.png"));
		this.btn_cancel.setTextColor(Color.parseColor("#ffffff"));

		this.btn_cancel.setOnTouchListener(PayLogicMain.getInstance()
				.getLuarunjava());
		layout.addView(this.btn_cancel);
	}

	/**
	 * Same sizing as createBtn_cancel with the margin on the left; its text comes from the
	 * constructor's sure and can be replaced through showTwoButton.
	 */
	public void createBtn_sure() {
		this.btn_sure = new Button(context);
		this.btn_sure.setId(this.sureid);
		this.btn_sure.setTag(this);
		RelativeLayout.LayoutParams params_btn_sure = null;
		if (this.screenHeight >= 480 && this.screenWidth >= 480) {

			if (screenWidth > screenHeight) {
				params_btn_sure = new RelativeLayout.LayoutParams(
						(int) (screenWidth * 100 / 800.0),
						(int) (screenHeight * 60 / 480.0));
			} else {
				params_btn_sure = new RelativeLayout.LayoutParams(
						(int) (screenWidth * 100 / 480.0),
						(int) (screenHeight * 60 / 800.0));

			}
			params_btn_sure.setMargins(45, 0, 0, 30);
		} else {
			params_btn_sure = new RelativeLayout.LayoutParams(55, 35);
			params_btn_sure.setMargins(45, 0, 0, 10);
		}
		params_btn_sure.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_btn_sure.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_btn_sure.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.btn_sure.setLayoutParams(params_btn_sure);
		this.btn_sure.setText(this.sure);

		this.btn_sure.setBackgroundDrawable(FileUtils
				.getDrawableS("dialog_sure_btn.png"));
		this.btn_sure.setTextColor(Color.parseColor("#ffffff"));
		this.btn_sure.setOnTouchListener(PayLogicMain.getInstance()
				.getLuarunjava());
		layout.addView(this.btn_sure);
	}

	public void createseekBar() {
		this.seekBar = new NonTouchSeekBar(this, context);

		RelativeLayout.LayoutParams seekparams = null;

		// Width scales 364 against an 800 or 480 wide reference, so a 1280 wide landscape screen
		// gives 582 px; height is always 20 px, and small screens stretch the bar across the
		// layout less 15 px margins.
		if (this.screenHeight >= 480 && this.screenWidth >= 480) {
			if (screenWidth > screenHeight) {
				seekparams = new RelativeLayout.LayoutParams(
						(int) (screenWidth * 364 / 800.0), 20);
			} else {
				seekparams = new RelativeLayout.LayoutParams(
						(int) (screenWidth * 364 / 480.0), 20);

			}
		} else {
			seekparams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 20);
			seekparams.setMargins(15, 0, 15, 0);
		}
		seekparams.addRule(RelativeLayout.BELOW, 101);
		seekparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.seekBar.setLayoutParams(seekparams);

		// The cast needs the bar's current progress drawable to be a LayerDrawable; each layer is
		// replaced by its id, not by its position.
		LayerDrawable drawable = (LayerDrawable) this.seekBar
				.getProgressDrawable();

		Drawable[] drawables = new Drawable[drawable.getNumberOfLayers()];

		for (int i = 0; i < drawable.getNumberOfLayers(); i++) {
			// 通过layer的id判断要为哪个layer设置对应的Drawable
			switch (drawable.getId(i)) {
			case android.R.id.background:
				drawables[i] = FileUtils.getDrawableS("seekbar_progress_bg.png");
				break;

			// The progress layer is wrapped in a ClipDrawable so the filled part grows from the
			// left with the level, and copying the old level keeps the current progress shown.
			case android.R.id.progress:
				Drawable oldProgress = drawable.getDrawable(i);
				BitmapDrawable progressImage = FileUtils
						.getDrawableS("seek_second_progress_bg.png");
				ClipDrawable clipProgress = new ClipDrawable(progressImage, Gravity.LEFT, ClipDrawable.HORIZONTAL);
				clipProgress.setLevel(oldProgress.getLevel());
				drawables[i] = clipProgress;

				break;

			// Secondary progress draws the same image as the background layer.
			case android.R.id.secondaryProgress:
				drawables[i] = FileUtils.getDrawableS("seekbar_progress_bg.png");
				break;
			}
		}
		LayerDrawable seekbardrawable = new LayerDrawable(drawables);
		this.seekBar.setProgressDrawable(seekbardrawable);
		this.seekBar.setThumb(FileUtils.getDrawableS("seekbar_thumb.png"));
		this.seekBar.setThumbOffset(0);
		// Hidden by default. It is shown only when seekBarVisible is set, which showSeekBar sets before
		// creating the bar.
		this.seekBar.setVisibility(View.GONE); // 设置进度条不可见，实现隐藏效果
		if (seekBarVisible) {
			this.seekBar.setVisibility(View.VISIBLE);
		}
		layout.addView(seekBar);
	}

	public Button getBtn_back() {
		return btn_back;
	}

	public Context getMyContext() {
		return context;
	}

	public String getTip() {
		return tip;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Window features have to be requested before setContentView, so this order matters; with both
	 * cancel flags off, neither Back nor an outside touch closes the dialog, only code does.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(FileUtils.getDrawableS("while.png"));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(rootviews);
	}

	/**
	 * Reloads the back button image and leaves its text, id and visibility as they are; does
	 * nothing when no back button exists.
	 */
	public void reinit() {
		if (this.btn_back != null) {
			this.btn_back.setBackgroundDrawable(FileUtils
					.getDrawableS("dialog_back_btn.png"));
		}
	}

	public void setBtn_back(Button btn_back) {
		this.btn_back = btn_back;
	}

	/**
	 * Moves the bar only once it exists; a dialog built without it needs showSeekBar(true) first.
	 */
	public void setRate(int rate) {
		if (this.seekBar != null) {
			this.seekBar.setProgress(rate);
			if (rate % 10 == 0) {
			}
		}
	}

	/**
	 * tv_tip is built in the constructor, so this works even before show.
	 */
	public void setTip(String tip) {
		this.tip = tip;
		this.tv_tip.setText(tip);
	}

	public void setTitle(String title) {
		this.title = title;
		this.tv_title.setText(title);
	}

	/**
	 * Only hides; passing true changes nothing, and the three-argument form is the way to show the
	 * button.
	 */
	public void showOneButton(boolean flag) {

		if (!flag) {

			if (this.btn_back != null) {

				this.btn_back.setVisibility(View.GONE);
				this.btn_back.setClickable(false);
			}

		}
	}

	/**
	 * Creates the back button on first use, then overrides its text and id, so the view id becomes
	 * the one passed here.
	 */
	public void showOneButton(boolean flag, String sure, int id) {
		if (flag) {
			if (this.btn_back == null) {
				createBtn_back();
			}

			this.btn_back.setText(sure);

			this.btn_back.setId(id);
			this.btn_back.setVisibility(View.VISIBLE);
			this.btn_back.setClickable(true);
		} else {
			if (this.btn_back != null) {
				this.btn_back.setVisibility(View.GONE);
				this.btn_back.setClickable(false);
			}
		}
	}

	/**
	 * seekBarVisible is set before createseekBar so a new bar is built visible; hiding keeps the
	 * bar for later reuse.
	 */
	public void showSeekBar(boolean flag) {
		this.seekBarVisible = flag;
		if (flag) {
			if (this.seekBar == null) {
				createseekBar();
			}
			this.seekBar.setVisibility(View.VISIBLE);
		} else {
			if (this.seekBar != null) {
				this.seekBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hides both pair buttons when false; passing true does nothing here.
	 */
	public void showTwoButton(boolean flag) {
		if (!flag) {

			if (this.btn_sure != null) {
				this.btn_sure.setVisibility(View.GONE);
				this.btn_sure.setClickable(false);
			}
			if (this.btn_cancel != null) {
				this.btn_cancel.setVisibility(View.GONE);
				this.btn_cancel.setClickable(false);
			}

		}
	}

	/**
	 * Builds whichever of the pair is missing, then sets texts and ids; false does nothing in this
	 * form, and the single back button is left untouched.
	 */
	public void showTwoButton(boolean flag, String leftstr, int leftid,
			String rightstr, int rightid) {

		if (flag) {
			if (this.btn_sure == null) {
				createBtn_sure();
			}
			if (this.btn_cancel == null) {
				createBtn_cancel();
			}

			this.btn_sure.setText(leftstr);

			this.btn_sure.setId(leftid);

			this.btn_cancel.setText(rightstr);

			this.btn_cancel.setId(rightid);

			this.btn_sure.setVisibility(View.VISIBLE);
			this.btn_cancel.setVisibility(View.VISIBLE);

			this.btn_sure.setClickable(true);
			this.btn_cancel.setClickable(true);

		}
	}

}
