/*
 * Renders a list of SquareMyComment entries in one of three row layouts, chosen by the type string
 * of each comment's attached SquareChildItem. getItemViewType maps that string to 0, 1 or 2.
 * getView inflates or recycles a row and its holder for that number, then calls the holder's bind.
 * Every holder extends CommentBaseHolder, whose bind fills the commenter's avatar, name, time and
 * comment text before the subclass fills the quoted post. The holders are inner classes, so they
 * share the adapter's context, ChatHelper and LinkInfoParser.
 */
package com.lorvario.square.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.square.entity.LinkInfo;
import com.lorvario.square.entity.SquareChildItem;
import com.lorvario.square.entity.SquareMyComment;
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
 * 评论adapter
 * 
 */
public class MyCommentAdapter extends BaseImageListAdapter<SquareMyComment> {

	/**
	 * Used for inflating rows, resolving colours and building profile click listeners.
	 */
	private Context context;
	private int textLayoutId;
	private int imgLayoutId;
	private int shareLayoutId;

	/**
	 * One instance from ChatHelper.getInstance, used by every holder to run parseFaces on post
	 * text.
	 */
	private ChatHelper emojiManager;
	/**
	 * Reused across rows to turn a share post's JSON content into a LinkInfo.
	 */
	private LinkInfoParser shareParser;

	public MyCommentAdapter(Context context) {
		this.context = context;
		textLayoutId = R.layout.square_concern_type_text;
		imgLayoutId = R.layout.square_concern_type_img;
		shareLayoutId = R.layout.square_concern_type_share;
		emojiManager = ChatHelper.getInstance(context);
		shareParser = new LinkInfoParser();
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns (0 to 2), so the list recycles a row only
		// into a holder of the same kind.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// A null item, a null child item or an empty type string falls through to 0, the text
		// layout. An unrecognised non-empty type also returns 0.
		SquareMyComment item = getItemAt(position);
		if (item != null) {
			SquareChildItem childitem = item.squareChildItem;
			if (childitem != null) {
				String it = childitem.type;
				if (!TextUtils.isEmpty(it)) {
					if ("text".equals(it)) {
						return 0;
					} else if ("img".equals(it)) {
						return 1;
					} else if ("share".equals(it)) {
						return 2;
					} else {
						return 0;
					}
				}
			}
		}

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching itemViewType gets set; the other two stay null and are not
		// touched in this call.
		CommentTextHolder textHolder = null;
		CommentImageHolder imgHolder = null;
		CommentShareHolder shareHolder = null;
		final int itemViewType = getItemViewType(position);
		// With no recycled row, inflate the layout for this type and keep the new holder in the
		// view's tag, so later reuse skips the findViewById calls.
		if (convertView == null) {
			switch (itemViewType) {
			case 0:
				convertView = ViewUtil.inflate(context, textLayoutId);
				textHolder = new CommentTextHolder(convertView);
				convertView.setTag(textHolder);
				break;
			case 1:
				convertView = ViewUtil.inflate(context, imgLayoutId);
				imgHolder = new CommentImageHolder(convertView);
				convertView.setTag(imgHolder);
				break;
			case 2:
				convertView = ViewUtil.inflate(context, shareLayoutId);
				shareHolder = new CommentShareHolder(convertView);
				convertView.setTag(shareHolder);
				break;
			default:
				break;
			}

		} else {
			// The list passes back only rows created for the same view type, so this cast matches
			// the holder stored above.
			switch (itemViewType) {
			case 0:
				textHolder = (CommentTextHolder) convertView.getTag();
				break;
			case 1:
				imgHolder = (CommentImageHolder) convertView.getTag();
				break;
			case 2:
				shareHolder = (CommentShareHolder) convertView.getTag();
				break;
			default:
				break;
			}

		}
		// Binding runs for both fresh and recycled rows, so each field is overwritten with this
		// position's data.
		switch (itemViewType) {
		case 0:
			textHolder.bind(getItemAt(position));
			break;
		case 1:
			imgHolder.bind(getItemAt(position));
			break;
		case 2:
			shareHolder.bind(getItemAt(position));
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Row for plain text posts; adds the post text and its followNum and goodNum counts under the
	 * header.
	 */
	class CommentTextHolder extends CommentBaseHolder {
		TextView say;
		TextView commentCount;
		TextView goodCount;

		public CommentTextHolder(View convertView) {
			super(convertView);
			say = (TextView) convertView.findViewById(R.id.tvSay);
			commentCount = (TextView) convertView.findViewById(R.id.tvComment);
			goodCount = (TextView) convertView.findViewById(R.id.tvGood);
		}

		@Override
		public void bind(SquareMyComment sm) {
			super.bind(sm);
			if (sm != null) {
				SquareChildItem item = sm.squareChildItem;
				if (item != null) {
					// The post text is parsed for symbol links, formatted into styled text, then
					// passed through parseFaces. Every holder uses the same chain.
					say.setText(emojiManager.parseFaces(SymbolLinkFormatter.format(item.say, SymbolLinkParser.parse(item.say), false, context), 0.5));

					commentCount.setText(String.valueOf(item.followNum));
					goodCount.setText(String.valueOf(item.goodNum));
				}
			}

		}

	}

	/**
	 * Row for image posts; item.content is handed to the HorizontalImageListView together with
	 * this adapter.
	 */
	class CommentImageHolder extends CommentBaseHolder {
		HorizontalImageListView shareImages;
		TextView say;
		TextView commentCount;
		TextView goodCount;

		public CommentImageHolder(View convertView) {
			super(convertView);
			shareImages = (HorizontalImageListView) convertView.findViewById(R.id.ivShareImage);
			say = (TextView) convertView.findViewById(R.id.tvSay);
			commentCount = (TextView) convertView.findViewById(R.id.tvComment);
			goodCount = (TextView) convertView.findViewById(R.id.tvGood);
		}

		@Override
		public void bind(SquareMyComment sm) {
			super.bind(sm);
			if (sm != null) {
				SquareChildItem item = sm.squareChildItem;
				if (item != null) {
					shareImages.showImages(item.content, MyCommentAdapter.this, false);
					say.setText(emojiManager.parseFaces(SymbolLinkFormatter.format(item.say, SymbolLinkParser.parse(item.say), false, context), 0.5));
					commentCount.setText(String.valueOf(item.followNum));
					goodCount.setText(String.valueOf(item.goodNum));
				}
			}
		}

	}

	/**
	 * Row for share posts, whose item.content holds a JSON object describing the shared link.
	 */
	class CommentShareHolder extends CommentBaseHolder {
		TextView say;
		ImageView shareImage;
		TextView shareTitle;
		TextView commentCount;
		TextView goodCount;

		public CommentShareHolder(View convertView) {
			super(convertView);
			say = (TextView) convertView.findViewById(R.id.tvSay);
			shareImage = (ImageView) convertView.findViewById(R.id.ivFormShare);
			shareTitle = (TextView) convertView.findViewById(R.id.tvShareTitle);
			commentCount = (TextView) convertView.findViewById(R.id.tvComment);
			goodCount = (TextView) convertView.findViewById(R.id.tvGood);
		}

		@Override
		public void bind(SquareMyComment sm) {
			super.bind(sm);
			if (sm != null) {
				SquareChildItem item = sm.squareChildItem;
				if (item != null) {
					say.setText(emojiManager.parseFaces(SymbolLinkFormatter.format(item.say, SymbolLinkParser.parse(item.say), false, context), 0.5));
					commentCount.setText(String.valueOf(item.followNum));
					goodCount.setText(String.valueOf(item.goodNum));
					try {
						// If content is not a JSON object, the JSONException skips the image and
						// title, while the text and counts set above still show.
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
	 * Fills the header shared by all three layouts. Subclasses call super.bind first and then fill
	 * their own views.
	 */
	private class CommentBaseHolder {
		AddVImageView avatar;
		TextView name;
		TextView time;
		TextView content;

		public CommentBaseHolder(View convertView) {
			avatar = (AddVImageView) convertView.findViewById(R.id.ivHead);
			name = (TextView) convertView.findViewById(R.id.tvName);
			time = (TextView) convertView.findViewById(R.id.tvTime);
			content = (TextView) convertView.findViewById(R.id.tvContent);
		}

		public void bind(SquareMyComment sm) {
			if (sm != null) {

				displayAvatar(avatar, sm.headurl, sm.isVip, null);
				// A new listener is set on each bind, so a recycled row opens the current
				// commenter's profile rather than the previous one's.
				avatar.setOnClickListener(new UserProfileClickListener(context, sm.userId));
				name.setText(sm.userName);
				// createTime is turned into a String by concatenation for TimeUtil.parse, and the
				// parsed value is formatted for display.
				time.setText(TimeUtil.formatTime(TimeUtil.parse(sm.createTime + "")));
				String replyTo = sm.replyTo;
				long replyId = sm.replyId;
				// The reply form is used only when there is a reply target name and a positive
				// replyId; otherwise the plain comment text is shown.
				if (!TextUtils.isEmpty(replyTo) && replyId > 0) {
					String s = "回复" + replyTo + ":" + sm.say;
					SpannableString ss = new SpannableString(s);

					// For replyTo "xy" and say "ok", s is "回复xy:ok". indexOf gives 2 and endIndex
					// is 4, so only "xy" gets the c808080 colour.
					int startIndex = s.indexOf(replyTo);
					int endIndex = startIndex + replyTo.length();
					ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c808080)), startIndex,
							endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					content.setText(ss);
				} else {
					content.setText(sm.say);
				}

			}

		}
	}

}
