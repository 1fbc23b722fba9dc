/*
 * Renders SquareMyMsg notifications in four row layouts. getItemViewType reads the message's
 * numeric type, and for types 0 to 2 also the attached SquareChildItem's type string. It returns 1
 * for text, 2 for image, 3 for share and 0 otherwise. getView inflates or recycles the row and
 * holder for that number and calls bind. Type 0 rows use a separate layout with only
 * MsgBaseHolder, while the other three holders extend it and add the related post beneath the
 * header, whose text line is a label picked from a string array by msgType.
 */
package com.lorvario.square.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.square.entity.LinkInfo;
import com.lorvario.square.entity.SquareChildItem;
import com.lorvario.square.entity.SquareMyMsg;
import com.lorvario.square.entity.parser.LinkInfoParser;
import com.lorvario.square.util.HorizontalImageListView;
import com.lorvario.square.util.UserProfileClickListener;
import com.lorvario.util.SymbolLinkFormatter;
import com.lorvario.util.SymbolLinkParser;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息adapter
 * 
 */
public class MyMsgAdapter extends BaseImageListAdapter<SquareMyMsg> {

	private Context context;
	private int textLayoutId;
	private int imgLayoutId;
	private int shareLayoutId;
	/**
	 * Layout for view type 0, the row with only the header and no post preview.
	 */
	private int concernMsgLayoutId;

	/**
	 * Labels from R.array.square_msg_type, indexed by SquareMyMsg.msgType in MsgBaseHolder.bind.
	 */
	private String[] msgTypes;

	private ChatHelper emojiManager;
	private LinkInfoParser shareParser;

	public MyMsgAdapter(Context context) {
		this.context = context;
		concernMsgLayoutId = R.layout.square_concern_type_msg_concern;
		textLayoutId = R.layout.square_concern_type_text;
		imgLayoutId = R.layout.square_concern_type_img;
		shareLayoutId = R.layout.square_concern_type_share;
		msgTypes = context.getResources().getStringArray(R.array.square_msg_type);
		emojiManager = ChatHelper.getInstance(context);
		shareParser = new LinkInfoParser();
	}

	@Override
	public int getViewTypeCount() {
		// Must cover view types 0 to 3 from getItemViewType, so recycled rows always match their
		// holder's kind.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		SquareMyMsg item = getItemAt(position);
		if (item != null) {
			// The numeric message type decides whether a post preview is shown at all; any value
			// other than 0, 1 or 2 falls to view type 0.
			int type = item.type;
			switch (type) {
			case 0:
			case 1:
			case 2:
				SquareChildItem childitem = item.squareChildItem;
				if (childitem != null) {
					String it = childitem.type;
					// An empty type string or a null child item breaks out of the switch to 0; a
					// non-empty unknown string returns 0 directly.
					if (!TextUtils.isEmpty(it)) {
						if ("text".equals(it)) {
							return 1;
						} else if ("img".equals(it)) {
							return 2;
						} else if ("share".equals(it)) {
							return 3;
						} else {
							return 0;
						}
					}
				}

				break;

			default:
				break;
			}
		}

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgTextHolder textHolder = null;
		MsgImageHolder imgHolder = null;
		MsgShareHolder shareHolder = null;
		// Only the holder for itemViewType is assigned; the others stay null for this call.
		MsgBaseHolder baseHolder = null;
		final int itemViewType = getItemViewType(position);
		// New rows keep their holder in the tag. Recycled rows come back from the list with the
		// same view type, so the cast in the else branch matches.
		if (convertView == null) {
			switch (itemViewType) {
			case 0:
				convertView = ViewUtil.inflate(context, concernMsgLayoutId);
				baseHolder = new MsgBaseHolder(convertView);
				convertView.setTag(baseHolder);
				break;
			case 1:
				convertView = ViewUtil.inflate(context, textLayoutId);
				textHolder = new MsgTextHolder(convertView);
				convertView.setTag(textHolder);
				break;
			case 2:
				convertView = ViewUtil.inflate(context, imgLayoutId);
				imgHolder = new MsgImageHolder(convertView);
				convertView.setTag(imgHolder);
				break;
			case 3:
				convertView = ViewUtil.inflate(context, shareLayoutId);
				shareHolder = new MsgShareHolder(convertView);
				convertView.setTag(shareHolder);
				break;
			default:
				break;
			}

		} else {
			switch (itemViewType) {
			case 0:
				baseHolder = (MsgBaseHolder) convertView.getTag();
				break;
			case 1:
				textHolder = (MsgTextHolder) convertView.getTag();
				break;
			case 2:
				imgHolder = (MsgImageHolder) convertView.getTag();
				break;
			case 3:
				shareHolder = (MsgShareHolder) convertView.getTag();
				break;
			default:
				break;
			}

		}

		// Bound on every call, including reuse, so each row shows the current position's message.
		switch (itemViewType) {
		case 0:
			baseHolder.bind(getItemAt(position));
			break;
		case 1:
			textHolder.bind(getItemAt(position));
			break;
		case 2:
			imgHolder.bind(getItemAt(position));
			break;
		case 3:
			shareHolder.bind(getItemAt(position));
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Text preview row: the post text plus its followNum and goodNum counts under the header.
	 */
	class MsgTextHolder extends MsgBaseHolder {
		TextView say;
		TextView commentCount;
		TextView goodCount;

		public MsgTextHolder(View convertView) {
			super(convertView);
			say = (TextView) convertView.findViewById(R.id.tvSay);
			commentCount = (TextView) convertView.findViewById(R.id.tvComment);
			goodCount = (TextView) convertView.findViewById(R.id.tvGood);
		}

		@Override
		public void bind(SquareMyMsg sm) {
			super.bind(sm);
			if (sm != null) {
				SquareChildItem item = sm.squareChildItem;
				if (item != null) {
					// Post text is parsed for symbol links, formatted, then passed through
					// parseFaces, as in every holder here.
					say.setText(emojiManager.parseFaces(SymbolLinkFormatter.format(item.say, SymbolLinkParser.parse(item.say), false, context), 0.5));
				}

				commentCount.setText(String.valueOf(item.followNum));
				goodCount.setText(String.valueOf(item.goodNum));
			}

		}

	}

	/**
	 * Image preview row; item.content goes to the HorizontalImageListView with this adapter passed
	 * in.
	 */
	class MsgImageHolder extends MsgBaseHolder {
		HorizontalImageListView shareImages;
		TextView say;
		TextView commentCount;
		TextView goodCount;

		public MsgImageHolder(View convertView) {
			super(convertView);
			shareImages = (HorizontalImageListView) convertView.findViewById(R.id.ivShareImage);
			say = (TextView) convertView.findViewById(R.id.tvSay);
			commentCount = (TextView) convertView.findViewById(R.id.tvComment);
			goodCount = (TextView) convertView.findViewById(R.id.tvGood);
		}

		@Override
		public void bind(SquareMyMsg sm) {
			super.bind(sm);
			if (sm != null) {
				SquareChildItem item = sm.squareChildItem;
				if (item != null) {
					shareImages.showImages(item.content, MyMsgAdapter.this, false);

					say.setText(emojiManager.parseFaces(SymbolLinkFormatter.format(item.say, SymbolLinkParser.parse(item.say), false, context), 0.5));

					commentCount.setText(String.valueOf(item.followNum));
					goodCount.setText(String.valueOf(item.goodNum));
				}
			}
		}

	}

	/**
	 * Share preview row; item.content is parsed as JSON into a LinkInfo, which supplies the shared
	 * image and title.
	 */
	class MsgShareHolder extends MsgBaseHolder {
		TextView say;
		ImageView shareImage;
		TextView shareTitle;
		TextView commentCount;
		TextView goodCount;

		public MsgShareHolder(View convertView) {
			super(convertView);
			say = (TextView) convertView.findViewById(R.id.tvSay);
			shareImage = (ImageView) convertView.findViewById(R.id.ivFormShare);
			shareTitle = (TextView) convertView.findViewById(R.id.tvShareTitle);
			commentCount = (TextView) convertView.findViewById(R.id.tvComment);
			goodCount = (TextView) convertView.findViewById(R.id.tvGood);
		}

		@Override
		public void bind(SquareMyMsg sm) {
			super.bind(sm);
			if (sm != null) {
				SquareChildItem item = sm.squareChildItem;
				if (item != null) {
					say.setText(emojiManager.parseFaces(SymbolLinkFormatter.format(item.say, SymbolLinkParser.parse(item.say), false, context), 0.5));
					commentCount.setText(String.valueOf(item.followNum));
					goodCount.setText(String.valueOf(item.goodNum));
					try {
						// A JSONException skips the image and title only; the text and counts
						// above are already set.
						LinkInfo li = shareParser.fromJson(new JSONObject(item.content));
						loadImage(li.headOrLogo, shareImage);
						shareTitle.setText(li.title);
					} catch (JSONException e) {

					}
				}
			}
		}

	}

	/**
	 * Header shared by every view type; for view type 0 it is used alone.
	 */
	private class MsgBaseHolder {
		AddVImageView avatar;
		TextView name;
		TextView time;
		TextView content;
		View divider;

		public MsgBaseHolder(View convertView) {
			avatar = (AddVImageView) convertView.findViewById(R.id.ivHead);
			name = (TextView) convertView.findViewById(R.id.tvName);
			time = (TextView) convertView.findViewById(R.id.tvTime);
			content = (TextView) convertView.findViewById(R.id.tvContent);
			// squareConcernVertical may be absent from a layout, hence the null check. INVISIBLE
			// hides it but keeps its space in the row.
			divider = convertView.findViewById(R.id.squareConcernVertical);
			if (divider != null) {
				divider.setVisibility(View.INVISIBLE);
			}
		}

		public void bind(SquareMyMsg sm) {
			if (sm != null) {

				displayAvatar(avatar, sm.headurl, sm.isVip, null);
				// The click listener is replaced on each bind, so recycled rows open the current
				// sender's profile.
				avatar.setOnClickListener(new UserProfileClickListener(context, sm.userId));
				name.setText(sm.userName);
				// createTime becomes a String by concatenation before TimeUtil.parse, and the
				// result is formatted for display.
				time.setText(TimeUtil.formatTime(TimeUtil.parse(sm.createTime + "")));
				// msgType indexes the label array directly, so it must lie between 0 and the array
				// length minus one. For example, msgType 1 shows the second label.
				content.setText(msgTypes[sm.msgType]);
			}

		}
	}

}
