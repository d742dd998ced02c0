/*
 * Static helpers for an Android plugin: time and date values, manifest meta-data and version
 * lookups, clipboard access, vibration, sharing to Twitter, opening Facebook or Twitter pages,
 * composing email, opening the Play Store listing and reporting the device language. Several
 * helpers read defaults from manifest meta-data through getInfoString. Results that arrive later,
 * such as the UTC time and the cooldown check, go out as events through EventSystem rather than as
 * return values. The clipboard helpers depend on init having stored a ClipboardManager first, and
 * stopCdCount depends on state left by startCdCount.
 */
package com.alvelix.plugin.utility;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.telvitro.lib.SDKAgent;
import com.telvitro.lib.YFTimeCallBack;
import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.system.EventSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class Utility {

    /**
     * Cooldown state shared by startCdCount and stopCdCount: the event id to report (0 means no
     * check is pending), the required gap in milliseconds, and the start time.
     */
    private static int _JUDGE_STATUS;
    private static int _JUDGE_TIME;
    private static long _LAST_TIME;
    /**
     * Folder on external storage that twShare copies asset images into so they can be shared as a
     * file Uri.
     */
    private static String sdcardSharePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share/";

    private static ClipboardManager currentCM;

    /**
     * Must run before the clipboard helpers; until then they return "" or do nothing.
     */
    public static void init(Context context){
        currentCM = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 获取当前的时间戳
     */
    public static long getNowTimeTimestamp() {
        long now = new Date().getTime() / 1000;
        // Seconds since the epoch are turned into an int by way of their text, so the value has to
        // fit in the int range.
        int nowTimeTimestamp =  Integer.valueOf(String.valueOf(now));
        return nowTimeTimestamp;
    }

    /**
     * 获取当前的yyyyMMdd格式时间
     *
     */
    public static int getCurrentTime() {
        // The result is the date written as an eight-digit yyyyMMdd number, which is the form
        // getDistanceDay expects.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date();
        return Integer.parseInt(f.format(curDate));
    }


    /**
     * 获取与当前时间差距的天数
     *
     */
    public static int getDistanceDay(int suppTime){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(simpleDateFormat.parse(suppTime+""));
            GregorianCalendar currentDate = new GregorianCalendar();
            currentDate.setTime(new Date());
            // Whole days between now and midnight of the given yyyyMMdd day, truncated toward
            // zero: 36 hours gives 1, 23 hours gives 0, and a future day gives a negative count.
            return (int)((currentDate.getTimeInMillis() - cal.getTimeInMillis()) / (1000 * 3600 * 24));
        } catch (Exception e) {
            // Text that cannot be parsed as yyyyMMdd gives 0, the same result as the current day.
            return 0;
        }
    }

    /**
     * 获取Manifest里的metaData值
     *
     */
    public static String getInfoString(String key) {
        ApplicationInfo appinfo = null;
        String msg = "";
        try {
            appinfo = DexApplication.instance.getPackageManager().getApplicationInfo(
                    DexApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key, so callers can get null as well as
            // "".
            msg = appinfo.metaData.getString(key);
        }
        catch (PackageManager.NameNotFoundException e) {
            // "" is returned only when the app's own package cannot be found.
            return "";
        }
        return msg;
    }

    /**
     * 获取Manifest里的versionCode
     *
     */
    public static String getVersionCode() {
        PackageManager manager = DexApplication.instance.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    DexApplication.instance.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取剪切板的内容
     */
    public static String getClipboardText(){
        if(null != currentCM){
            try {
                // No primary clip, or a first item with no text, raises the NullPointerException
                // below, and that gives "".
                return currentCM.getPrimaryClip().getItemAt(0).getText().toString();
            }
            catch (NullPointerException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * 设置剪切板的内容
     */
    public static void setClipboardText(String text){
        if(null != currentCM){
            try {
                currentCM.setPrimaryClip(ClipData.newPlainText("text", text));
            }
            catch (NullPointerException e) {
            }
        }
    }

    /**
     * 震动
     *
     * @param context
     * @param param   震动的强度
     */
    public static void vibrate(Context context, int param) {
        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        long time = 10;
        // Strength 1, 2 and 3 map to 10, 20 and 30 ms; any other value keeps the 10 ms default.
        if (param == 1) {
            time = 10;
        } else if (param == 2) {
            time = 20;
        } else if (param == 3) {
            time = 30;
        }
        if (null != vibrator) {
            vibrator.vibrate(time);
        }
    }


    /**
     *
     * 获取UTC时间
     */
    public static void getUtcTime() {
        // The result arrives asynchronously and is sent as event 776: the UTC time string on
        // success, "-1" on failure.
        SDKAgent.getTime(new YFTimeCallBack() {
            @Override
            public void onSuccess(String utcTime) {
                EventSystem.getInstance().onReceiveEvent(776, utcTime);
            }

            @Override
            public void onFail(int statusCode, String message) {
                EventSystem.getInstance().onReceiveEvent(776, "-1");
            }
        });
    }


    /**
     * shareTwitter
     *
     * @param actvity
     * @param text
     * @param imageUrl
     */
    public static void twShare(Context actvity,
                               String text, String imageUrl) {
        Uri imageUri = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                // A path beginning with "assets" is read from the APK's assets and saved as
                // share.png under sdcardSharePath; any other value is parsed as a Uri as given.
                if (imageUrl.startsWith("assets")) {
                    File file = new File(sdcardSharePath, "share.png");
                    if (file.exists()) {
                        // An earlier share.png is removed first so the copy starts from an empty
                        // file.
                        file.delete();
                    }
                    File sdcardShareDir = new File(sdcardSharePath);
                    sdcardShareDir.mkdirs();
                    // substring(7) removes the 7-character "assets/" prefix, so "assets/img/a.png"
                    // opens "img/a.png".
                    try (InputStream inputStream = actvity.getAssets().open(imageUrl.substring(7, imageUrl.length()));
                         OutputStream out = new FileOutputStream(file)) {
                        byte buf[] = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    }
                    imageUri = Uri.parse("file://" + sdcardSharePath + "share.png");
                } else {
                    imageUri = Uri.parse(imageUrl);
                }
            } catch (Exception e) {
                // If the copy or the parse fails, imageUri stays null and the share goes ahead
                // with text only.
                e.printStackTrace();
            }
        }
        Intent intent = createTwitterIntent(actvity, text, imageUri, null);
        // With no Twitter app installed, the web tweet page is opened instead, and it carries the
        // text but not the image.
        if (intent == null) {
            intent = createWebIntent(text, imageUri, null);
        }
        // The flag is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        actvity.startActivity(intent);
    }

    /**
     * createTwitterIntent
     *
     * @param activity
     * @param text
     * @param image
     * @param url
     * @return
     */
    private static Intent createTwitterIntent(Context activity,
                                              String text, Uri image, URL url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Put url and text
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
        if (null != url) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(url.toString());
        }
        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        // The type is text/plain unless an image is attached, in which case it becomes image/jpeg,
        // so that share targets filter on it.
        intent.setType("text/plain");
        // put image url
        if (null != image) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
            intent.setType("image/jpeg");
        }
        // Find Twitter app and put it.
        PackageManager packManager = activity.getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean resolved = false;
        // The first resolved activity whose package starts with com.twitter.android is targeted
        // explicitly; if none matches, null tells the caller to fall back.
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName
                    .startsWith("com.twitter.android")) {
                intent.setClassName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                resolved = true;
                break;
            }
        }
        return resolved ? intent : null;
    }

    /**
     * Build the Twitter web intent
     *
     * @param text
     * @param image
     * @param url
     * @return
     */
    private static Intent createWebIntent(String text, Uri image, URL url) {
        // Build Twitter url
        String urlStr = "";
        if (null != url) {
            urlStr = url.toString();
        }
        // Both values are URL-encoded; the only caller passes a null URL, so the url parameter is
        // empty there.
        String twitterUrl = String.format(
                "https://twitter.com/intent/tweet?text=%s&url=%s",
                urlEncode(text), urlEncode(urlStr));
        // Return the intend
        return new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
    }

    /**
     * urlEncode
     *
     * @param str
     * @return
     */
    private static String urlEncode(String str) {
        // null encodes as "", so a missing text gives an empty tweet field.
        if (str == null)
            return "";
        try {
            return URLEncoder.encode(str, "UTF8");
        } catch (UnsupportedEncodingException e) {
            // UTF8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * open FB or TW APP, falling back to the web url
     * @param url
     * @return
     */
    public static boolean openUrl(Context context, String url, String appUrl){
        // The app link is tried first; any exception, such as no app handling the scheme, falls
        // through to the web URL.
        if(!TextUtils.isEmpty(appUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
            }
        }

        if(!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // true means only that an activity was started without an exception, and false
                // means both links were empty or failed.
                return false;
            }
        }
        return false;
    }


    /**
     * open the Facebook page
     * @return
     */
    public static boolean fbLike(Context context){
        String FB_PAGE_ID = getInfoString("PRODUCT_FB_PAGE_ID");
        String FB_APPURL = "";
        if (!ParseUtils.isBlankString(FB_PAGE_ID)) {
            // A blank page id leaves the app link empty, so openUrl goes straight to
            // PRODUCT_FB_PAGE_URL.
            FB_APPURL = "fb://page/" + FB_PAGE_ID;
        }
        return openUrl(context,getInfoString("PRODUCT_FB_PAGE_URL"), FB_APPURL);
    }

    /**
     * open the Twitter page
     * @return
     */
    public static boolean twLike(Context context){
        String TW_PAGE_ID = getInfoString("PRODUCT_TW_PAGE_ID");
        String TW_APPURL = "";
        if (!ParseUtils.isBlankString(TW_PAGE_ID)) {
            TW_APPURL = "twitter://" + TW_PAGE_ID;
        }
        return openUrl(context, getInfoString("PRODUCT_TW_PAGE_URL"),TW_APPURL);
    }


    /**
     * Builds a subject such as "MyApp 1.2 - Pixel- Android 13"; if the package lookup fails, the
     * name and version parts are left empty.
     */
    public static String getMailSubject(Context context){
        String versionName = "";
        String applicationName = "";

        // ApplicationName
        try{
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
            applicationName = context.getResources().getString(packageInfo.applicationInfo.labelRes);
        }catch(Exception e){
            // No actions
        }

        // Create Subject
        StringBuilder mailSubject = new StringBuilder();

        mailSubject.append(applicationName);
        mailSubject.append(" ");
        mailSubject.append(versionName);
        mailSubject.append(" - ");
        mailSubject.append(android.os.Build.MODEL);
        mailSubject.append("- ");
        mailSubject.append("Android ");
        mailSubject.append(android.os.Build.VERSION.RELEASE);
        return mailSubject.toString();
    }

    public static void sendEmail(Context context, String to, String cc, String subject, String content) {
        // An empty recipient falls back to the PRODUCT_EMAIL meta-data, and an empty subject falls
        // back to getMailSubject.
        to = TextUtils.isEmpty(to) ? getInfoString("PRODUCT_EMAIL") : to;
        Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:" + to));
        if(!TextUtils.isEmpty(cc)) {
            data.putExtra(Intent.EXTRA_CC, cc);
        }
        data.putExtra(Intent.EXTRA_SUBJECT, TextUtils.isEmpty(subject) ? getMailSubject(context) : subject);
        data.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(data);
    }

    public static void rate(Context context) {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            if(isGooglePlayEnable(context)) {
                // When the Play Store is installed, the link is sent to its launcher component so
                // that it does not open in a browser; every failure is ignored silently.
                myAppLinkToMarket.setComponent(context.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
            }
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myAppLinkToMarket);
        } catch (Exception e) {
        }
    }

    /**
     * Records when the timed check starts; a later stopCdCount reports whether at least judgeTime
     * milliseconds have passed.
     */
    public static void startCdCount(int judgeStatus, int judgeTime) {
        _JUDGE_STATUS = judgeStatus;
        _JUDGE_TIME = judgeTime;
        _LAST_TIME = System.currentTimeMillis();
    }

    public static void stopCdCount() {
        // A status of 0 means no check is pending, so a stop without a start, or a second stop,
        // sends nothing.
        if(_JUDGE_STATUS == 0) return;
        // For example, with judgeTime 3000, stopping after 3500 ms sends "true" and stopping after
        // 2000 ms sends "false".
        boolean judgeOk = (System.currentTimeMillis()-_LAST_TIME >= _JUDGE_TIME);
        EventSystem.getInstance().onReceiveEvent(_JUDGE_STATUS, judgeOk ? "true" : "false");
        _JUDGE_STATUS = 0;
    }

    /**
     * get user language, eg. en-US, zh-CN
     * @return
     */
    public static String getUserLanguage(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            if (localeList.size() > 0) {
                // The first system locale is used; a locale with no country gives a trailing dash,
                // such as "en-".
                return localeList.get(0).getLanguage() + "-" + localeList.get(0).getCountry();
            }
            return "";
        }
        else{
            Locale locale = Locale.getDefault();
            return locale.getLanguage() + "-" + locale.getCountry();
        }
    }

    public static boolean isGooglePlayEnable(Context context){
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The Play Store counts as available only when its package is installed.
        return (null != pInfo);
    }

    public static void shareInternal(Context context, String title, String imagePath, String appUrl){
        String share_content = appUrl;
        // A null appUrl falls back to the PRODUCT_APPURL meta-data; the message is the title, a
        // space, then the link.
        if(share_content == null) share_content = title + " " + getInfoString("PRODUCT_APPURL");
        else share_content = title + " " + share_content;
        ShareFileUtils.shareImage(context,imagePath,share_content);
    }
}
