/*
 * Shows, in a plain vertical list, the stored cards that share the type and item of the card
 * passed in the "homeCard" extra. onCreate reads that card, asks the database for the current
 * user's matching cards and hands them to HomeCardSecondaryPageAdapter. The adapter also gets the
 * click and long-click listeners, which are both built with this activity and can reach its
 * controller through getController.
 */
package com.lorvario.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lorvario.database.DatabaseManager;
import com.lorvario.home.adapter.HomeCardSecondaryPageAdapter;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * Every stored card of one home card type and item, newest first. A tap opens the card's screen
 * and marks it read, a long press deletes it.
 */
public class HomeCardSecondaryPageActivity extends TJRBaseActionBarSwipeBackActivity {
	HomeCardSecondaryPageAdapter adapter;
	private HomeController controller;

	/** Opens the page of the card's type and item. */
	public static void start(Activity activity, HomeCardEntity card) {
		Intent intent = new Intent(activity, HomeCardSecondaryPageActivity.class);
		intent.putExtra("homeCard", card);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new HomeController(this);
		// The card must have been put in by start; without the extra, card is null here.
		HomeCardEntity card = (HomeCardEntity) getIntent().getSerializableExtra("homeCard");
		setTitle(TextUtils.isEmpty(card.mtl) ? card.tn : card.mtl);
		ResultList<HomeCardEntity> cards = DatabaseManager.getInstance(this)
				.queryHomeCardsByTp(getCurrentUserId(), card.type, card.item, 0);
		// The RecyclerView is the whole content, so no layout file is inflated for this screen.
		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		adapter = new HomeCardSecondaryPageAdapter(this, new HomeCardClickListener(this),
				new HomeCardLongClickListener(this), cards, card.item);
		list.setAdapter(adapter);
		setContentView(list);
	}

	HomeController getController() {
		return controller;
	}
}
