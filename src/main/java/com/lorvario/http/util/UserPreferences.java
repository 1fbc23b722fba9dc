/*
 * Reads and writes a SharedPreferences file named "user" that holds the signed-in account, profile
 * fields, session id, per-platform social login credentials and a few app flags. Callers first get
 * a SharedPreferences from one of the three getters: the "com.lorvario" package context, a named
 * package, or the caller's own context. They then pass it to the static save, read and clear
 * helpers. Nearly every helper treats a null sp as a no-op or a default. Each write commits
 * synchronously with its own editor, so a helper that calls others makes several separate commits.
 */
package com.lorvario.http.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.http.model.User;

/**
 * 用户偏好设置存储功能操作类
 */
public class UserPreferences {
    /**
     * 取sharepreferences对象
     *
     * @param context
     * @return
     */
    public static SharedPreferences getUserPreferences(Context context) {
        // Returns null when the package context cannot be created, for example when that package
        // is not installed; the exception is printed and not rethrown, so callers must check for
        // null.
        SharedPreferences sharedPreferences = null;
        Context myappContext = null;
        try {
            // CONTEXT_IGNORE_SECURITY lets a context be built for another package; the "user" file
            // is then opened through that package's context rather than the caller's.
            myappContext = context.createPackageContext("com.lorvario", Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myappContext != null)
            sharedPreferences = myappContext.getSharedPreferences(
                    "user", Context.MODE_PRIVATE);

        return sharedPreferences;
    }

    /**
     * 取sharepreferences对象
     *
     * @param context
     * @return
     */
    public static SharedPreferences getPreferencesForPackage(Context context, String packageName) {
        // Works like getUserPreferences, but a null packageName falls back to "com.lorvario" and a
        // failure is swallowed silently, so a null result is the only sign of it.
        SharedPreferences sharedPreferences = null;
        Context myappContext = null;
        try {
            myappContext = context.createPackageContext(packageName == null ? "com.lorvario" : packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {

        }
        if (myappContext != null)
            sharedPreferences = myappContext.getSharedPreferences(
                    "user", Context.MODE_PRIVATE);

        return sharedPreferences;
    }

    /**
     * 取当前context的sp
     *
     * @param context
     * @return
     */
    public static SharedPreferences getLocalPreferences(Context context) {
        // Opens the caller's own "user" file; the first-login and placard helpers always use this
        // file, whatever sp the other helpers are given.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);

        return sharedPreferences;
    }

    /**
     * 存储User及帐号和用户登陆平台
     *
     * @param sp
     * @param account
     * @param password
     * @param mbEncry  登陆的平台
     * @param user
     */
    public static void saveUser(SharedPreferences sp, String account, String password, String mbEncry, String sessionid, User user) {
        // A null sp makes the whole call a no-op, including the platform credential branch. Null
        // arguments are skipped rather than written, so a partial update keeps earlier stored
        // values.
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (account != null)
                editor.putString("userAccount", account);
            if (password != null)
                editor.putString("password", password);
            if (mbEncry != null)
                editor.putString("mbEncry", mbEncry);
            if (sessionid != null)
                editor.putString("sessionid", sessionid);
            // Profile fields are written only when the user has an id; a User without one changes
            // only the account, password, mbEncry and session keys.
            if (user != null && user.getUserId() != null) {//如果获取到了用户的Userid, 则存储个人信息
                if (user.getUserId() != null)
                    editor.putString("userId", user.getUserId() == null ? "" : String.valueOf(user.getUserId()));
                if (user.getName() != null)
                    editor.putString("name", user.getName());
                if (user.getHeadurl() != null)
                    editor.putString("headurl", user.getHeadurl());
                if (user.getSex() != null)
                    editor.putString("sex", user.getSex());
                if (user.getSelfDescription() != null)
                    editor.putString("selfDescription", user.getSelfDescription());
                if (user.getPurview() != null)
                    editor.putString("purview", user.getPurview());
                if (user.getBirthday() != null)
                    editor.putString("birthday", user.getBirthday());
                if (user.getProfession() != null)
                    editor.putString("profession", user.getProfession());
                if (user.getAddress() != null)
                    editor.putString("address", user.getAddress());
                // stockAge and isVip are written unconditionally, even when zero.
                editor.putInt("stockAge", user.getStockAge());
                if (user.getInvestmentStyle() != null)
                    editor.putString("investmentStyle", user.getInvestmentStyle());
                editor.putInt("isVip", user.getIsVip());
                // The vip description is stored under the key "ipDesc", and readUser reads it back
                // with the same spelling.
                if (user.getVipDesc() != null)
                    editor.putString("ipDesc", user.getVipDesc());
            }
            // This commit happens before the platform branch below, which opens its own editor and
            // commits again.
            editor.commit();
            // mbEncry selects the platform. For qq and sinawb the account and password are stored
            // as that platform's uid and token. For weixin a null refresh token is passed, so any
            // stored refresh token is kept. A null or unknown mbEncry matches no branch, since
            // equals returns false for null.
            if (TJrLoginTypeEnum.qq.type().equals(mbEncry))//qq账号登陆成功，存储qq帐号和密码
                saveQqAuth(sp, account, password);
            else if (TJrLoginTypeEnum.sinawb.type().equals(mbEncry)) {//新浪微博账户登陆成功，存储新浪帐号和密码
                saveWeiboAuth(sp, account, password);
            } else if (TJrLoginTypeEnum.weixin.type().equals(mbEncry)) {//微信账户登陆成功，存储微信帐号和密码
                saveWeixinAuth(sp, account, password, null);
            }
        }
    }



    /**
     * 读取保存的用户信息
     *
     * @param sp
     * @return
     */
    public static User readUser(SharedPreferences sp) {
        // Only a null sp yields null; an empty file still gives a User filled with defaults,
        // mostly blank strings.
        if (sp != null) {
            User user = new User();
            user.setUserAccount(sp.getString("userAccount", ""));
            String userId = sp.getString("userId", "");
            // matches needs the whole string to be digits, so "" or a non-numeric id leaves userId
            // null, while "10086" becomes 10086L.
            if (userId.matches("[0-9]+$"))
                user.setUserId(Long.parseLong(userId));
            else {
                user.setUserId(null);
            }
            user.setName(sp.getString("name", ""));
            user.setHeadurl(sp.getString("headurl", ""));
            // The defaults sex "1", purview "2" and investmentStyle "1" also apply to any field
            // that saveUser skipped because it was null.
            user.setSex(sp.getString("sex", "1"));
            user.setSelfDescription(sp.getString("selfDescription", ""));
            user.setPurview(sp.getString("purview", "2"));
            user.setBirthday(sp.getString("birthday", ""));
            user.setProfession(sp.getString("profession", ""));
            user.setAddress(sp.getString("address", ""));
            user.setStockAge(sp.getInt("stockAge", 0));
            user.setInvestmentStyle(sp.getString("investmentStyle", "1"));
            user.setIsVip(sp.getInt("isVip", 0));
            // The vip description is loaded only when isVip is exactly 1; otherwise it is not set
            // here.
            if(user.getIsVip() ==1)
            user.setVipDesc(sp.getString("ipDesc", ""));
            return user;
        }
        return null;
    }


    /**
     * 获取会话
     *
     * @param sp
     * @return
     */
    public static String getSessionId(SharedPreferences sp) {
        // Unlike most helpers this one dereferences sp directly, so sp must not be null; a missing
        // session gives "".
        return sp.getString("sessionid", "");
    }


    /**
     * 存储微信授权信息
     *
     * @param sp
     * @param uid          该用户的微信uid
     * @param accessToken  微信token
     * @param refreshToken 微信refresh token
     */
    public static void saveWeixinAuth(SharedPreferences sp, String uid, String accessToken, String refreshToken) {
        // Each non-null argument overwrites its key and a null one leaves the earlier value, which
        // is how saveUser keeps an existing refresh token.
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (uid != null)
                editor.putString("weixin_uid", uid);
            if (accessToken != null)
                editor.putString("weixin_token", accessToken);
            if (refreshToken != null)
                editor.putString("weixin_refresh_token", refreshToken);
            editor.commit();
        }

    }

    /**
     * 存储微信授权信息，包括微信昵称
     *
     * @param sp
     * @param uid          该用户的微信uid
     * @param accessToken  微信token
     * @param refreshToken 微信refresh token
     * @param screenName   微信昵称
     */
    public static void saveWeixinAuthWithName(SharedPreferences sp, String uid, String accessToken, String refreshToken, String screenName) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (uid != null)
                editor.putString("weixin_uid", uid);
            if (accessToken != null)
                editor.putString("weixin_token", accessToken);
            if (screenName != null)
                editor.putString("weixin_screenName", screenName);
            if (refreshToken != null)
                editor.putString("weixin_refresh_token", refreshToken);
            editor.commit();
        }
    }


    /**
     * 存储微信昵称
     *
     * @param sp
     * @param screenName 微信昵称
     */
    public static void saveWeixinScreenName(SharedPreferences sp, String screenName) {
        // A null screenName still commits, but with an empty edit that changes nothing.
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (screenName != null)
                editor.putString("weixin_screenName", screenName);
            editor.commit();
        }
    }

    /**
     * 存储QQ授权信息
     *
     * @param sp
     * @param uid         该用户的QQ号
     * @param accessToken QQ accessToken
     */
    public static void saveQqAuth(SharedPreferences sp, String uid, String accessToken) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (uid != null)
                editor.putString("qq_uid", uid);
            if (accessToken != null)
                editor.putString("qq_token", accessToken);
            editor.commit();
        }
    }

    /**
     * 存储QQ授权信息及昵称
     *
     * @param sp
     * @param uid         该用户的QQ号
     * @param accessToken QQ accessToken
     */
    public static void saveQqAuthWithName(SharedPreferences sp, String uid, String accessToken, String screenName) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (uid != null)
                editor.putString("qq_uid", uid);
            if (accessToken != null)
                editor.putString("qq_token", accessToken);
            if (screenName != null)
                editor.putString("qq_screenName", screenName);
            editor.commit();
        }
    }

    /**
     * 存储新浪账号授权信息
     *
     * @param sp
     * @param uid         该用户新浪号
     * @param accessToken 该用户的新浪accesstoken
     */
    public static void saveWeiboAuth(SharedPreferences sp, String uid, String accessToken) {
        // saveUser calls this for a sinawb login, passing the account as uid and the password as
        // token.
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (uid != null)
                editor.putString("weibo_uid", uid);
            if (accessToken != null)
                editor.putString("weibo_token", accessToken);
            editor.commit();
        }
    }

    /**
     * 存储新浪账号授权信息及昵称
     *
     * @param sp
     * @param uid         该用户新浪号
     * @param accessToken 该用户的新浪accesstoken
     * @param screenName  该用户的新浪微博昵称
     */
    public static void saveWeiboAuthWithName(SharedPreferences sp, String uid, String accessToken, String screenName) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (uid != null)
                editor.putString("weibo_uid", uid);
            if (accessToken != null)
                editor.putString("weibo_token", accessToken);
            if (screenName != null)
                editor.putString("weibo_screenName", screenName);
            editor.commit();
        }
    }


    /**
     * Always writes to the caller's own file from getLocalPreferences, not to an sp the caller
     * chooses.
     */
    public static void setFirstLogin(Context context, int isFirst) {
        SharedPreferences sp = getLocalPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("isFirstLogin", isFirst);
            editor.commit();
        }
    }

    /**
     * Returns 1 when the flag was never stored, so a fresh install reads as a first login until
     * setFirstLogin stores another value.
     */
    public static int getFirstLoginFlag(Context context) {
        SharedPreferences sp = getLocalPreferences(context);
        if (sp != null)
            return sp.getInt("isFirstLogin", 1);
        return 1;
    }


    /**
     * 获取保存的updateContactId
     *
     * @param sp
     * @return
     */
    public static String getUpdateContactId(SharedPreferences sp) {
        if (sp != null)
            return sp.getString("updateContactId", "0");
        return "0";
    }

    /**
     * 设置updateContactId
     *
     * @param sp
     * @param ids
     */
    public static void setUpdateContactId(SharedPreferences sp, String ids) {
        // A null ids is passed through, which SharedPreferences treats as removing the key, so
        // getUpdateContactId then returns "0".
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("updateContactId", ids);
            editor.commit();
        }
    }


    /**
     * 设置新浪微博昵称
     *
     * @param sp
     * @param screenName
     */
    public static void setWeiboScreenName(SharedPreferences sp, String screenName) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (screenName != null)
                editor.putString("weibo_screenName", screenName);
            editor.commit();
        }
    }


    /**
     * 设置qq昵称
     *
     * @param sp
     * @param screenName
     */
    public static void setQqScreenName(SharedPreferences sp, String screenName) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (screenName != null)
                editor.putString("qq_screenName", screenName);
            editor.commit();
        }
    }

    /**
     * The keys are blanked with "" instead of removed, so the weibo getters return "" both after a
     * clear and when nothing was ever set.
     */
    public static void clearWeiboAuth(SharedPreferences sp) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("weibo_uid", "");
            editor.putString("weibo_token", "");
            editor.putString("weibo_screenName", "");
            editor.commit();
        }
    }

    /**
     * Resets uid, token and refresh token; weixin_screenName is not among the keys written here.
     */
    public static void clearWeixinAuth(SharedPreferences sp) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("weixin_uid", "");
            editor.putString("weixin_token", "");
            editor.putString("weixin_refresh_token", "");
            editor.commit();
        }
    }


    public static void clearQqAuth(SharedPreferences sp) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("qq_uid", "");
            editor.putString("qq_token", "");
            editor.putString("qq_screenName", "");
            editor.commit();
        }
    }


    /**
     * 清除全部信息，保留count和version
     *
     * @param sp
     */
    public static void clearAllPreserving(SharedPreferences sp) {


        // count and version are read before the clear and written back after it, in that order,
        // because reading them afterwards would give 0 and "". For example, count 5 and version
        // "2.1" survive, while the account, tokens and every other key are gone. Because
        // getVersion defaults to "", a file that had no version holds version "" after this call.
        if (sp != null) {
            int counter = getCount(sp);
            String v = getVersion(sp);

            SharedPreferences.Editor editor = sp.edit();
            // The clear commits before the restoring setters, which each commit separately, so a
            // reader between these commits sees a file without count or version.
            editor.clear();
            editor.commit();

            setCount(sp, counter);
            setVersion(sp, v);
        }
    }

    public static String getUserAccount(SharedPreferences sp) {
        // These getters return "" for a missing key but null for a null sp, so callers can tell
        // the two apart.
        return sp != null ? sp.getString("userAccount", "") : null;
    }


    public static String getWeiboToken(SharedPreferences sp) {
        return sp != null ? sp.getString("weibo_token", "") : null;
    }

    public static String getWeiboUid(SharedPreferences sp) {
        return sp != null ? sp.getString("weibo_uid", "") : null;
    }


    public static String getWeiboScreenName(SharedPreferences sp) {
        return sp != null ? sp.getString("weibo_screenName", "") : null;
    }

    public static String getQqScreenName(SharedPreferences sp) {
        return sp != null ? sp.getString("qq_screenName", "") : null;
    }


    public static String getWeixinScreenName(SharedPreferences sp) {
        return sp != null ? sp.getString("weixin_screenName", "") : null;
    }

    public static int getCount(SharedPreferences sp) {
        return sp != null ? sp.getInt("count", 0) : 0;
    }

    public static void setCount(SharedPreferences sp, int counter) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("count", counter);
            editor.commit();
        }
    }

    public static String getVersion(SharedPreferences sp) {
        // Unlike the string getters above, a null sp gives "" here, not null.
        return sp != null ? sp.getString("version", "") : "";
    }

    public static void setVersion(SharedPreferences sp, String version) {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("version", version);
            editor.commit();
        }
    }

    /**
     * 取横栏更新的时间
     *
     * @param context
     * @return
     */
    public static String getPlacardTime(Context context) {
        // The placard time is stored as a string in the local file, and defaults to "0" when
        // missing.
        SharedPreferences sp = getLocalPreferences(context);
        return sp != null ? sp.getString("placardTime", "0") : "0";
    }

    /**
     * 设置横栏更新的时间
     *
     * @param context
     * @param time
     */
    public static void setPlacardTime(Context context, String time) {
        SharedPreferences sp = getLocalPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("placardTime", time);
            editor.commit();
        }

    }

    /**
     * 设置frtime时间戳
     * @param sp
     * @param value
     */
    public static void setFrTime(SharedPreferences sp, String value) {
        // Writes "frtime" into the given sp; unlike setPlacardTime, it does not use the local
        // file.
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("frtime", value);
            editor.commit();
        }
    }


}
