/*
 * Runs an endless consumer loop that takes ReceiveMessage items from PushManager's receiveQueue
 * and writes their payloads into the local database through service.db. The storage path is chosen
 * from the message type as mapped by ReceiveModelTypeEnum. Each branch first checks the runtime
 * class of data, so a payload of an unexpected shape is skipped without any effect. The list
 * branches that open a transaction commit only when every row saves. The loop shares the queue,
 * db, userId and homeId with PushManager and has no exit condition.
 */
package com.lorvario.subpush;

import android.util.Log;

import com.lorvario.circle.entity.CircleChat;
import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.circle.entity.CircleNews;
import com.lorvario.circle.util.CircleChatTypeEnum;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.http.model2.ResultList;

/**
 * 线程处理数据库存储
 * 
 */
class PushDbRunnable implements Runnable {

	final PushManager service;

	PushDbRunnable(PushManager service) {
		this.service = service;
	}

	public void run() {
		for (;;) {
			// Any exception from take or from a branch is swallowed by the outer catch, and the
			// loop goes on to the next item.
			try {
				ReceiveMessage m = service.receiveQueue.take();
				if (m != null) {
					// Codes without a matching enum constant map to default_0 and end in the
					// default branch; for example, type 5000 (push_record_list) has a constant but
					// no case here, so it is also dropped.
					switch (ReceiveModelTypeEnum.getReceiveModelTypeEnum(m.type)) {
					case home_sub_record:// 主页订阅推送
					{
						if(m.data instanceof ResultList<?>){
							@SuppressWarnings("unchecked")
							ResultList<HomeCardEntity> resultList = (ResultList<HomeCardEntity>) m.data;
							// Only a non-empty list whose first element is a HomeCardEntity is
							// stored, so an empty list never touches the database; later elements
							// are not type-checked.
							if(resultList != null && resultList.size() > 0 && resultList.get(0) instanceof HomeCardEntity){
								if (resultList != null) {
									try {
										// Every card in the list is saved in one transaction:
										// setTransactionSuccessful is reached only if no save
										// throws, and endTransaction in finally then either
										// commits or rolls back the whole batch.
										service.db.getDatabase(true).beginTransaction();
										for (HomeCardEntity entity : resultList) {
											service.db.saveHomeCard(service.homeId, service.userId, entity);
										}
										service.db.getDatabase(true).setTransactionSuccessful();
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										service.db.getDatabase(true).endTransaction();
									}
								}
							}
						}
						
					}
						break;
					case chat_record:// 群聊天记录推送
					{
						if(m.data instanceof CircleChat){
							CircleChat circleChat = (CircleChat) m.data;
							if (circleChat != null) {
								// This single-chat path passes isVip to saveUser, while the list
								// paths call the three-argument form.
								service.db.saveUser(circleChat.userId, circleChat.name,
										circleChat.headurl, circleChat.isVip);
								// The type is derived from the say text before saving. Voice
								// messages are stored with voiceIsRed set to 1, and text messages
								// pass through PushManager.handleTextChat first, so saveChat
								// stores the object as that call left it.
								circleChat.type = CircleChatTypeEnum
										.gettValue(circleChat.say);
								if (CircleChatTypeEnum
										.isVoice(circleChat.say)) {
									circleChat.voiceIsRed = 1;
								} else if (CircleChatTypeEnum
										.isText(circleChat.say)) {
									PushManager.handleTextChat(service, circleChat);
								}
								service.db.saveChat(service.userId, circleChat);
							}
						}
					}
						break;
					case chat_list:// 群聊天记录列表
					{
						if(m.data instanceof ResultList<?>){
							@SuppressWarnings("unchecked")
							ResultList<CircleChat> circleChat = (ResultList<CircleChat>) m.data;
							if (circleChat != null) {
								try {
									service.db.getDatabase(true).beginTransaction();
									for (CircleChat item : circleChat) {
										service.db.saveUser(item.userId, item.name, item.headurl);
										item.type = CircleChatTypeEnum.gettValue(item.say);
										if (CircleChatTypeEnum.isVoice(item.say)) {
											item.voiceIsRed = 1;
										} else if (CircleChatTypeEnum.isText(item.say)) {
											PushManager.handleTextChat(service, item);
										}
										service.db.saveChat(service.userId, item);
										Log.d("chatmark", item.circleNum + "  mark:" + item);
									}
									service.db.getDatabase(true).setTransactionSuccessful();
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									service.db.getDatabase(true).endTransaction();
								}
							}
						}
					}
						break;
					case member_apply_record:// 会员申请记录
					{
						if(m.data instanceof ResultList<?>){
							
							@SuppressWarnings("unchecked")
							ResultList<CircleMemberDetail> circleMemberDetail = (ResultList<CircleMemberDetail>) m.data;
							if (circleMemberDetail != null) {
								// Member rows are saved one at a time without a transaction, so a
								// failure midway keeps the earlier rows and the outer catch drops
								// the rest.
								for (CircleMemberDetail item : circleMemberDetail) {
									service.db.saveMember(item.verifyInfo, item.name, item.userId,
											item.createTime);
								}
							}
						}
					}
						break;
					case member_record:// 会员已通过申请记录
					{
						if(m.data instanceof ResultList<?>){
							@SuppressWarnings("unchecked")
							ResultList<CircleMemberDetail> circleMemberDetail = (ResultList<CircleMemberDetail>) m.data;
							if (circleMemberDetail != null) {
								for (CircleMemberDetail item : circleMemberDetail) {
									service.db.saveMember(item.verifyInfo, item.name, item.userId,
											item.createTime);
								}
							}
						}
					}
						break;
					case info_record:// 消息信息
					{
						if(m.data instanceof CircleFlow){
							CircleFlow item = (CircleFlow) m.data;
							if (item != null) {
								service.db.saveFlow(item.userId, item.createTime, item.say,
										item.name);
							}
						}
					}
						break;
					case circle_news: // 圈子新鲜事
					{
						if(m.data instanceof CircleNews){
							CircleNews circleNews = (CircleNews) m.data;
							long cs = service.db.saveNews(circleNews);
							Log.d("insertCircleNews", "insertCircleNews==" + cs);
						}
					}
						break;
					case private_chat_record: // 好友聊天记录推送
					{
						if(m.data instanceof ResultList<?>){
							@SuppressWarnings("unchecked")
							ResultList<CircleChat> circleChat = (ResultList<CircleChat>) m.data;
							if (circleChat != null) {
								Log.d("push_record_list","startRunDbTask group_5000 size is ==" + circleChat.size());
								try {
									service.db.getDatabase(true).beginTransaction();
									Log.d("push_record_list", "start");
									for (CircleChat item : circleChat) {
										Log.d("push_record_list", "1" + service.userId + " headurl "
												+ item.headurl + " name " + item.name
												+ " circleNum is " + item.circleNum);
										// Items sent by the current user are not added as
										// contacts, while saveUser below still runs for every
										// item.
										if (service.userId != item.userId) {
											// 保存通讯录用户信息
											service.db.saveContact(service.userId, item.userId,
													item.headurl, item.name, item.circleNum);
										}
										// 保存用户公共信息
										Log.d("push_record_list", "2");
										service.db.saveUser(item.userId, item.name, item.headurl);
										Log.d("push_record_list", "3");
										// 判断消息体类型
										item.type = CircleChatTypeEnum.gettValue(item.say);
										if (CircleChatTypeEnum.isVoice(item.say)) {
											item.voiceIsRed = 1;
										} else if (CircleChatTypeEnum.isText(item.say)) {
											
										}
										Log.d("push_record_list", "4");
										// Unlike the group paths, private messages are written
										// with updateChat instead of saveChat, and text messages
										// get no extra handling.
										service.db.updateChat(service.userId, item);
										Log.d("push_record_list", "5");
									}
									service.db.getDatabase(true).setTransactionSuccessful();
									Log.d("push_record_list", "end");
								} catch (Exception e) {
									// A failing row ends the loop, and because
									// setTransactionSuccessful was not reached, endTransaction
									// rolls back every row of this list.
									e.printStackTrace();
									Log.d("push_record_list", "db.Exception is " + e.getMessage());
								} finally {
									service.db.getDatabase(true).endTransaction();
								}
							}
						}
					}
						break;
					default:
						break;
					}

				}
			} catch (Exception ignored) {
			}
		}
	}
}
