/*
 * Feeds a list screen for one follow post and its comments. Depending on the sort order, the
 * follow itself is drawn as a head row: first in ascending order once a follow is set, last in
 * descending order when more pages exist, or alone when no comments are loaded. Every other row is
 * a comment bound through CommentViewHolder. Comment rows offer a long-press reply/copy menu and,
 * for permitted users, delete, which runs DeleteCommentTask, removes the row and patches the
 * activity's cached follow. sortOrder must be non-null before getCount or getView run, since both
 * call equals on it.
 */
package com.lorvario.square.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.square.FollowInfoActivity;
import com.lorvario.square.entity.Follow;
import com.lorvario.square.entity.SquareComment;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.lorvario.square.util.UserProfileClickListener;
import com.lorvario.util.AppUtils;
import com.lorvario.util.SymbolLinkFormatter;
import com.lorvario.util.SymbolLinkParser;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextViewFixTouchConsume;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;

import org.json.JSONObject;

public class FollowInfoAdapter extends VoicePlayAdapter<SquareComment> {

    FollowInfoActivity activity;
	/**
	 * Compared only against "asc"; any other value takes the descending layout, with the head row
	 * at the end.
	 */
	private String sortOrder;
    private Follow follow;
    /**
     * Only counted by getCount in descending mode, where it adds the trailing head row.
     */
    private boolean hasMore;
    /**
     * Read once in the constructor, so the current user must already be set when the adapter is
     * built; it decides delete visibility and is sent with delete requests.
     */
    private long currentUserId;
    private ChatHelper textHelper;
    /**
     * The head views are shared adapter fields that each bindHead call overwrites, so they always
     * point at the most recently bound head row.
     */
    private TextView floorView;
    private TextView nameView;
    private TextViewFixTouchConsume contentView;
    private PlayVoiceUtilView voiceView;
    private AddVImageView headView;
    private TextView timeView;
    ReplyListener replyListener;
    /**
     * Holds the latest delete request so deleteComment can cancel it before starting another.
     */
    private DeleteCommentTask deleteTask;
	public FollowInfoAdapter(FollowInfoActivity activity,
			String sortOrder, ReplyListener replyListener) {
		super(activity);
		this.activity=activity;
		this.sortOrder=sortOrder;
		this.replyListener = replyListener;
		this.currentUserId = activity.getApp().getCurrentUser().getUserId();
		this.textHelper = ChatHelper.getInstance(activity);
	}

	// one extra row for the follow head (ascending) or for the trailing head row (descending with more data)
	@Override
	public int getCount() {
	    if(sortOrder.equals("asc")){
            if(follow!=null){
                return getListSize(items)+1; 
            }else{
                return getListSize(items);
            }			
		}else{
		    // Example: descending with 5 comments and hasMore true gives 6 rows, with the head at
		    // position 5; with no comments it still returns 1, so the head shows alone.
		    if(getListSize(items)!=0){
		        return hasMore?getListSize(items)+1:getListSize(items);  
		    }else{
		        return 1;
		    }
		}
	}
	
	/**
	 * A null items list counts as zero, so getCount works before any page has loaded.
	 */
	private int getListSize(ResultList<SquareComment> datas){
        return (datas==null)?0:datas.size();
    }
	
    /**
     * Changing the order drops loaded comments and the more flag, because comment positions and
     * head placement differ between orders.
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        hasMore = false;
        clear();
    }
    
    
	public void setFollow(Follow follow) {
        this.follow = follow;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A single row with no loaded comments is the head, which covers the desc case with no
		// comments; bindHead then needs follow to be set.
		if (getCount()==1&&getListSize(items)==0) {
			convertView = ViewUtil.inflate(activity,
					R.layout.square_follow_head);
			// A null tag marks head rows, so the comment branches below never cast a recycled head
			// view to CommentViewHolder and inflate a fresh comment row instead.
			convertView.setTag(null);
			bindHead(convertView,0);
        }else{
            if(sortOrder.equals("asc")&&follow!=null){
                if (position == 0) {
                    convertView = ViewUtil.inflate(activity,
                            R.layout.square_follow_head);
                    convertView.setTag(null);
                    bindHead(convertView,0);
                } else {
                    CommentViewHolder holder;
                    if (convertView == null || convertView.getTag() == null) {
                        convertView = ViewUtil.inflate(activity,
                                R.layout.square_follow_item);
                        holder = new CommentViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (CommentViewHolder) convertView.getTag();
                    }
                    // Row 0 is the head, so the comment index is one less than the row; row 3
                    // shows the comment at index 2.
                    holder.bind(position-1);
                }				
			}else{
			    
				if (hasMore&&(position==getCount()-1)) {
					convertView = ViewUtil.inflate(activity,
							R.layout.square_follow_head);
					convertView.setTag(null);
					// The head's row position is passed on so its voice player is keyed to the
					// same row index that comment rows use.
					bindHead(convertView,position);
				}else{
				    CommentViewHolder holder;
	                if (convertView == null || convertView.getTag() == null) {
	                    convertView = ViewUtil.inflate(activity,
	                            R.layout.square_follow_item);
	                    holder = new CommentViewHolder(convertView);
	                    convertView.setTag(holder);
	                } else {
	                    holder = (CommentViewHolder) convertView.getTag();
	                }
	                holder.bind(position);
				}
			}
        }
		return convertView;
	}
	
	/**
	 * Requires follow to be non-null. A voice follow shows the player and hides the text view;
	 * otherwise the say text is formatted for symbol links and faces and made long-pressable.
	 */
	private void bindHead(View convertView,int position){
		floorView = (TextView) convertView.findViewById(R.id.tvFloor);
		nameView = (TextView) convertView.findViewById(R.id.tvName);
		voiceView = (PlayVoiceUtilView) convertView.findViewById(R.id.rlVoice);
		contentView = (TextViewFixTouchConsume) convertView.findViewById(R.id.tvContent);
		timeView = (TextView) convertView.findViewById(R.id.tvTime);
		headView = (AddVImageView) convertView.findViewById(R.id.ivHead);
		
		displayAvatar(headView, follow.headurl, follow.isVip, null);
        headView.setOnClickListener(new UserProfileClickListener(activity, follow.userId));   

        // The floor number gets a suffix character, so floor 3 renders as 3楼.
        floorView.setText(follow.floor+"楼");
        nameView.setText(follow.userName);
        if (follow.voice!=null) {
			voiceView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			// Passes this row's position, -1 and the base adapter's playingPos and playingIndex to
			// the player view.
			voiceView.bindVoice(follow.voice, this,position,-1, playingPos, playingIndex);
		}else{
			voiceView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			// The first argument is the follow's userId, so a reply chosen from this menu reports
			// the user id in the commentId slot.
			contentView.setOnLongClickListener(new CommentLongClickListener(follow.userId,follow.userName,follow.say));
			contentView.setText(textHelper.parseFaces(SymbolLinkFormatter.format(follow.say,SymbolLinkParser.parse(follow.say),false,activity),0.5));	
			contentView.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovement.sharedInstance()); 
		}
        timeView.setText(TimeUtil.formatTime(TimeUtil.parse(follow.createTime)));
	}
	

	
	/**
	 * Caches one comment row's views and is stored as that row's tag, so recycled comment rows
	 * skip the findViewById lookups.
	 */
	class CommentViewHolder {
		TextViewFixTouchConsume contentView;
		TextView timeView;
		TextView deleteView;
		PlayVoiceUtilView voiceView;
		LinearLayout voiceLayout;
		TextView nameView;
		public CommentViewHolder(View view) {
		    contentView = (TextViewFixTouchConsume) view
			        .findViewById(R.id.tvContent);
			timeView = (TextView) view.findViewById(R.id.tvTime);
			deleteView = (TextView) view
					.findViewById(R.id.tvDelete);
			voiceView = (PlayVoiceUtilView) view.findViewById(R.id.rlVoice);
			voiceLayout = (LinearLayout) view.findViewById(R.id.llVoice);
			nameView = (TextView) view.findViewById(R.id.tvName);
		}

		/**
		 * position is an index into items, not a list row; getView has already removed the head
		 * offset.
		 */
		public void bind(int position) {
			SquareComment record = getItemAt(position);
			if (record.voice!=null) {
				voiceLayout.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
				bindReplyHeader(record,nameView);
				// The voice position is turned back into a list row index: in ascending mode the
				// head sits at row 0, so the row is index+1, while in descending mode the head is
				// last and the two match.
				voiceView.bindVoice(record.voice, FollowInfoAdapter.this,sortOrder.equals("asc")?position+1:position,-1, playingPos, playingIndex);
			}else{
			    // a recycled row may still be playing a voice comment
			    if (voiceView!=null&&voiceView.getState() == 2) {
			        voiceView.setState(0);
				}
				voiceLayout.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				bindText(record,contentView);				
			}
			// Each bind makes a new listener that carries this row's items index.
			DeleteClickListener listener = new DeleteClickListener(
					position);
	         timeView.setText(TimeUtil
		                .formatTime(TimeUtil.parse(record.createTime)));
			// Delete is shown to the comment's author, and when the current user id equals the
			// follow's userId.
			if(currentUserId != follow.userId&&record.userId != currentUserId){
				deleteView.setVisibility(View.GONE);
			}else{
				deleteView.setVisibility(View.VISIBLE);
				deleteView.setOnClickListener(listener);
			}
		}
		/**
		 * Writes "name回复replyName: " with both names coloured. A null userName leaves only the
		 * reply part, and a null or empty replyName drops the 回复 part; userName A and replyName B
		 * give "A回复B: ".
		 */
		private void bindReplyHeader(SquareComment comment, TextView replyView){
			if(comment==null){ return;}
			SpannableString spannableString=null;
			SpannableString replySpan=null;
			if(comment.userName != null){
				spannableString = new SpannableString(comment.userName);
				spannableString.setSpan(
		                new ForegroundColorSpan(activity
		                    .getResources().getColor(R.color.square_name_color)),
		                0, spannableString.length(),
		                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(comment.replyName != null && !"".equals(comment.replyName)){
				replySpan = new SpannableString(comment.replyName);
				replySpan.setSpan(
		                new ForegroundColorSpan(activity
		                		.getResources().getColor(R.color.square_name_color)),
		                0, replySpan.length(),
		                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			replyView.setText(spannableString==null?"":spannableString);
			if(replySpan!=null){
		        replyView.append("回复");
		        replyView.append(replySpan);
			}
	        replyView.append(": ");
		}
		/**
		 * Builds the same coloured name prefix as bindReplyHeader, then appends the formatted say
		 * text. The long-press menu and link touch handling are attached only when the comment has
		 * no voice.
		 */
		private void bindText(SquareComment comment, TextView replyContentView) {
		       if(comment==null){ return;}
		        SpannableString spannableString=null;
		        SpannableString replySpan=null;
                if(comment.userName != null){
                    spannableString = new SpannableString(comment.userName);
                    spannableString.setSpan(
                    		new ForegroundColorSpan(activity
                                    .getResources().getColor(R.color.square_name_color)),
                            0, spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(comment.replyName != null&&!"".equals(comment.replyName)){
                    replySpan = new SpannableString(comment.replyName);
                    replySpan.setSpan(new ForegroundColorSpan(activity
                    		.getResources().getColor(R.color.square_name_color)),
                            0, replySpan.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                replyContentView.setText(spannableString==null?"":spannableString);
                if(replySpan!=null){
                    replyContentView.append("回复");
                    replyContentView.append(replySpan);
                }
                replyContentView.append(": ");
                if (comment.voice==null) {
                	// As in bindHead, the value passed in the commentId position is the comment
                	// author's userId.
                	replyContentView.setOnLongClickListener(new CommentLongClickListener(comment.userId,comment.userName,comment.say));
                    replyContentView.append(textHelper.parseFaces(SymbolLinkFormatter.format(comment.say,SymbolLinkParser.parse(comment.say),false,activity),0.5));  
                    replyContentView.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovement.sharedInstance()); 
				}
                
		    }
		  /**
		   * Keeps the items index captured at bind time until the user confirms the dialog.
		   */
		  class DeleteClickListener implements View.OnClickListener{
		    int position;

            public DeleteClickListener(int position) {
                this.position = position;
            }

            
            @Override
            public void onClick(View view) {
                // Only the tvDelete view opens the confirmation; clicks from any other id do
                // nothing.
                switch(view.getId()){
                    case R.id.tvDelete: 
                            AlertDialog cleanDialog = new AlertDialog.Builder(activity)
                                    .setTitle("提示")
                                    .setMessage("确定删除吗?")
                                    .setNegativeButton("取消",null)
                                    .setPositiveButton("确定",new DeleteConfirmListener(this))
                                    .create();
                            cleanDialog.show();
                        break;
                }
                
            }
		    
		}

        class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener{
                final DeleteClickListener holder;
        
                DeleteConfirmListener(final DeleteClickListener holder) {
                    this.holder = holder;
                }
        
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The index is read when the user confirms, from the listener made during the
                    // row's last bind.
                    deleteComment(holder.position);
                }
            }
    }
	/**
	 * Cancels any earlier delete through AppUtils.cancelTask before starting a new one and keeps
	 * the new task in deleteTask.
	 */
	public void deleteComment(int position) {
        AppUtils.cancelTask(deleteTask); 
        deleteTask = (DeleteCommentTask) new DeleteCommentTask(position).executeTask(new Void[0]);
    }
	
	class DeleteCommentTask extends BaseAsyncTask<Void, Void, Boolean> {
		private Exception error;
		private int position;
		private long commentId;
		public DeleteCommentTask(int position) {
			this.position = position;
			// The comment id is taken when the task is built, before the background call, so the
			// request targets the comment that sat at that index at that moment.
			commentId = getItemAt(position).squareCommentId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Stays false for a null response, a missing or empty "success" value, or any
			// exception.
			boolean result = false;
			try {
				String json = LorvarioApi.getInstance().delSquareComment(
						currentUserId, commentId);
				if (json != null) {
					JSONObject data = new JSONObject(json);
					if (JsonParamUtil.hasNonEmptyString(data, "success")) {
						result = data.getBoolean("success");
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return result;
		}
		

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			activity.dismissProgressDialog();
			// removeAt runs first so removeFromList sees the shortened list when it picks a
			// replacement preview comment.
			if (result) {
				activity.setNeedRefresh(true);
				removeAt(position);
				removeFromList(commentId);
			} else {
				// A false "success" with no exception shows nothing to the user.
				if (error != null)
					HttpErrorHandler.handle(activity, error);
			}
		}

        // keeps the activity's cached follow (its preview comments and count) in step with the deletion
        private void removeFromList(long commentId) {
            if(activity.getCachedFollow()!=null){
                SquareComment record = null;
                // If several cached comments share the id, the scan keeps the last match.
                for (SquareComment comment : activity.getCachedFollow().comments) {
                    if(comment.squareCommentId==commentId){
                        record = comment;
                    }
                }
                
                if (record!=null) {
                    activity.getCachedFollow().comments.remove(record);
                    if(sortOrder.equals("asc")){
                        // After removal, ascending with 3 comments left appends the adapter's
                        // comment at index 1 to the cached comments, and descending appends the
                        // second-to-last one. With one or no comments left, nothing is added.
                        if(getListSize(items)>1)activity.getCachedFollow().comments.add(getItemAt(1));
                    }else{
                        if(getListSize(items)>1)activity.getCachedFollow().comments.add(getItemAt(getListSize(items)-2));
                    }
                
                }
                // Decremented whenever a cached follow exists, even when the deleted comment was
                // not among its cached comments.
                activity.getCachedFollow().commentNum = activity.getCachedFollow().commentNum - 1;
            }
        }
	}
	/**
	 * Implemented by the screen that owns the adapter; it is called when the reply item of a
	 * comment's long-press menu is chosen.
	 */
	public interface ReplyListener {
		public void onReply(long commentId, String name);
	}
    /**
     * Holds one row's id, name and text so the menu actions can use them after the dialog closes.
     */
    class CommentLongClickListener implements  View.OnLongClickListener{
    long commentId;
    String userName;
    String content;
     
    public CommentLongClickListener(long commentId,String userName,String content) {
        this.commentId = commentId;
        this.userName = userName;
        this.content = content;
    }
        
        @Override
        public boolean onLongClick(View view) {
            
            AlertDialog commentMenuDialog = new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setCancelable(true)
                    .setItems(new String[]{"回复","复制","取消"},new CommentMenuListener(this))
                    .create();            
            commentMenuDialog.show();
            return true;
        }
    }
  class CommentMenuListener implements DialogInterface.OnClickListener{
        final CommentLongClickListener holder;
    
        CommentMenuListener(final CommentLongClickListener holder) {
            this.holder = holder;
        }
    
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped menu index: 0 is reply, 1 copies the text to the clipboard, and
            // 2, the cancel item, does nothing.
            switch (which) {
                case 0:
                    // Reply is skipped when no listener was passed to the constructor.
                    if (replyListener != null) {
                        replyListener.onReply(holder.commentId, holder.userName);
                    }
                    break;
                case 1:
                    AppUtils.copyToClipboard(activity, holder.content);
                    break;
                default:
                    break;
            } 
            
        }
    }
}
