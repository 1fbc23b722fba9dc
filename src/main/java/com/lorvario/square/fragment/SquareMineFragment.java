/*
 * Shows the user's personal square menu, where each row opens a related activity or, for topics, a
 * popup. Badge counts are fetched when the fragment is first shown with a view, and pendingLoad
 * stops the visibility path and the view-creation path from both starting the request.
 * MineCountTask runs the request in the background behind a progress dialog and writes positive
 * counts into the two badge text views. reloadCounts can fetch the counts again at any time.
 */
package com.lorvario.square.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.http.tjrcpt.SquareApiHolder;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.square.MyCommentActivity;
import com.lorvario.square.MyMsgActivity;
import com.lorvario.square.MyStoreActivity;
import com.lorvario.square.UserConcernInfoActivity;
import com.lorvario.square.UserSquareActivity;
import com.lorvario.square.util.BasePopup;
import com.lorvario.square.util.SquareTopicPopup;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareMineFragment extends UserBaseFragment implements View.OnClickListener
{
	private LinearLayout myNewsLayout;
	private LinearLayout myConcernLayout;
	private LinearLayout concernMeLayout;
	private LinearLayout mySquareLayout;
	
	private LinearLayout myCommentLayout;
	
	private LinearLayout squareStoreLayout;
	private LinearLayout squareTopicLayout;
	
	private View rootView;
	
	private TextView newsNumText;
	private TextView concernMeNumText;
	
	/**
	 * The unread count given to newInstance, used to seed the news badge when the view is built.
	 */
	private int newsCount;
	/**
	 * True until the first count request has started; it is cleared by whichever of
	 * setUserVisibleHint or onCreateView starts that request first.
	 */
	private boolean pendingLoad = true;
	
	/**
	 * Sets newsCount as a field, which onCreateView reads for the initial badge.
	 */
	public static SquareMineFragment newInstance(int newsCount)
	{
		SquareMineFragment fragment = new SquareMineFragment();
		fragment.newsCount = newsCount;
		return fragment;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("squareFragment", "setUserVisibleHint......isVisibleToUser==" + isVisibleToUser + "      " + getClass());
		if (isVisibleToUser)
		{
			// Shown before it is attached (a tab tapped from afar), the load waits for onCreateView.
			if (pendingLoad && getActivity() != null)
			{
				loadUserCounts();
				pendingLoad = false;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.square_mine, null);
		myNewsLayout = (LinearLayout) rootView.findViewById(R.id.llMyNews);
		myConcernLayout = (LinearLayout) rootView.findViewById(R.id.llMyConcern);
		concernMeLayout = (LinearLayout) rootView.findViewById(R.id.llConcernMe);
		mySquareLayout = (LinearLayout) rootView.findViewById(R.id.llMySquare);
		
		myCommentLayout = (LinearLayout) rootView.findViewById(R.id.llMyComment);
		
		squareStoreLayout = (LinearLayout) rootView.findViewById(R.id.llSquareStore);
		squareTopicLayout = (LinearLayout) rootView.findViewById(R.id.llSquareTopic);
		
		myNewsLayout.setOnClickListener(this);
		myConcernLayout.setOnClickListener(this);
		concernMeLayout.setOnClickListener(this);
		mySquareLayout.setOnClickListener(this);
		myCommentLayout.setOnClickListener(this);
		squareStoreLayout.setOnClickListener(this);
		squareTopicLayout.setOnClickListener(this);
		
		newsNumText = (TextView) rootView.findViewById(R.id.tvNewsNum);
		// A count of 0 or less hides the badge; for example, 3 shows "3".
		if (newsCount > 0)
		{
			newsNumText.setVisibility(View.VISIBLE);
			newsNumText.setText(String.valueOf(newsCount));
		}
		else
		{
			newsNumText.setVisibility(View.GONE);
		}
		
		concernMeNumText = (TextView) rootView.findViewById(R.id.tvConcernMeNum);
		concernMeNumText.getPaint().setFakeBoldText(true);
		// Covers the case where the fragment was already visible before its view existed; the
		// pendingLoad check keeps both paths from starting the request.
		if (pendingLoad && getUserVisibleHint())
		{
			loadUserCounts();
			pendingLoad = false;
		}
		return rootView;
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.llMyNews:
				// The badge is hidden before messages open, without waiting for a new count.
				hideNewsNum();
				IntentUtil.startActivity(getActivity(), MyMsgActivity.class);
				break;
			case R.id.llConcernMe:
			{
				Bundle bundle = new Bundle();
				// Both follow rows open the same activity. Type 1 selects the other list, while
				// llMyConcern passes no extras.
				bundle.putInt("type", 1);
				IntentUtil.startActivity(getActivity(), UserConcernInfoActivity.class, bundle);
			}
				break;
			case R.id.llMyConcern:
				IntentUtil.startActivity(getActivity(), UserConcernInfoActivity.class);
				break;
			case R.id.llMySquare:
			{
				Bundle bundle = new Bundle();
				// The posts screen gets the current user's id and name, so it shows this user's
				// own posts.
				bundle.putLong("userId", user.getUserId());
				bundle.putString("UserName", user.getName());
				IntentUtil.startActivity(getActivity(), UserSquareActivity.class, bundle);
			}
				break;
			case R.id.llMyComment:
				IntentUtil.startActivity(getActivity(), MyCommentActivity.class);
				break;
			case R.id.llSquareStore:
			{
				Bundle bundle = new Bundle();
				// The saved-items screen is keyed by the current user's id under
				// concern_targetUid.
				bundle.putLong("concern_targetUid", user.getUserId());
				IntentUtil.startActivity(getActivity(), MyStoreActivity.class, bundle);
			}
				break;
			case R.id.llSquareTopic:
				showTopicPopup();
				break;
			default:
				break;
		}
	}
	
	private void hideNewsNum()
	{
		newsNumText.setVisibility(View.GONE);
	}
	
	private BasePopup topicPopup;
	
	public void showTopicPopup()
	{
		// The popup is built on first use and then reused, and it is shown at the bottom of the
		// root view.
		if(topicPopup==null){
			topicPopup = new SquareTopicPopup(getActivity(), null);
		}
		topicPopup.show(rootView, Gravity.BOTTOM, 0, 0);
	}

	private MineCountTask countTask;
	
	// Cancels a running request before fetching the counts again
	private void loadUserCounts()
	{
		AppUtils.cancelTask(countTask);
		countTask = (MineCountTask) new MineCountTask().startTask();
	}
	
	/**
	 * Lets callers outside the fragment fetch the badge counts again, without checking
	 * pendingLoad.
	 */
	public void reloadCounts()
	{
		loadUserCounts();
	}
	
	/**
	 * Fetches the user's square info as JSON in the background. Then, on the main thread, it
	 * updates the badges from squareUser.atMyCount and squareUser.msgCount.
	 */
	class MineCountTask extends BaseAsyncTask<Void, Void, String>
	{
		private int atMyCount;
		private int msgCount;
		
		/**
		 * Holds the failure from doInBackground so it can be reported on the main thread in
		 * onPostExecute.
		 */
		private Exception error;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			((TJRBaseActionBarActivity) getActivity()).showProgressDialog();
		}
		
		@Override
		protected String doInBackground(Void... params)
		{
			// Stays null when the request throws, and onPostExecute then skips parsing.
			String country = null;
			try
			{
				country = SquareApiHolder.getInstance().getSquareMyInfo(String.valueOf(user.getUserId()));
			}
			catch (Exception e)
			{
				error = e;
			}
			return country;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Drops the result if the host activity is gone, since getString and the error handler
			// need it.
			if (getActivity() == null || getActivity().isFinishing())
			{
				return;
			}
			if (!TextUtils.isEmpty(result))
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					// Each field is read only when present in the expected form, so a missing
					// squareUser or count leaves the badges as they were.
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "squareUser"))
					{
						JSONObject sobj = jsonObject.getJSONObject("squareUser");
						if (JsonParamUtil.hasIntString(sobj, "atMyCount"))
						{
							atMyCount = sobj.getInt("atMyCount");
							// A zero count leaves the old text in place; a count of 4, for
							// example, is formatted through R.string.concernCount.
							if (atMyCount > 0)
							{
								concernMeNumText.setText(String.format(getString(R.string.concernCount), atMyCount));
							}
						}
						if (JsonParamUtil.hasIntString(sobj, "msgCount"))
						{
							msgCount = sobj.getInt("msgCount");
							// A msgCount of 0 does not hide the badge, so a newsCount shown
							// earlier stays visible.
							if (msgCount > 0)
							{
								newsNumText.setVisibility(View.VISIBLE);
								newsNumText.setText(String.valueOf(msgCount));
							}
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			// When there is an error, result is null, so only this branch acts.
			if (error != null)
			{
				HttpErrorHandler.handleException(getActivity(), error);
			}
			((TJRBaseActionBarActivity) getActivity()).dismissProgressDialog();
		}

		
		
	}
}
