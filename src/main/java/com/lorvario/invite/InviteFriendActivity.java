/*
 * Shows the invite screen with its title and puts an InviteCloudTagFragment into flContent. The
 * fragment is added only on first creation; after a restore the fragment manager brings back the
 * existing one, so no second copy is stacked.
 */
package com.lorvario.invite;

import android.os.Bundle;

import com.lorvario.R;
import com.lorvario.invite.fragment.InviteCloudTagFragment;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * 邀请好友: hosts InviteCloudTagFragment (pick cloud tags to find people to invite).
 */
public class InviteFriendActivity extends TJRBaseActionBarSwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend);
		setTitle("邀请好友");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.flContent, new InviteCloudTagFragment()).commit();
		}
	}
}
