/*
 * Binds square feed posts, one per square_item row, through SquareViewHolder. Share posts parse
 * their content JSON into a link card, img posts hand their content to the horizontal image list,
 * and other posts show text only. Each row's footer shows comment and like counts; tapping
 * comments calls back to the CommentClickListener, and tapping likes runs LikeSquareTask, which
 * toggles the like on the server and updates the record's counts before redrawing the list.
 * listType picks which timestamp a row shows.
 */
package com.lorvario.square.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.entity.LinkInfo;
import com.lorvario.square.entity.SquareRecord;
import com.lorvario.square.entity.parser.LinkInfoParser;
import com.lorvario.square.util.HorizontalImageListView;
import com.lorvario.square.util.UserProfileClickListener;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.SymbolLinkFormatter;
import com.lorvario.util.SymbolLinkParser;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareFeedAdapter extends BaseImageListAdapter<SquareRecord> {

	private TJRBaseActionBarActivity activity;
    private ChatHelper textHelper;    
	private LikeSquareTask likeTask;
	private CommentClickListener listener;
	private int listType;
	private LinkInfoParser contentParser;

	public SquareFeedAdapter(TJRBaseActionBarActivity activity, CommentClickListener listener,
			int listType) {
		// Gives the base image adapter the default head photo drawable.
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;
		this.listener = listener;
		this.listType = listType;
		this.textHelper = ChatHelper.getInstance(activity);
		this.contentParser = new LinkInfoParser();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SquareViewHolder holder;
		// There is only one row layout, so any recycled view already carries a SquareViewHolder
		// tag.
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity,
					R.layout.square_item);
			holder = new SquareViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SquareViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	class SquareViewHolder {
		RelativeLayout shareContainer;
		HorizontalImageListView imageList;
		AddVImageView headView;
		ImageView shareIcon;
		TextView nameView;
		TextView shareTitleView;
		TextView shareContentView;
		TextView contentView;
		TextView timeView;
		TextView goodView;
		TextView commentView;
		LinearLayout footerLayout;
		LinearLayout commentLayout;
		LinearLayout goodLayout;
		ImageView goodIcon;

		public SquareViewHolder(View view) {
			shareContainer = (RelativeLayout) view
					.findViewById(R.id.rlFromShare);
			imageList = (HorizontalImageListView) view.findViewById(R.id.rlImage);
			headView = (AddVImageView) view.findViewById(R.id.ivHead);
			shareIcon = (ImageView) view.findViewById(R.id.ivFormShare);
			nameView = (TextView) view.findViewById(R.id.tvName);
			shareTitleView = (TextView) view.findViewById(R.id.tvShareTitle);
			shareContentView = (TextView) view.findViewById(R.id.tvShareContent);
			contentView = (TextView) view.findViewById(R.id.tvContent);
			timeView = (TextView) view.findViewById(R.id.tvTime);
			goodView = (TextView) view.findViewById(R.id.tvGood);
			commentView = (TextView) view.findViewById(R.id.tvComment);
			footerLayout = (LinearLayout) view.findViewById(R.id.ll);
			commentLayout = (LinearLayout) view.findViewById(R.id.llComment);
			goodLayout = (LinearLayout) view.findViewById(R.id.llGood);
			goodIcon = (ImageView) view.findViewById(R.id.ivGood);
		}

		public void bind(int position) {
			SquareRecord record = getItemAt(position);
			ActionClickListener actionListener = new ActionClickListener(
					position);
			// The constant-first comparison sends a null type into the plain-post branch.
			if ("share".equals(record.type)) {
				shareContainer.setVisibility(View.VISIBLE);
				imageList.setVisibility(View.GONE);
				try {
					// If record.content is not valid JSON, the whole block is skipped, including
					// the say text.
					LinkInfo linkInfo = contentParser.fromJson(new JSONObject(
							record.content));
					bindContent(record.say, contentView);
					loadImage(linkInfo.headOrLogo, shareIcon);
					shareTitleView.setText(linkInfo.title);
					shareContentView.setText(linkInfo.content);
				} catch (JSONException e) {

				}
			} else {
				shareContainer.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				if ("img".equals(record.type)) {
					imageList.setVisibility(View.VISIBLE);
					// showImages runs only when content is non-null.
					if (record.content!=null) {
						imageList.showImages(record.content,SquareFeedAdapter.this, false);
					}
				} else {
					imageList.setVisibility(View.GONE);
				}
				bindContent(record.say, contentView);
			}

			displayAvatar(headView, record.headurl, record.isVip, null);
			headView.setOnClickListener(new UserProfileClickListener(activity, record.userId));
			// followNum is what the row shows as its comment count.
			commentView.setText("" + record.followNum);
			commentLayout.setOnClickListener(actionListener);

			goodView.setText("" + record.goodNum);
			// The like icon is selected only when isGood is exactly 1.
			goodIcon.setSelected(record.isGood == 1);
			goodLayout.setOnClickListener(actionListener);
			// listType 2 shows the creation time; any other value shows the last update time.
			if (listType==2) {
				timeView.setText(TimeUtil.formatTime(TimeUtil.parse(String
						.valueOf(record.createTime))));
			}else{
				timeView.setText(TimeUtil.formatTime(TimeUtil.parse(String
						.valueOf(record.updateTime))));
			}
			nameView.setText(record.userName);

		}
		
		/**
		 * Null or empty text hides the view instead of showing an empty line.
		 */
		public void bindContent(String text,TextView textView){
			if (text==null||text.length()==0) {
				textView.setVisibility(View.GONE);
				return;
			}
			textView.setVisibility(View.VISIBLE); 
	        // long posts are cut to 300 characters in the list
	        if(text.length() > 300){
	            text = text.substring(0,300);
	        }
	                    
	        // Link and face parsing runs on the shortened text, so a link or face code that
	        // crosses character 300 is cut.
	        textView.setText(textHelper.parseFaces(SymbolLinkFormatter.format(text,SymbolLinkParser.parse(text),false,activity),0.5));	
		}

		/**
		 * Captures the row position at bind time and looks the record up again when clicked.
		 */
		class ActionClickListener implements View.OnClickListener {
			int position;

			public ActionClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.llComment:
					SquareRecord record = getItemAt(position);
					if (record != null&&listener!=null) {
						listener.onCommentClick(record.squareId, position,
								true);
					}
					break;
				case R.id.llGood:
					// The clicked view is goodLayout, so the tvGood label is searched for inside
					// it.
					if (getItemAt(position) != null)
						startLikeTask(
								getItemAt(position),
								(TextView) view.findViewById(R.id.tvGood));
					break;
				}
			}
		}
	}

	/**
	 * Cancels any earlier like request before starting a new one for this record.
	 */
	private void startLikeTask(SquareRecord record, TextView view) {
		AppUtils.cancelTask(likeTask);
		likeTask = (LikeSquareTask) new LikeSquareTask(record, view).executeTask(new Long[0]);
	}

	public interface CommentClickListener {
		public void onCommentClick(long squarId, int position, boolean showReplyView);
	}

	/**
	 * Returns -1 when there is no usable answer; otherwise it returns the server's isGood value.
	 */
	class LikeSquareTask extends BaseAsyncTask<Long, Void, Integer> {

		private Exception error;
		private SquareRecord record;

		public LikeSquareTask(SquareRecord record, TextView view) {
			this.record = record;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		@Override
		protected Integer doInBackground(Long... arg0) {
			// Stays -1 for a null response, a missing or false "success", an isGood that fails
			// hasIntString, or bad JSON. Only an outer exception sets error.
			Integer result = -1;
			try {
				MainApplication application = activity.getApp();
				String response = LorvarioApi.getInstance().updateSquareGood(
						record.squareId,
						application.getCurrentUser().getUserId());
				if (response != null) {
					try {
						JSONObject object = new JSONObject(response);
						if (JsonParamUtil.hasNonEmptyString(object, "success")) {
							if (object.getBoolean("success")) {
								if (JsonParamUtil.hasIntString(object, "isGood"))
									result = object.getInt("isGood");
							}
						}
					} catch (JSONException e) {
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			activity.dismissProgressDialog();
			if (result != -1) {
				if (record != null) {
					// With goodNum 7, an answer of 1 sets isGood to 1 and goodNum to 8; any other
					// answer, such as 0, sets isGood to 0 and goodNum to 6.
					if (result == 1) {
						record.isGood = 1;
						record.goodNum = record.goodNum + 1;
					} else {
						record.isGood = 0;
						record.goodNum = record.goodNum - 1;
					}
					// Redraws every row so the changed count and icon state show.
					notifyDataSetChanged();
				}
			} else {
				// When no exception occurred, an unusable answer shows nothing to the user.
				if (error != null)
					HttpErrorHandler.handle(activity, error);
			}
		}
	}

}
