package com.example.polytb;

// This file is an excerpt of the generated resource-ID class R. It shows only the nested id class,
// which holds the integer identifiers for views in the my-center, my-coupons, my-order, my-message,
// my-wallet, new-BBS, order, payment, and product screens.
public final class R {

    public static final class id {
        public static final int mycenter_contact_us_right_img = 0x7f0b0500;

        public static final int mycenter_contact_us_text = 0x7f0b04ff;

        public static final int mycenter_information_text = 0x7f0b04b8;

        public static final int mycenter_kam_po_img = 0x7f0b04e7;

        public static final int mycenter_kam_po_iv = 0x7f0b04e9;

        public static final int mycenter_kam_po_layout = 0x7f0b04e6;

        public static final int mycenter_kam_po_right_img = 0x7f0b04ea;

        public static final int mycenter_kam_po_text = 0x7f0b04e8;

        public static final int mycenter_message_img = 0x7f0b04ed;

        public static final int mycenter_message_layout = 0x7f0b04f4;

        public static final int mycenter_message_right_img = 0x7f0b04ef;

        public static final int mycenter_message_text = 0x7f0b04ee;

        public static final int mycenter_wallet_all_img1 = 0x7f0b04d8;

        public static final int mycenter_wallet_all_img2 = 0x7f0b04db;

        public static final int mycenter_wallet_all_img3 = 0x7f0b04de;

        public static final int mycenter_wallet_all_img4 = 0x7f0b04e1;

        public static final int mycenter_wallet_all_text1 = 0x7f0b04d9;

        public static final int mycenter_wallet_all_text2 = 0x7f0b04dc;

        public static final int mycenter_wallet_all_text3 = 0x7f0b04df;

        public static final int mycenter_wallet_all_text4 = 0x7f0b04e2;

        public static final int mycenter_wallet_img = 0x7f0b04d1;

        public static final int mycenter_wallet_layout = 0x7f0b04d3;

        public static final int mycenter_wallet_layout1 = 0x7f0b04d7;

        public static final int mycenter_wallet_layout2 = 0x7f0b04da;

        public static final int mycenter_wallet_layout3 = 0x7f0b04dd;

        public static final int mycenter_wallet_layout4 = 0x7f0b04e0;

        public static final int mycenter_wallet_right_img = 0x7f0b04d5;

        public static final int mycenter_wallet_right_text = 0x7f0b04d4;

        public static final int mycenter_wallet_text = 0x7f0b04d2;

        public static final int mycollect_backbtn = 0x7f0b0625;

        public static final int mycollect_compile = 0x7f0b0626;

        public static final int mycollect_essay = 0x7f0b062a;

        public static final int mycollect_essay_layout = 0x7f0b0629;

        public static final int mycollect_product = 0x7f0b0628;

        public static final int mycollect_product_layout = 0x7f0b0627;

        public static final int mycollect_tabline = 0x7f0b062b;

        public static final int mycollect_viewpager = 0x7f0b062c;

        public static final int mycollectarticle_bottomlayout = 0x7f0b050e;

        public static final int mycollectarticle_cancel = 0x7f0b0511;

        public static final int mycollectarticle_choose_number = 0x7f0b0510;

        public static final int mycollectarticle_compile = 0x7f0b050a;

        public static final int mycollectarticle_list = 0x7f0b050d;

        public static final int mycollectarticle_load_failed_btn = 0x7f0b050b;

        public static final int mycollectarticle_loadimg = 0x7f0b050c;

        public static final int mycollectarticle_null = 0x7f0b050f;

        public static final int mycollectarticle_toplayout = 0x7f0b0509;

        public static final int mycollectproduct_bottomlayout = 0x7f0b0514;

        public static final int mycollectproduct_cancel = 0x7f0b0516;

        public static final int mycollectproduct_choose_number = 0x7f0b0515;

        public static final int mycollectproduct_gridview = 0x7f0b0512;

        public static final int mycollectproduct_null = 0x7f0b0513;

        public static final int mycoupons_backbtn = 0x7f0b062d;

        public static final int mycoupons_context = 0x7f0b0633;

        public static final int mycoupons_explain = 0x7f0b062e;

        public static final int mycoupons_has_been_usedbtn = 0x7f0b0631;

        public static final int mycoupons_invalidationbtn = 0x7f0b0632;

        public static final int mycoupons_radiogroup = 0x7f0b062f;

        public static final int mycoupons_unusedbtn = 0x7f0b0630;

        public static final int mycouponsinfo_backbtn = 0x7f0b012d;

        public static final int mycouponsinfo_img = 0x7f0b0130;

        public static final int mycouponsinfo_money = 0x7f0b0132;

        public static final int mycouponsinfo_number = 0x7f0b0134;

        public static final int mycouponsinfo_share = 0x7f0b012e;

        public static final int mycouponsinfo_status = 0x7f0b0131;

        public static final int mycouponsinfo_toplayout = 0x7f0b012f;

        public static final int mycouponsinfo_validity = 0x7f0b0133;

        public static final int myinformation_accounts = 0x7f0b013f;

        public static final int myinformation_accounts_btn = 0x7f0b0140;

        public static final int myinformation_accounts_text = 0x7f0b013e;

        public static final int myinformation_avatar_btn = 0x7f0b0139;

        public static final int myinformation_avatar_img = 0x7f0b0138;

        public static final int myinformation_avatar_layout = 0x7f0b0136;

        public static final int myinformation_avatar_title = 0x7f0b0137;

        public static final int myinformation_backbtn = 0x7f0b0135;

        public static final int myinformation_exit = 0x7f0b0152;

        public static final int myinformation_integral = 0x7f0b0150;

        public static final int myinformation_integral_btn = 0x7f0b0151;

        public static final int myinformation_integral_layout = 0x7f0b014e;

        public static final int myinformation_integral_text = 0x7f0b014f;

        public static final int myinformation_level = 0x7f0b014c;

        public static final int myinformation_level_btn = 0x7f0b014d;

        public static final int myinformation_level_layout = 0x7f0b014a;

        public static final int myinformation_level_text = 0x7f0b014b;

        public static final int myinformation_modifypwd_btn = 0x7f0b0143;

        public static final int myinformation_modifypwd_layout = 0x7f0b0141;

        public static final int myinformation_modifypwd_text = 0x7f0b0142;

        public static final int myinformation_myadress_btn = 0x7f0b0146;

        public static final int myinformation_myadress_layout = 0x7f0b0144;

        public static final int myinformation_myadress_text = 0x7f0b0145;

        public static final int myinformation_myinvoice_btn = 0x7f0b0149;

        public static final int myinformation_myinvoice_layout = 0x7f0b0147;

        public static final int myinformation_myinvoice_text = 0x7f0b0148;

        public static final int myinformation_name = 0x7f0b013c;

        public static final int myinformation_name_btn = 0x7f0b013d;

        public static final int myinformation_name_layout = 0x7f0b013a;

        public static final int myinformation_name_text = 0x7f0b013b;

        public static final int mymessage_backbtn = 0x7f0b0153;

        public static final int mymessage_badgeview1 = 0x7f0b0158;

        public static final int mymessage_badgeview2 = 0x7f0b015e;

        public static final int mymessage_badgeview3 = 0x7f0b0164;

        public static final int mymessage_badgeview4 = 0x7f0b016a;

        public static final int mymessage_list_context = 0x7f0b0170;

        public static final int mymessage_list_context1 = 0x7f0b0159;

        public static final int mymessage_list_context2 = 0x7f0b015f;

        public static final int mymessage_list_context3 = 0x7f0b0165;

        public static final int mymessage_list_context4 = 0x7f0b016b;

        public static final int mymessage_list_img = 0x7f0b016d;

        public static final int mymessage_list_img1 = 0x7f0b0156;

        public static final int mymessage_list_img2 = 0x7f0b015c;

        public static final int mymessage_list_img3 = 0x7f0b0162;

        public static final int mymessage_list_img4 = 0x7f0b0168;

        public static final int mymessage_list_num = 0x7f0b0171;

        public static final int mymessage_list_time = 0x7f0b016f;

        public static final int mymessage_list_type = 0x7f0b016e;

        public static final int mymessage_list_type1 = 0x7f0b0157;

        public static final int mymessage_list_type2 = 0x7f0b015d;

        public static final int mymessage_list_type3 = 0x7f0b0163;

        public static final int mymessage_list_type4 = 0x7f0b0169;

        public static final int mymessage_order_layout = 0x7f0b0161;

        public static final int mymessage_order_num = 0x7f0b0166;

        public static final int mymessage_refund_layout = 0x7f0b0167;

        public static final int mymessage_refund_num = 0x7f0b016c;

        public static final int mymessage_service_layout = 0x7f0b0155;

        public static final int mymessage_service_num = 0x7f0b015a;

        public static final int mymessage_system_layout = 0x7f0b015b;

        public static final int mymessage_system_num = 0x7f0b0160;

        public static final int mymessage_title = 0x7f0b0154;

        public static final int myorder_already_finish = 0x7f0b0638;

        public static final int myorder_backbtn = 0x7f0b0634;

        public static final int myorder_context = 0x7f0b063b;

        public static final int myorder_integral_mall = 0x7f0b063a;

        public static final int myorder_list_avatarimg = 0x7f0b0519;

        public static final int myorder_list_cancelorder = 0x7f0b0526;

        public static final int myorder_list_contactcustomerservices = 0x7f0b0527;

        public static final int myorder_list_date = 0x7f0b0520;

        public static final int myorder_list_orderid = 0x7f0b0517;

        public static final int myorder_list_payment = 0x7f0b0528;

        public static final int myorder_list_productall_layout = 0x7f0b0522;

        public static final int myorder_list_productallprice = 0x7f0b0524;

        public static final int myorder_list_productname = 0x7f0b051a;

        public static final int myorder_list_productnumber = 0x7f0b051c;

        public static final int myorder_list_productprice = 0x7f0b051b;

        public static final int myorder_list_service = 0x7f0b0521;

        public static final int myorder_list_status = 0x7f0b0518;

        public static final int myorder_list_surplusprice = 0x7f0b0525;

        public static final int myorder_list_text = 0x7f0b051e;

        public static final int myorder_list_text1 = 0x7f0b0523;

        public static final int myorder_list_total_layout = 0x7f0b051d;

        public static final int myorder_list_total_price = 0x7f0b051f;

        public static final int myorder_radiogroup = 0x7f0b0635;

        public static final int myorder_returned_goods = 0x7f0b0639;

        public static final int myorder_wait_payment = 0x7f0b0636;

        public static final int myorder_wait_receiving = 0x7f0b0637;

        public static final int myorderinfo_backbtn = 0x7f0b0172;

        public static final int myorderinfo_bottomlayout = 0x7f0b0175;

        public static final int myorderinfo_btn1 = 0x7f0b0176;

        public static final int myorderinfo_btn2 = 0x7f0b0177;

        public static final int myorderinfo_btn3 = 0x7f0b0178;

        public static final int myorderinfo_btn4 = 0x7f0b0179;

        public static final int myorderinfo_btn5 = 0x7f0b017b;

        public static final int myorderinfo_creattime = 0x7f0b0184;

        public static final int myorderinfo_date = 0x7f0b018b;

        public static final int myorderinfo_img = 0x7f0b0185;

        public static final int myorderinfo_loadimg = 0x7f0b0174;

        public static final int myorderinfo_logistics_code = 0x7f0b0193;

        public static final int myorderinfo_logistics_layout = 0x7f0b0190;

        public static final int myorderinfo_logistics_name = 0x7f0b0192;

        public static final int myorderinfo_logistics_price = 0x7f0b0194;

        public static final int myorderinfo_logistics_title = 0x7f0b0191;

        public static final int myorderinfo_my_logistics_code = 0x7f0b01a0;

        public static final int myorderinfo_my_logistics_layout = 0x7f0b019d;

        public static final int myorderinfo_my_logistics_name = 0x7f0b019f;

        public static final int myorderinfo_my_logistics_price = 0x7f0b01a1;

        public static final int myorderinfo_my_logistics_title = 0x7f0b019e;

        public static final int myorderinfo_orderid = 0x7f0b0183;

        public static final int myorderinfo_orderprice = 0x7f0b017d;

        public static final int myorderinfo_product_surplusprice = 0x7f0b018f;

        public static final int myorderinfo_product_total_price = 0x7f0b018a;

        public static final int myorderinfo_productallprice = 0x7f0b018e;

        public static final int myorderinfo_productallprice_layout = 0x7f0b018c;

        public static final int myorderinfo_productname = 0x7f0b0186;

        public static final int myorderinfo_productnumber = 0x7f0b0188;

        public static final int myorderinfo_productprice = 0x7f0b0187;

        public static final int myorderinfo_querycode = 0x7f0b0173;

        public static final int myorderinfo_return_information_address = 0x7f0b019a;

        public static final int myorderinfo_return_information_cause = 0x7f0b0195;

        public static final int myorderinfo_return_information_layout = 0x7f0b0196;

        public static final int myorderinfo_return_information_name = 0x7f0b0198;

        public static final int myorderinfo_return_information_phone = 0x7f0b0199;

        public static final int myorderinfo_return_information_remark = 0x7f0b019b;

        public static final int myorderinfo_return_information_remark1 = 0x7f0b019c;

        public static final int myorderinfo_return_information_title = 0x7f0b0197;

        public static final int myorderinfo_shippingaddress_address = 0x7f0b0182;

        public static final int myorderinfo_shippingaddress_img = 0x7f0b017f;

        public static final int myorderinfo_shippingaddress_layout = 0x7f0b017e;

        public static final int myorderinfo_shippingaddress_name = 0x7f0b0180;

        public static final int myorderinfo_shippingaddress_phone = 0x7f0b0181;

        public static final int myorderinfo_status = 0x7f0b017c;

        public static final int myorderinfo_text = 0x7f0b018d;

        public static final int myorderinfo_tv1 = 0x7f0b0189;

        public static final int mywallet_award_img = 0x7f0b01b4;

        public static final int mywallet_award_layout = 0x7f0b01b3;

        public static final int mywallet_award_right_img = 0x7f0b01b6;

        public static final int mywallet_award_text = 0x7f0b01b5;

        public static final int mywallet_backbtn = 0x7f0b01a2;

        public static final int mywallet_coupons_img = 0x7f0b01ac;

        public static final int mywallet_coupons_layout = 0x7f0b01ab;

        public static final int mywallet_coupons_right_img = 0x7f0b01ae;

        public static final int mywallet_coupons_text = 0x7f0b01ad;

        public static final int mywallet_getcoupons_img = 0x7f0b01b0;

        public static final int mywallet_getcoupons_layout = 0x7f0b01af;

        public static final int mywallet_getcoupons_right_img = 0x7f0b01b2;

        public static final int mywallet_getcoupons_text = 0x7f0b01b1;

        public static final int mywallet_remaining_layout = 0x7f0b01a4;

        public static final int mywallet_remaining_text = 0x7f0b01a5;

        public static final int mywallet_withdrawal_img = 0x7f0b01a8;

        public static final int mywallet_withdrawal_layout = 0x7f0b01a7;

        public static final int mywallet_withdrawal_right_img = 0x7f0b01aa;

        public static final int mywallet_withdrawal_text = 0x7f0b01a9;

        public static final int name = 0x7f0b05be;

        public static final int nameTextView = 0x7f0b06aa;

        public static final int name_clear = 0x7f0b03f3;

        public static final int nav_footer = 0x7f0b033f;

        public static final int negative_btn = 0x7f0b06ec;

        public static final int network_type_tips = 0x7f0b0716;

        public static final int new_bbs_access = 0x7f0b053b;

        public static final int new_bbs_color_gem_img = 0x7f0b0537;

        public static final int new_bbs_diamond_img = 0x7f0b0536;

        public static final int new_bbs_expandablelist = 0x7f0b053f;

        public static final int new_bbs_group_layout = 0x7f0b0533;

        public static final int new_bbs_group_view1 = 0x7f0b0532;

        public static final int new_bbs_group_view2 = 0x7f0b0538;

        public static final int new_bbs_jadeite_img = 0x7f0b0534;

        public static final int new_bbs_list_context = 0x7f0b052c;

        public static final int new_bbs_list_img = 0x7f0b0529;

        public static final int new_bbs_list_layout = 0x7f0b052a;

        public static final int new_bbs_list_name = 0x7f0b052d;

        public static final int new_bbs_list_praise = 0x7f0b052e;

        public static final int new_bbs_list_praise_num = 0x7f0b052f;

        public static final int new_bbs_list_reply = 0x7f0b0530;

        public static final int new_bbs_list_reply_num = 0x7f0b0531;

        public static final int new_bbs_list_title = 0x7f0b052b;

        public static final int new_bbs_pearl_img = 0x7f0b0535;

        public static final int new_bbs_sign = 0x7f0b053d;

        public static final int new_bbs_sticky_layout = 0x7f0b0539;

        public static final int new_bbs_topic = 0x7f0b053c;

        public static final int new_card = 0x7f0b0450;

        public static final int newaddress_backbtn = 0x7f0b01b7;

        public static final int newaddress_city = 0x7f0b01bd;

        public static final int newaddress_citylayout = 0x7f0b01bc;

        public static final int newaddress_citypicker = 0x7f0b01c0;

        public static final int newaddress_details = 0x7f0b01be;

        public static final int newaddress_loadimg = 0x7f0b01c1;

        public static final int newaddress_name = 0x7f0b01b9;

        public static final int newaddress_phone = 0x7f0b01ba;

        public static final int newaddress_save = 0x7f0b01b8;

        public static final int newaddress_set = 0x7f0b01bf;

        public static final int newaddress_zipcode = 0x7f0b01bb;

        public static final int newinvoice_backbtn = 0x7f0b01c2;

        public static final int newinvoice_loadimg = 0x7f0b01c6;

        public static final int newinvoice_save = 0x7f0b01c3;

        public static final int newinvoice_set = 0x7f0b01c5;

        public static final int newinvoice_text = 0x7f0b01c4;

        public static final int newproduct_list_img = 0x7f0b05e6;

        public static final int newproduct_list_img1 = 0x7f0b05eb;

        public static final int newproduct_list_name = 0x7f0b05e9;

        public static final int newproduct_list_name1 = 0x7f0b05ed;

        public static final int newproduct_list_price = 0x7f0b05ea;

        public static final int newproduct_list_price1 = 0x7f0b05ee;

        public static final int newproduct_list_select = 0x7f0b05e7;

        public static final int newproduct_video_img = 0x7f0b05e8;

        public static final int newproduct_video_img1 = 0x7f0b05ec;

        public static final int next = 0x7f0b0447;

        public static final int next_btn = 0x7f0b03e1;

        public static final int none = 0x7f0b001e;

        public static final int none1 = 0x7f0b0018;

        public static final int notification_large_icon = 0x7f0b063c;

        public static final int notification_small_icon = 0x7f0b063f;

        public static final int notification_text = 0x7f0b063e;

        public static final int notification_title = 0x7f0b063d;

        public static final int notusecoupons_list = 0x7f0b0540;

        public static final int notusecoupons_list_img = 0x7f0b0544;

        public static final int notusecoupons_list_name = 0x7f0b0545;

        public static final int notusecoupons_list_time = 0x7f0b0546;

        public static final int notusecoupons_load_failed_btn = 0x7f0b0541;

        public static final int notusecoupons_loadimg = 0x7f0b0542;

        public static final int notusecoupons_noimg = 0x7f0b0543;

        public static final int offline_list_address = 0x7f0b039a;

        public static final int offline_list_bank = 0x7f0b0399;

        public static final int offline_list_code = 0x7f0b039c;

        public static final int offline_list_copybtn = 0x7f0b039d;

        public static final int offline_list_name = 0x7f0b039b;

        public static final int okImageView = 0x7f0b06a7;

        public static final int operation_bg = 0x7f0b0243;

        public static final int operation_full = 0x7f0b0244;

        public static final int operation_percent = 0x7f0b0245;

        public static final int operation_volume_brightness = 0x7f0b0242;

        public static final int order_Offlinebtn = 0x7f0b009c;

        public static final int order_add_invoice_invoicebtn = 0x7f0b0093;

        public static final int order_add_invoice_invoicetext = 0x7f0b0092;

        public static final int order_add_shippingaddress_address = 0x7f0b0090;

        public static final int order_add_shippingaddress_btn = 0x7f0b008a;

        public static final int order_add_shippingaddress_img = 0x7f0b008c;

        public static final int order_add_shippingaddress_layout = 0x7f0b008b;

        public static final int order_add_shippingaddress_name = 0x7f0b008e;

        public static final int order_add_shippingaddress_phone = 0x7f0b008f;

        public static final int order_add_shippingaddress_rightbtn = 0x7f0b008d;

        public static final int order_alipaybtn = 0x7f0b0099;

        public static final int order_backbtn = 0x7f0b007c;

        public static final int order_customer_service = 0x7f0b009e;

        public static final int order_discount = 0x7f0b0085;

        public static final int order_img = 0x7f0b0082;

        public static final int order_invoice_layout = 0x7f0b0091;

        public static final int order_leavewords_edit = 0x7f0b0097;

        public static final int order_name = 0x7f0b0083;

        public static final int order_num = 0x7f0b0088;

        public static final int order_numadd = 0x7f0b0089;

        public static final int order_numreduction = 0x7f0b0087;

        public static final int order_numtext = 0x7f0b0086;

        public static final int order_orderid = 0x7f0b0080;

        public static final int order_orderidtime = 0x7f0b0081;

        public static final int order_paybtn = 0x7f0b009d;

        public static final int order_price = 0x7f0b0084;

        public static final int order_scrollview = 0x7f0b007d;

        public static final int order_showorderid_layout = 0x7f0b007f;

        public static final int order_tocopewith = 0x7f0b0098;

        public static final int order_toplauout = 0x7f0b007e;

        public static final int order_upmpbtn = 0x7f0b009a;

        public static final int order_usecoupons_btn = 0x7f0b0096;

        public static final int order_usecoupons_layout = 0x7f0b0094;

        public static final int order_usecoupons_text = 0x7f0b0095;

        public static final int order_wxbtn = 0x7f0b009b;

        public static final int pager = 0x7f0b049f;

        public static final int pay_alipay = 0x7f0b03ac;

        public static final int pay_alipay_layout = 0x7f0b03ab;

        public static final int pay_amount = 0x7f0b0441;

        public static final int pay_amount_before_channel = 0x7f0b0442;

        public static final int pay_amount_layout = 0x7f0b06f7;

        public static final int pay_amount_tip = 0x7f0b06f9;

        public static final int pay_balance_amount_tip = 0x7f0b06f6;

        public static final int pay_btn = 0x7f0b044b;

        public static final int pay_cancel = 0x7f0b03ad;

        public static final int pay_layout = 0x7f0b044a;

        public static final int pay_success_bt = 0x7f0b03d6;

        public static final int pay_wx = 0x7f0b03aa;

        public static final int pay_wx_layout = 0x7f0b03a9;

        public static final int payment = 0x7f0b0445;

        public static final int payment_area = 0x7f0b0444;

        public static final int payment_discount = 0x7f0b0446;

        public static final int payment_layout = 0x7f0b0443;

        public static final int pearl_listview = 0x7f0b0547;

        public static final int pearl_loadimg = 0x7f0b0548;

        public static final int peoduct_parameter_layout1 = 0x7f0b054a;

        public static final int peoduct_parameter_layout10 = 0x7f0b055e;

        public static final int peoduct_parameter_layout11 = 0x7f0b0560;

        public static final int peoduct_parameter_layout12 = 0x7f0b0562;

        public static final int peoduct_parameter_layout13 = 0x7f0b0564;

        public static final int peoduct_parameter_layout14 = 0x7f0b0566;

        public static final int peoduct_parameter_layout15 = 0x7f0b0568;

        public static final int peoduct_parameter_layout16 = 0x7f0b056a;

        public static final int peoduct_parameter_layout17 = 0x7f0b056c;

        public static final int peoduct_parameter_layout18 = 0x7f0b056e;

        public static final int peoduct_parameter_layout19 = 0x7f0b0570;

        public static final int peoduct_parameter_layout2 = 0x7f0b054c;

        public static final int peoduct_parameter_layout20 = 0x7f0b0572;

        public static final int peoduct_parameter_layout21 = 0x7f0b0574;

        public static final int peoduct_parameter_layout22 = 0x7f0b0576;

        public static final int peoduct_parameter_layout23 = 0x7f0b0554;

        public static final int peoduct_parameter_layout3 = 0x7f0b054e;

        public static final int peoduct_parameter_layout4 = 0x7f0b0550;

        public static final int peoduct_parameter_layout5 = 0x7f0b0552;

        public static final int peoduct_parameter_layout6 = 0x7f0b0556;

        public static final int peoduct_parameter_layout7 = 0x7f0b0558;

        public static final int peoduct_parameter_layout8 = 0x7f0b055a;

        public static final int peoduct_parameter_layout9 = 0x7f0b055c;

        public static final int personal_city = 0x7f0b0228;

        public static final int personal_city_detail = 0x7f0b0229;

        public static final int personal_country = 0x7f0b0230;

        public static final int personal_country_detail = 0x7f0b0231;

        public static final int personal_language = 0x7f0b0224;

        public static final int personal_language_detail = 0x7f0b0225;

        public static final int personal_nickname = 0x7f0b021c;

        public static final int personal_nickname_detail = 0x7f0b021d;

        public static final int personal_other = 0x7f0b0234;

        public static final int personal_other_detail = 0x7f0b0235;

        public static final int personal_province = 0x7f0b022c;

        public static final int personal_province_detail = 0x7f0b022d;

        public static final int personal_sex = 0x7f0b0220;

        public static final int personal_sex_detail = 0x7f0b0221;

        public static final int phone_tip_img = 0x7f0b03fd;

        public static final int plugin_detail_layout = 0x7f0b0700;

        public static final int plugin_download_tips = 0x7f0b0703;

        public static final int plugin_image = 0x7f0b0701;

        public static final int plugin_name = 0x7f0b0702;

        public static final int positive_btn = 0x7f0b06ee;

        public static final int preview_view = 0x7f0b06da;

        public static final int probar = 0x7f0b0247;

        public static final int product_details_afterservice_layout = 0x7f0b0656;

        public static final int product_details_applicable_scenario = 0x7f0b0573;

        public static final int product_details_apronnipsize = 0x7f0b055f;

        public static final int product_details_backbtn = 0x7f0b0660;

    }
}
