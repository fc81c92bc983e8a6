/*
 * Builds the three-entry grid for the payment selection screen, holding alipay, unipay and
 * phone-card icons in that order. The constructor sorts the screen into low, medium or high
 * resolution by width and height, loads matching icon files through FileUtils and reports the
 * class to Lua as "Resolution" 3, 2 or 1. getView wraps each icon in a vertical LinearLayout,
 * gives the image the ID 20002 plus its position and sends its touches to the Lua bridge.
 */
package com.evvofen.sdk.pay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.util.FileUtils;
import com.evvofen.sdk.pay.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: GridAdapter
 * @Description: 选择页面中的适配器类
 *
 */
public class GridAdapter extends BaseAdapter {

	/**
	 * 保存每个图片项
	 */
	private List items;
	
	private float width;
	
	private float height;

	private LinearLayout currentView;


	private Activity activity;
	
	
	public GridAdapter(Activity activity,float width, float height) {
		this.activity = activity;
		this.width = width;
		this.height = height;

		CardItem alipayItem = new CardItem();
		CardItem unipayItem = new CardItem();
		CardItem phoneCardItem = new CardItem();

		// Either orientation counts: 240x320 and 320x240 are both low, and 320x480 is medium;
		// anything larger in either dimension, such as 480x800, falls to high with "Resolution" 1.
		if ((height <= 320 && width <= 240) || (height <= 240 && width <= 320)) {
			LogUtils.d("mira===MyGridViewAdapter", "低分辨率");
			PayLogicMain.getInstance().getLuarunjava().setObjtoLua("Resolution", "3");
			alipayItem.setIcon(FileUtils.getDrawableS("alipay_m.png"));
			unipayItem.setIcon(FileUtils.getDrawableS("unipay_m.png"));
			phoneCardItem.setIcon(FileUtils.getDrawableS("pay_m.png"));

         } else if ((height <= 480 && width <= 320)
				|| (height <= 320 && width <= 480)) {
			LogUtils.d("mira===MyGridViewAdapter", "中分辨率");
			PayLogicMain.getInstance().getLuarunjava().setObjtoLua("Resolution", "2");
			alipayItem.setIcon(FileUtils.getDrawableS("alipay_l.png"));
			unipayItem.setIcon(FileUtils.getDrawableS("unipay_l.png"));
			phoneCardItem.setIcon(FileUtils.getDrawableS("pay_l.png"));

		} else {
			LogUtils.d("mira===MyGridViewAdapter", "高分辨率");
			PayLogicMain.getInstance().getLuarunjava().setObjtoLua("Resolution", "1");
			alipayItem.setIcon(FileUtils.getDrawableS("alipay.png"));
			unipayItem.setIcon(FileUtils.getDrawableS("unipay.png"));
			phoneCardItem.setIcon(FileUtils.getDrawableS("pay.png"));

		}
		// List order fixes position: 0 alipay, 1 unipay, 2 phone card, so the image IDs become
		// 20002, 20003 and 20004.
		items = new ArrayList();
		items.add(alipayItem);
		items.add(unipayItem);
		items.add(phoneCardItem);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			final LinearLayout view = new LinearLayout(activity);
			AbsListView.LayoutParams params;
			// The third argument is the AbsListView view type, given here as
			// LinearLayout.HORIZONTAL.
			params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					LinearLayout.HORIZONTAL);
			view.setOrientation(LinearLayout.VERTICAL);
			view.setLayoutParams(params);

			ImageView img = new ImageView(activity);
			img.setId(20002 + position);
			img.setBackgroundDrawable(((CardItem) items.get(position)).getIcon());
			img.setOnTouchListener(PayLogicMain.getInstance().getLuarunjava());

			LinearLayout.LayoutParams imgParams;
			// Up to 480x854 in either orientation the image keeps its drawable's natural size, and
			// these three branches differ only in their log text; larger screens size it from the
			// screen instead.
			if ((height <= 320 && width <= 240) || (height <= 240 && width <= 320)) {
				LogUtils.d("mira===MyGridViewAdapter", "低分辨率@");
				imgParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 0);

			} else if ((height <= 480 && width <= 320)
					|| (height <= 320 && width <= 480)) {
				LogUtils.d("mira===MyGridViewAdapter", "中分辨率@");
				imgParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 0);

			} else if ((height <= 854 && width <= 480)
					|| (height <= 480 && width <= 854)) {
				LogUtils.d("mira===MyGridViewAdapter", "高分辨率@");
				imgParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 0);

			} else {
				LogUtils.d("mira===MyGridViewAdapter", "其他分辨率@");
				// Landscape uses 0.1625 of width by a third of height, portrait 0.2708 of width by
				// 0.2 of height; for example 1280x720 gives 208 by 240 pixels.
				if (width > height) {
					imgParams = new LinearLayout.LayoutParams(
							(int) (width * 0.1625),
							(int) (height * 0.3333333333333333), 0);
				} else {
					imgParams = new LinearLayout.LayoutParams(
							(int) (width * 0.2708333333333333),
							(int) (height * 0.2), 0);

				}

			}

			img.setLayoutParams(imgParams);
			view.addView(img);
			currentView = view;
		} else {
			// A recycled cell keeps the image size chosen when it was built; the ID and drawable
			// are reset because the cell may now show a different position.
			currentView = (LinearLayout) convertView;
			ImageView img = (ImageView) currentView.getChildAt(0);
			img.setId(20002 + position);
			img.setBackgroundDrawable(((CardItem) items.get(position)).getIcon());
		}

		return currentView;
	}

}
