package com.quadeno.zingme.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Config;
import com.android.zing.ZME_DialogListener;
import com.android.zing.ZME_Environment;
import com.android.zing.api.ZME_ASyncGraphAPI;
import com.android.zing.api.ZME_Me;
import com.android.zing.api.ZME_Photo;
import com.android.zing.api.ZME_Social;
import com.android.zing.api.ZME_User;
import com.android.zing.lang.LanguageEnum;

import java.io.File;
import java.util.List;

/**
 * <p>
 * This class provide core of Zing SDK for Android
 * </p>
 * Some method in class are wrapping method
 * <ul>
 * <li>authorize(): wrapping method of authorize in base class</li>
 * <li>authorizeWithSSO(): wrapping method of authorizeWithSSO in base class</li>
 * <li>authorizeCallback(): wrapping method of authorizeCallback in base class</li>
 * <li>isSessionValid(): wrapping method of isSessionValid in base class</li>
 * <li>logout(): wrapping method of logout in base class</li>
 * <li>setLang(): wrapping method of setLanguage in base class</li>
 * <li>getCurrentLang(): wrapping method of getCurrentLang in base class</li>
 * </ul>
 * <p>
 * Other method in class are using the other so-called Zing Class for API calling
 * <ul>
 * <li>getMeFriends(): request Me friend</li>
 * <li>getMeInfo(): request Me info</li>
 * <li>isFanOf(): request is Fan</li>
 * <li>getUserInfo(): CURRENTLY NOT USE IN ZM</li>
 * <li>invite(): request invite</li>
 * <li>post(): request post</li>
 * <li>share(): request share</li>
 * <li>uploadPhoto(): request upload photo file</li>
 * <li>uploadPhoto(): request upload photo by URL</li>
 * </ul>
 * 
 */
public class ZingMeSDK {

    /** Singleton instance of ZingMeSDK */
    private static ZingMeSDK mInstance = null;

    /** The Constant TAG. */
    private static String TAG = "ZingMeSDK";

    /**
     * Zing API call - Me
     * <p>
     * Interface of Me
     */
    private ZME_Me mAsyncMe;

    /**
     * Zing API call
     * <p>
     * Interface of User
     */
    private ZME_User mAsyncUser;

    /**
     * Zing API call
     * <p>
     * Interface of Photo
     */
    private ZME_Photo mAsyncPhoto;

    /**
     * Zing API call
     * <p>
     * Interface of Social
     */
    private ZME_Social mAsyncSocial;

    /** The m zme. */
    private ZME_Base mZme;

    /** The m config. */
    private ZME_Config mConfig;

    /** The app name */
    public final String appName;

    /** The app id */
    public final String appId;

    /** The app secret key */
    public final String appSecret;

    /** The config is full screen */
    private final boolean isFullScreen;

    /** The config is sandbox */
    private final ZME_Environment env;

    /**
     * Zing Me Singleton instance ZME_Base accessor
     * 
     * @return Zing instance
     */
    public ZME_Base getZME_Base() {
        // Assigned once in the constructor and never reassigned, so this is never null after
        // construction.
        return mZme;
    }

    /**
     * Instantiates ZingMeSDK
     * <p>
     * Note: This constructor is a std. Constructor of ZingMeSDK for singleton
     * instance
     */
    public ZingMeSDK() {

        // These and env must be assigned before mConfigPreparation(), which reads them. Moving
        // that call earlier would build the config from nulls.
        appName = "langquatm";
        appId = "YOUR_APP_ID";
        appSecret = "YOUR_APP_SECRET";

        // Configuration of layout interface
        isFullScreen = true;
        // Fixed to production. No constructor argument changes it.
        env = ZME_Environment.PRODUCTION;

        // Instantiate standard config instance
        mConfigPreparation();

        // Instantiate Zing
        mZme = new ZME_Base(mConfig);

        // Instantiate the Zing APIs
        mAsyncMe = new ZME_Me(mZme);
        // All four API objects wrap the ZME_Base created just above. Building them before mZme is
        // set would pass null.
        mAsyncUser = new ZME_User(mZme);
        mAsyncPhoto = new ZME_Photo(mZme);
        mAsyncSocial = new ZME_Social(mZme);

        // Default language is VI
        mZme.setLanguage(LanguageEnum.VI);

    }

    /**
     * Gets the single instance of ZingMeSDK.
     * 
     * @return single instance of ZingMeSDK
     */
    public static ZingMeSDK getInstance() {
        // Lazily creates one shared instance. The public constructor still allows separate
        // instances, each with its own base.
        if (mInstance == null) {
            mInstance = new ZingMeSDK();
        }
        return mInstance;
    }

    /**
     * Prepare configure instance for Zing object</p> This method is private
     * method call in class constructor
     */
    private void mConfigPreparation() {
        // Called only from the constructor, after the fields it reads are set.
        mConfig = new ZME_Config(appName, appId, appSecret, env, true, true);
    }

    /**
     * Authorize with web browser
     * 
     * <p>
     * Launch application dialog's to authorize the application.
     * 
     * @param activity
     *            The Android activity that will parent the ( @link ZME_Dialog )
     * 
     * @param permissions
     *            A list of permissions required for this application: e.g.
     *            "read_stream", "publish_stream", "offline_access", etc. see
     *            http://developers.facebook.com/docs/authentication/permissions
     *            This parameter should not be null - if you do not require any
     *            permissions, then pass in as the null parts list
     * 
     * @param listener
     *            Callback interface
     */
    public void authorize(Activity activity, String permissions,
            ZME_DialogListener listener) {
        mZme.authorize(activity, permissions, listener);
    }

    /**
     * Authorize use SSO if have ZingMe installed on Device
     * 
     * 
     * <p>
     * Calling this function with SSO support
     * </p>
     * <li>If ZingMe had been installed then this function call ZME_AuthLogin
     * intent else call authorize method
     * </li>
     * <p>
     * Note that you will have to override onActivityResult() method of
     * activity's. Call the ZingMeSDK.authorizeCallback() method, passing along
     * the activityCode
     * 
     * @param activity
     *            The Android activity that will parent model dialog of zing
     * @param permission
     *            A list of permissions required for this application: e.g.
     *            "read_stream", "publish_stream", "offline_access", etc. see
     *            http://developers.facebook.com/docs/authentication/permissions
     *            This parameter should not be null - if you do not require any
     *            permissions, then pass in as the null parts list
     * @param listener
     *            Callback interface
     */
    public void authorizeWithSSO(Activity activity, String permissions,
            ZME_DialogListener listener) {
        mZme.authorizeWithSSO(activity, permissions, listener);
    }

    /**
     * Call back function of onActivityResult for authorize
     * 
     * @param activity
     *            The Android activity that will parent model dialog of zing
     * @param activityCode
     *            Integer parameter supply to method onActivityResult
     * @param requestCode
     * @param intent
     */
    public void authorizeCallback(Activity activity, int activityCode,
            int requestCode, Intent intent) {
        // Values from the activity's onActivityResult are forwarded unchanged.
        mZme.authorizeCallback(activity, activityCode, requestCode, intent);
    }

    // ///////////////////////ZING ME
    // APIs///////////////////////////////////////

    /**
     * Destroy Zing instance
     * 
     * <p>
     * Typically this will be called from your Activity's onDestroy()
     * 
     * @param context
     *            The Android context in which we're clearing any auth tokens
     */
    public void finalize(Context context) {
        // This takes a Context, so it overloads rather than overrides Object.finalize(). The
        // runtime never calls it, so the caller must. Exceptions from the static call are
        // discarded without a log.
        try {
            ZME_Base.finalize(context);
        } catch (Exception ex) {
        }
    }

    /**
     * Check if the current session is valid
     * 
     * <p>
     * You can use to retrieve valid access token, if session still valid
     * 
     * @param context
     *            The Android context to use when checking session validity
     * 
     * @return true if if session is valid, and false if the app can not get a
     *         valid session
     */
    public boolean isSessionValid(Context context) {
        return mZme.isSessionValid(context);
    }

    /**
     * Logout
     * <p>
     * Invalid the access_token and session_key, make a request to clear the
     * cookies in web browser side. Then attempt to expire to the current
     * Session for app id 'WSID'. <br/>
     * <br/>
     * <b>Note:</b> Contact zing official document if needed
     * 
     * @param context
     *            The Android context in which we're expiring the token
     */
    public void logout(Context context) {
        mZme.logout(context);
    }

    /**
     * @param lang language can be {@link LanguageEnum#EN} or
     *        {@link LanguageEnum#VI}
     * */
    public void setLang(LanguageEnum lang) {
        // Errors are discarded with no log.
        try {
            getZME_Base().setLanguage(lang);
        } catch (Exception ex) {
        }
    }

    /** Get current language */
    public LanguageEnum getCurrentLang() {
        try {
            return getZME_Base().getCurrentLang();
        } catch (Exception ex) {
        }
        // Reached only when the base throws. VI matches the default set in the constructor, not
        // necessarily the language in use.
        return LanguageEnum.VI;
    }

    /**
     * Get all friend of me
     * <p>
     * Asynchronously get all Friend of Me. This method must be call when: <li>
     * Access token is valid</> <li>
     * Session still alive</li> <p>
     * Note: This method is wrapping for class {@link ZME_Base}
     * 
     * @param context
     *            activity context
     * @param listener
     *            The callback object notified when the request completes.
     */
    public void getMeFriends(Context context,
            ZME_ASyncGraphAPI.RequestListener listener) {
        // Exceptions thrown while starting the request are logged, not rethrown. The listener is
        // the only channel for results, and the request wrappers below follow the same rule.
        try {
            getZME_Me().getFriends(context, listener);
        } catch (Exception e) {
            Log.e(TAG, "Exception in getMeFriends", e);
        }
    }

    /**
     * ZingMe have 2 method to get information of a user</p> If you want to get
     * information of current user you can use this method
     * getUserInfo(activity, userID, fields, listener)
     * <p>
     * If you want to get information of current access token user
     * getMeInfo(activity, fields, listener)
     * <p>
     * <b>Note:</b> Must be call when
     * <li>Session Is Valid()
     * 
     * 
     * @param context
     *            activity context
     * @param fields
     *            info fields
     * @param listener
     */
    public void getMeInfo(Context context, String fields,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Me().getInfo(context, fields, listener);
        } catch (Exception simpleException) {
            Log.e(TAG, "Exception in getMeInfo", simpleException);
        }
    }

    /**
     * Get all user ids is fan of this Page Id
     * 
     * @param context
     *            activity context
     * @param pageId
     *            the wanted Page Id
     * @param listener
     */
    public void isFanOf(Context context, String pageId,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Me().isFanOf(context, pageId, listener);
        } catch (Exception simpleException) {
            Log.e(TAG, "Exception in isFanOf", simpleException);
        }
    }

    /**
     * Get information of user
     * <p>
     * Must be call when Access token is valid, session still alive
     * <p>
     * Not call in current app
     * 
     * @param context
     *            The Android context in which request call
     * @param uid
     *            The user id need to request information
     * @param fields
     *            friend info need to request
     * @param listener
     *            The callback object notified when the request completes.
     */
    public void getUserInfo(Context context, List<Integer> uid, String fields,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_User().getInfo(context, uid, fields, listener);
        } catch (Exception simpleException) {
            Log.e(TAG, "Exception in getUserInfo", simpleException);
        }
    }

    /**
     * Send invitation to other (invitation is sent via other infra)
     * 
     * @param context
     * @param maxReceiptnientsAllow
     * @param requestText
     * @param listener
     */
    public void invite(Context context, int maxReceiptnientsAllow,
            String title, String requestText,
            ZME_ASyncGraphAPI.RequestListener listener) {
        // The recipient limit is forwarded unchanged, with no range check here.
        try {
            getZME_Social().invite(context, maxReceiptnientsAllow, title,
                    requestText, listener);
        } catch (Exception e) {
            Log.e(TAG, "Exception in invite", e);
        }
    }

    /**
     * Post message to user
     * 
     * @param context the Android context
     * @param title the title of the action
     * @param message the message content
     * @param link the link to share
     * @param picture the picture to share
     * @param caption caption of the post
     * @param description description of the post
     * @param actionName action linked to post
     * @param shareToFeed share post to user's blog
     * @param listener The callback object notified when the request completes.
     */
    public void post(Context context, String title, String message,
            String link, String picture, String caption, String description,
            String actionName, boolean shareToFeed, ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Social().post(context, title, message, link, picture,
                    caption, description, actionName, shareToFeed, listener);
        } catch (Exception e) {
            Log.e(TAG, "Exception in invite", e);
        }
    }

    /**
     * Share some message or request to friends
     * <p>
     * Asynchronously share content link to users
     * 
     * @param context the Android context
     * @param title the title of the action
     * @param message the message content
     * @param link the link to share
     * @param picture the picture link
     * @param caption caption of the share
     * @param description description of the share
     * @param actionName action linked to share
     * @param listener The callback object notified when the request completes.
     */
    public void share(Context context, String title, String message,
            String link, String picture, String caption, String description,
            String actionName, ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Social().share(context, title, message, link, picture,
                    caption, description, actionName, listener);
        } catch (Exception e) {
            Log.e(TAG, "Exception in invite", e);
        }
    }

    /**
     * Get Me interface for ZingMe
     * 
     * @return The Me interface
     */
    public ZME_Me getZME_Me() {
        // These getters return the instances built in the constructor, which are never replaced.
        return mAsyncMe;
    }

    /**
     * Get User interface for ZingMe
     * 
     * @return The User interface
     */
    public ZME_User getZME_User() {
        return mAsyncUser;
    }

    /**
     * Get Photo interface for ZingMe
     * 
     * @return The Photo interface
     */
    public ZME_Photo getZME_Photo() {
        return mAsyncPhoto;
    }

    /**
     * Get Social interface for ZingMe
     * 
     * @return The Social interface
     */
    public ZME_Social getZME_Social() {
        return mAsyncSocial;
    }

    /**
     * Upload photo for ZingMe (Photo file)
     * <p>
     * Asynchronous calling to import a photo file in user's directory of files
     * Photo file format supports:
     * <li>bmp, gif, jpeg(jpg), png</li>
     * 
     * @param context
     * @param mFile
     * @param albumId
     * @param listener
     */
    public void uploadPhoto(Context context, File mFile, String albumId,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            // Uses the field directly. It is the same object getZME_Photo() returns.
            mAsyncPhoto.uploadPhoto(context, mFile, albumId, listener);
        } catch (Exception e) {
            Log.e(TAG, "Exception in uploadPhoto with file", e);
        }
    }

    /**
     * Upload photo for ZingMe (Photo local link)
     * <p>
     * Asynchronous calling to import a photo link in PC's directory
     * Photo file format supports:
     * <li>bmp, gif, jpeg(jpg), png</li>
     * 
     * @param context
     * @param filePath
     * @param albumId
     * @param listener
     */
    public void uploadPhoto(Context context, String filePath, String albumId,
            ZME_ASyncGraphAPI.RequestListener listener) {
        try {
            getZME_Photo().uploadPhoto(context, filePath, albumId, listener);
        } catch (Exception e) {
            Log.e(TAG, "Exception in uploadPhoto with filePath", e);
        }
    }

}
