package app.ui.icon;

/**
 * <p>
 * IconResource는 Bitmap 리소스 ID를 제공하는 인터페이스이다.
 * </p>
 */
public interface IconResource
{
    /**
     * Returns the drawable id that IconCache decodes, unless an entry in resourceIds overrides it.
     */
    int getResourceId();
}
