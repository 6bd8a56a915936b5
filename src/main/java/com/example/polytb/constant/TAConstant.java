/*
 * Shared constants for the app: preference and bundle key strings, message titles, and nested
 * interfaces that group request action codes (UrlAction), request codes (NetCode), product-type
 * and order-status keys, response field names and server base addresses (Urls). RequestUtil takes
 * UrlAction values for the act field and the signed text, NetCode values as the code passed to
 * HttpAsyncTask.post, and Urls.PTB_LILONG_URL as its signed-call target. Nearly every member is a
 * compile-time constant. The exceptions are the two non-final URL fields and TimeCommon.TIME,
 * which is computed once, when that interface is first initialised.
 */
package com.example.polytb.constant;

/**
 * 常量;
 * 
 */
public class TAConstant {
	/**
	 * Each of these four values repeats its own constant name. Changing a value changes the key
	 * itself, so anything written under the old string is no longer found by code that reads
	 * through the constant.
	 */
	public static final String KEY_NEW_PRODUCT = "KEY_NEW_PRODUCT";
	public static final String KEY_BOUTIQUE_PRODUCT = "KEY_BOUTIQUE_PRODUCT";
	public static final String KEY_SOLD_PRODUCT = "KEY_SOLD_PRODUCT";
	public static final String KEY_MALL_PRODUCT = "KEY_MALL_PRODUCT";

	/**
	 * The two names differ only in their last word, and both end in .png.
	 */
	public static final String SAVE_AVATAR_SUCCEED = "jutongbao_succeed.png";
	public static final String SAVE_AVATAR_FAILURE = "jutongbao_failure.png";

	/**
	 * These three values are the lowercase forms of their constant names, and the same rule holds
	 * for them: editing a value means a different key.
	 */
	public static final String TIME_HINT = "time_hint";
	public static final String SANP_HINT = "sanp_hint";
	public static final String MALL_HINT = "mall_hint";

	/**
	 * HINT_LOGIN_STATE and LOGIN_STATE below are separate keys with different strings, so one
	 * cannot stand in for the other.
	 */
	public static final String HINT_LOGIN_STATE = "hint_login_state";

	/**
	 * Unlike most keys here, this value does not follow its constant name: it is "ptypeid". Any
	 * reader must use this constant or that exact literal.
	 */
	public static final String FRAGMENT_BUNDLE = "ptypeid";

	public static final String SAVE_USER_INFO_KEY = "save_user_info_key";

	public static final String USER_ID_KEY = "user_id";

	public static final String REGIST_AUTHORIZ_ACCOUNTS = "regist_authoriz_accounts";

	public static final String LOGIN_STATE = "loginstate";

	/**
	 * Not final, so any code can reassign it at runtime, and readers see whatever was assigned
	 * last.
	 */
	public static String PTB_KEFU_URL = "http://web.example/appkefu_avatar.png";

	public static final String QZ_RC_SERVICEID = "YOUR_RC_SERVICE_ID";

	public static final String PAY_MESSAGE = "支付订单提醒";
	public static final String SHIPMENTS_MESSAGE = "发货提醒";
	public static final String REFUND_MESSAGE = "退货提醒";
	public static final String COUPONS_MESSAGE = "抵扣劵提醒";

	public static final String BOUTIQUE_TYPE = "高端藏品";

	public static final String NEW_SID = "new_sid";

	/**
	 * Also mutable. It starts with the same text as Urls.PTB_VIDEO_IP, but the two are separate
	 * fields, so reassigning this one leaves that one unchanged.
	 */
	public static String PTB_VIDEO_URL = "http://video-files.example";

	public static final String LAST_SID = "last_sid";

	/**
	 * Action codes are strings, not numbers. RequestUtil puts the same string into the act body
	 * field and into the signed text, so changing a code changes the signature input as well.
	 * Interface fields are implicitly public, static and final.
	 */
	public interface UrlAction {
		String ACT_GET_TOKEN = "31002"; // 获取令牌
		String ACT_REGIST_AUTHORIZ_USER = "10030"; // 注册认证接口
		/**
		 * Used by RequestUtil.querySignRequest, while the next two are used by SignRequest and
		 * channeOffline.
		 */
		String ACT_WHETHER_SIGN = "61011"; // 查询是否签到接口
		String ACT_SIGN = "61006"; // 签到接口
		String ACT_GET_OFFLINE_BANK = "71006"; // 获取线下转账信息
		String ACT_NEW_ADD_ADDRESS = "10011"; // 新增地址
		String ACT_SELECT_ADDRESS = "10010"; // 查询地址
		String ACT_MODIFY_ADDRESS = "10012"; // 修改地址
		String ACT_MODIFY_USER_INFO = "31001"; // 修改用户信息
		String ACT_MESSAGE_PAY = "71014"; // 支付消息
		String ACT_MESSAGE_SHIPMENTS = "71015"; // 发货消息
		String ACT_MESSAGE_RETURN_GOODS = "71016"; // 退货消息
		String ACT_MESSAGE_COUPONS = "71001"; // 优惠券消息
		String ACT_MESSAGE_LIST = "71004"; // 用户消息列表
		String ACT_SELECT_COLLECT_PRODUCT = "10026"; // 查询收藏商品
		String ACT_COLLECT_PRODUCT = "10027"; // 收藏商品
		String ACT_DELETE_COLLECT_PRODUCT = "10028"; // 删除收藏商品
		String ACT_SELECT_INVOICE = "10020"; // 查询发票信息
		String ACT_DELETE_ADDRESS = "10013";// 删除地址
		String ACT_NEW_INVOICE = "10021"; // 新建发票信息
		String ACT_MODIFY_INVOICE = "10022"; // 修改发票信息
		String ACT_DELETE_INVOICE = "10023"; // 删除发票信息
		String ACT_SELECT_COUPONS = "23001"; // 查询优惠券信息
		String ACT_QUERY_COUPONS = "23002"; // 查询已有的优惠券
		String ACT_GET_COUPONS = "23004"; // 领取优惠券
		String ACT_GET_COUPONS_LIST = "23003"; // 获取所有优惠券
		String ACT_JUDGE_USE_COUPONS = "23005";// 判断是否可以使用优惠券
		String ACT_MS_PRODUCT_DETAILS = "71009"; // 获取秒杀活动商品信息
		String ACT_SP_PRODUCT_SPECIFICATIONS = "71010"; // 秒杀活动商品规格
		String ACT_ORDER_NUMBER = "11007"; // 用户不同状态订单数量
		String ACT_CANCEL_ORDER = "11006"; // 取消订单
		String ACT_ORDER_LIST = "11005";// 显示的订单列表
		String ACT_CONFIRM_RECEIVING = "11009"; // 确认收货
		String ACT_RETURNED_GOODS_LIST = "51001";// 退货列表
		String ACT_MALL_QUESTIONS_INFO_LIST = "51003";
		String ACT_MALL_QUESTIONS = "51004"; // 商城论坛信息列表
		String ACT_APPLY_REFUND_GOODS = "51002"; // 申请退货
		String ACT_CHECK_REMAINING_BALANCE = "31005"; // 查询用户余额
		String ACT_ADD_BANK_CARD = "31007"; // 添加银行卡
		String ACT_DELETE_BANK = "31010"; // 删除银行卡
		String ACT_WITHDRAWAL_RECORD = "31009";// 提现记录
		String ACT_GET_BANK_CARD = "31008";// 获取银行卡
		String ACT_CANCEL_ARTICLE_COLLECT = "61007";// 取消收藏
		String ACT_USER_CONFIRM_RETURN_GOOD = "51005"; // 待确认的退货订单列表
		String ACT_CONFIRM_WITHDRAW = "31006"; // 提现申请
		String ACT_SERVICE_TIME = "999999"; // 服务器时间
		String ACT_LEARNINGCLASS_SIFTING_TYPE = "61001"; // 论坛分类
		String ACT_ARTICLE_COLLECT = "61002"; // 收藏
		String ACT_GET_ARTICLE_COLLECT = "61003";// 查询是否收藏
		String ACT_GET_ARTICLE_COLLECT_LIST = "61008";// 查询收藏列表
		String ACT_SELECT_ARTICLE_CLASSIFY = "61009";// 文章分类查询
		String ACT_SEARCH_ARTICLE = "61010";// 文章查询
		String ACT_FAMOUSTEACHER = "12000";// 名师指点
		String ACT_FAMOUSTEACHER_PRODUCT = "12001"; // 名师精品
		String ACT_SIFTING_TYPE = "13107"; // 筛选
		String ACT_RECOMMENDED_PRODUCT_LIST = "13104"; // 推荐商品列表
		String ACT_SEARCH_PRODUCT = "13103"; // 商品查询
		String ACT_SCAN = "13108";// 扫一扫
		String ACT_SOLD_PRODUCT_LIST = "13102";// 已售商品列表
		String ACT_TOSANPUP_PRODUCT_LIST = "13105";// 去三盘商品列表
		String ACT_PRODUCT_SPECIFICATIONS = "13002"; // 查询商品单个产品的规格详情
		String ACT_MALL_PRODUCT_DETAILS = "13000";
		String ACT_MALL_PRODUCT_LIST = "13001"; // 查询商城产品列表
		String ACT_NORMAL_PRODUCT_LIST = "13101"; // 查询普通产品列表
		String ACT_ABOUT_APP_FEEDBACK = "31003";// 提交APP反馈故障
		String ACT_ABOUT_PLOYTB_INTRODUCE = "71005";// 关于聚通宝
		String ACT_FORUM_RELEASE = "61004";// 论坛查询
		/** 决定付款 */
		String ACT_DETERMINE_THE_PAYMENT = "41001";

	}

	/**
	 * Each value is written as the hex literal of its own name's digits, so its decimal value
	 * differs from the name: code10 = 0x0010 = 16 and code120 = 0x0120 = 288. Because every name
	 * has different digits, no two constants here share a value. The number sequence has gaps,
	 * such as no code14 or code15.
	 */
	public interface NetCode {
		int code1 = 0x0001;
		int code2 = 0x0002;
		int code3 = 0x0003;
		int code4 = 0x0004;
		int code5 = 0x0005;
		int code6 = 0x0006;
		int code7 = 0x0007;
		int code8 = 0x0008;
		int code9 = 0x0009;
		/**
		 * code10 (16) is smaller than code11 (17) and code13 (19). Hex digits keep the same order
		 * as the names, so comparisons between codes match their numbering.
		 */
		int code10 = 0x0010;
		int code11 = 0x0011;
		int code12 = 0x0012;
		int code13 = 0x0013;
		int code16 = 0x0016; // 取消订单
		int code17 = 0x0017; // 提现
		int code18 = 0x0018; // 提现记录
		int code19 = 0x0019;// 我的银行卡
		int code20 = 0x0020;// 收藏
		int code21 = 0x0021;// 删除银行卡
		int code22 = 0x0022;// 确认收货
		int code30 = 0x0030; // 发票抬头列表
		int code31 = 0x0031; // 查询所有地址
		int code33 = 0x0033; // 删除发票
		int code34 = 0x0034;// 删除收藏
		int code35 = 0x0035; // 文件上传
		int code36 = 0x0036; // 确认文件上传
		int code40 = 0x0040; // 支付结果返回
		int code41 = 0x0041; // 获取充值结果
		int code42 = 0x0042; // 获取余额结果信息
		int code43 = 0x0043;// 钱转匹配品通币
		int code44 = 0x0044;// 钱转匹配品通币（下级）
		int code45 = 0x0045;// 品通币记录
		int code50 = 0x0050;// 资源搜索
		int code51 = 0x0051;// 攒品通币流程
		int code60 = 0x0060;// 追货购接口
		int code61 = 0x0061;// 资源标签
		int code62 = 0x0062;// 学习课堂列表
		int code63 = 0x0063;// 资源清除类型
		int code64 = 0x0064;// 点赞
		int code65 = 0x0065;// 资源搜索
		int code66 = 0x0066;// 发布
		int code67 = 0x0067;// 修改
		int code68 = 0x0068;// 删除
		int code70 = 0x0070; // 属性查询
		int code71 = 0x0071; // 品通货
		int code72 = 0x0072; // 品通商城
		int code73 = 0x0073; // 精品好货
		int code74 = 0x0074;
		int code75 = 0x0075;
		int code76 = 0x0076;
		int code77 = 0x0077; // 购物车 省清数量
		int code80 = 0x0080; // 明星推荐列表
		int code81 = 0x0081;
		int code82 = 0x0082; // 保存
		int code83 = 0x0083; // 删除
		int code90 = 0x0090;// 新的藏品库
		int code91 = 0x0091; // 圈子成员
		int code92 = 0x0092; // 圈子红包
		int code93 = 0x0093; // 获取userid byt mobile
		int code94 = 0x0094; // 签到
		int code100 = 0x0100;
		int code101 = 0x0101; // 提货订单结算支付
		int code102 = 0x0102; // 优惠券列表
		int code103 = 0x0103; // 领取优惠券
		int code104 = 0x0104; // 订单数量
		int code105 = 0x0105; // 订单列表
		int code106 = 0x0106; // 取消订单
		int code107 = 0x0107;// 确认收货
		int code108 = 0x0108;// 判断优惠券是否可以使用
		int code109 = 0x0109; // 秒杀活动产品信息
		int code110 = 0x0110; // 秒杀活动规格查询
		/**
		 * Passed by SignRequest, while code120 further down is passed by querySignRequest and
		 * code112 by publishedTopic.
		 */
		int code111 = 0x0111; // 签到调用
		int code112 = 0x0112; // 论坛发帖
		int code113 = 0x0113; // 名师指点
		int code114 = 0x0114; // 学习课堂（拍卖课程）
		int code115 = 0x0115; // 学习课堂（直播课程）
		int code116 = 0x0116; // 学习课堂(一对一)
		int code117 = 0x0117; // 课程评论
		int code118 = 0x0118; // 新增收藏
		int code119 = 0x0119; // 取消收藏
		int code120 = 0x0120;// 查询签到
		int code121 = 0x0121; // 获取视频
		int code122 = 0x0122; // 获取品通币明细
		int code123 = 0x0123; // 获取明星作品地址
		int code124 = 0x0124; // 收藏课程
		int code125 = 0x0125; // 获取明星评论
		int code126 = 0x0126; // 添加评论
		int code140 = 0x0140; // 商品查询
		int code141 = 0x0141; // 商品封装
		int code142 = 0x0142; // 去三盘
		int code143 = 0x0143; // 商品规格显示
		/**
		 * 0x144 has no leading zero but equals 0x0144 = 324. Leading zeros never change a hex
		 * value, so these entries follow the same pattern as the rest. code144 to code147 are
		 * posted by newBBSList, topData, praise and bbsInfoDelete.
		 */
		int code144 = 0x144; // 获取帖子
		int code145 = 0x145; // 获取赞数
		int code146 = 0x146; // 点赞
		int code147 = 0x147; // 删除文章
		int code148 = 0x148; // 添加文章
		int code149 = 0x149; // 取消订单
		/**
		 * Posted by channeOffline, and the next two are posted by uploadImg and removeImg.
		 */
		int code150 = 0x0150; // 线下转账银行卡信息
		int code151 = 0x151; // 图片上传接口
		int code152 = 0x152; // 图片删除接口
		int code153 = 0x153; // 图片支付接口
		int code201 = 0x0201; // 编组列表
		int code202 = 0x0202; // 添加编组
		int code203 = 0x0203; // 成员列表
	}

	/** 收藏商品的key所对应的值 */
	public interface ProductTypeKey {
		/** 新品key*/
		String NewProduct = "1";
		/** 推荐key*/
		String RecommendProduct = "2";
		/** 抢购key*/
		String RobProduct = "3";
		/** 藏品精选key*/
		String BoutiqueProduct = "4";
		/** 普通商品的key*/
		String CommonProduct = "5";
		/** 珍品珠宝的key*/
		String SoldProduct = "6";
		/** 线上明日购key*/
		String LineNextProduct = "7";
	}
	
	/** 类加载时的时间(只有一个当前时间属性) */
	public interface TimeCommon {
		/** 当前时间(秒)*/
		String TIME = System.currentTimeMillis()/1000+"";
	}
	
	/** 查询订单的状态 */
	public interface MyOrderSwitch {
		/** 查询订单的类型*/
		String MYORDERSWITCH = "MyOrderSwitch";
		/** 查询所有状态的订单key*/
		int ALL_ORDER = 0;
		/** 查询待付款的订单key*/
		int WAIT_PAYMENT = 1;
		/** 查询待收货的订单key*/
		int WAIT_RECEIVING = 2;
		/** 退货、换货的key*/
		int EXIT_GOODS = 3;
		/** 查询已完成的订单key*/
		int FINISH = 4;
	}
	
	
	/** 判断是否可用优惠券订单的属性值 */
	public interface CouponsInfo {
		/** 优惠券id*/
		String Vid = "Vid";
		/** 判断是否可以用的金额*/
		String Vdenomination = "Vdenomination";
		
	}
	
	/**
	 * 确认的列表订单属性
	 * 
	 */
	public interface ConfirmOrderInfo {
		/** id*/
		String id = "id";
		/** productId*/
		String ProductId = "productid";
		/** Productname*/
		String Productname = "Productname";
		/** Image*/
		String Image = "Image";
		/** Price*/
		String Price = "Price";
		/** Discount*/
		String Discount = "Discount";
		/** Discountprice*/
		String Discountprice = "Discountprice";
		/** Num*/
		String Num = "Num";
		/** Allprice*/
		String Allprice = "Allprice";
	}
	
	/** 查询地址或者发票信息 */
	public interface AddressInvoice {
		/** 发票id */
		String InvoiceID = "InvoiceID";
		/** 发票的用户id */
		String InvoiceUserID = "InvoiceUserID";
		/** 发票的标题 */
		String InvoiceTitle = "InvoiceTitle";
		/** 地址id */
		String AddressID = "AddressID";
		/** 地址用的用户id */
		String AddressUserID = "AddressUserID";
		/** 地址标题 */
		String AddressName = "AddressName";
		/** 地址电话 */
		String AddressPhone = "AddressPhone";
		/** 地址详情 */
		String AddressDetails = "AddressDetails";
		
	}

	/**
	 * 连接集合类
	 * 
	 */
	public interface Urls {
		/**
		 * The following page addresses are built by joining onto this base. As compile-time
		 * constants they are inlined into classes that use them, so after a change, any class
		 * compiled against the old value keeps the old text until it is recompiled.
		 */
		String DOMAIN_NAME = "http://web.example";
		/**
		 * Both about-page strings end with an empty t= query parameter, so as written they send t
		 * with no value.
		 */
		String ABOUT_PLTB = DOMAIN_NAME + "/gyjtb.aspx?from=app&t=";
		String ABOUT_SHARE_PLTB = DOMAIN_NAME + "/gyjtb.aspx?t=";
		String WWY_PRODUCT_INFO = DOMAIN_NAME + "/spxq.aspx";
		String WWY_COUPONS_INFO = DOMAIN_NAME + "/dkq.aspx";
		String WWY_ARTICLE_INFO = DOMAIN_NAME + "/wzxq.aspx";
		String WWY_BBS_LIST = DOMAIN_NAME + "/zjjb.aspx?from=app";
		 String WWY_BBS_INFO = DOMAIN_NAME + "/zjjbxq.aspx";
		/**
		 * The three NOSHARE entries hold the same strings as WWY_ARTICLE_INFO, WWY_BBS_INFO and
		 * WWY_BBS_LIST. The names are separate but the values are equal, so changing one pair
		 * member leaves the other unchanged.
		 */
		String WWY_NOSHARE_ARTICLE_INFO = DOMAIN_NAME + "/wzxq.aspx";
		String WWY_NOSHARE_BBS_INFO = DOMAIN_NAME + "/zjjbxq.aspx";
		String WWY_NOSHARE_BBS_LIST = DOMAIN_NAME + "/zjjb.aspx?from=app";
		/**
		 * A separate host for images, not built from DOMAIN_NAME.
		 */
		String PTB_IMG_IP = "http://img.example";

		/**
		 * A complete external service address, independent of every other base here.
		 */
		String SHENTONG_URL = "http://www.kuaidiapi.cn/rest";

		/* 品通宝接口地址 */
		String PTB_IP = "http://203.0.113.22:8009";
		/**
		 * Same text as the initial value of TAConstant.PTB_VIDEO_URL.
		 */
		String PTB_VIDEO_IP = "http://video-files.example";
		String PTB_URL = "/Start.aspx";
		/**
		 * Written out in full rather than as PTB_IP + PTB_URL. It currently equals that
		 * concatenation, but editing PTB_IP or PTB_URL alone does not change it, and every signed
		 * call in RequestUtil posts here.
		 */
		String PTB_LILONG_URL = "http://203.0.113.22:8009/Start.aspx";

		/**
		 * LOCAL_IP is a private-network address. SERVICE_IP uses the same host as PTB_IP on a
		 * different port.
		 */
		String LOCAL_IP = "http://192.168.1.188:8080";
		String SERVICE_IP = "http://203.0.113.22:8080";
	}

	/**
	 * The public static final modifiers repeat what interface fields already are, and each value
	 * is its own constant name.
	 */
	public interface ShenTongKey {
		public static final String order = "order";
		public static final String issign = "issign";
		public static final String uid = "uid";
		public static final String last = "last";
		public static final String time = "time";
		public static final String ord = "ord";
		public static final String key = "key";
		public static final String show = "show";
		public static final String id = "id";
	}
}
