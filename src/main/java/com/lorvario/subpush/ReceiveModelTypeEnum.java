package com.lorvario.subpush;

/**
 * 接收消息到消息列表
 * 
 */
public enum ReceiveModelTypeEnum {
	
	
	/** 接口调用失败 */
	connection_error(-400), 
	
	/** 成功连接 */
	connection_suc(-200), 
	

	/** 不存在类型  */
	default_0(-1),

	/** 登录在线人数*/
	circle_online_count(6), 
	
	/** app用户下线*/
	sys_tjrpush(10), 

	/** 圈子类别推送 */
	circle_list(100), 

	/** 消息列表 */
	info_list(101), 
	
	/** 消息聊天记录 */
	chat_list(102), 
	
	/** 圈子（聊天） */
	chat_record(200), 
	
	/** 消息（圈子） */
	info_record(201), 
	
	/** 约（聊天） */
	party_record(202), 

	/** 圈子 */
	circle_room_detail(203), 
	
	/** 圈子背景图 */
	circle_room_bgw(204), 
	
	/** 申请会员 */
	member_apply_record(205), 
	
	/** 会员记录 */
	member_record(206), 
	
	/** 删除圈子flow */
	del_info_record(207), 
	
	/** 查看附近圈子 */
	nearby_circle(208), 

	/** 更改圈子号 */
	by_circle_num(209), 

	/** 查圈子 */
	view_by_circle_num(210), 

	/** 圈子成员列表 */
	circle_role_list(211),
	
	/** 圈子新鲜事（动态） */
	circle_news(212),
	
	/** 评论 */
	circle_eval_add(213),
	
	/** 回复评论 */
	circle_eval_reply(214),
	
	/** 查看评论回复列表 */
	circle_eval_into(215),
	
	/** 圈子评论赞 */
	circle_eval_good(216),
	
	/** 圈子评论中性 */
	circle_eval_mid(217),
	
	/** 圈子评论差评 */
	circle_eval_bad(218),

	/** 圈子系统消息 */
	circle_msg_sys(300),

	/** 圈子约消息 */
	circle_msg_party(301),

	/** 食品安全 */
	circle_food(220),
	
	/** 食品安全投诉后推送 */
	circle_food_exp(219),
	
	/** 圈子礼物列表 -- 商品列表*/
	circle_gift_list(221),
	
	/** 圈子抽奖结果 */
	circle_lottery(222),
	
	/** 聊天输入框提示多群 */
	circle_chat_name(223),

	/** 消息提醒(置顶、免打扰等) */
	circle_settin_remind(224), 
	
	/** 退出圈子 */
	circle_logout(400), 
	
	/** 编辑简介 */
	circle_opp_edit_brief(500), 
	
	/** 获取简介 */
	circle_opp_get_brief(501), 
	
	/** 游戏记录 */
	game_record(600), 
	
	/** 用户申请通过了的圈子列表 */
	interest_circle(700),
	
	/** 直播消息推送 */
	live_record(800),
	
	/** 一对一好友聊天记录推送 */
	private_chat_record(2300),
	
	/** 通知获取推送未读数 */
	push_record_list(5000),
	
	/** 圈子设置推送支付信息 */
	circle_setting_trade_push(229),
	
	/** 圈子设置推送分享信息 */
	circle_setting_trade_share(230),
	
	/** 主页订阅推送 */
	home_sub_record(3000),
	
	;

	/**
	 * Wire code of the message; the enum order here is not used for lookup, only this number.
	 */
	private final int type;

	private  ReceiveModelTypeEnum(int type) {
		this.type = type;
	}

	public int type() {
		return this.type;
	}

	
	/**
	 * Linear scan over all constants; an unknown code maps to default_0 instead of null, so switch
	 * statements on the result never see null.
	 */
	public static ReceiveModelTypeEnum getReceiveModelTypeEnum(int type) {
		for (ReceiveModelTypeEnum m : ReceiveModelTypeEnum.values()) {
			if (m.type == type) {
				return m;
			}
		}
		// Also returned for -1 itself, so an unknown code and default_0 look the same to callers.
		return ReceiveModelTypeEnum.default_0;
	}
	
	
}
