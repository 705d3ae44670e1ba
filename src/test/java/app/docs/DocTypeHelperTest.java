package app.docs;

import static org.junit.Assert.assertEquals;

import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.BaseApplication;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DocTypeHelperTest {
    /** The extension map: last suffix only, case-insensitive, 0 for none or unknown. */
    @Test
    public void extensionMap() {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        DocTypeManager types = DocTypeManager.getInstance();
        assertEquals(2, types.getDocTypeByExtension("Report.DOCX"));
        assertEquals(1, types.getDocTypeByExtension("a.tar.doc"));
        assertEquals(6, types.getDocTypeByPath("/x/slides.pptx"));
        assertEquals(15, types.getDocTypeByExtension("scan.pdf"));
        assertEquals(19, types.getDocTypeByExtension("notes.txt"));
        assertEquals(0, types.getDocTypeByExtension("README"));
        assertEquals(0, types.getDocTypeByExtension("movie.mp4"));
    }
}
