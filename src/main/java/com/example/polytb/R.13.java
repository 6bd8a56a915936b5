package com.example.polytb;

/*
 * This file is an excerpt of the larger R class. It shows the nested style and
 * styleable resource-constant holders, which map style names and the attribute
 * index arrays to their numeric resource identifiers.
 */
public final class R {

	public static final class style {
		public static final int AlertDialog = 0x7f09000f;
		public static final int AnimBottom = 0x7f090020;
		public static final int Anim_style2 = 0x7f090031;
		public static final int AppBaseTheme = 0x7f090002;
		public static final int AppTheme = 0x7f090003;
		public static final int BaseDialog = 0x7f09002c;
		public static final int CCPEditText = 0x7f090029;
		public static final int CCPFooter = 0x7f090028;
		public static final int ChattingUIWordCount = 0x7f09002a;
		public static final int CustomTabPageIndicator = 0x7f09002f;
		public static final int CustomTabPageIndicator_Text = 0x7f090030;
		public static final int EbpayActivityAnim = 0x7f090004;
		public static final int EbpayActivityAnim2 = 0x7f090005;
		public static final int EbpayPromptDialog = 0x7f09000b;
		public static final int EbpayThemeActivit = 0x7f09000d;
		public static final int EbpayThemeActivitTranslucent = 0x7f090007;
		public static final int EbpayThemeActivityBase = 0x7f090006;
		public static final int EbpayThemeActivityWelcome = 0x7f090008;
		public static final int EditCommonStyle = 0x7f09000c;
		public static final int MediaController_SeekBar = 0x7f090000;
		public static final int MediaController_Text = 0x7f090001;
		public static final int MyDialogStyleBottom = 0x7f090021;
		public static final int NavPage = 0x7f090026;
		public static final int NoTitle = 0x7f09001d;
		public static final int PolyTheme = 0x7f09001f;
		public static final int StatusBarBackground = 0x7f09001e;
		public static final int StyledIndicators = 0x7f09002e;
		public static final int TextAppearance_TabPageIndicator = 0x7f090013;
		public static final int Theme_Light_FullScreenDialogAct = 0x7f09002d;
		public static final int Theme_PageIndicatorDefaults = 0x7f090010;
		public static final int Widget = 0x7f090011;
		public static final int Widget_IconPageIndicator = 0x7f090014;
		public static final int Widget_TabPageIndicator = 0x7f090012;
		public static final int activityAnimation = 0x7f090032;
		public static final int app_grid_item_name_font = 0x7f090027;
		public static final int appkefuInteractionDialogBody = 0x7f09001c;
		public static final int appkefuInteractionDialogTitle = 0x7f09001a;
		public static final int appkefuInteractionDialogTitleNoBody = 0x7f09001b;
		public static final int appkefuInteractionNegativeButton = 0x7f090019;
		public static final int appkefuInteractionPositiveButton = 0x7f090018;
		public static final int appkefu_chat_content_date_style = 0x7f090017;
		public static final int appkefu_pulltofresh_top_loading_small = 0x7f090016;
		public static final int appkefu_theme_no_titlebar = 0x7f090015;
		public static final int bd_wallet_custom_dialog_theme = 0x7f09000a;
		public static final int bd_wallet_plugin_update_progressbar = 0x7f09000e;
		public static final int bd_wallet_title_bar_title = 0x7f090009;
		public static final int loading_dialog = 0x7f090022;
		public static final int mediumCustomProgressBar = 0x7f09002b;
		public static final int mystyle = 0x7f090023;
		public static final int popwindow_delete_btn_anim_style = 0x7f090025;
		public static final int sortordstyle = 0x7f090024;
	}

	public static final class styleable {
		public static final int AppPanel_dot_count = 0;
		public static final int AppPanel_dot_selected = 1;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int CirclePageIndicator1_android_background = 1;
		public static final int CirclePageIndicator1_android_orientation = 0;
		public static final int CirclePageIndicator1_centered1 = 2;
		public static final int CirclePageIndicator1_fillColor1 = 4;
		public static final int CirclePageIndicator1_pageColor1 = 5;
		public static final int CirclePageIndicator1_radius1 = 6;
		public static final int CirclePageIndicator1_snap1 = 7;
		public static final int CirclePageIndicator1_strokeColor1 = 8;
		public static final int CirclePageIndicator1_strokeWidth1 = 3;
		public static final int FlowLayout_Layout_android_layout_gravity = 0;
		public static final int FlowLayout_android_gravity = 0;
		public static final int GenericDraweeView_actualImageScaleType = 10;
		public static final int GenericDraweeView_backgroundImage = 11;
		public static final int GenericDraweeView_fadeDuration = 0;
		public static final int GenericDraweeView_failureImage = 5;
		public static final int GenericDraweeView_failureImageScaleType = 6;
		public static final int GenericDraweeView_overlayImage = 12;
		public static final int GenericDraweeView_placeholderImage = 1;
		public static final int GenericDraweeView_placeholderImageScaleType = 2;
		public static final int GenericDraweeView_pressedStateOverlayImage = 13;
		public static final int GenericDraweeView_progressBarAutoRotateInterval = 9;
		public static final int GenericDraweeView_progressBarImage = 7;
		public static final int GenericDraweeView_progressBarImageScaleType = 8;
		public static final int GenericDraweeView_retryImage = 3;
		public static final int GenericDraweeView_retryImageScaleType = 4;
		public static final int GenericDraweeView_roundAsCircle = 14;
		public static final int GenericDraweeView_roundBottomLeft = 19;
		public static final int GenericDraweeView_roundBottomRight = 18;
		public static final int GenericDraweeView_roundTopLeft = 16;
		public static final int GenericDraweeView_roundTopRight = 17;
		public static final int GenericDraweeView_roundWithOverlayColor = 20;
		public static final int GenericDraweeView_roundedCornerRadius = 15;
		public static final int GenericDraweeView_roundingBorderColor = 22;
		public static final int GenericDraweeView_roundingBorderWidth = 21;
		public static final int LinePageIndicator1_android_background = 0;
		public static final int LinePageIndicator1_centered1 = 1;
		public static final int LinePageIndicator1_gapWidth1 = 6;
		public static final int LinePageIndicator1_lineWidth1 = 5;
		public static final int LinePageIndicator1_selectedColor1 = 2;
		public static final int LinePageIndicator1_strokeWidth1 = 3;
		public static final int LinePageIndicator1_unselectedColor1 = 4;
		public static final int MaskLayout_content_margin = 1;
		public static final int MaskLayout_content_marginBottom = 5;
		public static final int MaskLayout_content_marginLeft = 2;
		public static final int MaskLayout_content_marginRight = 3;
		public static final int MaskLayout_content_marginTop = 4;
		public static final int MaskLayout_foreground = 0;
		public static final int NumberPicker_isEnable = 9;
		public static final int NumberPicker_itemNumber = 5;
		public static final int NumberPicker_lineColor = 6;
		public static final int NumberPicker_maskHight = 7;
		public static final int NumberPicker_noEmpty = 8;
		public static final int NumberPicker_normalTextColor = 0;
		public static final int NumberPicker_normalTextSize = 1;
		public static final int NumberPicker_selecredTextColor = 2;
		public static final int NumberPicker_selecredTextSize = 3;
		public static final int NumberPicker_unitHight = 4;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int TabIndicator_tab_item_count = 0;
		public static final int TitlePageIndicator1_android_background = 2;
		public static final int TitlePageIndicator1_android_textColor = 1;
		public static final int TitlePageIndicator1_android_textSize = 0;
		public static final int TitlePageIndicator1_clipPadding1 = 4;
		public static final int TitlePageIndicator1_footerColor1 = 5;
		public static final int TitlePageIndicator1_footerIndicatorHeight1 = 8;
		public static final int TitlePageIndicator1_footerIndicatorStyle1 = 7;
		public static final int TitlePageIndicator1_footerIndicatorUnderlinePadding1 = 9;
		public static final int TitlePageIndicator1_footerLineHeight1 = 6;
		public static final int TitlePageIndicator1_footerPadding1 = 10;
		public static final int TitlePageIndicator1_linePosition1 = 11;
		public static final int TitlePageIndicator1_selectedBold1 = 12;
		public static final int TitlePageIndicator1_selectedColor1 = 3;
		public static final int TitlePageIndicator1_titlePadding1 = 13;
		public static final int TitlePageIndicator1_topPadding1 = 14;
		public static final int UnderlinePageIndicator1_android_background = 0;
		public static final int UnderlinePageIndicator1_fadeDelay1 = 3;
		public static final int UnderlinePageIndicator1_fadeLength1 = 4;
		public static final int UnderlinePageIndicator1_fades1 = 2;
		public static final int UnderlinePageIndicator1_selectedColor1 = 1;
		public static final int ViewPagerIndicator1_vpiCirclePageIndicatorStyle1 = 0;
		public static final int ViewPagerIndicator1_vpiIconPageIndicatorStyle1 = 1;
		public static final int ViewPagerIndicator1_vpiLinePageIndicatorStyle1 = 2;
		public static final int ViewPagerIndicator1_vpiTabPageIndicatorStyle1 = 4;
		public static final int ViewPagerIndicator1_vpiTitlePageIndicatorStyle1 = 3;
		public static final int ViewPagerIndicator1_vpiUnderlinePageIndicatorStyle1 = 5;
		public static final int form_input_form_hint = 2;
		public static final int form_input_form_layout = 0;
		public static final int form_input_form_title = 1;
		public static final int setting_info_item_accessoryType = 2;
		public static final int setting_info_item_detailText = 1;
		public static final int setting_info_item_showDivider = 3;
		public static final int setting_info_item_titleText = 0;
		public static final int[] AppPanel = { 2130772050, 2130772051 };
		public static final int[] CircleImageView = { 2130772060, 2130772061 };
		public static final int[] CirclePageIndicator1 = {
				android.R.attr.orientation, android.R.attr.background,
				2130772016, 2130772018, 2130772020, 2130772021, 2130772022,
				2130772023, 2130772024 };
		public static final int[] FlowLayout = { android.R.attr.gravity };
		public static final int[] FlowLayout_Layout = { android.R.attr.layout_gravity };
		public static final int[] GenericDraweeView = { 2130771968, 2130771969,
				2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
				2130771975, 2130771976, 2130771977, 2130771978, 2130771979,
				2130771980, 2130771981, 2130771982, 2130771983, 2130771984,
				2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
				2130771990 };
		public static final int[] LinePageIndicator1 = { android.R.attr.background,
				2130772016, 2130772017, 2130772018, 2130772019, 2130772025,
				2130772026 };
		public static final int[] MaskLayout = { 2130772044, 2130772045,
				2130772046, 2130772047, 2130772048, 2130772049 };
		public static final int[] NumberPicker = { 2130772062, 2130772063,
				2130772064, 2130772065, 2130772066, 2130772067, 2130772068,
				2130772069, 2130772070, 2130772071 };
		public static final int[] PullToRefresh = { 2130771991, 2130771992,
				2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
				2130771998, 2130771999, 2130772000, 2130772001, 2130772002,
				2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
				2130772008, 2130772009 };
		public static final int[] TabIndicator = { 2130772072 };
		public static final int[] TitlePageIndicator1 = {
				android.R.attr.textSize, android.R.attr.textColor,
				android.R.attr.background, 2130772017, 2130772027, 2130772028,
				2130772029, 2130772030, 2130772031, 2130772032, 2130772033,
				2130772034, 2130772035, 2130772036, 2130772037 };
		public static final int[] UnderlinePageIndicator1 = { android.R.attr.background,
				2130772017, 2130772038, 2130772039, 2130772040 };
		public static final int[] ViewPagerIndicator1 = { 2130772010, 2130772011,
				2130772012, 2130772013, 2130772014, 2130772015 };
		public static final int[] form_input = { 2130772052, 2130772053, 2130772054 };
		public static final int[] setting_info = { 2130772056, 2130772057,
				2130772058, 2130772059 };
	}
}
