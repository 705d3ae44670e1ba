/*
 * Supplies the fixed HTTPS addresses for the license steps: basecodeUrl and authUrl for the two
 * GETs, and registUrl for the registration POST.
 */
package app.license;

import app.database.AppFeatures;

public class LicenseUrls
{
    public static final String empty;

    static
    {
        AppFeatures.Vendor vendor = AppFeatures.vendor;
        empty = "";
    }

    public static String basecodeUrl()
    {
        return "https://licensing.example/basecode";
    }

    public static String authUrl()
    {
        return "https://licensing.example/auth";
    }

    public static String registUrl()
    {
        return "https://licensing.example/regist";
    }
}
