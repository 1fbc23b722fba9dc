/*
 * Handles messages delivered to this Handler and uses them to update the circle list shown by the
 * fragment's adapter. A message whose what is 1 shows a connection-failure toast. Separately, any
 * message whose obj is a ReceiveMessage is routed by its type. The circle list and logout types
 * reload the whole list from the circle store. The party, game, info, chat-list and chat-record
 * types each find the one row whose circleNum matches the incoming item, copy its time (and for
 * chats also its text and sender name), refresh the adapter and post a delayed scroll to the top.
 * Role lists are handed straight to the adapter.
 */
package com.lorvario.home.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.entity.CircleChat;
import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.circle.entity.CircleGameItem;
import com.lorvario.circle.entity.PartyEntity;
import com.lorvario.circle.entity.parse.PartyEntityParser;
import com.lorvario.circle.entity.parse.GameParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CircleMessageHandler extends Handler {
    CircleFragment fragment;

    CircleMessageHandler(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The two checks are independent, so one message can both show the toast and be dispatched
        // below if what is 1 and obj is a ReceiveMessage.
        if (msg.what == 1) {
            AppUtils.showShortToast("连接失败", fragment.getActivity());
        }
        if (msg.obj instanceof ReceiveMessage) {
            ReceiveMessage receiveMessage = (ReceiveMessage) msg.obj;
            // Converts the raw type field of the push message into the enum that the switch below
            // dispatches on.
            ReceiveModelTypeEnum modelType = ReceiveModelTypeEnum.getReceiveModelTypeEnum(receiveMessage.type);
            switch (modelType) {
                case circle_list:
                case circle_logout:
                    // Both the list and logout cases rebuild the whole adapter from the store for
                    // the current user instead of patching one row. updateEmptyView then reflects
                    // the new item count.
                    ResultList<CircleBasicInfo> group = fragment.circleStore.queryCircles(fragment.user.getUserId());
                    // Logs "0" instead of calling size() when the store returns null.
                    AppUtils.logMessage(2, "CircleFragment---->circle_list group.size=====" + (group == null ? "0" : group.size()) + "  group = " + group);
                    fragment.adapter.setItems(group);
                    fragment.updateEmptyView();
                    break;
                case party_record:
                    // Party data arrives as a JSON string and is parsed with the fragment's
                    // userId. A parse failure leaves partyEntity null, so no row matches, but the
                    // adapter is still refreshed.
                    if (receiveMessage.data instanceof String) {
                        String data = String.valueOf(receiveMessage.data);
                        PartyEntity partyEntity = null;
                        try {
                            partyEntity = new PartyEntityParser().parseWithUserId(fragment.userId, new JSONObject(data));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Linear scan over the adapter rows that stops at the first matching
                        // circleNum, so at most one row changes.
                        for (CircleBasicInfo basicInformation : fragment.adapter.getItems()) {
                            Log.d("basicInformation", "basicInformation.circleNum==" + basicInformation.circleNum);
                            if (partyEntity != null && basicInformation.circleNum.equals(partyEntity.circleNum)) {
                                // Only a record flagged isLatest moves the row's recent time and
                                // scrolls to the top. An older record for the same circle still
                                // ends the search without changing anything.
                                if (partyEntity.isLatest) {
                                    basicInformation.recentTime = partyEntity.createTime;
                                    // Posted with a 300 ms delay, so it runs after the synchronous
                                    // refresh() below has already updated the adapter.
                                    fragment.listView.postDelayed(new PartyRecordSelectRunnable(this), 300);
                                }
                                break;
                            }
                        }
                        fragment.adapter.refresh();

                    }
                    break;
                case game_record:
                    // Same flow as party_record, except the JSON is parsed by GameParser without a
                    // user id.
                    if (receiveMessage.data instanceof String) {
                        String data = String.valueOf(receiveMessage.data);
                        CircleGameItem gameEntity = null;
                        try {
                            gameEntity = new GameParser().parse(new JSONObject(data));
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        for (CircleBasicInfo basicInformation : fragment.adapter.getItems()) {
                            Log.d("basicInformation", "basicInformation.circleNum==" + basicInformation.circleNum);
                            if (gameEntity != null &&
                                    basicInformation.circleNum.equals(gameEntity.circleNum)) {
                                if (gameEntity.isLatest) {
                                    basicInformation.recentTime = gameEntity.createTime;
                                    // Same delayed scroll as for party records, with its own
                                    // Runnable and log tag.
                                    fragment.listView.postDelayed(new GameRecordSelectRunnable(this), 300);
                                }
                                break;
                            }
                        }
                        fragment.adapter.refresh();

                    }
                    break;

                // Only redraws the list; no row data is changed for this type.
                case circle_news:
                    fragment.adapter.refresh();
                    break;
                case info_record:
                    // Info records arrive as an already-built CircleFlow, so there is no parsing
                    // and no isLatest check. Every match updates the time and schedules a scroll.
                    if (receiveMessage.data instanceof CircleFlow) {
                        CircleFlow informationCircleFlowItemEntity = (CircleFlow) receiveMessage.data;
                        Log.d("InfoFlowListItemEntity", "InfoFlowListItemEntity==" + informationCircleFlowItemEntity.circleNum);
                        for (CircleBasicInfo basicInformation : fragment.adapter.getItems()) {
                            Log.d("basicInformation", "basicInformation.circleNum==" + basicInformation.circleNum);
                            if (basicInformation.circleNum.equals(informationCircleFlowItemEntity.circleNum)) {
                                basicInformation.recentTime = informationCircleFlowItemEntity.createTime;
                                fragment.listView.postDelayed(new InfoRecordSelectRunnable(this), 300);
                                break;
                            }
                        }
                        fragment.adapter.refresh();
                    }
                    break;
                case circle_role_list:
                    // The role list is passed to the adapter unchanged; anything other than a
                    // ResultList is ignored.
                    if (receiveMessage.data instanceof ResultList) {
                        fragment.adapter.updateRoles(((ResultList) receiveMessage.data));
                    }
                    break;
                case chat_list:
                    if (receiveMessage.data instanceof ResultList) {
                        ResultList<CircleChat> resultList = (ResultList<CircleChat>) receiveMessage.data;
                        // An empty or missing list changes nothing, not even a refresh. Otherwise
                        // only the last element is used: of three chats received, only the third
                        // sets the row's say, lastName and recentTime.
                        if (resultList != null && resultList.size() > 0) {
                            CircleChat chatEntity = resultList.get(resultList.size() - 1);
                            //更改最后一个接收到的信息
                            for (CircleBasicInfo basicInformation : fragment.adapter.getItems()) {
                                Log.d("basicInformation", "basicInformation.circleNum==" + basicInformation.circleNum);
                                if (basicInformation.circleNum.equals(chatEntity.circleNum)) {
                                    basicInformation.say = chatEntity.say;
                                    basicInformation.lastName = chatEntity.name;
                                    basicInformation.recentTime = chatEntity.createTime;
                                    fragment.listView.postDelayed(new ChatListSelectRunnable(this), 300);
                                    break;
                                }
                            }
                            fragment.adapter.refresh();
                        }
                    }
                    break;
                case chat_record:
                    //聊天记录
                    if (receiveMessage.data instanceof CircleChat) {
                        CircleChat chatEntity = (CircleChat) receiveMessage.data;
                        Log.d("chatEntity", "chatEntity==" + chatEntity.circleNum);
                        for (CircleBasicInfo basicInformation : fragment.adapter.getItems()) {
                            Log.d("basicInformation", "basicInformation.circleNum==" + basicInformation.circleNum);
                            if (basicInformation.circleNum.equals(chatEntity.circleNum)) {
                                basicInformation.say = chatEntity.say;
                                basicInformation.lastName = chatEntity.name;
                                basicInformation.recentTime = chatEntity.createTime;
                                fragment.listView.postDelayed(new ChatRecordSelectRunnable(this), 300);
                                break;
                            }
                        }
                        // The refresh runs even when no row matched the chat's circleNum.
                        fragment.adapter.refresh();


                    }
                    break;
                default:
                    break;
            }
        }
    }
}
