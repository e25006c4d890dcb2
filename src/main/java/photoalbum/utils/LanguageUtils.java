/*
 * Saves a language choice (DEFAULT, ENGLISH or CHINESE) through SPUtils under one key and applies
 * it by setting the locale in the context's resource configuration. getLocaleByType maps each
 * choice to a Locale. For DEFAULT it takes the locale from the system and stores ENGLISH or
 * CHINESE instead, so even a lookup can change the stored value. Reads and writes go through
 * SPUtils.getInstance; setLocale(Context) calls SPUtils.init before reading.
 */
package photoalbum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.util.Locale;

public class LanguageUtils {

    public static final int DEFAULT = 0;
    public static final int ENGLISH = 1;
    public static final int CHINESE = 2;
    private static final String LOCALE_LANGUAGE = "uav_locale_language";

    /**
     * Stores the requested type in both branches, after any setLocale call. A DEFAULT choice
     * therefore stays stored, even though the DEFAULT lookup briefly wrote ENGLISH or CHINESE.
     */
    public static void toSetLanguage(Activity context,int language,AffirmListener affirmListener) {
        if (!LanguageUtils.isSameLanguage(context, language)) {
            LanguageUtils.setLocale(context, language);
            LanguageUtils.putLanguageType(language);
            affirmListener.onAffirm(true);
        } else {
            LanguageUtils.putLanguageType(language);
            affirmListener.onAffirm(false);
        }
    }

    /**
     * Callback for toSetLanguage; it receives true only when the current locale differed and
     * setLocale was called.
     */
    public interface AffirmListener{
        /**
         * 当确认语言
         * @param isChange 当语言有改变时，为true，否则为false
         */
        void onAffirm(boolean isChange);
    }

    /**
     * 设置为存储的语言
     */
    public static void setLocale(Context context) {
        SPUtils.init(context);
        setLocale(context, getLanguageType());
    }

    /**
     * 设置语言
     *
     * @param type 0 系统默认 1 英语 2 中文
     */
    public static void setLocale(Context context, int type) {
        final WebView webView = new WebView(context);
        webView.destroy();
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getLocaleByType(type));
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * 通过传入的语言类别获类型
     *
     * @param type 语言类型
     */
    private static Locale getLocaleByType(int type) {
        // A type outside the three constants leaves this Locale.CHINA fallback in place.
        Locale locale = Locale.CHINA;
        switch (type) {
            case DEFAULT:
                // 系统默认
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //语言列表
                    LocaleList localeList = LocaleList.getDefault();
                    //已存储语言类型且列表多于一项时取序号1，否则取序号0
                    if (getLanguageType() != DEFAULT && localeList.size() > 1) {
                        locale = localeList.get(1);
                    } else {
                        locale = localeList.get(0);
                    }
                } else {
                    locale = Locale.getDefault();
                }

                // Any locale whose language code ends in "en", such as en_GB, stores ENGLISH;
                // every other language stores CHINESE.
                if (locale.getLanguage().endsWith("en")) {
                    putLanguageType(ENGLISH);
                } else {
                    putLanguageType(CHINESE);
                }
                break;
            case ENGLISH:
                locale = Locale.ENGLISH;
                break;
            case CHINESE:
                locale = Locale.CHINA;
                break;
        }
        return locale;
    }

    /**
     * 获取存储的语言
     */
    public static int getLanguageType() {
        return SPUtils.getInstance().getInt(LOCALE_LANGUAGE, DEFAULT);
    }

    /**
     * 保存语言类型
     */
    public static void putLanguageType(int language) {
        SPUtils.getInstance().put(LOCALE_LANGUAGE, language);
    }

    /**
     * 当前配置的语言是否与指定语言类型一致
     *
     * @param language 语言类型
     */
    public static boolean isSameLanguage(Context context, int language) {
        Locale locale = getLocaleByType(language);
        Configuration config = context.getResources().getConfiguration();
        // Locale equality compares country as well as language, so a configuration of en_US does
        // not equal Locale.ENGLISH, which has no country; Locale.CHINA is zh_CN.
        return config.locale.equals(locale);
    }

    /*
     * 当前APP的语言是否是存储的语言
     */
    public static boolean isSameLanguage(Context activity) {
        // Compares the current configuration with the stored type; if that type is DEFAULT, the
        // lookup also rewrites it to ENGLISH or CHINESE.
        return isSameLanguage(activity, getLanguageType());
    }

}
