/*
 * Fills a list of followed users' activity, where each item records one action by one user: post,
 * comment, like, follow or favourite. getItemViewType sorts items into four layouts: 0 is the
 * followed-user card and the fallback, and 1, 2 and 3 are text, image and share posts chosen by
 * the post's type string. getView inflates each layout once, keeps a matching holder in the view's
 * tag and reuses that holder on recycled rows. Each holder first binds the shared header through
 * BaseViewHolder.bindItem and then fills its own views.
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
import com.lorvario.square.entity.AttentionListItem;
import com.lorvario.square.entity.LinkInfo;
import com.lorvario.square.entity.SquareChildItem;
import com.lorvario.square.entity.UserChildItem;
import com.lorvario.square.entity.parser.LinkInfoParser;
import com.lorvario.square.util.HorizontalImageListView;
import com.lorvario.square.util.UserProfileClickListener;
import com.lorvario.util.SymbolLinkFormatter;
import com.lorvario.util.SymbolLinkParser;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 关注信息列表
 */
public class AttentionListAdapter extends BaseImageListAdapter<AttentionListItem> {

	/**
	 * Used to inflate rows, read resources, build the profile click listeners and format symbol
	 * links.
	 */
	private Context context;

	/**
	 * Sets the four row layouts, the emoji helper, the link parser and the two string arrays that
	 * UserViewHolder indexes. The holders read all of these, so they must be set before any
	 * getView call.
	 */
	public AttentionListAdapter(Context context) {
		this.context = context;
		concernLayoutId = R.layout.square_concern_type_concern;
		textLayoutId = R.layout.square_concern_type_text;
		imgLayoutId = R.layout.square_concern_type_img;
		shareLayoutId = R.layout.square_concern_type_share;
		emojiHelper = ChatHelper.getInstance(context);
		attentionParser = new LinkInfoParser();
		actionNames = context.getResources().getStringArray(R.array.myhomepageMyinfostyleaction);
		stockAges = context.getResources().getStringArray(R.array.squareConcerStockage);
	}

	/**
	 * 关注人的布局ID
	 */
	private int concernLayoutId;
	/**
	 * 文字
	 */
	private int textLayoutId;
	/**
	 * 图片
	 */
	private int imgLayoutId;
	/**
	 * 分享
	 */
	private int shareLayoutId;

	private ChatHelper emojiHelper;

	private LinkInfoParser attentionParser;
	/**
	 * Indexed by the followed user's investmentStyle minus one in UserViewHolder.
	 */
	private String[] actionNames;
	/**
	 * Indexed directly by the followed user's stockAge, with negative values clamped to 0.
	 */
	private String[] stockAges;

	@Override
	public int getViewTypeCount() {
		// Must match the values getItemViewType can return, 0 to 3. The list view keeps a separate
		// recycle pool for each of them.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Starts at 0, so every path that finds no usable data falls back to the user-card layout
		// and the result stays within 0..3.
		int type = 0;

		AttentionListItem item = getItemAt(position);

		if (item != null) {
			switch (item.type) { // 0：发表、1：评论、2：赞过、3：关注、其他：收藏
				// Follow actions map to layout 0. Because type already starts at 0, the
				// userChildItem check does not change the result; the default branch below works
				// the same way.
				case 3:
					if (item.userChildItem != null) {
						// 用户
						type = 0;
					}
					break;
				// Action codes 0, 1, 2 and 4 carry a post, so the layout follows the post's own
				// type string. For example, code 1 with squareChildItem.type "img" gives 2, the
				// image layout, while an empty or unknown string gives 0.
				case 0:
				case 1:
				case 2:
				case 4:
					/* 收到贴子，也分贴子类型 */
					if (item.squareChildItem != null) {
						String srtType = item.squareChildItem.type;
						if (!TextUtils.isEmpty(srtType)) {
							if ("text".equals(srtType)) {
								type = 1;
							} else if ("img".equals(srtType)) {
								type = 2;
							} else if ("share".equals(srtType)) {
								type = 3;
							} else {
								type = 0;
							}
						} else {
							type = 0;
						}
					}
					break;
				// Any other code, including negative ones, ends up at layout 0.
				default:
					if (item.userChildItem != null) {
						type = 0;
					}
					break;
			}
		}

		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewtype = getItemViewType(position);
		BaseViewHolder holder = null;

		// On first use of a row, the layout for its view type is inflated and a matching holder is
		// stored in the view's tag, so later binds skip findViewById.
		if (convertView == null) {
			switch (viewtype) {
				case 0:
					convertView = ViewUtil.inflate(context, concernLayoutId);
					holder = new UserViewHolder(convertView);
					convertView.setTag(holder);
					break;
				case 1:
					convertView = ViewUtil.inflate(context, textLayoutId);
					holder = new TextViewHolder(convertView);
					convertView.setTag(holder);
					break;
				case 2:
					convertView = ViewUtil.inflate(context, imgLayoutId);
					holder = new ImageViewHolder(convertView);
					convertView.setTag(holder);
					break;
				case 3:
					convertView = ViewUtil.inflate(context, shareLayoutId);
					holder = new ShareViewHolder(convertView);
					convertView.setTag(holder);
					break;
				default:
					break;
			}
		} else {
			// A recycled view comes from the pool for the same view type, so its tag holds the
			// holder class that matches viewtype and the cast succeeds.
			switch (viewtype) {
				case 0:
					holder = (UserViewHolder) convertView.getTag();
					break;
				case 1:
					holder = (TextViewHolder) convertView.getTag();
					break;
				case 2:
					holder = (ImageViewHolder) convertView.getTag();
					break;
				case 3:
					holder = (ShareViewHolder) convertView.getTag();
					break;
				default:
					break;
			}
		}

		// holder is null only for a view type outside 0..3, which getItemViewType never returns.
		if (holder != null) {
			holder.bindItem(getItemAt(position));
		}

		return convertView;
	}

	/**
	 * Looks up the header views that all four layouts share and binds avatar, name, time and an
	 * action label followed by the item's content. Subclasses call super.bindItem first and then
	 * fill their own views.
	 */
	private class BaseViewHolder {

		// 头像
		AddVImageView head;
		// 用户名称
		TextView name;
		// 发表时间、发表类型
		TextView time, content;

		public BaseViewHolder(View convertView) {
			head = (AddVImageView) convertView.findViewById(R.id.ivHead);
			name = (TextView) convertView.findViewById(R.id.tvName);
			time = (TextView) convertView.findViewById(R.id.tvTime);
			content = (TextView) convertView.findViewById(R.id.tvContent);
		}

		public void bindItem(AttentionListItem attenChildItem) {
			// Holds the label picked from attenChildItem.type. Codes outside 0..3, including 4,
			// all get the favourite label, and code 1's label ends with its own colon.
			String type;
			if (attenChildItem != null) {
				// The avatar and its click target use the acting user's headurl and userId, not
				// the data of the post or of the followed user.
				displayAvatar(head, attenChildItem.headurl, attenChildItem.isVip, null);
				// 进入对应用户主页
				head.setOnClickListener(new UserProfileClickListener(context, attenChildItem.userId));
				// 名称
				name.setText(attenChildItem.userName);
				// 发表时间
				time.setText(TimeUtil.formatTime(TimeUtil.parse(String.valueOf(attenChildItem.createTime))));
				// 类别
				switch (attenChildItem.type) {
					case 0: // 发表
						type = "发表";
						break;
					case 1: // 评论
						type = "评论:";
						break;
					case 2: // 点赞
						type = "赞过";
						break;
					case 3: // 关注
						type = "关注";
						break;
					default:
						// 收藏
						type = "收藏";
						break;
				}

				// The label is always written first. When content is present, its symbol links are
				// formatted, it goes through emojiHelper.parseFaces, and the result is appended
				// right after the label.
				if (attenChildItem.content == null) {
					content.setText(type);
				} else {
					content.setText(type);
					content.append(emojiHelper
							.parseFaces(SymbolLinkFormatter.format(attenChildItem.content, SymbolLinkParser.parse(attenChildItem.content), false,
									context), 0.5));

				}
			}
		}
	}

	/**
	 * 文字类型
	 */
	class TextViewHolder extends BaseViewHolder {

		// 发表信息
		TextView say, commentCount, goodCount;

		public TextViewHolder(View convertView) {
			super(convertView);
			say = (TextView) convertView.findViewById(R.id.tvSay);
			commentCount = (TextView) convertView.findViewById(R.id.tvComment);
			goodCount = (TextView) convertView.findViewById(R.id.tvGood);
		}

		@Override
		public void bindItem(AttentionListItem attenChildItem) {
			// After the header, shows the post body with the same link formatting and parseFaces
			// pass, plus its comment count (followNum) and like count (goodNum).
			super.bindItem(attenChildItem);
			if (attenChildItem != null) {
				SquareChildItem squareChildItem = attenChildItem.squareChildItem;
				if (squareChildItem != null) {
					say.setText(emojiHelper.parseFaces(SymbolLinkFormatter.format(squareChildItem.say, SymbolLinkParser.parse(squareChildItem.say), false,
							context), 0.5));
				}

				commentCount.setText(String.valueOf(squareChildItem.followNum));
				goodCount.setText(String.valueOf(squareChildItem.goodNum));
			}
		}

	}

	/**
	 * 图片类型
	 */
	class ImageViewHolder extends BaseViewHolder {
		// 图片列表、发布的文本信息
		HorizontalImageListView shareImages;
		TextView say, commentCount, goodCount;

		public ImageViewHolder(View view) {
			super(view);
			shareImages = (HorizontalImageListView) view.findViewById(R.id.ivShareImage);
			say = (TextView) view.findViewById(R.id.tvSay);
			commentCount = (TextView) view.findViewById(R.id.tvComment);
			goodCount = (TextView) view.findViewById(R.id.tvGood);
		}

		@Override
		public void bindItem(AttentionListItem attenChildItem) {
			super.bindItem(attenChildItem);
			if (attenChildItem != null && attenChildItem.squareChildItem != null) {
				SquareChildItem squareChildItem = attenChildItem.squareChildItem;
				// content is only checked here. When its "min" array yields at least one entry,
				// the whole content string goes to shareImages, which does its own parsing;
				// otherwise shareImages is left untouched.
				List<String> people = parseStockList(squareChildItem.content);
				if (people != null && people.size() > 0) {
					shareImages.showImages(squareChildItem.content, AttentionListAdapter.this, false);
				}
				say.setText(emojiHelper.parseFaces(SymbolLinkFormatter.format(squareChildItem.say, SymbolLinkParser.parse(squareChildItem.say), false,
						context), 0.5));
				commentCount.setText(String.valueOf(squareChildItem.followNum));
				goodCount.setText(String.valueOf(squareChildItem.goodNum));
			}
		}
	}

	class ShareViewHolder extends BaseViewHolder {

		// 发表信息、分享图片、分享标题、评论次数、赞过次数
		TextView say, shareTitle, commentCount, goodCount;
		ImageView shareImage;

		public ShareViewHolder(View view) {
			super(view);
			say = (TextView) view.findViewById(R.id.tvSay);
			shareImage = (ImageView) view.findViewById(R.id.ivFormShare);
			shareTitle = (TextView) view.findViewById(R.id.tvShareTitle);
			commentCount = (TextView) view.findViewById(R.id.tvComment);
			goodCount = (TextView) view.findViewById(R.id.tvGood);
		}

		@Override
		public void bindItem(AttentionListItem attenChildItem) {
			super.bindItem(attenChildItem);
			if (attenChildItem != null && attenChildItem.squareChildItem != null) {
				SquareChildItem squareChildItem = attenChildItem.squareChildItem;
				say.setText(emojiHelper.parseFaces(SymbolLinkFormatter.format(squareChildItem.say, SymbolLinkParser.parse(squareChildItem.say), false,
						context), 0.5));
				commentCount.setText(String.valueOf(squareChildItem.followNum));
				goodCount.setText(String.valueOf(squareChildItem.goodNum));
				try {
					// For share posts, content is a JSON object parsed into LinkInfo, which
					// supplies the thumbnail (headOrLogo) and the title. If the JSON does not
					// parse, the exception is swallowed and the image and title keep what the view
					// last showed.
					LinkInfo linkInfo = attentionParser.fromJson(new JSONObject(squareChildItem.content));
					loadImage(linkInfo.headOrLogo, shareImage);
					shareTitle.setText(linkInfo.title);
				} catch (JSONException e) {
				}
			}
		}
	}

	/**
	 * 用户类型
	 */
	class UserViewHolder extends BaseViewHolder {

		// 头像、关注的头像
		AddVImageView head2, concernHead;
		// 性别、关注的名称、股龄和投资风格
		ImageView sexIcon;
		TextView concernName, stockAge, investmentStyle;
		// 关注的人数、关注我的人数、发帖数量
		TextView concernTaNum, taConcernNum, recordCount;

		public UserViewHolder(View convertView) {
			super(convertView);
			// ivHead is looked up again, so head2 is the same view as the base head and gets bound
			// a second time with the same avatar and listener.
			head2 = (AddVImageView) convertView.findViewById(R.id.ivHead);
			concernHead = (AddVImageView) convertView.findViewById(R.id.ivConcerHead);
			concernName = (TextView) convertView.findViewById(R.id.tvConcernName);
			sexIcon = (ImageView) convertView.findViewById(R.id.ivSex);
			stockAge = (TextView) convertView.findViewById(R.id.tvStockAge);
			investmentStyle = (TextView) convertView.findViewById(R.id.tvInvestmentStyle);
			concernTaNum = (TextView) convertView.findViewById(R.id.tvConcernTaNum);
			taConcernNum = (TextView) convertView.findViewById(R.id.tvTaConcernNum);
			recordCount = (TextView) convertView.findViewById(R.id.tvRecordCount);
		}

		@Override
		public void bindItem(AttentionListItem attenChildItem) {
			super.bindItem(attenChildItem);
			if (attenChildItem != null && attenChildItem.userChildItem != null) {
				UserChildItem userChildItem = attenChildItem.userChildItem;
				displayAvatar(head2, attenChildItem.headurl, attenChildItem.isVip, null);
				// concernHead shows the followed user, and clicking it opens that user's profile.
				displayAvatar(concernHead, userChildItem.headurl, userChildItem.isVip, null);
				// 设置头像点击监听事件
				head2.setOnClickListener(new UserProfileClickListener(context, attenChildItem.userId));
				concernHead.setOnClickListener(new UserProfileClickListener(context, userChildItem.userId));
				// 关注的人名
				concernName.setText(userChildItem.userName);
				// 性别
				sexIcon.setImageResource(sexIconResource(userChildItem.sex));
				// 股龄
				stockAge.setText(stockAges[Math.max(0, userChildItem.stockAge)]);
				// The stockAges lookup above clamps negatives to 0 and needs stockAge below the
				// array length. For example, 3 shows stockAges[3]; a stock age of 0 hides the
				// label.
				if (userChildItem.stockAge == 0)
					stockAge.setVisibility(View.GONE);
				else
					stockAge.setVisibility(View.VISIBLE);
				// 投资风格
				int actionPosition = Integer.parseInt(userChildItem.investmentStyle) - 1;

				// investmentStyle is a 1-based number held in a string. "2" gives position 1 and
				// shows actionNames[1], while "0" gives -1 and hides the label. A non-numeric
				// string makes parseInt throw NumberFormatException.
				if (actionPosition < 0) {
					investmentStyle.setVisibility(View.GONE);
				} else {
					investmentStyle.setVisibility(View.VISIBLE);
					investmentStyle.setText(actionNames[Math.max(0, actionPosition)]);
				}
				// 关注我的
				concernTaNum.setText(String.valueOf(userChildItem.atTaCount));
				// 被我关注的
				taConcernNum.setText(String.valueOf(userChildItem.atMyCount));
				// 发帖数量
				recordCount.setText(String.valueOf(userChildItem.recordCount));
			}
		}
	}

	/**
	 * Returns the strings of content's "min" array when JsonParamUtil.hasNonEmptyString accepts
	 * that key. It returns null when the check fails or the JSON cannot be read, so callers test
	 * for null before size.
	 */
	public List<String> parseStockList(String content) {
		try {
			JSONObject jsonobj = new JSONObject(content);
			if (JsonParamUtil.hasNonEmptyString(jsonobj, "min")) {
				JSONArray jsonlist = jsonobj.getJSONArray("min");

				List<String> result = new ArrayList<String>();
				for (int i = 0; i < jsonlist.length(); i++) {
					result.add(jsonlist.getString(i));
				}
				return result;
			}
		} catch (JSONException e) {
		}
		return null;
	}

	public int sexIconResource(String sex) {
		// An empty sex or "1" picks the male icon, and every other value picks the other icon.
		return (TextUtils.isEmpty(sex) || sex.equals("1")) ? R.drawable.ic_friend_man : R.drawable.ic_friend_wenman;
	}

}
