/*
 * Shows a list of users with a follow or unfollow button and sends the change to the server in the
 * background. Each row's ConcernViewHolder picks the button from the user's isAt flag, and a click
 * starts an AddConcernTask or DelConcernTask for that position. The task shows a progress dialog,
 * calls the square API and parses the JSON reply. On success it flips isAt, marks the concern
 * cache as changed and redraws the rows, and either task ends with the toast built by showToast.
 */
package com.lorvario.square.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.tjrcpt.SquareApiHolder;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.square.entity.AtUser;
import com.lorvario.square.util.SquareCacheStore;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConcernAdapter extends BaseImageListAdapter<AtUser> {
	
	private TJRBaseActionBarActivity activity;
	/**
	 * Holds the last toast shown so showToast can cancel it before showing a new one.
	 */
	private Toast toast;
	private View toastView;
	private TextView resultView, recountView;
	
	/**
	 * The running add request; addConcern cancels it through HttpLogger before starting another,
	 * so a new add click replaces any one still pending.
	 */
	private AddConcernTask addTask;
	private DelConcernTask delTask;
	
	public ConcernAdapter(TJRBaseActionBarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ConcernViewHolder holder;
		// A new row is inflated and given a holder in its tag; a recycled row reuses that holder.
		if (convertView == null)
		{
			convertView = ViewUtil.inflate(activity,
					R.layout.concern_list_item);
			holder = new ConcernViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ConcernViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	/**
	 * Each holder owns one click listener shared by both buttons, and bind repoints it at the
	 * current position so a recycled row acts on the item it now shows.
	 */
	class ConcernViewHolder
	{
		AddVImageView avatar;
		TextView nameView;
		TextView descView;
		TextView addButton;
		TextView delButton;
		ConcernClickListener clickListener;
		
		public ConcernViewHolder(View view)
		{
			avatar=(AddVImageView) view.findViewById(R.id.ivHead);
			nameView = (TextView) view.findViewById(R.id.tvName);
			descView = (TextView) view.findViewById(R.id.tvSelfDescription);
			addButton = (TextView) view.findViewById(R.id.tvAddConcern);
			delButton = (TextView) view.findViewById(R.id.tvDelConcern);
			clickListener = new ConcernClickListener();
		}
		
		public void bind(int position)
		{
			AtUser entity=getItemAt(position);
			if (entity!=null)
			{
				displayAvatar(avatar, entity.headurl, entity.isVip, null);
				nameView.setText(entity.name);
				descView.setText(entity.selfDescription);
				clickListener.setPosition(position);
				// The signed-in user's own row gets neither button; getUserId() is unboxed with
				// longValue() for the comparison.
				if(entity.userId!=activity.getApp().getCurrentUser().getUserId().longValue())
				{
					// isAt equal to 1 means the user is already followed, so only the remove
					// button shows; any other value shows only the add button.
					if (entity.isAt==1)
					{
						addButton.setVisibility(View.GONE);
						delButton.setVisibility(View.VISIBLE);
						delButton.setOnClickListener(clickListener);
					}
					else {
						addButton.setVisibility(View.VISIBLE);
						delButton.setVisibility(View.GONE);
						addButton.setOnClickListener(clickListener);
					}
				}else {
					addButton.setVisibility(View.GONE);
					delButton.setVisibility(View.GONE);
				}
			}
		}
	}
	
	class ConcernClickListener implements View.OnClickListener
	{
		int position;
		public void setPosition(int position)
		{
			this.position=position;
		}
		@Override
		public void onClick(View v)
		{
			// One listener serves both buttons, so the view id decides which request to send.
			switch (v.getId())
			{
			case R.id.tvAddConcern:
				addConcern(position);
				break;
			case R.id.tvDelConcern:
				delConcern(position);
				break;
			default:
				break;
			}
		}
	}

	private void addConcern(int position) {
		HttpLogger.cancelTask(addTask);
		addTask = (AddConcernTask) new AddConcernTask(position).startTask();
	}


	class AddConcernTask extends BaseAsyncTask<String, Object, Boolean>
	{
		private Exception error;
		private AtUser entity;
		private String msg = "";
		/**
		 * Stays -1 when the reply has no recount, which makes showToast hide the count line.
		 */
		private int recount = -1;
		
		/**
		 * The item object is captured now, so onPostExecute updates that same object even if the
		 * list changes while the request runs.
		 */
		public AddConcernTask(int position)
		{
			this.entity = getItemAt(position);
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			activity.showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			// Runs off the UI thread; an exception from the call is kept in error for
			// onPostExecute and the task returns false.
			try
			{
				String result = SquareApiHolder.getInstance().addSquareAt(
						String.valueOf(activity.getApp().getCurrentUser().getUserId()), String.valueOf(entity.userId));
				return parseResult(result);
			} catch (Exception e)
			{
				this.error = e;
			}
			return false;
		}

		/**
		 * An empty reply or bad JSON gives false; otherwise msg and recount are copied when
		 * present, and the result is the success flag, or false when JsonParamUtil finds no
		 * non-empty success value.
		 */
		private Boolean parseResult(String result)
		{
			if (!TextUtils.isEmpty(result))
			{
				JSONObject _json;
				try
				{
					_json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(_json, "msg"))
					{
						msg = _json.getString("msg");
					}
					if (JsonParamUtil.hasIntString(_json, "recount"))
					{
						recount = _json.getInt("recount");
					}

					return JsonParamUtil.hasNonEmptyString(_json, "success") ? _json
							.getBoolean("success") : false;
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			// The toast shows whenever the call didn't throw, even when success is false, so the
			// server's msg reaches the user; only success sets isAt to 1, marks the concern cache
			// as changed and redraws the rows.
			if (error == null) {
				showToast(msg, recount);
				if(result) {
					SquareCacheStore.setHasChangeConcern(activity, 1);
					entity.isAt = 1;
					notifyDataSetChanged();
				}
			} else {
				HttpErrorHandler.handle(activity, error);
			}
			activity.dismissProgressDialog();
		}
	}
	
	private void delConcern(int position) {
		HttpLogger.cancelTask(delTask);
		delTask = (DelConcernTask) new DelConcernTask(position).startTask();
	}
	
	class DelConcernTask extends BaseAsyncTask<Void, Object, Boolean>
	{
		private Exception error;
		private AtUser entity;
		private String msg;
		private int recount;
		
		public DelConcernTask(int position)
		{
			this.entity = getItemAt(position);
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			activity.showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			try
			{
				String result = SquareApiHolder.getInstance().removeSquareAt(String.valueOf(activity.getApp().getCurrentUser().getUserId()), String.valueOf(entity.userId));
				return parseResult(result);
			} catch (Exception e)
			{
				this.error = e;
			}
			return false;
		}

		private Boolean parseResult(String result)
		{
			if (!TextUtils.isEmpty(result))
			{
				JSONObject _json;
				try
				{
					_json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(_json, "msg"))
					{
						msg = _json.getString("msg");
					}
					if (JsonParamUtil.hasIntString(_json, "recount"))
					{
						recount = _json.getInt("recount");
					}

					return JsonParamUtil.hasNonEmptyString(_json, "success") ? _json
							.getBoolean("success") : false;
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			// Same flow as the add task, except the rows are redrawn before the toast and success
			// sets isAt to 0.
			if (error == null) {
				if(result) {
					SquareCacheStore.setHasChangeConcern(activity, 1);
					entity.isAt = 0;
					notifyDataSetChanged();
				}
				showToast(msg, recount);
			} else {
				HttpErrorHandler.handle(activity, error);
			}
			activity.dismissProgressDialog();
		}
	}

	/**
	 * Builds a new toast from the custom layout on each call. A count below 0 hides the count
	 * line; otherwise the concernSuccessRecount string is formatted with it and the count's digits
	 * are coloured and enlarged 1.5 times.
	 */
	public void showToast(String text, int count) {
		if (toast != null) {
			toast.cancel();
		}
		toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		
		toastView = ViewUtil.inflate(activity, R.layout.square_concern_success_custom_toast);
		resultView = (TextView) toastView.findViewById(R.id.tvResult);
		recountView = (TextView) toastView.findViewById(R.id.tvRecount);
		
		if (count>=0) {
			String str = String.format(activity.getResources().getString(R.string.concernSuccessRecount), count);
			SpannableString styledText = new SpannableString(str);
			// indexOf takes the first match: with count 12 it spans the first "12" in the text, so
			// the same digits earlier in the format string would take the styling.
			int start = str.indexOf(String.valueOf(count));
			int end = start + String.valueOf(count).length();
			styledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c4c98ff)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new RelativeSizeSpan(1.5f),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			recountView.setVisibility(View.VISIBLE);
			recountView.setText(styledText);
			
		}else {
			recountView.setVisibility(View.GONE);
		}
		resultView.setText(text);
		toast.setView(toastView);
		toast.show();
	}
}
