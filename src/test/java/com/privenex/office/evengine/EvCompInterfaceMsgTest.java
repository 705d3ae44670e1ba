package com.privenex.office.evengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.storage.StoragePaths;
import office.viewer.AppState;
import office.viewer.FileIoHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EvCompInterfaceMsgTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	final List<String> calls = new ArrayList<>();
	Bitmap page;
	EvCompInterfaceMsg engine;

	String[] savedPaths;
	EvInterface savedEngine; // the app's engine, which the singletons made before this test keep

	@Before
	public void setUp() {
		savedPaths = new String[] {StoragePaths.rootPath, StoragePaths.tempWebPath, StoragePaths.cachePath, StoragePaths.defaultPath};
		StoragePaths.rootPath = StoragePaths.tempWebPath = StoragePaths.cachePath = StoragePaths.defaultPath = tmp.getRoot().getPath();
		savedEngine = EvInterface.mInterface;
		EvInterface.mInterface = null;
		engine = (EvCompInterfaceMsg) EvInterface.getInterface(RuntimeEnvironment.getApplication());
		engine.ISetEngineListener(null, listener(EvListener.EngineDrawListener.class), listener(EvListener.EngineViewListener.class));
	}

	@After
	public void tearDown() {
		AppState.getInstance().registry.fileIo = null;
		EvInterface.mInterface = savedEngine;
		StoragePaths.rootPath = savedPaths[0];
		StoragePaths.tempWebPath = savedPaths[1];
		StoragePaths.cachePath = savedPaths[2];
		StoragePaths.defaultPath = savedPaths[3];
	}

	/** Records each callback with its int arguments; getBitmap hands out the page bitmap. */
	@SuppressWarnings("unchecked")
	<T> T listener(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			if (method.getName().equals("getBitmap"))
				return page = Bitmap.createBitmap((Integer) args[0], (Integer) args[1], (Bitmap.Config) args[2]);
			StringBuilder call = new StringBuilder(method.getName());
			for (Object arg : args == null ? new Object[0] : args)
				if (arg instanceof Integer)
					call.append(' ').append(arg);
			calls.add(call.toString());
			return null;
		});
	}

	File file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		}
		return f;
	}

	@Test
	public void openReachesLoadCompleteAndDrawsThePage() throws Exception {
		File pdf = file("report.pdf", "%PDF-1.4 1 0 obj <</Type /Pages /Count 2>> 2 0 obj <</Type /Page>> 3 0 obj <</Type/Page>>");

		engine.IInitialize(320, 480, 160);
		engine.IOpen(pdf.getPath(), 320, 480, 0, 0, 0, tmp.getRoot().getPath(), "");
		engine.setNativeInterfaceHandle(engine.IInitInterfaceHandleAddress());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("onLoadComplete 2", "onDrawBitmap 0 2 1 0", "onTotalLoadComplete"), calls);
		assertEquals(12, engine.IGetDocType());
		assertEquals(2, engine.EV().getConfigInfo().nTotalPages);
		assertEquals(0xFFFFFFFF, page.getPixel(10, 10));
		assertTrue(engine.isInit());
		assertFalse(engine.mHandler.mbAlive);
	}

	@Test
	public void saveOutsideTheAppFoldersGoesThroughTheEngineTempFolder() throws Exception {
		File doc = file("a.docx", "content");
		engine.IOpen(doc.getPath(), 320, 480, 0, 0, 0, tmp.getRoot().getPath(), "");
		shadowOf(Looper.getMainLooper()).idle();
		calls.clear();

		engine.ISaveDocument(new File(tmp.getRoot(), "b.docx").getPath(), 1);
		assertEquals(new File(tmp.getRoot(), "b.docx").getPath(), engine.EV().getSaveEvent().szFilePath);
		assertTrue(engine.EV().getSaveEvent().bTempSave);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("onSaveDoc 1"), calls);

		engine.ISaveDocument("/elsewhere/c.docx", 0);
		assertEquals(StoragePaths.UserPaths.getTempEnginePath() + "/c.docx", engine.EV().getSaveEvent().szFilePath);
		assertFalse(engine.EV().getSaveEvent().bTempSave);
	}

	@Test
	public void chartEffectReachesTheEngine() {
		engine.ISetPPTChartEffect(3);
		assertEquals(3, engine.EV().getChartStyle().nChartEffect);
	}

	@Test
	public void cellBorderThicknessReachesTheEngine() {
		engine.ISetCellProperty(0xe00 | 1, 1, 40, 0xff0000L, 0, true);
		assertEquals(40, engine.EV().getCellPropertyEx().nBorderWidth);
	}

	@Test
	public void pdfExportOutsideTheAppFoldersGoesThroughTheEngineTempFolder() {
		engine.IExportPDF("/elsewhere/c.pdf", 0, new int[] {0}, 2, 0);
		assertEquals(StoragePaths.UserPaths.getTempEnginePath() + "/c.pdf", engine.EV().getSaveEvent().szFilePath);
	}

	@Test
	public void timerTickDropsQueuedTicksAndStopsWhileSuspended() throws Exception {
		// Ticks queued while the timer is not alive: the first one drops the rest and posts none.
		engine.mHandler.sendEmptyMessage(EvCompInterfaceMsg.HandlerTask.RUNTIMER);
		engine.mHandler.sendEmptyMessage(EvCompInterfaceMsg.HandlerTask.RUNTIMER);
		engine.mHandler.sendEmptyMessage(EvCompInterfaceMsg.HandlerTask.RUNTIMER);
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(engine.mHandler.hasMessages(EvCompInterfaceMsg.HandlerTask.RUNTIMER));

		// Suspended: the open waits, the engine is not ticked and the loop does not repost.
		File doc = file("a.txt", "text");
		engine.mbSuspend = 1;
		engine.IOpen(doc.getPath(), 320, 480, 0, 0, 0, tmp.getRoot().getPath(), "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calls.isEmpty());
		assertFalse(engine.mHandler.hasMessages(EvCompInterfaceMsg.HandlerTask.RUNTIMER));

		// Resumed, the next start runs the open.
		engine.mbSuspend = 0;
		engine.OnTimerStart();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("onLoadComplete 1", calls.get(0));
	}

	@Test
	public void openedFileListRefusesAPathTwiceUntilDeleted() {
		assertTrue(engine.AddOpendFileList("/sdcard/a.docx", "/tmp/a"));
		assertFalse(engine.CheckOpenedFileList("/sdcard/a.docx"));
		assertFalse(engine.AddOpendFileList("/sdcard/a.docx", "/tmp/a2"));
		assertTrue(engine.AddOpendFileList("/sdcard/b.docx", "/tmp/b"));

		assertTrue(engine.DeleteOpenedFileList("/sdcard/a.docx"));
		assertFalse(engine.DeleteOpenedFileList("/sdcard/a.docx"));
		assertTrue(engine.CheckOpenedFileList("/sdcard/a.docx"));
		assertEquals("/sdcard/b.docx", engine.InterfaceVector.get(0).mPath);
	}

	@Test
	public void openWithAFileHandlerLoadsThroughAMemoryFile() throws Exception {
		List<String> io = new ArrayList<>();
		AppState.getInstance().registry.fileIo = new FileIoHandler() {
			boolean read;
			public int prepareFileTransfer(FileIoMode mode, String path) { io.add("prepare " + mode); return 3; }
			public byte[] readFileData(String path) {
				if (read)
					return null;
				read = true;
				return "%PDF /Type /Page".getBytes(StandardCharsets.ISO_8859_1);
			}
			public void saveFileData(String path, byte[] data, boolean isHTMLExport) { }
			public long length(String path) { return 0; }
			public void endFileTransfer(FileIoMode mode, String path) { io.add("end " + mode); }
			public void IsExportPdf(boolean isExportPdf) { }
			public String getFileNameForZeroBytePPT(String strFilePath) { return ""; }
		};

		// The protected file itself is not on disk: only the handler has its bytes.
		engine.IInitialize(320, 480, 160);
		engine.setNativeInterfaceHandle(engine.IInitInterfaceHandleAddress());
		engine.IOpen("/protected/doc.pdf", 320, 480, 4 | 8, 0, 1, "/tmp", "");

		EV.OPEN open = engine.EV().getOpen();
		assertEquals(3 | 4, open.eLoadType);
		assertNull(open.pByteBuffer);
		for (int i = 0; i < 100 && !engine.mHandler.hasMessages(EvCompInterfaceMsg.HandlerTask.RUNTIMER); i++)
			Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("prepare READ", "end READ"), io);
		assertEquals(Arrays.asList("onLoadComplete 1", "onDrawBitmap 0 1 1 0", "onTotalLoadComplete"), calls);
		assertEquals(12, engine.IGetDocType());
	}
}
