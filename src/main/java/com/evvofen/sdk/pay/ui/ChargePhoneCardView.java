/*
 * Builds the phone recharge card payment screen entirely in code, and offers two pick lists shown
 * as dialogs: one for card types and one for card amounts. The constructor calls xmlCharge, which
 * measures the display once and stores the size in screenWidth and screenHeight. It then chooses a
 * landscape or portrait layout by comparing the two. Most views take their ids from the string map
 * returned by paymain.getLuarunjava().getBtnidmap(). The same object from getLuarunjava() is set
 * as touch listener on the back, help, type row, amount row and confirm views. dialogMoney and
 * dialogType refill the shared items list and pass it, this view and the stored screen size to
 * CardListAdapter.
 */
package com.evvofen.sdk.pay.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvofen.sdk.pay.adapter.CardItem;
import com.evvofen.sdk.pay.adapter.CardListAdapter;
import com.evvofen.sdk.pay.util.FileUtils;
import com.evvofen.sdk.pay.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargePhoneCardView extends MyViewSuper {

    /**
     * Root of the whole screen; every other block hangs under it, and it is attached to this view
     * as the last step of xmlCharge.
     */
    RelativeLayout rootLayout;
    /**
     * Shows the chosen card type. It is kept as a field, unlike most views here, and starts with
     * the first card type label.
     */
    TextView tv_card_name;
    /**
     * Shows the chosen card amount, starting at 50元.
     */
    TextView tv_money_number;
    TextView tv_type;
    TextView tv_money;
    RelativeLayout type_item_layout;

    /**
     * Display size in pixels, read once in xmlCharge and reused by both dialog methods. Every
     * branch here treats width greater than height as landscape.
     */
    float screenWidth;
    float screenHeight;

    /**
     * Shared option list for both dialogs; each dialog method clears it before refilling, so it
     * holds only the options of the latest call.
     */
    List items = new ArrayList();

    /**
     * xmlCharge runs from the constructor, so ccmg and paymain must already be usable once
     * super(context) returns.
     */
    public ChargePhoneCardView(Context context) {
        super(context);
        xmlCharge();
    }

    /**
     * Set by dialogMoney and dialogType to the dialog they just showed; each call overwrites it,
     * so it refers only to the most recent one.
     */
    public AlertDialog dialog;

    /**
     * Shows the amount list of seven entries built from the shared items list.
     */
    public void dialogMoney() {

        // Clearing drops any card types left in the list by an earlier dialogType call.
        if (items != null) {
            items.clear();
        }
        // Each item pairs an id string with its label and the same icon drawable from FileUtils.
        CardItem item1 = new CardItem("1", "10元", FileUtils.getDrawableS("btn_item_ioc.png"));
        CardItem item2 = new CardItem("2", "20元", FileUtils.getDrawableS("btn_item_ioc.png"));
        CardItem item3 = new CardItem("4", "30元", FileUtils.getDrawableS("btn_item_ioc.png"));
        CardItem item4 = new CardItem("5", "50元", FileUtils.getDrawableS("btn_item_ioc.png"));
        CardItem item5 = new CardItem("6", "100元", FileUtils.getDrawableS("btn_item_ioc.png"));
        CardItem item6 = new CardItem("7", "300元", FileUtils.getDrawableS("btn_item_ioc.png"));
        CardItem item7 = new CardItem("8", "500元", FileUtils.getDrawableS("btn_item_ioc.png"));

        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);
        items.add(item7);

        // The builder gets no click listener, so any selection handling falls to CardListAdapter,
        // which receives this view along with the list and the screen size.
        AlertDialog.Builder builder = new AlertDialog.Builder(ccmg);
        builder.setAdapter(
                new CardListAdapter(ccmg, ChargePhoneCardView.this, items, screenWidth, screenHeight, 60),
                null);

        // show() creates and displays the dialog in one step and returns it.
        dialog = builder.show();

    }

    /**
     * Same flow as dialogMoney, with the three card type labels and a different last adapter
     * argument.
     */
    public void dialogType() {
        LogUtils.d("debug===ChargePhoneCardView", "GOGOGO");

        if (items != null) {
            items.clear();
        }
        CardItem item1 = new CardItem("1", "移动卡", FileUtils.getDrawableS("btn_item_ioc.png"));
        CardItem item2 = new CardItem("2", "联通卡", FileUtils.getDrawableS("btn_item_ioc.png"));
        CardItem item3 = new CardItem("3", "电信卡", FileUtils.getDrawableS("btn_item_ioc.png"));

        items.add(item1);
        items.add(item2);
        items.add(item3);

        AlertDialog.Builder builder = new AlertDialog.Builder(ccmg);
        builder.setAdapter(new CardListAdapter(ccmg, ChargePhoneCardView.this, items, screenWidth,
                        screenHeight, 100), null);

        dialog = builder.show();

    }

    /**
     * Builds the view tree from top to bottom: a title bar with back and help buttons, the amount
     * line, and a card panel with type, amount, number and password rows. A hint line and a
     * confirm button follow. Sizes shared by both orientations are set as each view is made, while
     * orientation-specific sizes for several views are applied together near the end.
     */
    public void xmlCharge() {

        // 取得当前的Display单元
        final DisplayMetrics dm = new DisplayMetrics();
        // These are whole-screen pixel sizes, and every size computed below is derived from them.
        ccmg.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 显示屏幕宽度
        screenWidth = dm.widthPixels;
        // 显示屏幕高度
        screenHeight = dm.heightPixels;

        rootLayout = new RelativeLayout(ccmg);
        rootLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
        rootLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        LinearLayout linearView = new LinearLayout(ccmg);
        // Id 1312 is what tv_money's BELOW rule points to, placing the amount line under this
        // title bar inside rootLayout.
        linearView.setId(1312);
        LinearLayout.LayoutParams params = null;
        // These params are replaced by the orientation block near the end of the method, which
        // sets this bar's final height.
        if (screenWidth > screenHeight) {
            params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    (int) (screenHeight * 0.15416666666666667));
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    (int) (screenHeight * 0.0925));
        }

        linearView.setOrientation(LinearLayout.VERTICAL);
        if (screenWidth > screenHeight) {
            linearView.setBackgroundDrawable(FileUtils.getDrawableS("top_bar_h.png"));
        } else {
            linearView.setBackgroundDrawable(FileUtils.getDrawableS("top_bar.png"));
        }
        linearView.setLayoutParams(params);

        RelativeLayout topView = new RelativeLayout(ccmg);
        RelativeLayout.LayoutParams topViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        topView.setLayoutParams(topViewParams);

        TextView tv_title = new TextView(ccmg);
        tv_title.setTextColor(Color.parseColor("#FFFFF0"));

        RelativeLayout.LayoutParams tv_title_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_title_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tv_title_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        tv_title.setLayoutParams(tv_title_params);

        // 返回按钮
        Button backButton = new Button(ccmg);
        // The id comes from a string map; a missing or non-numeric entry makes Integer.parseInt
        // throw, which aborts construction. The same holds for every id read from the map below.
        backButton.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargeMainView_back_btn")));
        RelativeLayout.LayoutParams back_params = null;

        // Small screens get fixed pixel sizes by bucket, and larger ones get a share of the
        // screen. A landscape 800x480 display falls in the third bucket and gets 50x50 with a left
        // margin of 40. A portrait 720x1280 display passes every bucket and gets 75x80 with a left
        // margin of 45.
        if (screenWidth > screenHeight) {
            if (screenWidth <= 320 && screenHeight <= 240) {
                back_params = new RelativeLayout.LayoutParams(25, 25);
            } else if (screenWidth <= 480 && screenHeight <= 320) {
                back_params = new RelativeLayout.LayoutParams(35, 35);
            } else if (screenWidth <= 854 && screenHeight <= 480) {
                back_params = new RelativeLayout.LayoutParams(50, 50);
            } else {
                back_params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.0625),
                        (int) (screenHeight * 0.10416666666666667));
            }
            back_params.setMargins((int) (screenWidth * 0.05), 0, 0, 0);
        } else {
            // The portrait buckets swap width and height against the limits, so the long side is
            // compared with the larger number in both branches.
            if (screenHeight <= 320 && screenWidth <= 240) {
                back_params = new RelativeLayout.LayoutParams(25, 25);
            } else if (screenHeight <= 480 && screenWidth <= 320) {
                back_params = new RelativeLayout.LayoutParams(35, 35);
            } else if (screenHeight <= 854 && screenWidth <= 480) {
                back_params = new RelativeLayout.LayoutParams(50, 50);
            } else {
                back_params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.10416666666666667),
                        (int) (screenHeight * 0.0625));
            }
            back_params.setMargins((int) (screenWidth * 0.0625), 0, 0, 0);
        }
        back_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        back_params.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
        back_params.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
        backButton.setBackgroundDrawable(FileUtils.getDrawableS("btn_back.png"));
        backButton.setLayoutParams(back_params);

        // The same listener object from getLuarunjava() is attached to each interactive view on
        // this screen, and each view carries its own id from the map.
        backButton.setOnTouchListener(paymain.getLuarunjava());

        Button helpButton = new Button(ccmg);
        helpButton.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargeMainView_help_btn")));

        // Same size buckets as the back button; only the margin moves to the right side, to match
        // ALIGN_PARENT_RIGHT.
        RelativeLayout.LayoutParams help_params = null;
        if (screenWidth > screenHeight) {
            if (screenWidth <= 320 && screenHeight <= 240) {
                help_params = new RelativeLayout.LayoutParams(25, 25);
            } else if (screenWidth <= 480 && screenHeight <= 320) {
                help_params = new RelativeLayout.LayoutParams(35, 35);
            } else if (screenWidth <= 854 && screenHeight <= 480) {
                help_params = new RelativeLayout.LayoutParams(50, 50);
            } else {
                help_params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.0625),
                        (int) (screenHeight * 0.10416666666666667));
            }
            help_params.setMargins(0, 0, (int) (screenWidth * 0.05), 0);
        } else {
            if (screenHeight <= 320 && screenWidth <= 240) {
                help_params = new RelativeLayout.LayoutParams(25, 25);
            } else if (screenHeight <= 480 && screenWidth <= 320) {
                help_params = new RelativeLayout.LayoutParams(35, 35);
            } else if (screenHeight <= 854 && screenWidth <= 480) {
                help_params = new RelativeLayout.LayoutParams(50, 50);
            } else {
                help_params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.10416666666666667),
                        (int) (screenHeight * 0.0625));
            }
            help_params.setMargins(0, 0, (int) (screenWidth * 0.0625), 0);
        }

        help_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        help_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        help_params.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
        helpButton.setBackgroundDrawable(FileUtils.getDrawableS("btn_help.png"));
        helpButton.setLayoutParams(help_params);

        helpButton.setOnTouchListener(paymain.getLuarunjava());

        // 把控件添加到布局里
        topView.addView(backButton);
        topView.addView(helpButton);
        linearView.addView(topView);

        tv_money = new TextView(ccmg);
        tv_money.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargePhoneCardView_sum_tv_title")));
        RelativeLayout.LayoutParams params_money = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Positions by id 1312 (linearView); both views are direct children of rootLayout, which
        // RelativeLayout rules require.
        params_money.addRule(RelativeLayout.BELOW, 1312);
        tv_money.setLayoutParams(params_money);
        tv_money.setTextSize(16);
        // The charge sum is divided by 100 as a double, so a sum of 5000 shows 支付金额为50.0元.
        tv_money.setText("支付金额为" + (Double.valueOf(paymain.getGameargs().getChargesum()) / 100) + "元");
        tv_money.setTextColor(Color.parseColor("#000000"));

        rootLayout.addView(tv_money);

        // Id 1314 lets helpText sit below this card panel; its side padding is a share of the
        // screen width.
        LinearLayout phoneCardView = new LinearLayout(ccmg);
        phoneCardView.setId(1314);
        if (screenWidth > screenHeight) {
            phoneCardView.setPadding((int) (screenWidth * 0.0525), 0, (int) (screenWidth * 0.0525), 0);
        } else {
            phoneCardView.setPadding((int) (screenWidth * 0.041666666666666664), 0,
                    (int) (screenWidth * 0.041666666666666664), 0);
        }

        // Vertical column of four rows, each followed by divider lines. It fills the padded panel
        // and gets its orientation-specific background later.
        LinearLayout infoLinearLayout = new LinearLayout(ccmg);
        infoLinearLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        infoLinearLayout.setOrientation(LinearLayout.VERTICAL);

        phoneCardView.addView(infoLinearLayout);

        LinearLayout typeLinearLayout = new LinearLayout(ccmg);
        typeLinearLayout.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargePhoneCardView_card_type_out")));

        // Touches on this row go to the shared listener under the row's map id.
        typeLinearLayout.setOnTouchListener(paymain.getLuarunjava());

        // All four rows reuse this one params object, so they share weight 1 and these margins.
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, 1f);
        typeParams.setMargins(2, 4, 2, 1);
        typeLinearLayout.setLayoutParams(typeParams);

        RelativeLayout typeRelativeLayout = new RelativeLayout(ccmg);
        RelativeLayout.LayoutParams typeparamsReRelativeLayout = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        typeRelativeLayout.setLayoutParams(typeparamsReRelativeLayout);

        TextView tv_type_title = new TextView(ccmg);
        // Local id 385 anchors tv_card_name's RIGHT_OF rule within the same RelativeLayout; 386
        // plays the same role in the amount row.
        tv_type_title.setId(385);
        RelativeLayout.LayoutParams tv_type_title_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_type_title_params.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_type_title.setLayoutParams(tv_type_title_params);
        tv_type_title.setText("卡类型：");
        tv_type_title.setTextSize(16);
        tv_type_title.setPadding(15, 0, 0, 0);
        tv_type_title.setTextColor(Color.parseColor("#000000"));

        ImageView type_ioc = new ImageView(ccmg);

        type_ioc.setBackgroundDrawable(FileUtils.getDrawableS("btn_item_ioc.png"));
        type_ioc.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargePhoneCardView_ioc")));

        // Right-aligned icon params, also reused by money_ioc, so changing them changes both rows.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(0, 2, 15, 0);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        type_ioc.setLayoutParams(imageParams);

        // Placed right of the type title; its text starts as the first card type.
        tv_card_name = new TextView(ccmg);
        RelativeLayout.LayoutParams tv_card_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_card_params.setMargins(0, 0, 10, 0);
        tv_card_params.addRule(RelativeLayout.RIGHT_OF, 385);
        tv_card_params.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_card_name.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargePhoneCardView_cardtype_tv")));
        tv_card_name.setText("移动卡");
        new EditText(ccmg);
        tv_card_name.setTextSize(16);
        tv_card_name.setLayoutParams(tv_card_params);

        tv_card_name.setTextColor(Color.parseColor("#000000"));

        // Each row is followed by a 1px grey line and then a 1px white line, both using
        // dividerParams.
        View type_view = new View(ccmg);
        type_view.setBackgroundColor(Color.parseColor("#d0d0d0"));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        dividerParams.setMargins(2, 0, 2, 0);
        type_view.setLayoutParams(dividerParams);

        View type_white_view = new View(ccmg);
        type_white_view.setBackgroundColor(Color.parseColor("#ffffff"));
        type_white_view.setLayoutParams(dividerParams);

        // Nesting: typeLinearLayout holds a RelativeLayout, which holds the title, the icon and
        // the chosen-type text.
        typeLinearLayout.addView(typeRelativeLayout);

        typeRelativeLayout.addView(tv_type_title);
        typeRelativeLayout.addView(type_ioc);
        typeRelativeLayout.addView(tv_card_name);

        infoLinearLayout.addView(typeLinearLayout);
        infoLinearLayout.addView(type_view);
        infoLinearLayout.addView(type_white_view);

        // Amount row, built like the type row, with its own map id and the shared touch listener.
        LinearLayout moneyLinearLayout = new LinearLayout(ccmg);
        moneyLinearLayout.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargePhoneCardView_sum_type_out")));

        moneyLinearLayout.setOnTouchListener(paymain.getLuarunjava());

        moneyLinearLayout.setLayoutParams(typeParams);

        RelativeLayout moneyRelativeLayout = new RelativeLayout(ccmg);
        moneyRelativeLayout.setLayoutParams(typeparamsReRelativeLayout);

        TextView tv_money_title = new TextView(ccmg);
        // The row carries its title TextView as a tag, so code holding only the row can reach the
        // title through getTag.
        moneyLinearLayout.setTag(tv_money_title);
        tv_money_title.setId(386);
        // Reuses the type title's params, so it is centred vertically the same way.
        tv_money_title.setLayoutParams(tv_type_title_params);
        tv_money_title.setText("卡金额：");
        tv_money_title.setTextSize(16);
        tv_money_title.setPadding(15, 0, 0, 0);
        tv_money_title.setTextColor(Color.parseColor("#000000"));

        ImageView money_ioc = new ImageView(ccmg);
        money_ioc.setBackgroundDrawable(FileUtils.getDrawableS("btn_item_ioc.png"));
        money_ioc.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargePhoneCardView_sum_ioc")));
        money_ioc.setLayoutParams(imageParams);

        tv_money_number = new TextView(ccmg);
        RelativeLayout.LayoutParams tv_money_number_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_money_number_params.setMargins(0, 0, 10, 0);
        tv_money_number_params.addRule(RelativeLayout.RIGHT_OF, 386);
        tv_money_number_params.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_money_number.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargePhoneCardView_sum_tv")));
        // Default amount label shown at start.
        tv_money_number.setText("50元");
        tv_money_number.setPadding(0, 0, 4, 0);
        tv_money_number.setTextSize(16);
        tv_money_number.setLayoutParams(tv_money_number_params);
        tv_money_number.setTextColor(Color.parseColor("#000000"));
        tv_money_number.setText(tv_money_number.getText());

        View money_view = new View(ccmg);
        money_view.setBackgroundColor(Color.parseColor("#d0d0d0"));
        money_view.setLayoutParams(dividerParams);

        View money_white_view = new View(ccmg);
        money_white_view.setBackgroundColor(Color.parseColor("#ffffff"));
        money_white_view.setLayoutParams(dividerParams);

        moneyRelativeLayout.addView(tv_money_title);
        moneyRelativeLayout.addView(money_ioc);
        moneyRelativeLayout.addView(tv_money_number);

        moneyLinearLayout.addView(moneyRelativeLayout);

        infoLinearLayout.addView(moneyLinearLayout);
        infoLinearLayout.addView(money_view);
        infoLinearLayout.addView(money_white_view);

        // Card number row; the row itself has no map id, only the EditText inside it does.
        LinearLayout cardNumberLinear = new LinearLayout(ccmg);
        cardNumberLinear.setGravity(Gravity.CENTER_VERTICAL);
        cardNumberLinear.setLayoutParams(typeParams);

        TextView cardNumberTextView = new TextView(ccmg);
        cardNumberTextView.setText("卡号:");
        cardNumberTextView.setTextSize(16);
        cardNumberTextView.setPadding(15, 0, 10, 0);
        cardNumberTextView.setTextColor(Color.parseColor("#000000"));

        EditText cardNumberEditText = new EditText(ccmg);
        cardNumberEditText.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargePhoneCardView_card_number_ed")));

        cardNumberEditText.setBackgroundColor(Color.parseColor("#00000000"));
        // Numeric keyboard on a single line; the digit count appears only in the hint text.
        cardNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER); // 只能输入数字
        cardNumberEditText.setText("");
        cardNumberEditText.setHint("请输入17位卡号");
        cardNumberEditText.setPadding(0, 3, 0, 0);
        cardNumberEditText.setSingleLine(true);

        cardNumberLinear.addView(cardNumberTextView);
        cardNumberLinear.addView(cardNumberEditText);

        View cardNumberView = new View(ccmg);
        cardNumberView.setBackgroundColor(Color.parseColor("#d0d0d0"));
        cardNumberView.setLayoutParams(dividerParams);

        View cardnumberWhiteView = new View(ccmg);
        cardnumberWhiteView.setBackgroundColor(Color.parseColor("#ffffff"));
        cardnumberWhiteView.setLayoutParams(dividerParams);

        infoLinearLayout.addView(cardNumberLinear);
        infoLinearLayout.addView(cardNumberView);
        infoLinearLayout.addView(cardnumberWhiteView);

        // Password row, built like the number row but with no dividers after it, as the last row
        // of the panel.
        LinearLayout cardPwdLinear = new LinearLayout(ccmg);
        cardPwdLinear.setGravity(Gravity.CENTER_VERTICAL);
        cardPwdLinear.setLayoutParams(typeParams);

        TextView cardPwdTextView = new TextView(ccmg);
        cardPwdTextView.setText("卡密:");
        cardPwdTextView.setTextSize(16);
        cardPwdTextView.setPadding(15, 0, 10, 0);

        EditText cardPwdEditText = new EditText(ccmg);
        cardPwdEditText.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargePhoneCardView_card_pwd_ed")));
        cardPwdEditText.setBackgroundColor(Color.parseColor("#00000000"));
        cardPwdEditText.setSingleLine(true);
        cardPwdEditText.setInputType(InputType.TYPE_CLASS_NUMBER); // 只能输入数字
        cardPwdEditText.setPadding(0, 3, 0, 0);
        cardPwdEditText.setHint("请输入18位卡密");
        cardPwdEditText.setText("");
        cardPwdLinear.addView(cardPwdTextView);
        cardPwdLinear.addView(cardPwdEditText);

        infoLinearLayout.addView(cardPwdLinear);

        TextView helpText = new TextView(ccmg);
        helpText.setId(1315);

        RelativeLayout.LayoutParams params_help = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // BELOW 1314 places the hint under the card panel.
        params_help.addRule(RelativeLayout.BELOW, 1314);
        helpText.setLayoutParams(params_help);
        helpText.setText("温馨提示:为了防止交易失败,意外销卡,请正确填写正确卡信息");
        helpText.setTextColor(Color.parseColor("#000000"));

        // Holds the confirm button, pinned to the bottom of rootLayout with a bottom margin set
        // per orientation.
        LinearLayout okLayout = new LinearLayout(ccmg);
        RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        okParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        okLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        Button okButton = new Button(ccmg);
        okButton.setId(Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                .get("chargePhoneCardView_pay_btn")));
        // The confirm button shares the same touch listener and gets its id from the map.
        okButton.setOnTouchListener(paymain.getLuarunjava());
        okButton.setText("确定");
        okButton.setTextColor(Color.parseColor("#ffffff"));
        okButton.setBackgroundDrawable(FileUtils.getDrawableS("phone_card_sure.png"));

        // Orientation-specific sizes. A landscape 800x480 screen gives a bar of 74, a panel of 250
        // and a 408x62 button. A portrait 720x1280 screen gives a bar of 128, a panel of 512 and a
        // 612x108 button.
        if (screenWidth > screenHeight) {
            linearView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    (int) (screenHeight * 0.15416666666666667)));

            RelativeLayout.LayoutParams phoneCardParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    (int) (screenHeight * 0.5208333333333334));
            // The panel sits below tv_money, found through the same map key that gave tv_money its
            // id, so both lookups must return the same value.
            phoneCardParams.addRule(RelativeLayout.BELOW, Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                    .get("chargePhoneCardView_sum_tv_title")));
            phoneCardView.setLayoutParams(phoneCardParams);

            tv_money.setPadding((int) (screenWidth * 0.0525), (int) (screenHeight * 0.010416666666666666),
                    (int) (screenWidth * 0.00625), (int) (screenHeight * 0.010416666666666666));

            infoLinearLayout.setBackgroundDrawable(FileUtils.getDrawableS("phone_card_bg_h.png"));

            helpText.setPadding((int) (screenWidth * 0.0525), (int) (screenHeight * 0.010416666666666666),
                    0, 0);

            okParams.setMargins(0, 0, 0, (int) (screenHeight * 0.010416666666666666));

            okLayout.setLayoutParams(okParams);

            RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(
                    (int) (screenWidth * 0.51), (int) (screenHeight * 0.12916666666666668));

            okButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            okButton.setLayoutParams(okButtonParams);

        } else {
            linearView.setLayoutParams(
                    new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (screenHeight * 0.1)));
            RelativeLayout.LayoutParams phoneCardParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    (int) (screenHeight * 0.4));
            phoneCardParams.addRule(RelativeLayout.BELOW, Integer.parseInt((String) paymain.getLuarunjava().getBtnidmap()
                    .get("chargePhoneCardView_sum_tv_title")));
            phoneCardView.setLayoutParams(phoneCardParams);
            tv_money.setTextSize(17);
            tv_money.setPadding((int) (screenWidth * 0.041666666666666664),
                    (int) (screenHeight * 0.03125), 0, (int) (screenWidth * 0.03125));

            infoLinearLayout.setBackgroundDrawable(FileUtils.getDrawableS("phone_card_bg.png"));
            helpText.setTextSize(17);

            helpText.setPadding((int) (screenWidth * 0.041666666666666664),
                    (int) (screenHeight * 0.025), (int) (screenWidth * 0.041666666666666664), 0);

            okParams.setMargins(0, 0, 0, (int) (screenHeight * 0.03125));

            okLayout.setLayoutParams(okParams);

            RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.85),
                    (int) (screenHeight * 0.085));

            okButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            okButton.setLayoutParams(okButtonParams);

        }
        okLayout.addView(okButton);

        // RelativeLayout places children by their rules and ids, so this add order decides only
        // drawing order; tv_money was added earlier.
        rootLayout.addView(linearView);
        rootLayout.addView(phoneCardView);
        rootLayout.addView(helpText);
        rootLayout.addView(okLayout);
        // Attaching the finished tree to this view is the final step, and nothing is visible until
        // it runs.
        addView(rootLayout);

    }

}
