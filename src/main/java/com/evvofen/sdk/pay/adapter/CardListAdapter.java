/*
 * Supplies ListView rows for the phone-card dialog from a caller-supplied list of CardItem
 * objects. Each new row is a RelativeLayout built in code, holding a left-aligned TextView and a
 * right-aligned ImageView whose view IDs come from the button-ID map held by PayLogicMain's Lua
 * bridge. Row height and margins scale with width, height and screenHeight. Recycled rows are
 * updated by child index, so the order in which getView adds children matters.
 */
package com.evvofen.sdk.pay.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvofen.sdk.pay.logic.PayLogicMain;
import com.evvofen.sdk.pay.ui.ChargePhoneCardView;
import com.evvofen.sdk.pay.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: CardListAdapter
 * @Description: 话费卡弹窗中ListView的适配器类
 *
 */
public class CardListAdapter extends BaseAdapter {
	
	/**
	 * 保存每个话费卡项
	 */
    private List cards = new ArrayList();

    private Activity activity;
    
    private RelativeLayout currentView;
    
    float width;
    
    float height;
    
    int screenHeight;
    
    /**
     * 话费卡布局
     */
    ChargePhoneCardView phoneCardView;

    /**
     * The caller's list replaces the default empty one by reference, so later changes to that list
     * show up in getCount and getView; width versus height selects the landscape or portrait
     * sizing below.
     */
    public CardListAdapter(Activity activity,ChargePhoneCardView phoneCardView,List cards,float width,float height,int screenHeight) {
        this.activity = activity;
        this.cards = cards;
        this.width = width;
        this.height = height;
        this.screenHeight=screenHeight;
        LogUtils.d("mira===DialogListViewAdapter", "宽"+width+"高"+height);
        this.phoneCardView=phoneCardView;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * Layout的加载
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView==null){

            final RelativeLayout view = new RelativeLayout(activity);
            // IDs are kept as strings in the button-ID map and parsed here; a missing key or
            // non-numeric value makes parseInt throw NumberFormatException.
            String itemIdText = (String) PayLogicMain.getInstance().getLuarunjava().getBtnidmap().get("dialogListView_item");
           
            int itemId = Integer.parseInt(itemIdText);
            view.setId(itemId);
            AbsListView.LayoutParams params;
            // Row height is width times screenHeight over a reference: 854 when width exceeds
            // height, otherwise 480. With width 100 and screenHeight 854, landscape gives 100
            // pixels and portrait gives 100*854/480 = 177.9, truncated to 177.
            if(width>height){
            	params = new AbsListView.LayoutParams(
            			ViewGroup.LayoutParams.MATCH_PARENT, (int)(width*(screenHeight/854.0)));	
            }
            else{
            	
            	params = new AbsListView.LayoutParams(
            			ViewGroup.LayoutParams.MATCH_PARENT, (int)(width*(screenHeight/480.0)));	
            }
            view.setBackgroundColor(Color.parseColor("#fbfbfb"));
            view.setLayoutParams(params);
           
            ImageView img = new ImageView(activity);
            String imageIdText = (String) PayLogicMain.getInstance().getLuarunjava().getBtnidmap().get("dialogListView_item_img");
            int imageId = Integer.parseInt(imageIdText);
            img.setId(imageId);
            img.setBackgroundDrawable(((CardItem) cards.get(position)).getIcon());
            
            
            /*
             *为某个UI容器组件添加事件监听器
             */
            view.setOnTouchListener(PayLogicMain.getInstance().getLuarunjava());
            
            
            RelativeLayout.LayoutParams imgparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            imgparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imgparam.addRule(RelativeLayout.CENTER_VERTICAL);
            imgparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Right margin is 0.03125 of width in landscape and about 0.0521 of width in portrait;
            // with width 480 that is 15 or 25 pixels.
            if(width>height){
            imgparam.setMargins(0, 0,(int)(width*0.03125), 0);
            }
            else{
            	imgparam.setMargins(0, 0,(int)(width*0.052083333333333336), 0);
            }
            img.setLayoutParams(imgparam);
            
            TextView tv = new TextView(activity);
            tv.setTextSize(20);
            // Lists of three cards or fewer give the TextView the card-type ID, and longer lists
            // give it the general item ID.
            if(cards.size()<=3)
            {
            	String textIdText = (String) PayLogicMain.getInstance().getLuarunjava().getBtnidmap().get("dialogListView_item_cardtype_tv");
            	tv.setId(Integer.parseInt(textIdText));
            }
            else
            {
            	String textIdText = (String) PayLogicMain.getInstance().getLuarunjava().getBtnidmap().get("dialogListView_item_tv");
            	tv.setId(Integer.parseInt(textIdText));
            }
            tv.setText(((CardItem) cards.get(position)).getText());
            RelativeLayout.LayoutParams tvparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            tvparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvparam.addRule(RelativeLayout.CENTER_VERTICAL);
            tvparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if(width>height){
            	tvparam.setMargins((int)(width*0.03125), 0, 0, 0);
            }
            else{
            	
                tvparam.setMargins((int)(width*0.052083333333333336), 0, 0, 0);
            }
            tv.setLayoutParams(tvparam);
               
            // The text goes in first and the image second; the recycling branch relies on child 0
            // being the TextView and child 1 the ImageView.
            view.addView(tv);
            view.addView(img);

            currentView = view;
        } else {
            // A recycled row keeps the IDs, height and margins it was built with; only its text
            // and icon are refreshed for the new position.
            currentView = (RelativeLayout) convertView;
            ((TextView) currentView.getChildAt(0)).setText(((CardItem) cards.get(position)).getText());
            currentView.getChildAt(1).setBackgroundDrawable(((CardItem) cards.get(position)).getIcon());
        }

        return currentView;
    }

}
