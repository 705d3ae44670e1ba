package app.office.config;

import java.util.Locale;

public class LocaleConfig {
    public static boolean isKoreanLocale() {
        return "ko".equals(Locale.getDefault().getLanguage());
    }
}
