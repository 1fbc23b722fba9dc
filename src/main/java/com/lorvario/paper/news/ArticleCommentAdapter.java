/*
 * Fills a comment list with ArticleReview rows of two kinds. A review whose fileUrl carries a
 * voice marker uses a voice layout with a playable clip. Any other review uses a text layout with
 * faces parsed by ChatHelper. Each row view keeps its holder as a tag, and getView rebinds that
 * holder to the current position. The adapter also works out the next page to request at 20
 * comments per page.
 */
package com.lorvario.paper.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.paper.entity.ArticleReview;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;
import com.zenribex.chat.widget.adapter.BaseChatListAdapter;
import com.zenribex.chat.widget.holder.ViewHolder;
import com.zenribex.chat.widget.view.BaseChatPlayVoiceView;

/**
 * 文章评论adapter
 */

public class ArticleCommentAdapter extends BaseChatListAdapter<ArticleReview>
{

    /**
     * Shared ChatHelper instance, obtained once for the activity in the constructor and used to
     * render faces in text rows.
     */
    private ChatHelper chatHelper;
    /**
     * Returned as the view type count, so every value from getItemViewType must stay between 0 and
     * 10.
     */
    private final int viewTypeCount = 11;
    private TJRBaseActionBarActivity activity;
    public ArticleCommentAdapter(TJRBaseActionBarActivity activity)
    {
        super(activity);
        this.activity = activity;
        chatHelper = ChatHelper.getInstance(activity);
    }
    
    @Override
    public int getItemViewType(int position) {
        // hasVoice yields 1 or 0, and the clamp keeps any larger value within the 11 declared
        // types.
        int chatType = hasVoice(getChatItem(position));
        if (chatType > 10) {// 聊天类型是大于10了，需要用10来处理了
            chatType = 10;
        }
        return chatType;
    }
    
    private int hasVoice(ArticleReview article)
    {
        // A null fileUrl counts as text, and a fileUrl is voice only if it contains the voice
        // marker substring anywhere.
        if(article.fileUrl != null && (article.fileUrl.indexOf("[tjr_voice]=")) != -1)
        {
            return 1;
        } else
        {
            return 0;
        }
    }
    
    @Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder = null;
        // The list only hands back a recycled view of the same type, so the tag cast matches the
        // holder class created for that type.
        switch(getItemViewType(position))
        {
        case 1:// '\001'
            if(view == null)
            {
                view = ViewUtil.inflate(activity, R.layout.pp_article_comment_voice_item);
                holder = new VoiceCommentHolder(view);
                view.setTag(holder);
            } else
            {
                holder = (ViewHolder)view.getTag();
            }
            break;

        default:
            if(view == null)
            {
                view = ViewUtil.inflate(activity, R.layout.pp_article_comment_item);
                holder = new TextCommentHolder(view);
                view.setTag(holder);
            } else
            {
                holder = (ViewHolder)view.getTag();
            }
            break;
        }
        if(holder != null)
            holder.bind(position);
        return view;
    }
    
    /** Drops every comment; the next page asked for is then the first. */
    public void clear()
    {
        if(itemList != null) {
            itemList.clear();
        }
    }

    /**
     * Rounds the loaded count up to whole 20-item pages and adds one. For example, 0 comments give
     * 1, 20 give 2, and 21 give 3. A null list also gives 1.
     */
    public int getNextCommentPage()
    {
        if(itemList != null) {
            return (getCount() + 19) / 20 + 1;
        } else  {
            return 1;
        }
    }
    
    /**
     * Holder for voice rows. It keeps the row's text, time, avatar, name, flag and player views,
     * found once when the row is inflated.
     */
    class VoiceCommentHolder extends ViewHolder
    {
        TextView content;
        TextView time;
        AddVImageView photo;
        TextView name;
        BaseChatPlayVoiceView voice;
        TextView flag;

        public VoiceCommentHolder(View view)
        {
            // 评论元素;
            content = (TextView)view.findViewById(R.id.tvContent);
            
            // 发表评论的时间
            time = (TextView)view.findViewById(R.id.tvTime);
            
            // 头像
            photo = (AddVImageView)view.findViewById(R.id.ivPhoto);
            
            // 用户名
            name = (TextView)view.findViewById(R.id.tvName);
            
            // 语音显示
            voice = (BaseChatPlayVoiceView)view.findViewById(R.id.rlVoice);

            flag = (TextView)view.findViewById(R.id.tvFlag);
               
        }

        @Override
        public void bind(int position)
        {
            ArticleReview article = ArticleCommentAdapter.this.getChatItem(position);
            if(article != null) {
                // A name of five or more characters is cut to its first three; a name of four or
                // fewer is shown whole.
                if(article.userName != null && article.userName.length() > 4)
                {
                    name.setText(article.userName.substring(0, 3));
                } else
                {
                    name.setText(article.userName);
                }
                time.setText(article.replyTime);
                flag.setText(article.replyFlag);
                
                loadHeadImage(photo, article.headUrl, article.isVip, article.userId);
                // A fixed marker text is removed from the review content. If only blank text
                // remains, the content line is hidden so the row shows just the voice player.
                content.setText(article.reViewContent.replace("[语音]", ""));
                if("".equals(content.getText().toString().trim()))
                {
                    content.setVisibility(View.GONE);
                } else
                {
                    content.setVisibility(View.VISIBLE);
                }
                // The player gets this adapter, the current user's id, the row position, the
                // inherited voicePlayer, the reply count and the fileUrl.
                voice.bindVoice(ArticleCommentAdapter.this,
                        activity.getApp().getCurrentUser().getUserId(), 0, 0, position,
                        voicePlayer,
                        article.replyCount, article.fileUrl);
            }
        }
        
    }

    /**
     * Holder for text-only rows, with the same name-shortening rule as voice rows.
     */
    private class TextCommentHolder  extends ViewHolder
    {
        TextView content;
        TextView time;
        AddVImageView photo;
        TextView name;
        TextView flag;
        
        public TextCommentHolder(View view)
        {
            // 评论元素;
            content = (TextView)view.findViewById(R.id.tvContent);
            
            // 发表评论的时间
            time = (TextView)view.findViewById(R.id.tvTime);
            
            // 头像
            photo = (AddVImageView)view.findViewById(R.id.ivPhoto);
            
            // 用户名
            name = (TextView)view.findViewById(R.id.tvName);

            flag = (TextView)view.findViewById(R.id.tvFlag);
        }
        
        @Override
        public void bind(int position)
        {
            ArticleReview article = ArticleCommentAdapter.this.getChatItem(position);
            if(article != null) {
                if(article.userName != null && article.userName.length() > 4)
                {
                    name.setText(article.userName.substring(0, 3));
                } else
                {
                    name.setText(article.userName);
                }
                
                flag.setText(article.replyFlag);
                time.setText(article.replyTime);
                // Review content goes through ChatHelper.parseFaces with an argument of 0.5 before
                // display.
                content.setText(chatHelper.parseFaces(article.reViewContent, 0.5));
                loadHeadImage(photo, article.headUrl, article.isVip, article.userId);
            }
        }
    }

}
