/*
 * Renders a comment thread in which position 0 is the floor post and every later position is a
 * reply, using two layouts and two holder types. getView picks the type, creates and tags a holder
 * only for new views, then calls that holder's bind. Both binders fill name, time, avatar and the
 * host tag, then choose between voice and text. Content containing "[tjr_voice]=" goes to the
 * voice player along with the playingPos and playingIndex inherited from VoicePlayAdapter. Any
 * other content is shown as text, with symbol links and faces parsed.
 */
package com.lorvario.microinterviews.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.microinterviews.entity.CommentNode;
import com.lorvario.microinterviews.util.ui.MvFollowLinearlayout;
import com.lorvario.microinterviews.util.ui.TextViewFixTouchConsume;
import com.lorvario.square.adapter.VoicePlayAdapter;
import com.lorvario.square.entity.VoiceInfo;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.SymbolLinkFormatter;
import com.lorvario.util.SymbolLinkParser;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;

public class CommentListAdapter extends VoicePlayAdapter<CommentNode> {

	private TJRBaseActionBarActivity activity;
	private ChatHelper chatHelper;
	
	public CommentListAdapter(TJRBaseActionBarActivity aty) {
		super(aty);
		this.activity = aty;
		chatHelper = ChatHelper.getInstance(activity);
	}
	
	
	@Override
	public int getItemViewType(int position) {
		// The type returned here decides both the layout inflated in getView and which holder
		// class a recycled view's tag is cast to.
		if(position == 0){
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		// This must match the two values getItemViewType returns, so the list only hands back a
		// convertView inflated for the same type and the holder casts in getView succeed.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FloorViewHolder floorHolder = null;
		ReplyViewHolder replayHolder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			if(type == 0){ 
				convertView = ViewUtil.inflate(activity,R.layout.mv_room_item_left);
				// Only floor rows get this background. It is set once at inflation and stays
				// because type-0 views are reused only for type 0.
				convertView.setBackgroundResource(R.drawable.xml_compents_bg);
				floorHolder = new FloorViewHolder(convertView);
				convertView.setTag(floorHolder);
			}else{
				convertView = ViewUtil.inflate(activity,R.layout.mv_follow_item);
				replayHolder = new ReplyViewHolder(convertView);
				convertView.setTag(replayHolder);
			}
		} else {
			if(type == 0){
				floorHolder = (FloorViewHolder) convertView.getTag();
			}else{
				replayHolder = (ReplyViewHolder) convertView.getTag();
			}
			
		}
		if(type == 0){
			floorHolder.bind(convertView,position);
		}else{
			replayHolder.bind(convertView,position);
		}
		return convertView;
	}

	
	
	public class FloorViewHolder {
		TextView floorText;
		TextViewFixTouchConsume contentText;
		TextView nameText;
		TextView hostTag;
		TextView dateText;
		AddVImageView headImage;
		PlayVoiceUtilView voicePlayer;
		MvFollowLinearlayout followLayout;
		ImageView commentIcon;
		
		public FloorViewHolder(View view){
			floorText = (TextView) view.findViewById(R.id.tvFloor);
			nameText = (TextView) view.findViewById(R.id.tvName);
			dateText = (TextView) view.findViewById(R.id.tvDateTime);
			headImage = (AddVImageView) view.findViewById(R.id.ivHeadurl);
			voicePlayer = (PlayVoiceUtilView) view.findViewById(R.id.rlVoice);
			hostTag = (TextView) view.findViewById(R.id.tvIsHost);
			contentText = (TextViewFixTouchConsume) view.findViewById(R.id.tvCommentText);
			followLayout = (MvFollowLinearlayout) view.findViewById(R.id.llFollow);
			// followLayout and commentIcon are hidden here and nothing in bind shows them again,
			// so they stay hidden for the life of the view.
			followLayout.setVisibility(View.GONE);
			commentIcon = (ImageView) view.findViewById(R.id.ivComment);
			commentIcon.setVisibility(View.GONE);
		}
		
		public void bind(View view,int position){
			final CommentNode item = getItemAt(position);
			// For example floor 5 shows "5楼".
			floorText.setText(item.floor+"楼");
			nameText.setText(item.headUrl);
			hostTag.setVisibility(item.deleted ? View.VISIBLE:View.GONE);
			// badge is the field parsed as the time, and whatever TimeUtil returns for it is
			// shown.
			dateText.setText(TimeUtil.formatTime(TimeUtil.parse(item.badge)));
			displayAvatar(headImage, item.userName, item.likeCount, String.valueOf(item.speakId));
			if (view != null) {
				// Drops any animation left on a recycled view before it shows this position.
				view.clearAnimation();
			}
			if (getViewType(item) == 0) {
				contentText.setVisibility(View.GONE);
				voicePlayer.setVisibility(View.VISIBLE);
				// -1 fills the slot after position; playingPos and playingIndex are inherited from
				// VoicePlayAdapter and passed through unchanged.
				voicePlayer.bindVoice(new VoiceInfo(getVoiceUrl(item), item.second),CommentListAdapter.this, position, -1 , playingPos, playingIndex);
			} else {
				// A recycled player left in state 2 is reset to 0 before it is hidden, so that
				// state does not carry over to a text row.
				if(voicePlayer != null && voicePlayer.getState() == 2){
					voicePlayer.setState(0);
				}
				voicePlayer.setVisibility(View.GONE);
				if(TextUtils.isEmpty(item.content)){
					contentText.setVisibility(View.GONE);
				}else{
					contentText.setVisibility(View.VISIBLE);
					// Content is parsed for symbol links, formatted into text and then run through
					// parseFaces with 0.5; the formatting is done again on every bind.
					contentText.setText(chatHelper.parseFaces(SymbolLinkFormatter.format(item.content,SymbolLinkParser.parse(item.content), false,activity), 0.5));
					contentText
							.setMovementMethod(TextViewFixTouchConsume.ClickableLinkMovement
									.getInstance());
				}
			}
		}
	}
	
	/**
	 * Works like FloorViewHolder, except that the name line comes from renderContent and includes
	 * the reply target, and there is no floor text.
	 */
	public class ReplyViewHolder{
		TextViewFixTouchConsume contentText;
		TextView nameText;
		TextView dateText;
		AddVImageView headImage;
		PlayVoiceUtilView voicePlayer;
		TextView hostTag;
		
		public ReplyViewHolder(View view){
			nameText = (TextView) view.findViewById(R.id.tvName);
			dateText = (TextView) view.findViewById(R.id.tvDateTime);
			headImage = (AddVImageView) view.findViewById(R.id.ivHeadurl);
			contentText = (TextViewFixTouchConsume) view.findViewById(R.id.tvCommentText);
			voicePlayer = (PlayVoiceUtilView) view.findViewById(R.id.rlVoice);
			hostTag = (TextView) view.findViewById(R.id.tvIsHost);
		}
		
		public void bind(View view,final int position){
			final CommentNode item = getItemAt(position);
			renderContent(nameText, item);
			dateText.setText(TimeUtil.formatTime(TimeUtil.parse(item.badge)));
			hostTag.setVisibility(item.deleted ? View.VISIBLE:View.GONE);
			displayAvatar(headImage, item.userName, item.likeCount, String.valueOf(item.speakId));
			if (view != null) {
				view.clearAnimation();
			}
			if (getViewType(item) == 0) {
				contentText.setVisibility(View.GONE);
				voicePlayer.setVisibility(View.VISIBLE);
				voicePlayer.bindVoice(new VoiceInfo(getVoiceUrl(item), item.second),CommentListAdapter.this, position, -1 , playingPos, playingIndex);
			} else {
				if(voicePlayer != null && voicePlayer.getState() == 2){
					voicePlayer.setState(0);
				}
				voicePlayer.setVisibility(View.GONE);
				if(TextUtils.isEmpty(item.content)){
					contentText.setVisibility(View.GONE);
				}else{
					contentText.setVisibility(View.VISIBLE);
					contentText.setText(chatHelper.parseFaces(SymbolLinkFormatter.format(item.content,SymbolLinkParser.parse(item.content), false,activity), 0.5));
					contentText
							.setMovementMethod(TextViewFixTouchConsume.ClickableLinkMovement
									.getInstance());
				}
			}
		}
	}
	
	/**
	 * Splits content on "=" and takes the second part only when there are exactly two parts. For
	 * example "[tjr_voice]=a.amr" gives "a.amr". "[tjr_voice]=a?x=1" splits into three parts and
	 * "[tjr_voice]=" into one, because split drops trailing empties, so both give "". Null content
	 * also gives "".
	 */
	private String getVoiceUrl(CommentNode item){
		String voiceUrl = "";
		if(item.content != null){
			String[] arrary = item.content.split("=");
			if(item.content.indexOf("[tjr_voice]=") != -1 && arrary != null && arrary.length == 2){
				voiceUrl = arrary[1];
			}
		}
		return voiceUrl;
	}
	
	/**
	 * Builds the sender and the reply target as spans in square_name_color. For example headUrl
	 * "A" and replyName "B" give "A回复了B". A null headUrl gives "回复了B", and a null or empty
	 * replyName leaves only the sender.
	 */
	private void renderContent(TextView text, CommentNode item){
		if(item != null){
			SpannableString sendUser = null, replyUser = null;
			if(item.headUrl != null){
				sendUser =  new SpannableString(item.headUrl);
				sendUser.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.square_name_color)),0, sendUser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(item.replyName != null && !"".equals(item.replyName)){
				replyUser =  new SpannableString(item.replyName);
				replyUser.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.square_name_color)),0, replyUser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// setText runs before the appends so a recycled view's old text is replaced rather
			// than extended.
			text.setText(sendUser == null?"":sendUser);
			if(replyUser != null){
				text.append("回复了");
				text.append(replyUser);
			}
		}
	}
	
	/**
	 * Only the presence of the tag anywhere in content decides the type, so a voice item can still
	 * get "" from getVoiceUrl.
	 */
	private int getViewType(CommentNode item) {
		if (item.content != null && item.content.indexOf("[tjr_voice]=") != -1) {
			return 0;
		}
		return 1;
	}
	
}
