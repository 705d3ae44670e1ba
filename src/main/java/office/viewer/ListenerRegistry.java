/*
 * Holds the hooks and settings supplied by a host, and AppState owns one instance. Every hook
 * starts null, and callers test fields for null to decide whether a feature is present, as
 * AppState does for fileIo and watermarkProvider. Only userConfig and its aliases start non-null.
 */
package office.viewer;

import com.privenex.sdk.IUserConfig;

public class ListenerRegistry
{
    public ThemeColors themeColors = null;
    /**
     * The alias fields copy this reference when the registry is built, so assigning a new object
     * to userConfig later leaves them pointing at the old one.
     */
    public IUserConfig userConfig = new IUserConfig();
    /** The same settings object under the names its readers use. */
    public IUserConfig config = userConfig, settings = userConfig, info = userConfig, options = userConfig,
            linkInfo = userConfig, features = userConfig, movieInfo = userConfig;
    public FileIoHandler fileIo = null;
    public WatermarkProvider watermarkProvider = null;
    public FileOpenListener fileOpenListener = null;
    public SizeChangeListener sizeListener = null;
    public OfficeLifecycleListener officeLifecycle = null;
    public ActivityLifecycleListener activityLifecycle = null;
    public InterceptListener interceptor = null;
    public ActionListener actionListener = null;
    public FileSavedListener pathListener = null;
    public MenuProvider menuProvider = null;
    public TextCallback textListener = null;
    public IntentProvider intentProvider = null;
    public ViewProvider viewProvider = null;
    public OpenResultListener openListener = null;
    public MenuHandler menuListProvider = null;
    /** Hooks that AppFeatures asks about; no host sets them. */
    public Object trialListener, printHandler, primaryHandler, tertiaryHandler;
    public ActionListener finishHandler = null;

    @Deprecated public static Object legacyHolder = null;
}
