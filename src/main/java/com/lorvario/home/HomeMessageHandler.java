/*
 * Dispatches push messages handed to the home screen's Handler. The message's type string is
 * mapped to a ReceiveModelTypeEnum, and each listed case calls one HomeActivity method. Connection
 * error and success call showConnectionError and showConnected, six record kinds share
 * refreshRecords, and private chat has its own refresh.
 */
package com.lorvario.home;

import android.os.Handler;
import android.os.Message;

import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;

class HomeMessageHandler extends Handler {
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages whose obj is not a ReceiveMessage are ignored, and enum values not listed below
        // cause no action.
        if (msg.obj != null && msg.obj instanceof ReceiveMessage) {
            ReceiveMessage rec = (ReceiveMessage) msg.obj;
            ReceiveModelTypeEnum type = ReceiveModelTypeEnum.getReceiveModelTypeEnum(rec.type);
            switch (type) {
                case connection_error:
                    activity.showConnectionError();
                    break;
                case connection_suc:
                    activity.showConnected();
                    break;
                case circle_news:
                case info_record:
                case party_record:
                case game_record:
                case circle_logout:
                case chat_record:
                    activity.refreshRecords();
                    break;
                case private_chat_record:
                    // 刷新私聊数据
                    activity.refreshPrivateChat();
                    break;
            }
        }
    }

}
