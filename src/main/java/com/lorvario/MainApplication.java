/*
 * Holds process-wide state: static flags and badge counters that screens set and read directly,
 * the signed-in user, an in-memory map cache and the chat input settings. onInit runs
 * initApplication, which works only once. The getters hand out shared instances (LorvarioApi,
 * DatabaseManager, FriendDatabase), except getFileCache, which builds a new ImageFileCache on each
 * call. The user is loaded lazily from the local preferences, and clearLoginData drops the
 * per-login values held here.
 */
package com.lorvario;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorvario.database.DatabaseManager;
import com.lorvario.http.AbstractBaseApplication;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model.User;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.ShakeDetector;
import com.lorvario.util.config.AppPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenribex.chat.widget.input.ChatInputPanel;
import com.zenribex.friend.database.FriendDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: the signed-in user, the shared stores and caches, and the flags that screens
 * pass to each other.
 */
public class MainApplication extends AbstractBaseApplication {

	/** Whether the market is open, from the "isRun" of the last quote answer. */
	public static boolean isRunning;
	/** Number of quote answers seen; 0 until the first one. */
	public static int stockLoadCount;
	public static boolean refreshEnabled;
	/** Set when the user changed his stocks; the home list reloads and clears it. */
	public static boolean myStockChanged;
	public static boolean headPending;
	public static boolean firstStockLoad = true;
	public static boolean upGoldLoggedIn;
	public static boolean upGoldLoginChanged;
	public static boolean loginFlag;
	public static boolean refreshDisabled;

	// badge counters
	public static int msgCount, cashCount, dyCount, chatUnread, addFriendCount, squareAtCount,
			squareMyMsgCount, directMessageCount, newMessageCount, concernNewsCount;
	public static int newsCount, walletCount, friendListCount, friendDynamicCount, unreadCount,
			newNoticeCount;

	public ShakeDetector shakeDetector;
	public String wpProjectName;
	public String statusText;
	public String upGoldAccount;
	User currentUser;

	/**
	 * Lives as long as the application and is shared through getCache; clearLoginData is the only
	 * method in this class that empties it.
	 */
	private final Map<String, Object> cache = new HashMap<String, Object>();
	private final ChatInputPanel.InputConfig inputConfig = new ChatInputPanel.InputConfig();
	private int pendingAction;
	private boolean needRefresh;
	private boolean initialized;

	/**
	 * Both statics change together, so a reader can use stockLoadCount to tell whether isRunning
	 * still holds its default.
	 */
	public static void setRunning(boolean running) {
		isRunning = running;
		stockLoadCount++;
	}

	@Override
	protected void onInit() {
		initApplication(this);
	}

	/** Registers the activity listener and sets up the image loader. */
	public void initApplication(Application app) {
		// Stops a second call from registering the lifecycle listener twice; the flag is set
		// before any other work.
		if (initialized)
			return;
		initialized = true;
		registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
		// The image loader is a process-wide singleton that may already be set up, and init is
		// skipped in that case.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	/** The signed-in user; after a restart, the one saved at the last sign-in. */
	public User getCurrentUser() {
		// A read happens only while no user is cached; with no saved account the result stays
		// null, and every later call reads the preferences again.
		if (currentUser == null) {
			SharedPreferences sp = UserPreferences.getLocalPreferences(this);
			if (!TextUtils.isEmpty(UserPreferences.getUserAccount(sp)))
				currentUser = UserPreferences.readUser(sp);
		}
		return currentUser;
	}

	public void setCurrentUser(User user) {
		// Any value set here, null included, replaces the cached user; null makes the next
		// getCurrentUser read the preferences again.
		currentUser = user;
	}

	/** The settings that the chat input panels take. */
	public ChatInputPanel.InputConfig getInputConfig() {
		return inputConfig;
	}

	/** Drops what the app keeps in memory for the signed-in user. */
	public void clearLoginData() {
		// The map, the project name and the account are reset; currentUser, the static flags and
		// the badge counters are left as they are.
		cache.clear();
		wpProjectName = null;
		upGoldAccount = null;
	}

	public String getClientId(Context context) {
		// The ANDROID_ID from the system settings; the context only supplies the content resolver.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getClientId() {
		return getClientId(this);
	}

	public Map<String, Object> getCache() {
		return cache;
	}

	public LorvarioApi getHttpApi() {
		return LorvarioApi.getInstance();
	}

	public boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public int getPendingAction() {
		return pendingAction;
	}

	public void setPendingAction(int action) {
		pendingAction = action;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	public DatabaseManager getDatabaseManager() {
		return DatabaseManager.getInstance(this);
	}

	public FriendDatabase getFriendStore() {
		return FriendDatabase.getInstance(this);
	}

	public ImageFileCache getFileCache() {
		// A new ImageFileCache on every call, so two calls in a row work on two separate
		// instances.
		return new ImageFileCache(this);
	}

	/** The "loadImage" setting of the app's "tjrsys" preferences; on until it is turned off. */
	public boolean isLoadImageEnabled() {
		return AppPrefs.getPreferences(this).getBoolean("loadImage", true);
	}
}
