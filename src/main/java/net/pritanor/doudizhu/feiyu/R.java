package net.pritanor.doudizhu.feiyu;

public final class R {
    public static final class anim {
        public static final int zoom_enter=0x7f040000;
        public static final int zoom_exit=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int button_back=0x7f020001;
        public static final int button_back_press=0x7f020002;
        public static final int button_selector=0x7f020003;
        public static final int card_selected=0x7f020004;
        public static final int card_unselected=0x7f020005;
        public static final int dialog_bg=0x7f020006;
        public static final int dialog_cancel_btn=0x7f020007;
        public static final int dialog_cancel_press_btn=0x7f020008;
        public static final int dialog_card_ui=0x7f020009;
        public static final int dialog_sure_btn=0x7f02000a;
        public static final int dialog_sure_press_btn=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int item_101=0x7f02000d;
        public static final int item_102=0x7f02000e;
        public static final int item_111=0x7f02000f;
        public static final int item_112=0x7f020010;
        public static final int item_113=0x7f020011;
        public static final int item_114=0x7f020012;
        public static final int item_115=0x7f020013;
        public static final int item_116=0x7f020014;
        public static final int item_117=0x7f020015;
        public static final int radiobutton=0x7f020016;
    }
    public static final class id {
        public static final int wb_webview=0x7f080003;
        public static final int webview_back=0x7f080002;
        public static final int webview_layout=0x7f080000;
        public static final int webview_title=0x7f080001;
    }
    public static final class layout {
        public static final int webview_layout=0x7f030000;
    }
    public static final class raw {
        public static final int opening_sound=0x7f050000;
    }
    public static final class string {
        public static final int accept=0x7f070045;
        public static final int accepted_receiving_ps_from_ps=0x7f07004c;
        public static final int app_name=0x7f07003c;
        public static final int app_name_IA=0x7f07003d;
        public static final int cancel=0x7f070049;
        public static final int cancelled=0x7f070047;
        public static final int description=0x7f07005d;
        public static final int drop_dowm=0x7f070066;
        public static final int file=0x7f07003f;
        public static final int from_ps_file_ps=0x7f070040;
        public static final int g_class_name=0x7f070000;
        public static final int gc_billing_check_network=0x7f070018;
        public static final int gc_billing_cmgc_game_tag=0x7f07001b;
        public static final int gc_billing_dialog_cancel=0x7f070037;
        public static final int gc_billing_dialog_clear=0x7f070034;
        public static final int gc_billing_dialog_exit=0x7f070032;
        public static final int gc_billing_dialog_getting_verifycode=0x7f070039;
        public static final int gc_billing_dialog_getverifycode_again=0x7f070038;
        public static final int gc_billing_dialog_handling=0x7f07003a;
        public static final int gc_billing_dialog_point=0x7f07003b;
        public static final int gc_billing_dialog_positive=0x7f070036;
        public static final int gc_billing_dialog_reject=0x7f070035;
        public static final int gc_billing_dialog_sure=0x7f070033;
        public static final int gc_billing_error_network=0x7f070011;
        public static final int gc_billing_exit_tip=0x7f070030;
        public static final int gc_billing_fail=0x7f070014;
        public static final int gc_billing_fail_phone=0x7f07001d;
        public static final int gc_billing_fail_vericode=0x7f07001e;
        public static final int gc_billing_gamehall=0x7f07002b;
        public static final int gc_billing_get_vericode=0x7f07002d;
        public static final int gc_billing_info_sms_1=0x7f070008;
        public static final int gc_billing_info_sms_2=0x7f070009;
        public static final int gc_billing_info_sms_3=0x7f07000a;
        public static final int gc_billing_info_sms_4=0x7f07000b;
        public static final int gc_billing_info_sms_6=0x7f07000c;
        public static final int gc_billing_info_sms_7=0x7f07000d;
        public static final int gc_billing_info_sms_8=0x7f07000e;
        public static final int gc_billing_info_sms_9=0x7f07000f;
        public static final int gc_billing_info_sms_a=0x7f070010;
        public static final int gc_billing_invalid_china_mobile_card=0x7f07001c;
        public static final int gc_billing_is_no_network_tip=0x7f070031;
        public static final int gc_billing_is_no_sound=0x7f070004;
        public static final int gc_billing_islow_version=0x7f070003;
        public static final int gc_billing_more=0x7f07002a;
        public static final int gc_billing_more_time_error=0x7f070027;
        public static final int gc_billing_net_contacts=0x7f070028;
        public static final int gc_billing_net_contacts_error=0x7f070029;
        public static final int gc_billing_net_phone=0x7f070025;
        public static final int gc_billing_net_phone_2=0x7f070026;
        public static final int gc_billing_net_verifycode=0x7f070022;
        public static final int gc_billing_net_verifycode_1=0x7f070023;
        public static final int gc_billing_net_verifycode_2=0x7f070024;
        public static final int gc_billing_network_airplane=0x7f070019;
        public static final int gc_billing_network_multi=0x7f07001a;
        public static final int gc_billing_no_charge=0x7f07001f;
        public static final int gc_billing_no_network_tip=0x7f07002e;
        public static final int gc_billing_no_phone_number=0x7f070021;
        public static final int gc_billing_no_simcard=0x7f070016;
        public static final int gc_billing_no_vericode=0x7f070020;
        public static final int gc_billing_ok=0x7f070012;
        public static final int gc_billing_ok_history=0x7f070013;
        public static final int gc_billing_open_network_tip=0x7f07002f;
        public static final int gc_billing_package_id=0x7f070001;
        public static final int gc_billing_package_name=0x7f070002;
        public static final int gc_billing_purchase=0x7f07002c;
        public static final int gc_billing_require=0x7f070015;
        public static final int gc_billing_sending=0x7f070007;
        public static final int gc_billing_simcard_unavailable=0x7f070017;
        public static final int gc_billing_title=0x7f070005;
        public static final int gc_billing_title_2=0x7f070006;
        public static final int hello_world=0x7f070063;
        public static final int input_channel_name=0x7f070060;
        public static final int join_channel=0x7f070054;
        public static final int joined_channel=0x7f070057;
        public static final int leave_channel=0x7f070055;
        public static final int loading=0x7f070068;
        public static final int menu_settings=0x7f070064;
        public static final int mobile_ap=0x7f07005a;
        public static final int more=0x7f070062;
        public static final int must_select=0x7f07005f;
        public static final int new_message=0x7f070061;
        public static final int no_device_description=0x7f07005e;
        public static final int not_support_file=0x7f070044;
        public static final int ok=0x7f070048;
        public static final int ps_receive_from_ps=0x7f07004b;
        public static final int ps_sent_to_ps=0x7f07004a;
        public static final int ps_transfer_cancelled_by_ps=0x7f070051;
        public static final int public_channel=0x7f070056;
        public static final int receiving_from_ps=0x7f07004f;
        public static final int receiving_ps_failed=0x7f070042;
        public static final int reject=0x7f070046;
        public static final int rejected_receiving_ps=0x7f07004d;
        public static final int release_update=0x7f070067;
        public static final int save_username=0x7f07006d;
        public static final int save_username_hint=0x7f07006e;
        public static final int seen_more=0x7f070069;
        public static final int select_all=0x7f07003e;
        public static final int send_data_file=0x7f070058;
        public static final int sending_failed_message=0x7f070043;
        public static final int sending_ps_failed=0x7f070041;
        public static final int sending_ps_rejected_by_ps=0x7f070050;
        public static final int sending_to_ps=0x7f07004e;
        public static final int start_chord=0x7f070052;
        public static final int stop_chord=0x7f070053;
        public static final int tabitem_home=0x7f070065;
        public static final int title=0x7f07005c;
        public static final int user_name=0x7f07006a;
        public static final int user_sex=0x7f07006b;
        public static final int user_submit=0x7f07006c;
        public static final int wifi=0x7f070059;
        public static final int wifi_direct=0x7f07005b;
    }
    public static final class style {
        public static final int AnimationActivity=0x7f060001;
        public static final int Dialog_Fullscreen=0x7f060000;
        public static final int ThemeActivity=0x7f060002;
        public static final int myDialog=0x7f060003;
    }
}
