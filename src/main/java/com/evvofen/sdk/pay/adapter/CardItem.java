/*
 * Holds one selection-list entry: an icon, a display text and a title; GridAdapter fills only the
 * icon through setIcon, while CardListAdapter reads text and icon. The title is stored by the
 * three-argument constructor but never read here.
 */
package com.evvofen.sdk.pay.adapter;

import android.graphics.drawable.Drawable;

/**
 * 
 * @ClassName: CardItem
 * @Description: 选择界面中列表项的图片、文字对象类
 *
 */
public class CardItem {

    /**
     * 图片资源
     */
    private Drawable icon;

    private String title;

    /**
     * 文字
     */
    private String text;

    public CardItem() {

    }

    public CardItem(String title, String text, Drawable icon) {
        this.title = title;
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

}
