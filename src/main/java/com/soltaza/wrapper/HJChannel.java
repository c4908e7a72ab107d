package com.soltaza.wrapper;

/**
 * 渠道枚举类
 */
public enum HJChannel {
	CHANNEL_TEST("test", "测试"),// 测试
	CHANNEL_UC("uc","UC"), // UC
	CHANNEL_360("360","奇虎360"),// 奇虎360
	CHANNEL_BAIDU("baidu","百度"),// 百度
	CHANNEL_MI("mi","小米"),// 小米
	CHANNEL_WDJ("wdj","豌豆荚"),// 豌豆荚
	CHANNEL_ANZHI("anzhi","安智"),// 安智
	CHANNEL_DL("dangle","当乐"),// 当乐
	CHANNEL_OPPO("oppo","oppo"),// oppo
	CHANNEL_VIVO("vivo","vivo"),// vivo
	CHANNEL_MZW("mzw","拇指玩"),// 拇指玩
	CHANNEL_EWAN("ewan","益玩"),// 益玩
	CHANNEL_KUGOU("kugou","酷狗"),// 酷狗
	CHANNEL_LENOVO("lenovo","联想"),// 联想
	CHANNEL_AM("am","金立"),// 金立
	CHANNEL_HW("huawei","华为"),// 华为
	CHANNEL_SY37("sy37","37玩"),// 37玩
	CHANNEL_MEIZU("mz","魅族"),// 魅族
	CHANNEL_YYH("appchina","应用汇"),// 应用汇
	CHANNEL_TENCENT("tencent","应用宝"),// 应用宝
	CHANNEL_QQ("qq","QQ"),// qq
	CHANNEL_WX("wx","微信"),// 微信
	CHANNEL_PPTV("pptv","PPTV"),// pptv
	CHANNEL_GFAN("gfan","机锋"),// 机锋
	CHANNEL_KS("ks","金山手机助手"),// 金山手机助手
	CHANNEL_PPS("pps","PPS"),// pps
	CHANNEL_SOGOU("sogou","搜狗"),// 搜狗
	CHANNEL_SNAIL("snail","蜗牛"),// 蜗牛
	CHANNEL_PPW("ppw","琵琶网"),// 琵琶网
	CHANNEL_YOUXIN("youxin","有信"),// 有信
	CHANNEL_COOLPAD("coolpad","酷派"),// 酷派
	CHANNEL_XMW("xmw","熊猫王"),// 熊猫王
	/**
	 * The code is "m4399", not "4399", so matching by the bare number will not find this entry.
	 */
	CHANNEL_4399("m4399", "4399"),//4399
	CHANNEL_ANZHUOAPK("anzhuoapk", "金立易用汇"),//金立易用汇
	CHANNEL_YOUKU("youku", "优酷"),// 优酷
	CHANNEL_CCZS("xxzhushou", "叉叉助手"),// 叉叉助手
	CHANNEL_JRTT("toutiao", "今日头条"),// 今日头条
	CHANNEL_NHDZ("nhdz", "内涵段子"),// 内涵段子
	CHANNEL_OUWAN("ouwan", "偶玩"),// 偶玩
	CHANNEL_BFYY("baofeng", "暴风影音"),// 暴风影音
	CHANNEL_KPZS("kpzs", "靠谱助手"),// 靠谱助手
	CHANNEL_CHHD("caohua", "草花互动"),//草花互动
	CHANNEL_SINA("sina", "新浪"),//新浪
	CHANNEL_ZYNET("zhuoyi", "卓悠网络"),//卓悠网络
	CHANNEL_CCPLAY("ccplay", "虫虫助手"),//虫虫助手
	/**
	 * The display name ends with a trailing space, so exact string matches on the name need to
	 * include it.
	 */
	CHANNEL_ANFAN("anfan", "安锋 "),//安锋
	CHANNEL_YXGAMES("yxgames", "游侠精灵"),//游侠精灵
	CHANNEL_PAOJIAO("paojiao", "泡椒"),//泡椒
	CHANNEL_LETV("letv", "乐视"),//乐视
	CHANNEL_52TT("52tt", "TT语音"),//TT语音
	CHANNEL_HTC("htc", "HTC"),//HTC
	CHANNEL_49YOU("49you", "49游"),//49游
	CHANNEL_YOUMI("youmi", "有米"),//有米
	CHANNEL_NDOU("ndou", "N多"),//N多
	CHANNEL_YQ("yq", "朋友玩"),//朋友玩
	/**
	 * Entries with an "_a" suffix are the Android variants of these channels.
	 */
	CHANNEL_HAIMA_A("haima_a", "海马安卓"),//海马安卓
	CHANNEL_ITOOLS_A("itools_a", "itools安卓"),//itools安卓
	CHANNEL_GAEA("gaea", "盖娅"),//盖娅
	CHANNEL_TENCENT_YSDK("tencent_ysdk", "应用宝YSDK"),//应用宝YSDK渠道号
	CHANNEL_LOVEGAME("play_cn", "爱游戏"),//爱游戏
	CHANNEL_SWJOY("swjoy", "顺网"),//顺网
	CHANNEL_YY("yy", "YY语音"),//YY语音
	CHANNEL_FEIHUO("feihuo", "飞火"),//飞火
	CHANNEL_QMZS("qmzs", "全民助手"),//全民助手
	CHANNEL_FORYISHI("foryishi", "邑世游戏"),//邑世游戏
	CHANNEL_LINNYOU("linnyou", "麟游"),//麟游
	CHANNEL_HUPU("hupu", "虎扑游戏"),//虎扑游戏
	CHANNEL_LIEBAO("liebao", "猎宝网"),//猎宝网
	CHANNEL_MUZHI91("muzhi91", "拇指游戏"),//拇指游戏
	CHANNEL_XLGAME("xl", "星罗天下"),//星罗天下
	CHANNEL_BIZHAN("bilibili", "B站"),//B站
	CHANNEL_BUKA("buka", "布卡漫画"),//布卡漫画
	CHANNEL_ANQU("anqu", "安趣游戏"),//安趣游戏
	CHANNEL_MIGU("migu", "咪咕游戏"),//咪咕游戏
	CHANNEL_QMYX("qmyx", "全民游戏"),//全民游戏
	CHANNEL_KFZS("kuaifazs", "快发"),//快发
	CHANNEL_SAMSUNG("samsung", "三星"),//三星
	CHANNEL_KSYUN("ksyun", "金山云"),//金山云
	CHANNEL_IAPPPAY("iapppay", "三星爱贝"),//三星爱贝
	CHANNEL_Chushou("chushou", "触手"),//触手
	CHANNEL_ZHANGYUE("zhangyue", "掌阅"),//掌阅
	CHANNEL_AOFEI("aofei", "奥飞"),//奥飞
	CHANNEL_LEYOU("leyou", "乐游"),//乐游
	CHANNEL_XIAOBEN("xiaoben", "笨手机"),//笨手机
	CHANNEL_NUBIA("nubia", "努比亚"),//努比亚
	CHANNEL_NOX("yeshen", "夜神"),//夜神
	CHANNEL_LINKSDK("linksdk", "linkSDK"),//linkSDK
	CHANNEL_ALI("gosdk", "阿里大圣"),//阿里大圣
	CHANNEL_KUAIKAN("kuaikan", "快看游戏"),//快看游戏
	CHANNEL_LALAGAME("lalagame", "lalagame"),//lalagame
	CHANNEL_SHUGUO("shuguo", "数果"),//数果
	CHANNEL_AIWAN("aiwan", "爱玩"),//爱玩
	CHANNEL_QIYU("qiyu", "奇遇"),//奇遇
	CHANNEL_MOQIKAKA("moqikaka", "摩奇卡卡"),//摩奇卡卡
	CHANNEL_HUOWU("huowu", "火舞"),//火舞
	/**
	 * Has its own code, separate from plain "tencent_ysdk", so the two are never merged when
	 * matching.
	 */
	CHANNEL_TENCENT_YSDK_GDT("tencent_ysdk_gdt", "应用宝YSDK+广点通"),//应用宝YSDK渠道号+广点通
	CHANNEL_YINGDI("yingdi", "旅法师营地"),//旅法师营地
	CHANNEL_TAPTAP("taptap", "taptap"),//taptap
	CHANNEL_CHUXIN("chuxin", "初心"), //初心
	;

	/**
	 * Code strings are expected to be unique across entries; nothing here enforces it, and a
	 * duplicate would make a lookup by code ambiguous.
	 */
	private String code;
	private String name;

	private HJChannel(String code, String name) {
		this.code = code;
		this.name = name;
	}
	
	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
