/*
 * Lists the chat_info rows of the current user through ChatHomeAdapter. It reloads them from
 * DatabaseManager on every resume and after each delete, and the list is set from the database at
 * those points.
 */
package com.lorvario.chat;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.chat.adapter.ChatHomeAdapter;
import com.lorvario.database.DatabaseManager;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * 我的私信: the user's private chats as the local database keeps them, newest first. A tap opens
 * the chat room, a long press offers to delete the chat.
 */
public class ChatHomeActivity extends TJRBaseActionBarSwipeBackActivity {
	ChatHomeAdapter adapter;
	long userId;
	private DatabaseManager databaseManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_home);
		// userId is read once at creation, and the adapter and every query use this value.
		userId = getCurrentUserId();
		databaseManager = DatabaseManager.getInstance(getApp());
		ListView listView = (ListView) findViewById(R.id.lvChat);
		adapter = new ChatHomeAdapter(this, userId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChatHomeItemClickListener(this));
		listView.setOnItemLongClickListener(new ChatHomeItemLongClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up chats that changed while another screen was in front.
		loadChats();
	}

	private void loadChats() {
		adapter.setItems(databaseManager.queryChatInfos(userId));
	}

	/** Deletes the chat's chat_info row, which takes it off the list. */
	void deleteChat(long userId, String chatTopic) {
		// The user id is passed as a string and matched together with the topic; the whole list is
		// then queried again rather than the row being removed from the adapter.
		databaseManager.deleteChatInfo(String.valueOf(userId), chatTopic);
		loadChats();
	}
}
