/*
 * Lets the user pick a chat to receive shared content: either text of one of several article or
 * stock share types, or a bitmap passed as bytes. onCreate reads the share type and payload from
 * the intent, loads recent chats from the local database and friends from the friend database, and
 * wires the list, search and create-chat listeners. Picking a recent chat, a search hit or a chat
 * returned after creation routes by shareType to sendShareToChat or sendBitmapToChat. Each send
 * path keeps at most one background task referenced. A successful send shows a confirm dialog that
 * either opens the chat or finishes the activity.
 */
package com.lorvario.chat;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorvario.R;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.chat.adapter.FriendSelectAdapter;
import com.lorvario.chat.entity.ChatInfo;
import com.lorvario.chat.task.CallServiceTask;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.subpush.RandomStringGenerator;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ImageFileCache;
import com.zenribex.friend.database.FriendDatabase;
import com.zenribex.friend.ui.FriendSelectView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class ChatShareActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener,
        CallServiceTask.CallResultListener, FriendSelectView.SelectionListener
{
    /**
     * Recent chats, with a header row for creating a new chat; hidden while the search box holds
     * text.
     */
    ListView latestChatList;

    /**
     * Friend name matches; visible only while the search box is non-empty.
     */
    ListView searchResultList;

    private TextView createChatView;

    private EditText searchEdit;

    /**
     * Shown when a non-empty query matches no friend.
     */
    TextView noResultView;

    private DatabaseManager chatDataManager;

    private FriendSelectAdapter latestChatAdapter; // 最近聊天列表数据

    FriendSelectAdapter searchResultAdapter; // 搜索结果列表数据

    /**
     * Latest create-chat call, cancelled before a new one starts.
     */
    private CallServiceTask createChatTask;

    /**
     * Latest text-share upload, cancelled before a new one starts.
     */
    private ShareToChatTask shareTextTask;

    String shareContent;// 分享文本内容
    private FriendSelectView friendSelectDialog; // 好友选择控件

    /**
     * Current user's id, read once in onCreate; used as the sender and as the key for recent
     * chats.
     */
    long userId;

    private LinearLayout rootLayout;

    /**
     * One of the text share types, "bitmap", or null when the intent has no "shareType"; selects
     * the send path.
     */
    String shareType;

    private ImageFileCache bitmapCache;

    private SendImageTask sendImageTask;

    /**
     * Decoded image for "bitmap" shares; null for other types or when decoding fails.
     */
    Bitmap shareBitmap;

    /**
     * Topic of the chat last picked as the target, set before each send.
     */
    String chatTopic;

    /**
     * Friends of the current user, loaded once in onCreate; searchFriends reads only this list.
     */
    private ResultList<User> friendList;

    /**
     * Recent chats loaded once in onCreate; isInLatestChats matches search hits against it by user
     * id.
     */
    private ResultList<ChatInfo> latestChats;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // finish() only asks the activity to close, so the layout setup below still runs after the
        // early exits.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
        {
            HttpLogger.showToast( this, "", Gravity.CENTER );
            finish();
        }else {
            if (bundle.containsKey("shareType"))
            {
                shareType = bundle.getString( "shareType" );
            }

            // A present but empty "shareContent", or "bitmap" bytes that decode to null, make the
            // share invalid. An absent key leaves the payload null but still counts as valid.
            if (!TextUtils.isEmpty(shareType))
            {
                boolean isValid = true;
                switch (shareType){
                    case "index_article":
                    case "paper_article":
                    case "stock_article":
                    case "hot_article":
                    case "tjr_web":
                    case "stock_share":
                    case "stock_share_info":
                        HttpLogger.log( Log.VERBOSE,"" + shareType +"" + JSON.toJSONString(bundle));
                        if (bundle.containsKey("shareContent"))
                        {
                            shareContent = bundle.getString("shareContent");
                            if (TextUtils.isEmpty(shareContent))
                            {
                                isValid = false;
                            }
                        }
                        break;
                    case "bitmap":
                        if (bundle.containsKey("bitmap"))
                        {
                            shareBitmap = AppUtils.bytesToBitmap(bundle.getByteArray("bitmap"));
                            if (shareBitmap == null)
                            {
                                isValid = false;
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (!isValid)
                {
                    HttpLogger.showToast( this, "", Gravity.CENTER );
                    finish();
                }
            }
        }

        userId = getCurrentUserId();
        setContentView( R.layout.chat_friend_select );
        searchEdit = (EditText) findViewById( R.id.etSearch );

        bitmapCache = getApp().getFileCache();

        FriendDatabase friendDatabase = FriendDatabase.getInstance( this );
        friendList = friendDatabase.getUserList( getCurrentUserId() );

        View header = View.inflate( this, R.layout.chat_friend_select_header, null );

        createChatView = (TextView) header.findViewById( R.id.tvCreateChat );

        noResultView = (TextView) findViewById( R.id.tvSearchNoResult );

        latestChatList = (ListView) findViewById( R.id.lvLatestChat );
        searchResultList = (ListView) findViewById( R.id.lvSearchResult );
        rootLayout = (LinearLayout) findViewById( R.id.llRoot );
        // 添加header头实现创建讨论组功能
        latestChatList.addHeaderView( header );
        // 设置adapter
        chatDataManager = DatabaseManager.getInstance( getApp() );

        latestChatAdapter = new FriendSelectAdapter( this );

        searchResultAdapter = new FriendSelectAdapter( this );

        // The same list object backs the recent-chat adapter and the isInLatestChats lookup.
        latestChats = chatDataManager.queryChatInfos( userId );

        latestChatAdapter.setItems( latestChats );

        latestChatList.setAdapter( latestChatAdapter );
        // With a header added, the ListView wraps latestChatAdapter, and the header row yields a
        // null item that the listener ignores.
        latestChatList.setOnItemClickListener( new ShareLatestItemClickListener( this ) );
        searchResultList.setOnItemClickListener( new ShareSearchItemClickListener( this ) );
        createChatView.setOnClickListener( this );

        searchResultList.setAdapter( searchResultAdapter );
        searchEdit.addTextChangedListener( new ShareSearchTextWatcher( this ) );

    }

    @Override
    public void onClick( View v )
    {
        // Only the create-chat header view is registered here; it opens the single-select friend
        // picker.
        switch (v.getId())
        {
            case R.id.tvCreateChat:
                showFriendSelectDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChatSelected( String chatTopic, User user )
    {
        this.chatTopic = chatTopic;
        // Text types send only when shareContent is non-empty; "bitmap" sends the decoded image;
        // any other type does nothing.
        switch (shareType) {
            case "paper_article":
            case "index_article":
            case "stock_article":
            case "hot_article":
            case "tjr_web":
            case "stock_share":
            case "stock_share_info":
                if (!TextUtils.isEmpty(shareContent))
                {
                    sendShareToChat(userId, chatTopic, shareContent);
                }
                break;
            case "bitmap":
                sendBitmapToChat(chatTopic, shareBitmap);
                break;
            default:
                break;
        }
    }

    private void showFriendSelectDialog()
    {
        // The picker is built once, on first use, as a full-screen single-select popup that
        // includes the current user, and it is reused on later taps.
        if (friendSelectDialog == null)
        {
            friendSelectDialog = new FriendSelectView( this, null, userId, this );
            friendSelectDialog.setSingleSelect( true );
            friendSelectDialog.createPopupWindow( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
            friendSelectDialog.setIncludeSelf( true );
        }

        friendSelectDialog.showAt( rootLayout, Gravity.CENTER, 0, 100 );
    }

    void startCreateChat( TJRBaseActionBarActivity activity, long userId, long friendId )
    {
        // Any earlier create-chat call is cancelled first; this activity receives the new call's
        // result.
        HttpLogger.cancelTask( createChatTask );
        createChatTask = (CallServiceTask) new CallServiceTask( activity, userId, friendId ).startTask( new Void[0] );
        createChatTask.setResultListener( this );
    }

    /**
     * @Description: 分享文本到指定的聊天室
     */
    void sendShareToChat( long sendto, String topic, String content )
    {
        // Cancelling the earlier task means only the latest text share shows a dialog or toast.
        HttpLogger.cancelTask( shareTextTask );
        shareTextTask = (ShareToChatTask) new ShareToChatTask( sendto, topic, content ).startTask( new Void[0] );
    }

    @Override
    public void onBackPressed2()
    {
    }

    @Override
    public void onFriendsChosen( List<User> users )
    {
        // Only the first chosen user is used, since the picker is single-select; a null or empty
        // list does nothing.
        if (users != null)
        {
            if (users.size() > 0)
            {
                User user = users.get( 0 );
                startCreateChat( this, userId, user.getUserId().longValue() );
            }
        }
    }

    /**
     * Shown after a successful send. Positive opens the target chat and negative finishes; because
     * it is not cancelable, back or an outside touch cannot dismiss it.
     */
    private void showSendConfirmDialog( String chatTopic )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setMessage( "" );
        builder.setTitle( "" );
        builder.setPositiveButton( "", new ShareSendConfirmListener( this, chatTopic ) );
        builder.setNegativeButton( "", new ShareCancelListener( this ) );
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable( false );
        alertDialog.show();
    }

    /**
     * Posts text to a chat topic in the background. The result is true only when the reply JSON
     * has "success" set to true, and "msg" is kept for a failure toast.
     */
    class ShareToChatTask extends BaseAsyncTask<Void, Void, Boolean>
    {

        private long sendto;

        private String topic;

        private String content;

        private Exception ex;

        private String msg;

        public ShareToChatTask( long sendto, String topic, String content )
        {
            this.sendto = sendto;
            this.topic = topic;
            this.content = content;
        }

        @Override
        protected Boolean doInBackground( Void... params )
        {
            try
            {
                String result = TjrCircleApi.getInstance().sendPrivateShare( sendto, topic, content );
                // A reply that is not JSON throws; the exception is stored in ex and handed to
                // HttpErrorHandler after the task.
                JSONObject object = new JSONObject( result );
                if (JsonFieldChecker.hasField( object, "msg" ))
                {
                    msg = object.getString( "msg" );
                }
                if (JsonFieldChecker.hasField( object, "success" ))
                {
                    boolean success = object.getBoolean( "success" );
                    if (success)
                    {
                        return true;
                    }
                }
            }
            catch (Exception e)
            {
                ex = e;
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute( Boolean result )
        {
            // On failure, both the server message toast and the error handler can run, in that
            // order.
            if (result)
            {
                showSendConfirmDialog( topic );
            }
            else
            {
                if (!TextUtils.isEmpty( msg ))
                {
                    HttpLogger.showToast( ChatShareActivity.this, msg, Gravity.CENTER );
                }
                if (ex != null)
                {
                    HttpErrorHandler.handle( ChatShareActivity.this, ex );
                }
            }
        }
    }

    /**
     * Saves the bitmap into the file cache under a name built from the millisecond clock and the
     * current user id, ending in ".jpg.bm". Returns null for a null bitmap or when the file is
     * missing after the save.
     */
    private File saveBitmapToFile( Bitmap bitmap )
    {
        File file = null;
        if (bitmap != null)
        {
            String fileName = "" + System.currentTimeMillis() + getCurrentUserId() + ".jpg.bm";
            file = bitmapCache.getFile( fileName );

            bitmapCache.saveBitmap( file, bitmap, true );

            if (file == null || !file.exists())
            {
                file = null;
            }
        }
        return file;
    }

    /**
     * Writes the image to a cache file and then uploads that file. A missing SD card or any
     * exception shows a toast instead. If the file cannot be written, nothing is sent and no
     * message appears.
     */
    void sendBitmapToChat( String chatTopic, Bitmap bitmap )
    {
        if (bitmap == null)
        {
            AppUtils.showShortToast( "", this );
        }
        else
        {
            try
            {
                if (getApp().hasSdCard())
                {
                    File tempFile = saveBitmapToFile( bitmap );
                    if (tempFile != null && tempFile.exists())
                    {
                        String fileName = tempFile.getName();
                        String filePath = tempFile.getAbsolutePath();
                        // A 7-character random string goes with the upload alongside the file.
                        String fileRamdomChar = RandomStringGenerator.generateRandomString( 7 );
                        // Height is passed before width, matching the parameter order of
                        // startSendImageTask and SendImageTask.
                        startSendImageTask( chatTopic, "img", bitmap.getHeight(),
                                bitmap.getWidth(), filePath, fileName, fileRamdomChar );
                    }
                }
                else
                {
                    AppUtils.showShortToast( "", this );
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtils.showShortToast( "", this );
            }
        }
    }

    private void startSendImageTask( String chatTopic, String mediaType, int imageHeight, int imageWidth,
            String imageFilePath, String fileName, String fileRamdomChar )
    {
        AppUtils.cancelTask( sendImageTask );
        sendImageTask = (SendImageTask) new SendImageTask( chatTopic, mediaType, imageHeight, imageWidth, imageFilePath,
                fileName, fileRamdomChar ).startTask( new Void[0] );
    }

    /**
     * Uploads a saved image file to a chat topic, with a progress dialog shown from before the
     * call until its result.
     */
    class SendImageTask extends BaseAsyncTask<Void, Void, Boolean>
    {
        private String targetTopic;

        private String mediaType;

        private int imageHeight;

        private int imageWidth;

        private File imageFilePath;

        private String fileName;

        private String fileRamdomChar;

        private int messageType; // 未赋值，始终为默认值 0

        private Exception ex;

        private String msg;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgressDialog();
        }

        public SendImageTask( String targetTopic, String mediaType, int imageHeight, int imageWidth, String imageFilePath,
                String fileName, String fileRamdomChar )
        {
            this.targetTopic = targetTopic;
            this.mediaType = mediaType;
            this.imageHeight = imageHeight;
            this.imageWidth = imageWidth;
            this.imageFilePath = new File( imageFilePath );
            this.fileName = fileName;
            this.fileRamdomChar = fileRamdomChar;
        }

        @Override
        protected Boolean doInBackground( Void... params )
        {
            try
            {
                // The current user id is read again here rather than taken from the userId field.
                String result = TjrCircleApi.getInstance().sendPrivateChatFileLogged( getCurrentUserId(), targetTopic, mediaType,
                        messageType, imageHeight, imageWidth, fileRamdomChar, imageFilePath, fileName );

                // An empty reply returns false with neither ex nor msg set, so only the progress
                // dialog closes.
                if (!TextUtils.isEmpty( result ))
                {
                    JSONObject object = new JSONObject( result );
                    if (JsonParamUtil.hasNonEmptyString( object, "msg" ))
                    {
                        msg = object.getString( "msg" );
                    }
                    boolean success = false;
                    if (JsonParamUtil.hasNonEmptyString( object, "success" ))
                    {
                        success = object.getBoolean( "success" );
                    }
                    return success;
                }
            }
            catch (Exception e)
            {
                ex = e;
            }

            return false;
        }

        @Override
        protected void onPostExecute( Boolean result )
        {
            super.onPostExecute( result );
            dismissProgressDialog();
            // At most one follow-up runs: an exception goes to the error handler ahead of any
            // server message.
            if (result)
            {
                showSendConfirmDialog( targetTopic );
            }
            else if (ex != null)
            {
                HttpErrorHandler.handle( ChatShareActivity.this, ex );
            }
            else if (!TextUtils.isEmpty( msg ))
            {
                AppUtils.showShortToast( msg, ChatShareActivity.this );
            }
        }
    }

    /**
     * Matches friend names by case-sensitive substring, so the query "an" matches "Dana" but not
     * "Andy". Returns null for an empty query; otherwise it returns a possibly empty list of
     * ChatInfo holding user id, name and head URL, with no topic.
     */
    ResultList<ChatInfo> searchFriends( String query )
    {
        ResultList<ChatInfo> searchResult = null;
        if (!TextUtils.isEmpty( query ))
        {
            searchResult = new ResultList<ChatInfo>();
            for (int i = 0; i < friendList.size(); i++)
            {
                User user = friendList.get( i );
                if (user.getName().contains( query ))
                {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.userId = user.getUserId();
                    chatInfo.name = user.getName();
                    chatInfo.headUrl = user.getHeadurl();
                    searchResult.add( chatInfo );
                }
            }
        }
        return searchResult;
    }

    /**
     * Scans recent chats for the first one with the same user id. On a match it copies that chat's
     * topic into info, changing the argument, so the caller can send to info.topic.
     */
    boolean isInLatestChats( ChatInfo info )
    {
        boolean isExists = false;
        for (int i = 0; i < latestChats.size(); i++)
        {
            ChatInfo chatInfo = latestChats.get( i );

            if (chatInfo.userId == info.userId)
            {
                isExists = true;
                info.topic = chatInfo.topic;
                break;
            }
        }

        return isExists;
    }
}
