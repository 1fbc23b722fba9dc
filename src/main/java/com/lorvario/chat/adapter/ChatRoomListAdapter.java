/*
 * Turns a list of chat messages into list rows for an Android ListView. It sorts each message into
 * one of eleven row types by the tag it carries, such as voice, image, shared article or stock
 * alert, and by whether the current user sent it. getView inflates the layout for that type once
 * and tags it with a holder, and later calls rebind the recycled row through the holder's bind.
 * Each time the data changes, the list is walked in order so that a time label shows only where
 * the time gap from the last shown label is large. One MediaPlayer is shared to measure voice-clip
 * lengths, and one image option set is shared by the image rows.
 */
package com.lorvario.chat.adapter;

import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.chat.entity.ChatMessage;
import com.lorvario.chat.view.ChatLeftPlayVoiceView;
import com.lorvario.chat.view.ChatRightPlayVoiceView;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model.User;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.quotation.kline.KlineImageLoader;
import com.lorvario.social.QuoteLauncher;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.SymbolLinkParser;
import com.lorvario.util.SymbolLinkFormatter;
import com.lorvario.util.TextViewFixTouchConsume;
import com.zenribex.chat.util.ChatHelper;
import com.zenribex.chat.widget.holder.ViewHolder;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomListAdapter extends BaseChatAdapter<ChatMessage>
{
    /**
     * Shared by both image holders: the default head photo shows while loading, for an empty URI
     * and on failure, and images are cached in memory and on disk.
     */
    protected DisplayImageOptions imageOptions;

    /**
     * Supplies the app's file cache for voice clips, and is the context used to format stock links
     * and to open stock detail screens.
     */
    private TJRBaseActionBarSwipeBackActivity activity;

    /**
     * Built once from the activity and reused for every row inflated in getView.
     */
    private LayoutInflater inflater;

    /**
     * Sets the layout id for each row kind before anything can be inflated, and creates the one
     * MediaPlayer used by getVoiceDuration.
     */
    public ChatRoomListAdapter(TJRBaseActionBarSwipeBackActivity activity, User user)
    {
        super(activity);
        this.user = user;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.leftOtherLayout = R.layout.chat_room_left_other;
        this.leftTextLayout = R.layout.chat_room_left_text;
        this.rightOtherLayout = R.layout.chat_room_right_other;
        this.rightTextLayout = R.layout.chat_room_right_text;
        this.paperLayout = R.layout.chat_room_frompaper_text;
        this.rightVoiceLayout = R.layout.chat_room_right_voice;
        this.leftVoiceLayout = R.layout.chat_room_left_voice;
        this.stockLayout = R.layout.chat_room_msgstock;
        emojiParser = ChatHelper.getInstance(activity);
        this.mediaPlayer = new MediaPlayer();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 10 makes the decoder round down to the nearest power of two, so images
        // decode at about one eighth of their width and height.
        options.inSampleSize = 10;
        options.inScaled = true;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_default_photo).showImageForEmptyUri(R.drawable.ic_head_default_photo).showImageOnFail(R.drawable.ic_head_default_photo).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(false).decodingOptions(options).displayer(new ChatImageDisplayer(this)).build();
    }

    /**
     * Returns a row type from 1 to 11. Tags are matched anywhere in the trimmed text, not only at
     * the start, and the checks run in a fixed order, so text holding both "[tjr_voice]=" and
     * "[tjr_img]=" counts as voice.
     */
    private int getMessageType(ChatMessage item)
    {
        int type;
        // Writes an empty string back into the message. Because getView calls this before bind,
        // the holders can rely on content being non-null.
        if (item.content == null) item.content = "";

        String messageStr = item.content.trim();

        if (messageStr.indexOf("[tjr_voice]=") != -1)
        {// 聊天的语音
            // Voice, image and plain text split by sender: a sender id equal to the current user's
            // id gives the right-hand (own) type, and any other id gives the left-hand type.
            if (String.valueOf(user.getUserId()).equals(item.senderId))
            {
                type = 3;
            }
            else
            {
                type = 1;
            }
        }
        else if (messageStr.indexOf("[tjr_img]=") != -1)
        {// 聊天的图片
            if (String.valueOf(user.getUserId()).equals(item.senderId))
            {
                type = 10;
            }
            else
            {
                type = 9;
            }
        }
        else if (messageStr.indexOf("[tjr_paper]=") != -1)
        {// 分享论叙
            type = 5;
        }
        else if (messageStr.indexOf("[tjr_indexshare]=") != -1)
        {// 指数分享
            type = 6;
        }
        else if (messageStr.indexOf("[tjr_f10details]=") != -1)
        {// 分享个股
            type = 7;
        }
        else if (messageStr.indexOf("[tjr_msgstock]=") != -1)
        {// 异动股票
            type = 8;
        }
        else if (messageStr.indexOf("[tjr_news]=") != -1)
        {// 新闻
            type = 11;
        }
        else
        {// 聊天的文本
            if (String.valueOf(user.getUserId()).equals(item.senderId))
            {
                type = 4;
            }
            else
            {
                type = 2;
            }
        }
        return type;
    }

    /**
     * Twelve slots cover the types 0 to 11. Type 0 is never produced, but ListView requires every
     * type returned by getItemViewType to be below this count.
     */
    @Override
    public int getViewTypeCount()
    {
        return 12;
    }

    public static enum ChatTypeEunm
    {
        tjr_news, tjr_voice, tjr_img, tjr_paper, tjr_indexshare, tjr_f10details, tjr_msgstock, tjr_default
    }

    /**
     * Uses the same tag order as getMessageType but without the sender split, and does not change
     * the message. A null string, or one with no known tag, gives tjr_default.
     */
    public ChatTypeEunm getChatType(String m)
    {
        ChatTypeEunm chatEum = ChatTypeEunm.tjr_default;

        if (m == null) { return chatEum; }
        String messageStr = m.trim();

        if (messageStr.indexOf("[tjr_voice]=") != -1)// 聊天的语音
        {
            chatEum = ChatTypeEunm.tjr_voice;
        }
        else if (messageStr.indexOf("[tjr_img]=") != -1)// 聊天的图片
        {
            chatEum = ChatTypeEunm.tjr_img;
        }
        else if (messageStr.indexOf("[tjr_paper]=") != -1)// 分享论叙
        {
            chatEum = ChatTypeEunm.tjr_paper;
        }
        else if (messageStr.indexOf("[tjr_indexshare]=") != -1)// 指数分享
        {
            chatEum = ChatTypeEunm.tjr_indexshare;
        }
        else if (messageStr.indexOf("[tjr_f10details]=") != -1)// 分享个股
        {
            chatEum = ChatTypeEunm.tjr_f10details;
        }
        else if (messageStr.indexOf("[tjr_msgstock]=") != -1)// 异动股票
        {
            chatEum = ChatTypeEunm.tjr_msgstock;
        }
        else if (messageStr.indexOf("[tjr_news]=") != -1)
        {
            chatEum = ChatTypeEunm.tjr_news;
        }

        return chatEum;
    }

    public void refreshList()
    {
        reload();
    }

    /**
     * The clamp keeps the value inside the 0 to 11 range that getViewTypeCount promises.
     * getMessageType already stays within 1 to 11.
     */
    @Override
    public int getItemViewType(int position)
    {
        // ListView hands getView only recycled rows whose type matches this value, so a recycled
        // row's holder always fits the message.
        int i = getMessageType(getChatItem(position));
        return i > 11 ? 11 : i;
    }

    /**
     * Layout resource ids, set once in the constructor and picked by getView for each row type.
     */
    private int leftOtherLayout;
    private int leftTextLayout;
    private int rightOtherLayout;
    private int rightTextLayout;
    private int paperLayout;
    private int rightVoiceLayout;
    private int leftVoiceLayout;
    private int stockLayout;
    /**
     * Matches the literal returned by getViewTypeCount.
     */
    private final int viewTypeCount = 12;

    /**
     * Row holder for a voice clip sent by the current user. It has no head image, unlike the
     * left-hand voice row.
     */
    class RightVoiceHolder extends ViewHolder
    {
        ChatRightPlayVoiceView voiceView;

        TextView sendStatus;

        TextView dateView;

        ProgressBar sendProgress;

        public RightVoiceHolder(View view)
        {
            super();
            dateView = (TextView) view.findViewById(R.id.tvDate);
            sendProgress = (ProgressBar) view.findViewById(R.id.pbSend);
            sendStatus = (TextView) view.findViewById(R.id.tvCanSent);
            voiceView = (ChatRightPlayVoiceView) view.findViewById(R.id.rlVoice);
        }

        @Override
        public void bind(int position)
        {
            ChatMessage msg = getChatItem(position);
            if (msg != null)
            {
                setTextOrHide(dateView, msg.showTime);

                if (msg.content != null)
                {
                    // Removes every "[tjr_voice]=" from the content, leaving the key under which
                    // the clip is looked up in the app's file cache.
                    String vocUrl = msg.content.replace("[tjr_voice]=", "");
                    File fileRight = activity.getApp().getFileCache().getFile(vocUrl);

                    // The clip length is read from the cached file's path on every bind. If the
                    // file can't be opened, getVoiceDuration returns 0.
                    voiceView.setVoiceEntity(ChatRoomListAdapter.this, activity.getApp().getFileCache(), 0, 0, position, playCallback, getVoiceDuration(fileRight.getPath()), msg.content);
                }

                updateSendState(sendStatus, sendProgress, msg);
            }
        }
    }

    /**
     * Row holder for a voice clip from another user. It also binds the sender's head image.
     */
    class LeftVoiceHolder extends ViewHolder
    {
        AddVImageView headView;

        ChatLeftPlayVoiceView voiceView;

        TextView dateView;

        TextView sendStatus;

        ProgressBar sendProgress;

        public LeftVoiceHolder(View view)
        {
            super();

            headView = (AddVImageView) view.findViewById(R.id.ivLeftOtherHeadurl);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            sendProgress = (ProgressBar) view.findViewById(R.id.pbSend);
            sendStatus = (TextView) view.findViewById(R.id.tvCanSent);
            voiceView = (ChatLeftPlayVoiceView) view.findViewById(R.id.rlVoice);
        }

        @Override
        public void bind(int position)
        {
            ChatMessage msg = getChatItem(position);
            if (msg != null)
            {
                setTextOrHide(dateView, msg.showTime);

                bindHead(headView, msg.headUrl, msg.vipType, msg.senderId);
                if (msg.content != null)
                {
                    String vocUrl = msg.content.replace("[tjr_voice]=", "");
                    File fileLeft = activity.getApp().getFileCache().getFile(vocUrl);
                    voiceView.setVoiceEntity(ChatRoomListAdapter.this, activity.getApp().getFileCache(), 0, 0, position, playCallback, getVoiceDuration(fileLeft.getPath()), msg.content);
                }

                updateSendState(sendStatus, sendProgress, msg);
            }

        }
    }

    /**
     * Row holder for a plain text message sent by the current user.
     */
    class RightTextHolder extends ViewHolder
    {

        TextView textView;

        TextView sendStatus;

        TextView dateView;

        ProgressBar sendProgress;

        public RightTextHolder(View view)
        {
            super();
            textView = (TextView) view.findViewById(R.id.tvRightTextSay);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            sendProgress = (ProgressBar) view.findViewById(R.id.pbSend);
            sendStatus = (TextView) view.findViewById(R.id.tvCanSent);
        }

        @Override
        public void bind(int position)
        {
            ChatMessage msg = getChatItem(position);

            if (msg != null)
            {
                setTextOrHide(dateView, msg.showTime);
                // Either prefixed JSON text or parsed emoji and symbol links; see bindTextMessage.
                bindTextMessage(msg.content, textView);

                updateSendState(sendStatus, sendProgress, msg);
            }
        }
    }

    /**
     * Row holder for a text message from another user, with the sender's head image.
     */
    class LeftTextHolder extends ViewHolder
    {
        AddVImageView headView;

        TextView textView;

        TextView sendStatus;

        TextView dateView;

        ProgressBar sendProgress;

        public LeftTextHolder(View view)
        {
            super();
            headView = (AddVImageView) view.findViewById(R.id.ivLeftTextHeadurl);
            textView = (TextView) view.findViewById(R.id.tvLeftTextSay);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            sendProgress = (ProgressBar) view.findViewById(R.id.pbSend);
            sendStatus = (TextView) view.findViewById(R.id.tvCanSent);
        }

        @Override
        public void bind(int position)
        {
            ChatMessage msg = getChatItem(position);
            if (msg != null)
            {
                setTextOrHide(dateView, msg.showTime);
                bindHead(headView, msg.headUrl, msg.vipType, msg.senderId);
                bindTextMessage(msg.content, textView);

                updateSendState(sendStatus, sendProgress, msg);
            }
        }
    }

    /**
     * Row holder for an image sent by the current user.
     */
    class RightImageHolder extends ViewHolder
    {
        ImageView imageView;

        TextView sendStatus;

        TextView dateView;

        ProgressBar sendProgress;

        public RightImageHolder(View view)
        {
            super();
            imageView = (ImageView) view.findViewById(R.id.ivRightOther);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            sendProgress = (ProgressBar) view.findViewById(R.id.pbSend);
            sendStatus = (TextView) view.findViewById(R.id.tvCanSent);
        }

        @Override
        public void bind(int position)
        {
            ChatMessage msg = getChatItem(position);

            // Clears any bitmap left on a recycled row and sets a minimum size of 180 by 140, so
            // the row keeps its size while the new image loads.
            imageView.setImageBitmap(null);
            imageView.setMinimumHeight(180);
            imageView.setMinimumWidth(140);

            if (msg != null)
            {
                setTextOrHide(dateView, msg.showTime);

                if (msg.content != null)
                {
                    // The image path is shown only when the content splits on "=" into exactly two
                    // parts. For example "[tjr_img]=a/b.jpg" gives "a/b.jpg", while content with a
                    // second "=" leaves the image empty.
                    String[] aa = msg.content.split("=");
                    if (msg.content.indexOf("[tjr_img]=") != -1 && aa != null && aa.length == 2)
                    {
                        bindImage(LorvarioApi.getInstance().getFullUrl(aa[1]), imageView);
                        ImageLoader.getInstance().displayImage(LorvarioApi.getInstance().getFullUrl(aa[1]), imageView, imageOptions);
                    }
                }

                updateSendState(sendStatus, sendProgress, msg);
            }

        }
    }

    /**
     * Row holder for an image from another user. It parses the content the same way as the
     * right-hand image row and adds the sender's head image.
     */
    class LeftImageHolder extends ViewHolder
    {
        AddVImageView headView;

        ImageView imageView;

        TextView sendStatus;

        TextView dateView;

        ProgressBar sendProgress;

        public LeftImageHolder(View view)
        {
            super();
            headView = (AddVImageView) view.findViewById(R.id.ivLeftOtherHeadurl);
            imageView = (ImageView) view.findViewById(R.id.ivLeftOther);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            sendProgress = (ProgressBar) view.findViewById(R.id.pbSend);
            sendStatus = (TextView) view.findViewById(R.id.tvCanSent);
        }

        @Override
        public void bind(int position)
        {
            ChatMessage msg = getChatItem(position);

            imageView.setImageBitmap(null);
            imageView.setMinimumHeight(180);
            imageView.setMinimumWidth(140);

            if (msg != null)
            {
                setTextOrHide(dateView, msg.showTime);
                bindHead(headView, msg.headUrl, msg.vipType, msg.senderId);

                if (msg.content != null)
                {
                    String[] aa = msg.content.split("=");
                    if (msg.content.indexOf("[tjr_img]=") != -1 && aa != null && aa.length == 2)
                    {
                        ImageLoader.getInstance().displayImage(LorvarioApi.getInstance().getFullUrl(aa[1]), imageView, imageOptions);
                    }
                }

                updateSendState(sendStatus, sendProgress, msg);
            }
        }
    }

    /**
     * Shared row holder for shared articles, index shares, single-stock shares and news. After its
     * tag is removed, the content is JSON with optional "title" and "desc".
     */
    class ShareHolder extends ViewHolder
    {
        TextView titleView;

        TextView contentView;

        public ShareHolder(View view)
        {
            super();
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            contentView = (TextView) view.findViewById(R.id.tvContent);
        }

        @Override
        public void bind(int position)
        {
            ChatMessage msg = getChatItem(position);

            if (msg == null) { return; }

            String chatContent = msg.content;

            if (chatContent == null) { return; }

            // 分享论叙
            if (chatContent.startsWith("[tjr_paper]="))
            {
                chatContent = chatContent.replace("[tjr_paper]=", "");
            }
            // 分享新闻
            if (chatContent.startsWith("[tjr_news]="))
            {
                chatContent = chatContent.replace("[tjr_news]=", "");
            }
            // 指数分享
            if (chatContent.startsWith("[tjr_indexshare]="))
            {
                chatContent = chatContent.replace("[tjr_indexshare]=", "");
            }
            // 分享个股
            if (chatContent.startsWith("[tjr_f10details]="))
            {
                chatContent = chatContent.replace("[tjr_f10details]=", "");
            }
            // When the JSON is malformed, the catch leaves both text views as they were.
            try
            {
                JSONObject jsonObj = new JSONObject(chatContent);
                String title = "";
                String desc = "";

                if (JsonParamUtil.hasNonEmptyString(jsonObj, "title"))
                {
                    title = jsonObj.getString("title");
                }
                if (JsonParamUtil.hasNonEmptyString(jsonObj, "desc"))
                {
                    desc = jsonObj.getString("desc");
                }

                titleView.setText(title);

                if ("".equals(desc.trim()) || desc.trim().startsWith("http://"))
                {
                    desc = "点击连接,阅读全文";
                }
                contentView.setText(desc);
            }
            catch (JSONException e)
            {
            }
        }
    }

    /**
     * Row holder for a stock-alert message. It removes the "[tjr_msgstock]=" tag and hands the
     * JSON to bindStockShare.
     */
    class MsgStockHolder extends ViewHolder
    {
        TextView titleView;

        AddVImageView headView;

        ImageView chartView;

        public MsgStockHolder(View view)
        {
            super();
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            headView = (AddVImageView) view.findViewById(R.id.headOrLogo);
            chartView = (ImageView) view.findViewById(R.id.ivStockChar);
        }

        @Override
        public void bind(int position)
        {
            ChatMessage msg = getChatItem(position);

            if (msg == null) { return; }

            // content is non-null here because getView has already run getMessageType for this
            // position.
            String chatContent = msg.content.replace("[tjr_msgstock]=", "");

            bindStockShare(chartView, titleView, chatContent);
        }
    }

    /**
     * Reads "fullcode", "msgTime" and "title" from the alert JSON and sets the title line. It
     * loads a chart image and a click handler only when both the code and the time are present.
     */
    private void bindStockShare(ImageView chartView, TextView titleView, final String chatContent)
    {
        String code = null;
        String msgTime = null;
        String title = null;

        // Resets the chart to the default kline picture first, so a recycled row does not show the
        // previous stock's chart while the new one loads.
        chartView.setImageResource(R.drawable.ic_default_kline);

        // Any parse failure is swallowed, and fields that were not read stay null.
        try
        {
            JSONObject obj = new JSONObject(chatContent);

            if (JsonParamUtil.hasNonEmptyString(obj, "fullcode"))
            {
                code = obj.getString("fullcode");
            }

            if (JsonParamUtil.hasNonEmptyString(obj, "msgTime"))
            {
                msgTime = obj.getString("msgTime");
            }

            if (JsonParamUtil.hasNonEmptyString(obj, "title"))
            {
                title = obj.getString("title");
            }
        }
        catch (Exception e)
        {
        }

        // The title line is the formatted alert time, a comma, then the title. The time part is
        // empty when msgTime is absent.
        titleView.setText((msgTime == null ? "" : TimeUtil.formatTime(TimeUtil.parse(msgTime))) + "," + title);

        if (code == null || msgTime == null) return;
        // The cache key joins code, time and a fixed suffix. For example code "X1" and time "T"
        // give "X1Tmin.png.bm", so each stock and time pair gets its own chart entry.
        String key = code + msgTime + "min.png.bm";

        KlineImageLoader.getInstance().loadImage(180, 150, key, chartView, code, 30, TimeUtil.formatDay(TimeUtil.parse(msgTime)));

        // kline 事件设置
        chartView.setOnClickListener(new StockClickListener(this, chatContent));
    }

    /**
     * Click handler for a stock-alert chart. It keeps the raw JSON text and parses it again on
     * each click, then opens the stock's detail screen through the adapter.
     */
    class StockClickListener implements View.OnClickListener
    {
        private final String chatContent;
        ChatRoomListAdapter adp;

        public StockClickListener(ChatRoomListAdapter chatRoomListAdapter, String chatContent)
        {
            adp = chatRoomListAdapter;
            this.chatContent = chatContent;
        }

        @Override
        public void onClick(View v)
        {
            try
            {
                // If the stored text is not valid JSON, the click does nothing.
                adp.openStockDetail(new JSONObject(chatContent));
            }
            catch (JSONException e)
            {
            }
        }
    }

    /**
     * Opens the quote screen for the stock named in the JSON, but only when a code or a name is
     * present.
     */
    private void openStockDetail(JSONObject content)
    {
        String fullcode = null;
        String stockname = null;

        try
        {
            if (JsonParamUtil.hasNonEmptyString(content, "fullcode"))
            {
                fullcode = content.getString("fullcode");
            }
            if (JsonParamUtil.hasNonEmptyString(content, "stockName"))
            {
                stockname = content.getString("stockName");
            }
            // When both are present, the lowercase "stockname" key is read after "stockName" and
            // so takes its place.
            if (JsonParamUtil.hasNonEmptyString(content, "stockname"))
            {
                stockname = content.getString("stockname");
            }
        }
        catch (JSONException e1)
        {
        }

        if (fullcode != null || stockname != null)
        {
            QuoteLauncher.openStock(activity, stockname, fullcode);
        }
    }

    /**
     * Send time of the last message that showed a time label. It is the anchor that
     * updateMessageTime compares each later message against.
     */
    private String lastMessageTime;

    /**
     * One player, created in the constructor, reused for every duration lookup.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Text goes down one of two paths. When AppUtils.extractPrefix finds a prefix, every copy of
     * it is removed and the rest is read as JSON to show its title and description on two lines.
     * Otherwise stock symbols become links, emoji codes become images at half scale, and touches
     * on links are handled.
     */
    private void bindTextMessage(String tText, TextView tv)
    {
        if (tv != null)
        {
            String avText = null;

            if (tText != null)
            {

                avText = AppUtils.extractPrefix(tText);
                if (avText != null)
                {
                    avText = tText.replace(avText, "");
                    String title = "";
                    String desc = "";

                    try
                    {
                        JSONObject json = new JSONObject(avText);
                        if (JsonParamUtil.hasNonEmptyString(json, "title"))
                        {
                            title = json.getString("title");
                        }
                        if (JsonParamUtil.hasNonEmptyString(json, "desc"))
                        {
                            desc = json.getString("desc");
                        }
                    }
                    catch (JSONException e)
                    {
                    }
                    // Missing keys or malformed JSON leave title and desc empty, so the view then
                    // shows just a line break.
                    avText = title + "\n" + desc;
                    tv.setText(avText);
                }
                else
                {
                    CharSequence showText = emojiParser.parseFaces(SymbolLinkFormatter.format(tText, SymbolLinkParser.parse(tText), false, activity), 0.5);

                    tv.setText(showText);

                    // Without this movement method, the link spans from SymbolLinkFormatter would
                    // display but not react to taps.
                    tv.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovement.sharedInstance());
                }
            }
            else
            {
                tv.setText(tText);
            }
        }
    }

    /**
     * Hides the date view for a null or empty label, and shows it again when a label exists. This
     * is needed because rows are recycled and may have been hidden before.
     */
    private void setTextOrHide(TextView dateview, String msg)
    {
        if (dateview != null)
        {
            if (msg == null || "".equals(msg))
            {
                dateview.setVisibility(View.GONE);
            }
            else
            {
                dateview.setText(msg);
                dateview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set in the constructor from ChatHelper and used to turn emoji codes in text into images.
     */
    private ChatHelper emojiParser;

    /**
     * Returns the clip length in whole seconds, rounded down: 2500 ms gives 2. Any failure to open
     * or prepare the file is logged and gives 0.
     */
    private int getVoiceDuration(String path)
    {
        int seconds = 0;
        try
        {
            // reset returns the shared player to its idle state, which MediaPlayer requires before
            // setDataSource can be called again.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            seconds = mediaPlayer.getDuration() / 1000;
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return seconds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);

        ViewHolder holder = null;
        View v = null;

        // Only a new row is inflated and given a holder. A recycled row already has a holder of
        // the right type in its tag, because ListView matches rows by view type.
        if (convertView == null)
        {
            switch (type)
            {
                case 1:// 聊天的语音
                    v = inflater.inflate(leftVoiceLayout, null);
                    holder = new LeftVoiceHolder(v);
                    v.setTag(holder);
                    break;
                case 2:// 聊天的文本
                    v = inflater.inflate(leftTextLayout, null);
                    holder = new LeftTextHolder(v);
                    v.setTag(holder);
                    break;
                case 3:// 聊天的语音
                    v = inflater.inflate(rightVoiceLayout, null);
                    holder = new RightVoiceHolder(v);
                    v.setTag(holder);
                    break;
                case 4:// 聊天的文本
                    v = inflater.inflate(rightTextLayout, null);
                    holder = new RightTextHolder(v);
                    v.setTag(holder);
                    break;
                // All four share types use the same layout and holder. They differ only in the tag
                // that ShareHolder removes.
                case 5:// 分享论叙
                case 6:// 指数分享
                case 7:// 分享个股
                case 11:// 分享新闻
                    v = inflater.inflate(paperLayout, null);
                    holder = new ShareHolder(v);
                    v.setTag(holder);
                    break;
                case 8:// 异动股票
                    v = inflater.inflate(stockLayout, null);
                    holder = new MsgStockHolder(v);
                    v.setTag(holder);
                    break;
                case 9:// 聊天的图片
                    v = inflater.inflate(leftOtherLayout, null);
                    holder = new LeftImageHolder(v);
                    v.setTag(holder);
                    break;
                case 10:// 聊天的图片
                    v = inflater.inflate(rightOtherLayout, null);
                    holder = new RightImageHolder(v);
                    v.setTag(holder);
                    break;
                // getMessageType only yields 1 to 11 and every one has a case, so this branch
                // leaves the holder null and nothing is bound.
                default:
                    break;
            }
        }
        else
        {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Binding runs for new and recycled rows alike, so each holder must reset every view it
        // touches.
        if (holder != null) holder.bind(position);

        return v;
    }

    /**
     * Sets the message's showTime label. The first message with a non-empty send time always gets
     * a label and becomes the anchor. A later message gets a label and becomes the new anchor only
     * when TimeUtil.isNear reports that it is not near the anchor. Otherwise its label is empty,
     * which setTextOrHide hides.
     */
    private void updateMessageTime(ChatMessage item)
    {
        String date = item.sendTime;
        if (lastMessageTime == null && date != null && !date.equals(""))
        {
            lastMessageTime = date;
            item.showTime = TimeUtil.formatTime(TimeUtil.parse(date));
        }
        else
        {
            // With times A, B and C, where B is near A but C is not, A and C show labels and B
            // does not. C is compared with A, not with B, because B did not move the anchor.
            if (!TimeUtil.isNear(TimeUtil.parse(lastMessageTime), TimeUtil.parse(date)))
            {
                lastMessageTime = date;
                item.showTime = TimeUtil.formatTime(TimeUtil.parse(date));
            }
            else
            {
                item.showTime = "";
            }
        }
    }

    /**
     * The current user, whose id getMessageType compares with each message's senderId to pick the
     * left or right layout.
     */
    private User user;

    /**
     * Recomputes every time label after the data changes. The anchor is reset to null first, so
     * grouping starts again from the first message instead of carrying on from the last one of the
     * previous pass.
     */
    @Override
    public synchronized void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        if (this.items != null)
        {
            lastMessageTime = null;
            for (ChatMessage item : this.items)
            {
                updateMessageTime(item);
            }
        }
    }

    /**
     * Runs the same time-label pass as notifyDataSetChanged, so the labels also stay in step when
     * the data is invalidated.
     */
    @Override
    public synchronized void notifyDataSetInvalidated()
    {
        super.notifyDataSetInvalidated();
        if (this.items != null)
        {
            lastMessageTime = null;
            for (ChatMessage item : this.items)
            {
                updateMessageTime(item);
            }
        }
    }

    /**
     * Status and progress are set independently: a failed send shows the status text, and a send
     * in progress shows the spinner. Both are hidden again explicitly because rows are recycled.
     */
    private void updateSendState(TextView sendStatus, ProgressBar sendProgress, ChatMessage msg)
    {
        if (msg.sendFailed)
        {
            sendStatus.setVisibility(View.VISIBLE);
        }
        else
        {
            sendStatus.setVisibility(View.GONE);
        }
        if (msg.sending)
        {
            sendProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            sendProgress.setVisibility(View.GONE);
        }
    }
}
