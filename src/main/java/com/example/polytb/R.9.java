package com.example.polytb;

public final class R {


    public static final class id {

        /** 产品编码
         */
        public static final int product_details_cargo_number=2131428725;
        /** 云证书
         */
        public static final int product_details_certificate=2131428717;
        /** 已否包邮
         */
        public static final int product_details_distribution=2131428728;
        /** 现货
         */
        public static final int product_details_spot_goods=2131428727;

        public static final int product_details_origin=2131428721;

        public static final int product_details_serial_number=2131428719;

        public static final int product_detailsparameter_loadimg=2131428729;

        public static final int product_info_layout=2131428730;

        public static final int product_details_brandname=2131428947;

        public static final int product_details_brandname_hint=2131428946;

        public static final int product_details_collect_iv=2131428937;

        public static final int product_details_collect_text=2131428938;

        public static final int product_details_contact=2131428944;

        public static final int product_details_exclusive=2131428953;

        public static final int product_details_exclusive_hint=2131428952;

        public static final int product_details_exclusive_layout=2131428951;

        public static final int product_details_formerprice=2131428935;

        public static final int product_details_full_screen=2131428932;

        public static final int product_details_homebtn=2131428959;

        public static final int product_details_info_layout=2131428948;

        public static final int product_details_linear=2131428929;

        public static final int product_details_load_failed_btn=2131428961;

        public static final int product_details_loadimg=2131428962;

        public static final int product_details_name=2131428933;

        public static final int product_details_newprice=2131428934;

        public static final int product_details_num=2131428936;

        public static final int product_details_num_page=2131428931;

        public static final int product_details_parameter_layout=2131428949;

        public static final int product_details_pop_top=2131428203;

        public static final int product_details_questions_btn=2131428958;

        public static final int product_details_questionsnum=2131428956;

        public static final int product_details_questionsnum_hint=2131428955;

        public static final int product_details_resale=2131428940;

        public static final int product_details_resale_tv=2131428941;

        public static final int product_details_scroll=2131428928;

        public static final int product_details_share=2131428939;

        public static final int product_details_shoppingcart=2131428945;

        public static final int product_details_show_question=2131428957;

        public static final int product_details_support_hint=2131428954;

        public static final int product_details_viewpager=2131428930;
        /** 返回键
         */
        public static final int product_info_parameter_backbtn=2131427783;
        /** 数据
         */
        public static final int product_info_parameter_info=2131427786;

        public static final int product_info_parameter_name=2131427784;
        /** 参数
         */
        public static final int product_info_parameter_parameter=2131427787;
        /** 分割线
         */
        public static final int product_info_parameter_tabline=2131427788;

        public static final int product_info_parameter_viewpager=2131427789;

        public static final int product_details_long=2131428687;

        public static final int product_details_weight=2131428715;

        public static final int product_details_pbarcode=2131428685;

        public static final int product_details_pbaregrainno=2131428697;

        public static final int product_details_pbarestonesize=2131428691;

        public static final int product_details_pcolor=2131428707;

        public static final int product_details_pland=2131428709;

        public static final int product_details_play=2131428943;

        public static final int product_details_play_img=2131428942;

        public static final int product_details_pmosaicsize=2131428689;
        /** 镶嵌数量
         */
        public static final int product_details_pmosaicstone=2131428699;
        /** 产品介绍
         */
        public static final int product_details_product_introduce=2131428693;

        public static final int product_details_proname=2131428683;
        /** 品种
         */
        public static final int product_details_variety=2131428705;
        /** 商品材质
         */
        public static final int product_details_ptexture=2131428713;

        public static final int product_details_ptheme=2131428711;

        public static final int product_details_pring=2131428701;

        public static final int product_details_ptotallength=2131428695;

        public static final int product_parameter_layout=2131428681;

        public static final int progress=2131429125;

        public static final int progressBar1=2131429073;

        public static final int progress_bar=2131428973;

        public static final int progress_indicator=2131429058;

        public static final int progress_layout=2131429124;
        /** 协议选择框
         */
        public static final int protocol_area=2131428351;

        public static final int province=2131428160;

        public static final int public_choose_box=2131428493;

        public static final int pull_to_load_image=2131428807;

        public static final int pull_to_load_progress=2131428805;

        public static final int pull_to_load_text=2131428806;

        public static final int pull_to_refresh_head=2131428972;

        public static final int pull_to_refresh_header=2131428804;

        public static final int pull_to_refresh_image=2131428810;

        public static final int pull_to_refresh_progress=2131428808;

        public static final int pull_to_refresh_sub_text=2131428968;

        public static final int pull_to_refresh_text=2131428809;

        public static final int pull_to_refresh_updated_at=2131428811;

        public static final int pwd_bg=2131429109;

        public static final int pwd_done=2131428401;

        public static final int pwd_done_confirm=2131428411;

        public static final int pwd_input_box=2131428398;

        public static final int pwd_input_box_confirm=2131428407;

        public static final int pwd_input_box_set=2131428404;

        public static final int pwd_iv_1=2131429146;

        public static final int pwd_iv_2=2131429148;

        public static final int pwd_iv_3=2131429150;

        public static final int pwd_iv_4=2131429152;

        public static final int pwd_iv_5=2131429154;

        public static final int pwd_iv_6=2131429156;

        public static final int pwd_pay_layout=2131428415;

        public static final int pwd_tip=2131428397;

        public static final int pwd_tip_confirm=2131428406;

        public static final int pwd_tip_set=2131428403;

        public static final int pwd_warp1=2131429145;

        public static final int pwd_warp2=2131429147;

        public static final int pwd_warp3=2131429149;

        public static final int pwd_warp4=2131429151;

        public static final int pwd_warp5=2131429153;

        public static final int pwd_warp6=2131429155;

        public static final int pwd_input=2131429157;

        public static final int question_layout_time=2131428983;

        public static final int question_layout_title=2131428982;

        public static final int quit=2131427338;

        public static final int radio=2131427359;

        public static final int recommended_experts_treasure=2131428986;

        public static final int recommended_learning_classroom=2131428985;

        public static final int recommended_list=2131428987;

        public static final int recommended_list_img=2131428991;

        public static final int recommended_list_name=2131428993;

        public static final int recommended_list_view1=2131428994;

        public static final int recommended_load_failed_btn=2131428989;

        public static final int recommended_loadimg=2131428990;

        public static final int recommended_not_img=2131428988;

        public static final int recommended_top_layout=2131428984;

        public static final int recommended_video_img=2131428992;

        public static final int refreshing_header_htv_time=2131428789;

        public static final int refreshing_header_htv_title=2131428788;

        public static final int refreshing_header_iv_arrow=2131428786;

        public static final int refreshing_header_iv_cancel=2131428790;

        public static final int refreshing_header_iv_loading=2131428787;

        public static final int refreshing_header_layout_container=2131428785;

        public static final int remindnew_text=2131428830;

        public static final int resale_cancel=2131428259;

        public static final int resale_et=2131428258;

        public static final int resale_price_et=2131428255;

        public static final int resale_price_hint=2131428254;

        public static final int resale_price_hint_tv=2131428256;

        public static final int resale_profit=2131428257;

        public static final int resale_tv=2131428260;

        public static final int restart_preview=2131427339;

        public static final int return_scan_result=2131427340;

        public static final int returnded_goods_list=2131428731;

        public static final int returnded_goods_load_failed_btn=2131428732;

        public static final int returnded_goods_loadimg=2131428733;

        public static final int returnedgoodsinfo_backbtn=2131427822;

        public static final int returnedgoodsinfo_code=2131427824;

        public static final int returnedgoodsinfo_confirm=2131427826;

        public static final int returnedgoodsinfo_loadimg=2131427827;

        public static final int returnedgoodsinfo_name=2131427823;

        public static final int returnedgoodsinfo_price=2131427825;

        public static final int right_arrow=2131427870;

        public static final int right_arrow_1=2131427874;

        public static final int right_arrow_2=2131427878;

        public static final int right_arrow_3=2131427882;

        public static final int right_arrow_4=2131427886;

        public static final int right_arrow_5=2131427890;

        public static final int right_arrow_6=2131427894;

        public static final int right_button=2131428202;

        public static final int root=2131429119;

        public static final int root_view=2131428322;

        public static final int rotate=2131427351;

        public static final int sanp_list_img=2131429051;

        public static final int sanp_list_name=2131429055;

        public static final int sanp_list_newprice=2131429056;

        public static final int sanp_list_not_product_num_img=2131429054;

        public static final int sanp_list_price=2131429053;

        public static final int sanp_list_video_img=2131429052;

        public static final int sanp_list_view2=2131429057;

        public static final int sanp_text=2131428828;

        public static final int scanner_root=2131429081;
        /** 扫描框
         */
        public static final int viewfinder_view=2131429083;

        public static final int score_tip=2131428429;

        public static final int score_tip_first_launch=2131428424;

        public static final int score_tv=2131428440;

        public static final int scrollView1=2131428317;

        public static final int scroll_items_layout=2131428113;

        public static final int scrollview=2131427330;

        public static final int security_desp_1=2131428111;

        public static final int security_desp_2=2131428112;

        public static final int security_faq_img=2131428128;

        public static final int security_faq_layout=2131428127;

        public static final int security_item_layout=2131428104;

        public static final int security_mobile_pwd_layout=2131428115;

        public static final int security_phone_pay_img=2131428116;

        public static final int security_pp_divider=2131428122;

        public static final int security_pp_img=2131428124;

        public static final int security_pp_layout=2131428123;

        public static final int security_protection_detail=2131428120;

        public static final int security_protection_img=2131428119;

        public static final int security_protection_layout=2131428118;

        public static final int security_protection_layout_divider=2131428117;

        public static final int security_protection_status=2131428121;

        public static final int security_service_number=2131428130;

        public static final int security_tips_img=2131428126;

        public static final int security_tips_layout=2131428125;

        public static final int security_title=2131428109;

        public static final int select_pay_card=2131428375;

        public static final int select_paytype_bt=2131428311;

        public static final int set_pop=2131428847;

        public static final int share_wx_cancel=2131428273;

        public static final int share_wx_tv=2131428274;

        public static final int shoppingcart_backbtn=2131429000;

        public static final int shoppingcart_collect=2131429004;

        public static final int shoppingcart_list=2131429001;

        public static final int shoppingcart_list_img=2131429005;

        public static final int shoppingcart_list_product_clearing=2131429015;

        public static final int shoppingcart_list_product_discount=2131429008;

        public static final int shoppingcart_list_product_discountprice=2131429009;

        public static final int shoppingcart_list_product_name=2131429006;

        public static final int shoppingcart_list_product_num=2131429012;

        public static final int shoppingcart_list_product_numadd=2131429013;

        public static final int shoppingcart_list_product_numreduction=2131429011;

        public static final int shoppingcart_list_product_numtext=2131429010;

        public static final int shoppingcart_list_product_price=2131429007;

        public static final int shoppingcart_list_product_priceshow=2131429014;

        public static final int shoppingcart_null_layout=2131429002;

        public static final int shoppingcart_stroll=2131429003;

        public static final int shoppingcart_top=2131428999;

        public static final int sifting_diamond_group=2131428744;

        public static final int searcharticle_list=2131428740;

        public static final int searcharticle_load_failed_btn=2131428742;

        public static final int searcharticle_loadimg=2131428743;

        public static final int searcharticle_null=2131428741;

        public static final int search_backbtn=2131427828;

        public static final int search_book_contents_failed=2131427341;

        public static final int search_book_contents_succeeded=2131427342;

        public static final int search_brand_list=2131428734;

        public static final int search_brand_null=2131428735;

        public static final int search_product_gridview=2131428736;

        public static final int search_product_load_failed_btn=2131428738;

        public static final int search_product_loadimg=2131428739;

        public static final int search_product_null=2131428737;
        public static final int search_searchlayout=2131427831;
        /** 搜索
         */
        public static final int search_text 	=2131427829;
        /** 取消
         */
        public static final int search_btn 	=2131427830;
        /** 删除
         */
        public static final int search_delete 	=2131427833;
        /** 热门搜索
         */
        public static final int search_img 	=2131427832;

        public static final int search_flowlayout1 	=2131427834;
        /** 历史搜索
         */
        public static final int search_img1 	=2131427836;

        public static final int search_flowlayout2 	=2131427837;
        /** 空
         */
        public static final int search_null_text 	=2131427835;
        /** 搜索结果显示栏
         */
        public static final int search_resultlayout 	=2131427838;
        /** 商品
         */
        public static final int search_product 	=2131427839;
        /** 文章
         */
        public static final int search_article 	=2131427840;
        /** 品牌
         */
        public static final int search_brand 	=2131427841;

        public static final int search_context 	=2131427842;
        /** 晶钻分馆列表
         */
        public static final int sifting_diamond_context=2131428745;
        /** 晶钻分馆一级列表
         */
        public static final int sifting_jadeite_first_scrolllayout =2131428746;
        /** 晶钻分馆图片
         */
        public static final int sifting_jf_item_img=2131428747;
        /** 晶钻分馆名字
         */
        public static final int sifting_jf_item_name=2131428748;
        /** 其他品类的名字
         */
        public static final int sifting_mall_common_item_name=2131428750;
        /** 晶钻分馆二级listview
         */
        public static final int sifting_jadeite_two_listview=2131428749;
        /** 学玩陈列室一级列表
         */
        public static final int sifting_learningclass_first_listview=2131428520;
        /** 学玩陈列室二级列表
         */
        public static final int sifting_learningclass_first_gridview=2131428519;
        /** 品类
         */
        public static final int sifting_name=2131428794;
        /** 品类+筛选框
         */
        public static final int sifting_layout_top=2131428792;
        /** 取消
         */
        public static final int sifting_cancel=2131428793;
        /** 商品列表
         */
        public static final int sifting_fragment_place=2131428795;
        /** 地址名字
         */
        public static final int selectaddress_lis_name=2131427850;
        /** 电话
         */
        public static final int selectaddress_lis_phone=2131427851;

        public static final int remainingbalance_backbtn=2131427815;
        /** 转款金额
         */
        public static final int remainingbalance_money=2131427817;
        /** 可提现金额
         */
        public static final int remainingbalance_money_hint=2131427818;

        public static final int remainingbalance_money_text=2131427816;
        /** 提现按钮
         */
        public static final int remainingbalance_withdraw_btn=2131427819;
        /** 转款说明
         */
        public static final int remainingbalance_explain_text=2131427821;
        /** 提现说明
         */
        public static final int remainingbalance_explain_view=2131427820;
        public static final int register_backbtn=2131427805;
        public static final int register_name=2131427806;
        public static final int register_phone=2131427807;
        public static final int register_getcode=2131427808;
        public static final int register_testgetcode=2131427809;
        public static final int register_pwd=2131427810;
        public static final int register_regbtn=2131427811;
        public static final int register_deal=2131427812;
        public static final int register_deal_text=2131427813;
        public static final int reg_pro_backbtn=2131427814;

        public static final int published_imgnumber=2131427800;

        public static final int published_select_view1=2131427801;

        public static final int published_select_view2=2131427802;

        public static final int published_select_view3=2131427803;

        public static final int published_select_view4=2131427804;

        public static final int published_topic_backbtn=2131427796;
        /** 话题内容
         */
        public static final int published_topic_message=2131427799;

        public static final int published_topic_noScrollgridview=2131427416;

        public static final int published_topic_send=2131427797;
        /** 话题标题
         */
        public static final int published_topic_title=2131427798;

        public static final int specifications_backbtn=2131427790;

        public static final int specifications_text=2131427791;

        public static final int publishedphoto_bt_cancel=2131427794;

        public static final int publishedphoto_bt_del=2131427795;

        public static final int publishedphoto_relativeLayout=2131427793;

        public static final int publishedphoto_viewpager=2131427792;

        public static final int pullDownFromTop=2131427346;

        public static final int pullFromEnd=2131427347;

        public static final int pullFromStart=2131427348;

        public static final int pullUpFromBottom=2131427349;

        public static final int profile_reback_btn=2131427866;

        public static final int profile_top_layout=2131427865;

        public static final int sortord_popup_cancel=2131428857;

        public static final int sortord_popup_layout1=2131428856;

        public static final int sortord_popup_layout2=2131428860;

        public static final int sortord_popup_text1=2131428861;

        public static final int sortord_popup_text2=2131428862;

        public static final int sortord_popup_text3=2131428863;

        public static final int sortord_popup_text4=2131428864;

        public static final int sortord_popup_title=2131428858;

        public static final int sortord_popup_title1=2131428859;

        public static final int start_drawer=2131428819;
        /** 头部
         */
        public static final int sticky_header=2131428666;
        /** 布局
         */
        public static final int sticky_content=2131428670;
        public static final int surface_view=2131427904;
        public static final int suofang=2131427905;

    public static final int switchbutton=2131427360;

    public static final int switcher_iv_left_image=2131428189;

    public static final int switcher_iv_right_image=2131428191;

    public static final int switcher_layout_root=2131428187;

    public static final int switcher_layout_tab=2131428188;

    public static final int switcher_tv_left_text=2131428190;

    public static final int switcher_tv_right_text=2131428192;

    public static final int selectinvoice_add_btn=2131427860;

    public static final int selectinvoice_backbtn=2131427855;

    public static final int selectinvoice_bottomlayout=2131427857;

    public static final int selectinvoice_centerlayout=2131427856;

    public static final int selectinvoice_list=2131427859;

    public static final int selectinvoice_list_img=2131427864;

    public static final int selectinvoice_list_text=2131427863;

    public static final int selectinvoice_load_failed_btn=2131427861;

    public static final int selectinvoice_loadimg=2131427862;

    public static final int selectinvoice_swipeRefreshLayout=2131427858;

    public static final int selectinvoice_toplayout=2131427854;

    public static final int sercrity_mobile_layout=2131428114;

    public static final int software_evaluation_btn=2131427383;

    public static final int software_evaluation_btn1=2131427385;

    public static final int software_evaluation_btn2=2131427387;

    public static final int software_evaluation_btn3=2131427389;

        public static final int smile_panel_whole_layout=2131428149;

        public static final int smiley_panel_display_view=2131428150;

        public static final int smiley_panel_dot=2131428152;

        public static final int smiley_panel_flipper=2131428151;

        public static final int sub_title=2131428327;

        public static final int textCounterTextView=2131429023;

        public static final int textEditText=2131429021;

        public static final int textView1=2131428998;

        public static final int text_panel_ll=2131428139;

        public static final int tip_bottom_right=2131428319;

        public static final int tip_center_left=2131428361;

        public static final int tip_content=2131429118;

        public static final int tip_list_layout=2131429115;

        public static final int tip_top_left=2131428316;

        public static final int tip_type=2131429117;

        public static final int tipTextView=2131428816;

        public static final int title=2131428428;

        public static final int titleEditText=2131429019;

        public static final int titleLayout=2131429018;

        public static final int title_back=2131428446;

        public static final int title_bar=2131428391;
        /** logo
         */
        public static final int title_bar_logo =2131428443;

        public static final int title_bar_right_img=2131428444;

        public static final int title_block_layout=2131428108;

        public static final int title_text_center=2131429092;

        public static final int titlebar_right_imgzone2=2131429089;

        public static final int titlebar_right_imgzone2_img =2131429090;

        public static final int titlebar_right_imgzone2_notify=2131429091;

        public static final int toast_text=2131428193;

        public static final int toggleButton1=2131428997;

        public static final int top1=2131427356;

        public static final int top_divider=2131429104;

        public static final int tosanpup_header_hint=2131429036;

        public static final int tosanpup_header_rightlayout=2131429037;

        public static final int tosanpup_header_timehint=2131429038;

        public static final int tosanpup_hint_layout=2131429049;

        public static final int tosanpup_hour=2131429039;

        public static final int tosanpup_hour_1=2131429040;

        public static final int tosanpup_list=2131429045;

        public static final int tosanpup_load_failed_btn=2131429047;

        public static final int tosanpup_loadimg=2131429048;

        public static final int tosanpup_minute=2131429041;

        public static final int tosanpup_minute_1=2131429042;

        public static final int tosanpup_not_img=2131429046;

        public static final int tosanpup_second=2131429043;

        public static final int tosanpup_second_1=2131429044;

        public static final int transaction_backbtn=2131427895;

        public static final int transaction_list=2131427896;

        public static final int transaction_list_bank=2131427899;

        public static final int transaction_list_code=2131427900;

        public static final int transaction_list_name=2131427901;

        public static final int transaction_list_time=2131427902;

        public static final int transaction_load_failed_btn=2131427897;

        public static final int transaction_loadimg=2131427898;

        public static final int triangle1=2131427353;

        public static final int true_name_area=2131428336;

        public static final int tv_bank_name=2131428412;

        public static final int tv_card_no=2131428413;

        public static final int tv_selected=2131428414;

        public static final int underline1=2131427354;

        public static final int updated_at=2131428975;

        public static final int upload_hint_loadimg=2131428278;

        public static final int upload_hint_tv=2131428279;

        public static final int upload_img_text=2131428280;

        public static final int user_area=2131428335;

        public static final int valid_data=2131428366;

        public static final int valid_date_area=2131428364;

        public static final int version_no=2131428110;

        public static final int video_back=2131427910;

        public static final int video_fullView=2131427548;

        public static final int view10=2131428587;

        public static final int view9=2131428580;
        /** 按钮
         */
        public static final int selectaddress_add=2131427849;
        /** 返回
         */
        public static final int selectaddress_backbtn=2131427843;
        /** 布局
         */
        public static final int selectaddress_bottomlayout=2131427845;

        public static final int selectaddress_list=2131427846;
        /** 地址
         */
        public static final int selectaddress_lis_address=2131427852;
        /** 图片
         */
        public static final int selectaddress_list_img=2131427853;

        public static final int selectaddress_load_failed_btn=2131427847;

        public static final int selectaddress_loadimg=2131427848;
        /** 布局
         */
        public static final int selectaddress_swipeRefreshLayout=2131427844;
        public static final int view1=2131428537;
        public static final int view2=2131428538;
        public static final int view3=2131428541;
        public static final int view31=2131428581;
        public static final int view4=2131428558;
        public static final int view5=2131428559;
        public static final int view6=2131428560;
        public static final int view7=2131428566;
        public static final int view8=2131428579;
        public static final int textView=2131427785;
        public static final int textView10=2131428557;
        public static final int textView5=2131427747;
        public static final int textView6=2131428540;
        public static final int textView7=2131428545;
        public static final int textView8=2131428549;
        public static final int textView9=2131428553;

        public static final int voice_rcd_hint_anim=2131429066;

        public static final int voice_rcd_hint_anim_area=2131429064;
    }}
