package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import office.viewer.AppState;
import office.viewer.FileIoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native office engine (not rebuilt): keeps the listeners it is handed, opens and saves on the
 * owner's timer (open: a password-required failure for an encrypted file opened without one, else load complete with the doc type from the extension and the page count, then a plain white
 * page, then total load complete; a new document the same, of one page; save, and export: the document's bytes written plainly to the path, a .docx with the text typed put in, and the save callback; a page image export: a plain white image a page, each file and their count told), reads and writes through the host's
 * FileIoHandler for memory files (kept as named byte stores, the text editor's blocks among them), keeps the PDF notes
 * made in note pen mode (listed, edited, removed) and a PDF's list and text form fields (their value set, a text field's format from its format script) and a Word document's bookmarks (added, gone to, removed), memos (added at the caret, text set, listed, stepped through, removed) and tracked changes (text typed while tracking is on, accepted or rejected) and lists a PDF's titled outline items, each under its parent (renamed, deleted, moved after another, gone to: the page of their destination), draws its page thumbnails white (for the thumbnail grid when one is registered), answers
 * that a PDF may be saved, printed and annotated (and is changed once its notes or form fields were), logs the PDF moves and settings it is given, finds and replaces text in the pages' text it reads (answering the find bar), fills the EV
 * holders plainly (the summary with the page count and the count of the words read aloud gets), keeps the zoom it is set to, the no-margin view, the track-changes markup shown and review mode and the video inserted last, keeps a copied or cut slide and pastes it after the current one (the slides' notes, hidden marks and transitions following their slides), steps a show over hidden slides, reports inserted slides, keeps the masters and layouts inserted and deleted (one master of eleven layouts at first), logs the page fill, page break, hyperlink and watermark it is given (keeping the page fill's and the borders' kinds), keeps the hyperlinks put in at the caret, logs the formula field text a committed cell input reads from the sheet listener, holds an .xlsx's workbook (its sheets, cells, tables and fonts, the cells a tap selects, a chart's data range: see Sheet), selects the whole text on select all
 * (reported as a text selection that may be copied and cut) and copies or cuts it to the view listener, pastes given text at the
 * caret, reports a placed caret (may paste), keeps the tables, text boxes, images, charts and shapes put in (a chart's style of 48 kept, a shape's kind kept and replaced, selected by a tap, moved and resized by a drag, turned by a drag of the rotation handle, sized and turned by the size and rotation set, cropped by a drag in cropping mode, deleted by a backspace, taken out by undo and put back by redo, their style, fill, line colour and shadow kept)
 * and answers the editor mode from the selected object, text selection or caret, edits a Word header or footer after a double tap in the page's top or bottom tenth until navigation 2 (a status bit, notice 9), and the rest plainly.
 */
public class EvNative {
	static final String TAG = "EvNative";

	final EvEngineInterface mOwner;
	EvListener.EngineBaseListener mBaseListener;
	EvListener.EngineDrawListener mDrawListener;
	EvListener.EngineViewListener mViewListener;
	EvListener.EngineWordListener mWordListener;
	EvListener.EngineSheetListener mSheetListener;
	EvListener.WordEditorListener mWordEditorListener;
	EvListener.PptEditorListener mPptListener;
	EvListener.PdfViewerListener mPdfListener;
	EvListener.PdfAnnotListener mPdfAnnotListener;
	EvListener.PdfWidgetListener mPdfWidgetListener;
	EvListener.ThumbnailListener mThumbnailListener;
	EvListener.ShapeStyleThumbnailListener mShapeStyleListener;
	EvListener.CellStyleThumbnailListener mCellStyleListener;
	EvListener.PreviewListener mPreviewListener;

	boolean mInit;
	int mWidth, mHeight;
	String mPendingOpen;
	String mPendingSave;
	/** Typed text or a forced change since the document was opened or last saved. */
	boolean mModified;
	String mPath;
	byte[] mData;
	byte[] mMemoryFile;
	byte[] mPassword;
	int mDocType;
	int mPageCount;
	long mHandle;
	static long sNextHandle = 1;
	int mPenMode;
	int mCaret, mCaretX, mCaretY;
	int mHAlign;
	String mFontName = "Arial";
	float mFontSize = 10;
	boolean mAnnotShow;
	final java.util.List<Note> mNotes = new java.util.ArrayList<>();
	java.util.List<String[]> mOutline = new java.util.ArrayList<>();
	/** The Word document's bookmarks, by name. */
	final java.util.List<String> mBookmarks = new java.util.ArrayList<>();
	/** The Word document's memos in the order added, which of them is selected (-1 none) and whether they are shown. */
	final java.util.List<EV.MEMO_CMD_DATA> mMemos = new java.util.ArrayList<>();
	int mMemoSelected = -1;
	boolean mMemoShow;
	/** Track changes on or off, the review mode, and the Word document's tracked changes: text typed while on, the first one current. */
	boolean mTrack;
	int mReviewMode;
	final java.util.List<String> mChanges = new java.util.ArrayList<>();
	/** The Word header (0x4000000) or footer (0x8000000) being edited, 0 for the body: a status bit. */
	int mHeaderFooter;
	/** The Word page's fill kind and its border kinds by selector (text, paragraph, page), as set since the document opened. */
	int mPageFill;
	final Map<Integer, Integer> mBorders = new HashMap<>();

	/** A note annotation the stand-in holds for the open PDF. */
	static class Note {
		long handle;
		int page, x, y;
		String text;
		/** When it was added, in seconds since 1970. */
		long time;
	}

	/** A PDF form field (/FT /Ch list or /FT /Tx text): its /Rect taken in view pixels, its /Opt choices, /V value and AFDate_FormatEx date format. */
	static class Field {
		long handle;
		boolean list;
		float[] rect = new float[4];
		java.util.List<String> options = new java.util.ArrayList<>();
		String value, dateFormat;
		int format, special; // the format script's kind: 1 number, 2 percent, 5 special (0 zip, 1 zip+4, 2 phone, 3 SSN)
	}
	java.util.List<Field> mFields = new java.util.ArrayList<>();

	private EvNative(EvEngineInterface owner) {
		mOwner = owner;
	}

	public static EvNative getInstance(EvEngineInterface owner, String dataDir) {
		return new EvNative(owner);
	}

	public void setViewListener(EvListener.EngineBaseListener base, EvListener.EngineDrawListener draw, EvListener.EngineViewListener view) {
		mBaseListener = base;
		mDrawListener = draw;
		mViewListener = view;
	}

	public void setWordListener(EvListener.EngineWordListener word, EvListener.EngineDrawListener draw, EvListener.EngineViewListener view) {
		mWordListener = word;
		mBaseListener = (EvListener.EngineBaseListener) word; // the Word fragment is its base listener too
		mDrawListener = draw;
		mViewListener = view;
	}

	public void setSheetListener(EvListener.EngineSheetListener sheet, EvListener.EngineDrawListener draw, EvListener.EngineViewListener view) {
		mSheetListener = sheet;
		mBaseListener = sheet; // the sheet listener is its base listener
		mDrawListener = draw;
		mViewListener = view;
	}

	public void SetListener(EvListener.WordEditorListener word, EvListener.PptEditorListener ppt, EvListener.PdfViewerListener pdf) {
		mWordEditorListener = word;
		mPptListener = ppt;
		mPdfListener = pdf;
	}

	public void SetPdfAnnotListener(EvListener.PdfAnnotListener listener) {
		mPdfAnnotListener = listener;
	}

	public void SetPdfWidgetListener(EvListener.PdfWidgetListener listener) {
		mPdfWidgetListener = listener;
	}

	public void setThumbnailListener(EvListener.ThumbnailListener listener) {
		mThumbnailListener = listener;
	}

	public void SetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener listener) {
		mShapeStyleListener = listener;
	}

	public void SetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener listener) {
		mCellStyleListener = listener;
	}

	public void SetPreViewListener(EvListener.PreviewListener listener) {
		mPreviewListener = listener;
	}

	public void IInitialize(int width, int height, int bpp, int a3, int a4, int a5, int a6, int dpi) {
		Log.i(TAG, "IInitialize " + width + "x" + height);
		mInit = true;
		mWidth = width;
		mHeight = height;
		if (mOwner instanceof EvInterface)
			((EvInterface) mOwner).OnInitComplete(0);
	}

	public void IFinalize() {
		mInit = false;
	}

	public void IOpen(EV.OPEN open) {
		if (open.nWidth > 0 && open.nHeight > 0) {
			mWidth = open.nWidth;
			mHeight = open.nHeight;
		}
		mPassword = null;
		mMemoryFile = null; // an open by path reads the file, not an earlier memory file
		startOpen(open.szFilePath);
	}

	public void IOpenEx(EV.OPEN_EX open) {
		mPassword = open.pPassword;
		mMemoryFile = null;
		startOpen(open.szFilePath);
	}

	/** Reads the document through the host's file handler into memory, then opens it. */
	public void IAllocMemoryFile(String path) {
		FileIoHandler io = AppState.getInstance().registry.fileIo;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		io.prepareFileTransfer(FileIoHandler.FileIoMode.READ, path);
		for (byte[] chunk; (chunk = io.readFileData(path)) != null; )
			out.write(chunk, 0, chunk.length);
		io.endFileTransfer(FileIoHandler.FileIoMode.READ, path);
		mMemoryFile = out.toByteArray();
		startOpen(path);
	}

	public void IFreeMemoryFile() {
		mMemoryFile = null;
	}

	void startOpen(String path) {
		Log.i(TAG, "open " + path);
		mPendingOpen = path;
		mCaret = 0; // a document opens with no caret placed
		mFontName = "Arial"; // and in a plain font
		mFontSize = 10; // of 10 pt
		mOwner.OnTimerStart();
	}

	public void ISaveDocument(EV.SAVE_EVENT save) {
		Log.i(TAG, "save " + save.szFilePath);
		mPendingSave = save.szFilePath;
		mOwner.OnTimerStart();
	}

	/** One step of the engine's work, run by the owner's timer; the timer stops when nothing is left. */
	public void ITimer() {
		if (mPendingOpen != null) {
			String path = mPendingOpen;
			mPendingOpen = null;
			load(path);
		} else if (mPendingSave != null) {
			String path = mPendingSave;
			mPendingSave = null;
			int result = save(path);
			if (result == 1)
				mModified = false;
			if (mViewListener != null)
				mViewListener.onSaveDoc(result);
		} else if (mPendingPrint != null) {
			EV.PRINT_INFO print = mPendingPrint;
			mPendingPrint = null;
			printPages(print);
		}
		if (mPendingOpen == null && mPendingSave == null && mPendingPrint == null)
			mOwner.OnTimerStop();
	}

	void load(String path) {
		byte[] data = mNewDocument ? new byte[0] : mMemoryFile;
		mNewDocument = false;
		try {
			if (data == null)
				data = Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			Log.i(TAG, "load fail " + path + ": " + e);
			if (mViewListener != null)
				mViewListener.onLoadFail(-1);
			return;
		}
		if (mPassword == null && isEncrypted(data)) {
			Log.i(TAG, "password required " + path);
			if (mViewListener != null)
				mViewListener.onLoadFail(-5);
			return;
		}
		mPath = path;
		mData = data;
		mPaperFilled = false;
		mSlideNotes.clear();
		mTransitions.clear();
		mAnimations.clear();
		mHiddenSlides.clear();
		mPenPages.clear();
		mMasters.clear();
		mMasters.add(11);
		mShowStart = mShowEnd = -1;
		mShowing = mPreviewing = mMasterMode = false;
		mAnimatedFrames.clear();
		mDocType = docTypeOf(path);
		mPageCount = pageCountOf(path, data);
		readWorkbook(data);
		if (data.length == 0 && mDocType == 19) // a new workbook: one empty sheet
			mSheets.add(new Sheet("Sheet1"));
		if (!mSheets.isEmpty())
			mPageCount = mSheets.size();
		mOutline = outlineOf(path, data);
		mFields = fieldsOf(path, data);
		mNotes.clear();
		mBookmarks.clear();
		mMemos.clear();
		mMemoSelected = -1;
		mChanges.clear();
		mTrack = false;
		mReviewMode = 0;
		mMarkupShown = 0;
		mNoMargin = false;
		mHeaderFooter = 0;
		mPageFill = 0;
		mBorders.clear();
		mModified = false;
		mTyped.setLength(0);
		mCaret = mCaretX = mCaretY = 0;
		mPenMode = 0;
		mSelection = null;
		mObjects.clear();
		mShapeKinds.clear();
		mSelected = null;
		mCropping = false;
		mUndo.clear();
		mRedo.clear();
		mLinks.clear();
		if (mOwner instanceof EvInterface) {
			EV.CONFIG_INFO config = ((EvInterface) mOwner).Ev.getConfigInfo();
			config.nCurPage = 1;
			config.nCurCenterPage = 1;
			config.nTotalPages = mPageCount;
			config.nZoomRatio = 100;
			config.nMinZoom = 25;
			config.nMaxZoom = 400;
			config.nFitToWidthZoomValue = 100;
			config.nFitToHeightZoomValue = 100;
		}
		Log.i(TAG, "load complete " + path + " type " + mDocType + " pages " + mPageCount);
		if (mViewListener != null)
			mViewListener.onLoadComplete(mPageCount);
		draw();
		if (mViewListener != null)
			mViewListener.onTotalLoadComplete();
	}

	/** Asks the draw listener for the page bitmap, paints it white and reports it drawn. */
	void draw() {
		if (mDrawListener == null || mPath == null || mWidth <= 0 || mHeight <= 0)
			return;
		Bitmap bitmap = mDrawListener.getBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888, false);
		if (bitmap == null)
			return;
		bitmap.eraseColor(Color.WHITE);
		mDrawListener.onDrawBitmap(0, mPageCount, 1, 0, null);
	}

	/** The save callback's code: 1 is success, -17 a file that can't be written, as the app reads them. A document without
	 * bytes of its own (a new one) is written as a package: a presentation of its slides, a workbook of its sheets' cells, a
	 * Word document (from then on its bytes) with the text typed; a workbook saved as a workbook is written from its sheets. */
	int save(String path) {
		if (mData == null || path == null)
			return -1;
		mData = withTyped(mData.length == 0 && mDocType == 15 ? pack(Map.of("word/document.xml",
				"<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body></w:body></w:document>")) : mData);
		byte[] bytes = !mSheets.isEmpty() && (mData.length == 0 || docTypeOf(path) == 19) ? workbook(mSheets, mData)
				: mData.length > 0 ? mData : mDocType == 20 ? presentation(mPageCount) : mData;
		if (AppState.getInstance().hasFileIo()) {
			FileIoHandler io = AppState.getInstance().registry.fileIo;
			io.prepareFileTransfer(FileIoHandler.FileIoMode.SAVE, path);
			io.saveFileData(path, bytes, true);
			io.endFileTransfer(FileIoHandler.FileIoMode.SAVE, path);
			return 1;
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(bytes);
			return 1;
		} catch (IOException e) {
			Log.i(TAG, "save fail " + e);
			return -17;
		}
	}

	/** The plainest presentation package of the given number of slides: the slide parts, by which a pptx's slides are counted. */
	private static byte[] presentation(int slides) {
		Map<String, String> parts = new java.util.LinkedHashMap<>();
		for (int i = 1; i <= slides; i++)
			parts.put("ppt/slides/slide" + i + ".xml", "<p:sld xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"><p:cSld><p:spTree/></p:cSld></p:sld>");
		return pack(parts);
	}

	/** The plainest workbook package of the sheets, as readWorkbook reads one: the workbook part naming them, its relationships and a
	 * part a sheet holding its cells row by row (a formula as one, a number as a value, other text as an inline string), its
	 * protection, frozen panes and tables. Over an existing package (old; none when empty) they take the places of its workbook
	 * part, its sheets' parts with their relationships and tables, and its shared strings; its other parts and relationships stay. */
	private static byte[] workbook(java.util.List<Sheet> sheets, byte[] old) {
		Map<String, Object> parts;
		try {
			parts = new java.util.LinkedHashMap<>(unpack(old));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder book = new StringBuilder(), rels = new StringBuilder();
		int next = sheets.size(), tables = 0;
		for (Matcher r = Pattern.compile("<Relationship\\b[^>]*>").matcher(new String((byte[]) parts.getOrDefault("xl/_rels/workbook.xml.rels", new byte[0]), StandardCharsets.UTF_8)); r.find(); ) {
			String part = "xl/" + attribute(r.group(), "Target").replaceFirst("^/?xl/", "");
			if (!r.group().matches("(?s).*\\bType=\"[^\"]*(worksheet|sharedStrings)\".*")) {
				rels.append(r.group().replaceFirst("\\bId=\"[^\"]*\"", "Id=\"rId" + ++next + "\"")); // after the sheets'
				continue;
			}
			parts.remove(part);
			Object own = parts.remove(part.replaceFirst("([^/]*)$", "_rels/$1.rels"));
			for (Matcher t = Pattern.compile("Target=\"[^\"]*?(tables/[^\"]*)\"").matcher(own == null ? "" : new String((byte[]) own, StandardCharsets.UTF_8)); t.find(); )
				parts.remove("xl/" + t.group(1));
		}
		for (int i = 1; i <= sheets.size(); i++) {
			Sheet sheet = sheets.get(i - 1);
			book.append("<sheet name=\"").append(escape(sheet.name)).append("\" sheetId=\"").append(i).append("\" r:id=\"rId").append(i).append("\"/>");
			rels.append("<Relationship Id=\"rId").append(i).append("\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet")
					.append(i).append(".xml\"/>");
			java.util.List<String> refs = new java.util.ArrayList<>(sheet.cells.keySet());
			refs.sort(java.util.Comparator.comparingInt((String ref) -> cellOf(ref)[0]).thenComparingInt(ref -> cellOf(ref)[1]));
			StringBuilder rows = new StringBuilder();
			for (int at = 0; at < refs.size(); at++) {
				String ref = refs.get(at), text = sheet.cells.get(ref);
				if (at == 0 || cellOf(refs.get(at - 1))[0] != cellOf(ref)[0])
					rows.append(at == 0 ? "" : "</row>").append("<row r=\"").append(cellOf(ref)[0] + 1).append("\">");
				rows.append("<c r=\"").append(ref).append(text.startsWith("=") ? "\"><f>" + escape(text.substring(1)) + "</f></c>"
						: text.matches("-?\\d+(\\.\\d+)?") ? "\"><v>" + text + "</v></c>" : "\" t=\"inlineStr\"><is><t xml:space=\"preserve\">" + escape(text) + "</t></is></c>");
			}
			StringBuilder own = new StringBuilder(), tableParts = new StringBuilder();
			for (int t = 1; t <= sheet.tables.size(); t++) {
				parts.put("xl/tables/table" + ++tables + ".xml", "<table xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" id=\"" + tables
						+ "\" name=\"Table" + tables + "\" displayName=\"Table" + tables + "\" ref=\"" + sheet.tables.get(t - 1) + "\"/>");
				own.append("<Relationship Id=\"rId").append(t).append("\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/table\" Target=\"../tables/table")
						.append(tables).append(".xml\"/>");
				tableParts.append("<tablePart r:id=\"rId").append(t).append("\"/>");
			}
			if (own.length() > 0)
				parts.put("xl/worksheets/_rels/sheet" + i + ".xml.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">" + own + "</Relationships>");
			parts.put("xl/worksheets/sheet" + i + ".xml", "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
					+ (sheet.freeze == 1 ? "<sheetViews><sheetView workbookViewId=\"0\"><pane state=\"frozen\"/></sheetView></sheetViews>" : "") + "<sheetData>" + rows
					+ (refs.isEmpty() ? "" : "</row>") + "</sheetData>" + (sheet.protect == 1 ? "<sheetProtection sheet=\"1\"/>" : "")
					+ (tableParts.length() > 0 ? "<tableParts count=\"" + sheet.tables.size() + "\">" + tableParts + "</tableParts>" : "") + "</worksheet>");
		}
		parts.put("xl/workbook.xml", "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"><sheets>"
				+ book + "</sheets></workbook>");
		parts.put("xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">" + rels + "</Relationships>");
		return pack(parts);
	}

	/** A package's parts (name, bytes), in their order. */
	private static Map<String, byte[]> unpack(byte[] data) throws IOException {
		Map<String, byte[]> parts = new java.util.LinkedHashMap<>();
		try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(data))) {
			for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; )
				parts.put(e.getName(), zip.readAllBytes());
		}
		return parts;
	}

	/** A package of the parts (name, text or bytes), in their order. */
	private static byte[] pack(Map<String, ?> parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
			for (Map.Entry<String, ?> part : parts.entrySet()) {
				zip.putNextEntry(new java.util.zip.ZipEntry(part.getKey()));
				zip.write(part.getValue() instanceof byte[] ? (byte[]) part.getValue() : part.getValue().toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** An encrypted Office document: a compound file (not a zip) that holds an "EncryptionInfo" stream. */
	static boolean isEncrypted(byte[] data) {
		return data.length > 8 && (data[0] & 0xff) == 0xD0 && (data[1] & 0xff) == 0xCF && (data[2] & 0xff) == 0x11
				&& (data[3] & 0xff) == 0xE0 && new String(data, StandardCharsets.UTF_16LE).contains("EncryptionInfo");
	}

	static int docTypeOf(String path) {
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		switch (ext) {
			case "doc": case "dot": return 3;
			case "docx": case "dotx": case "docm": return 15;
			case "odt": case "rtf": return 27;
			case "xls": case "xlt": return 10;
			case "xlsx": case "xltx": case "xlsm": case "csv": return 19;
			case "ppt": case "pot": case "pps": return 11;
			case "pptx": case "potx": case "ppsx": case "pptm": return 20;
			case "hwp": return 2;
			case "pdf": return 12;
			case "txt": case "text": return 7;
			default: return 0;
		}
	}

	/** A PDF counts its page objects, a zipped presentation its slide parts; every other document is one page. */
	static int pageCountOf(String path, byte[] data) {
		if (docTypeOf(path) == 20) {
			int slides = 0;
			try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(data))) {
				for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; )
					if (e.getName().matches("ppt/slides/slide\\d+\\.xml"))
						slides++;
			} catch (IOException e) {
				Log.i(TAG, "not a zip " + path);
			}
			return Math.max(slides, 1);
		}
		if (!path.toLowerCase(Locale.ROOT).endsWith(".pdf"))
			return 1;
		Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(new String(data, StandardCharsets.ISO_8859_1));
		int count = 0;
		while (m.find())
			count++;
		return Math.max(count, 1);
	}

	/** A PDF's outline items: the objects with a parent and a title, each with its link's URI if it has one, the page
	 * (numbered from 1, the page objects in file order) its /Dest or /GoTo /D names, its object and its parent's object. */
	static java.util.List<String[]> outlineOf(String path, byte[] data) {
		java.util.List<String[]> items = new java.util.ArrayList<>();
		java.util.List<String> pages = new java.util.ArrayList<>();
		if (path.toLowerCase(Locale.ROOT).endsWith(".pdf"))
			for (String obj : new String(data, StandardCharsets.ISO_8859_1).split("endobj")) {
				Matcher m = Pattern.compile("/Title\\s*\\(([^)]*)\\)").matcher(obj);
				Matcher uri = Pattern.compile("/URI\\s*\\(([^)]*)\\)").matcher(obj);
				Matcher num = Pattern.compile("(\\d+)\\s+\\d+\\s+obj").matcher(obj);
				Matcher dest = Pattern.compile("/D(?:est)?\\s*\\[\\s*(\\d+)\\s+\\d+\\s+R").matcher(obj);
				Matcher parent = Pattern.compile("/Parent\\s+(\\d+)").matcher(obj);
				if (Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(obj).find() && num.find())
					pages.add(num.group(1));
				if (parent.find() && m.find() && num.reset().find())
					items.add(new String[] { m.group(1), uri.find() ? uri.group(1) : null, dest.find() ? dest.group(1) : null, num.group(1), parent.group(1) });
			}
		for (String[] item : items)
			item[2] = item[2] == null ? null : String.valueOf(pages.indexOf(item[2]) + 1);
		return items;
	}

	static java.util.List<Field> fieldsOf(String path, byte[] data) {
		java.util.List<Field> fields = new java.util.ArrayList<>();
		if (path.toLowerCase(Locale.ROOT).endsWith(".pdf"))
			for (String obj : new String(data, StandardCharsets.ISO_8859_1).split("endobj")) {
				Matcher type = Pattern.compile("/FT\\s*/(Ch|Tx)").matcher(obj);
				Matcher rect = Pattern.compile("/Rect\\s*\\[([^\\]]*)\\]").matcher(obj);
				if (!type.find() || !rect.find())
					continue;
				Field field = new Field();
				field.handle = sNextHandle++;
				field.list = type.group(1).equals("Ch");
				String[] r = rect.group(1).trim().split("\\s+");
				for (int i = 0; i < 4; i++)
					field.rect[i] = Float.parseFloat(r[i]);
				Matcher opt = Pattern.compile("/Opt\\s*\\[([^\\]]*)\\]").matcher(obj);
				if (opt.find())
					for (Matcher o = Pattern.compile("\\(([^)]*)\\)").matcher(opt.group(1)); o.find(); )
						field.options.add(o.group(1));
				Matcher v = Pattern.compile("/V\\s*\\(([^)]*)\\)").matcher(obj);
				field.value = v.find() ? v.group(1) : "";
				Matcher date = Pattern.compile("AFDate_FormatEx\\(\"([^\"]*)\"").matcher(obj);
				field.dateFormat = date.find() ? date.group(1) : null;
				Matcher format = Pattern.compile("AF(Number|Percent|Special)_Format\\(\\s*(\\d*)").matcher(obj);
				if (format.find()) {
					field.format = format.group(1).equals("Number") ? 1 : format.group(1).equals("Percent") ? 2 : 5;
					field.special = field.format == 5 ? Integer.parseInt(format.group(2)) : 0;
				}
				fields.add(field);
			}
		return fields;
	}

	Field field(long handle) {
		for (Field field : mFields)
			if (field.handle == handle)
				return field;
		return null;
	}

	public int IGetDocType() {
		return mDocType;
	}

	public void IClose() {
		mPath = null;
		mData = null;
		mPendingOpen = null;
		mPendingSave = null;
		mPendingPrint = null;
		mPageCount = 0;
		mDocType = 0;
		mNotes.clear();
	}

	public void IChangeScreen(int landscape, int width, int height, int a3, int a4, int a5, int a6, int a7) {
		mWidth = width;
		mHeight = height;
		draw();
	}

	public void IChangeViewMode(int mode, int width, int height, int a3, int a4, int a5) {
		mWidth = width;
		mHeight = height;
		draw();
	}

	public void IReDraw() {
		draw();
	}

	public long IInitInterfaceHandle() {
		return sNextHandle++;
	}

	public void ISetInterfaceHandle(long handle) {
		mHandle = handle;
	}

	public long IGetInterfaceHandleValue() {
		return mHandle;
	}

	public void IDeleteInterfaceHandle(long handle) {
		if (mHandle == handle)
			mHandle = 0;
	}

	/** The engine's licence check stays in force: no key is valid here. */
	public int ICheckLicense(String license) {
		return 0;
	}

	public void IAnnotationShow(boolean show) {
		mAnnotShow = show;
		Log.i(TAG, "annotations shown " + show);
	}

	/** Mode 0 adds a bookmark at the caret, 1 goes to one, 2 removes one. */
	public void IBookmarkEditor(int mode, String name) {
		if (mode == 0)
			mBookmarks.add(name);
		else if (mode == 2)
			mBookmarks.remove(name);
		else if (mode == 1 && mBookmarks.contains(name))
			Log.i(TAG, "go to bookmark " + name);
	}

	public void IBookmarkInfo(EV.BOOKMARK_INFO a0) {
	}

	/** Flag 259 is how many conditional format rules the current sheet holds (the rule list's size); the others are 0. */
	public int IBrGetFlag(int a0) {
		return a0 == 259 && sheet() != null ? sheet().rules.size() : 0;
	}

	public void IBulletNumbering(int a0, int a1, boolean a2, int a3, int a4, long a5, int a6) {
	}

	public void ICancel() {
	}

	/** Whether read-aloud has passed the document's text since the caret was last marked. */
	boolean mTtsDone;

	public void ICaretMark(int a0, int a1) {
		mTtsDone = false;
	}

	/** On a sheet the arrow keys (0 up, 1 down, 2 left, 3 right) select the cell next to the first selected one, as a tap on it does. */
	public void ICaretMove(int a0, int a1, int a2) {
		if (mSheets.isEmpty() || mCells == null || a0 < 0 || a0 > 3)
			return;
		int row = Math.max(0, mCells[0] + (a0 == 0 ? -1 : a0 == 1 ? 1 : 0)), col = Math.max(0, mCells[1] + (a0 == 2 ? -1 : a0 == 3 ? 1 : 0));
		selectCells(HEADER_WIDTH + col * CELL_WIDTH, HEADER_HEIGHT + row * CELL_HEIGHT, HEADER_WIDTH + col * CELL_WIDTH, HEADER_HEIGHT + row * CELL_HEIGHT);
	}

	public void ICellEdit(int a0, int a1, int a2) {
	}

	public void ICellEqualWidthHeight(int a0) {
	}

	public void ICellInsertDelete(int a0, int a1) {
	}

	public void ICellMergeSeparate(int a0, int a1, int a2) {
	}

	public void ICellStyle(int a0) {
		Log.i(TAG, "cell style " + a0);
	}

	public void IChangeCase(int a0) {
	}

	public void ICharInput() {
	}

	/** A backspace key (kind 2, code 8) deletes the selected object. */
	public void ICharInsert(int a0, int a1, int a2, int a3, String a4, boolean a5) {
		if (a0 != 2 || a1 != 8 || mSelected == null)
			return;
		mObjects.remove(mSelected);
		mSelected = null;
		mModified = true;
		mViewListener.onObjectPoints(points(0, 0, 0, 0, 0));
	}

	public void IChartAxesModify(EV.CHART_AXES a0) {
	}

	public void IChartBWPSetValue(int a0, int a1, String a2) {
	}

	/** The data sheet each chart put in on a page or slide carries, its cells' text by reference. */
	final Map<int[], Map<String, String>> mChartSheets = new HashMap<>();

	/** A chart's own data sheet when put in: three series over four categories, named in its first row and column. */
	static Map<String, String> chartSheet() {
		Map<String, String> cells = new HashMap<>();
		for (int row = 0; row <= 4; row++)
			for (int col = 0; col <= 3; col++)
				cells.put(cellName(row, col), row == 0 ? (col == 0 ? "" : "Series " + col) : col == 0 ? "Category " + row : String.valueOf(row + col));
		return cells;
	}

	/** The cells the selected chart's data is in: its own data sheet's, else the current sheet's. */
	Map<String, String> chartCells() {
		return mChartSheets.containsKey(mSelected) ? mChartSheets.get(mSelected) : sheet().cells;
	}

	/** Chart data edits go into the cells of the selected chart's range, a row and column counted from its first cell. */
	public void IChartBWPSetValueEx(EV.CHART_BWP_SET_VALUE a0) {
		int[] range = mSelected == null ? null : mChartRanges.get(mSelected);
		for (int i = 0; range != null && i < a0.pDataArray.length; i++) {
			EV.CHART_BWP_CELL_EDIT_DATA cell = a0.pDataArray[i];
			chartCells().put(cellName(range[0] + cell.nRow, range[1] + cell.nCol), cell.szValue);
			Log.i(TAG, "chart data " + cellName(range[0] + cell.nRow, range[1] + cell.nCol) + " = " + cell.szValue);
			mModified = true;
		}
	}

	/** A new chart (mask -1) goes in below the caret and is selected, as an inserted chart is; on a page or slide with its own data sheet. */
	public void IChartCreateModify(EV.CHART_CREATE_MODIFY a0, boolean a1, boolean a2) {
		if (a0.nModifyMask != -1)
			return;
		int[] chart = {8, 20, mCaretY + 20, 260, mCaretY + 180};
		EV.RANGE range = a0.chartData.tRange;
		if (!mSheets.isEmpty() && range != null) // on a workbook, over the range given
			mChartRanges.put(chart, new int[] {range.nRow1, range.nCol1, range.nRow2, range.nCol2});
		else if (mSheets.isEmpty()) {
			mChartRanges.put(chart, new int[] {0, 0, 4, 3});
			mChartSheets.put(chart, chartSheet());
		}
		putSelected(chart);
	}

	public void IChartDataLabelModify(EV.CHART_DATALABEL a0) {
	}

	/** The chart's data range step ends: the chart is drawn from its range. */
	public void IChartDataRangeEnd() {
		int[] range = mSelected == null ? null : mChartRanges.get(mSelected);
		if (range != null)
			Log.i(TAG, "chart data range " + rangeName(range));
		draw();
	}

	public void IChartDataRangeModify(boolean a0) {
	}

	public void IChartFontModify(EV.CHART_FONT a0) {
	}

	public String IChartGetDataRegion() {
		return "";
	}

	/** The selected chart put in over cells takes its data from the range given ("A1:B3"). */
	public void IChartModifyDataRange(String a0) {
		if (a0 == null || mSelected == null || !mChartRanges.containsKey(mSelected))
			return;
		mChartRanges.put(mSelected, rangeOf(a0));
		mModified = true;
	}

	public void IChartPlotVisModify(boolean a0) {
	}

	/** A selected chart put in over cells has its data there, one put in on a page or slide in its own data sheet. */
	public boolean IChartReadEmbededSheet() {
		return mSelected != null && mChartRanges.containsKey(mSelected);
	}

	public void IChartRowColChange() {
	}

	public void IChartSetDataRange(boolean a0, boolean a1) {
	}

	/** The selected chart's style: one of the 48 chart styles, 1 when put in. */
	int mChartStyle = 1;

	public void IChartStyleModify(boolean a0, EV.CHART_STYLE a1) {
		mChartStyle = a1.nChartStyle;
		mModified = true;
	}

	/** One plain white thumbnail a chart style, drawn into the bitmaps the listener hands out. */
	public void IChartThumbnail(int width, int height) {
		for (int i = 0; i < 48; i++)
			mBaseListener.getChartThumbnailBitmap(i, width, height).eraseColor(Color.WHITE);
	}

	public void IChartTitleModify(EV.CHART_TITLE a0) {
	}

	public int ICheckSelectionBeforeDataValidation() {
		return 0;
	}

	public void IClearAllFormat(int a0, boolean a1, boolean a2, boolean a3, boolean a4) {
	}

	public void IClearFrameSet() {
	}

	public void SetPrintListener(Object a0) {
	}

	public void ICloseMFile(long a0) {
		mOpenMFiles.remove(a0);
	}

	public void ICreatePDFStickyNote(int a0, int a1) {
	}

	/** A table of the given rows and columns goes in below the caret, 60 x 30 px a cell. */
	public void ICreateTable(int rows, int cols, int a2, int a3, boolean a4, boolean a5) {
		put(new int[] {4, 20, mCaretY + 20, 20 + 60 * cols, mCaretY + 20 + 30 * rows});
	}

	/** The objects on the page as {type, left, top, right, bottom}, the selected one and where the last touch went down. */
	final java.util.List<int[]> mObjects = new java.util.ArrayList<>();
	int[] mSelected;
	int mDownX, mDownY;

	/** The objects put in, newest first, that undo takes out, and those taken out that redo puts back. */
	final java.util.Deque<int[]> mUndo = new java.util.ArrayDeque<>(), mRedo = new java.util.ArrayDeque<>();

	void put(int[] o) {
		mObjects.add(o);
		mUndo.push(o);
		mRedo.clear();
		mModified = true;
		draw();
	}

	/** An object put in and selected; the caret leaves the text. */
	void putSelected(int[] o) {
		put(mSelected = o);
		mCaret = 0;
		mViewListener.onObjectPoints(box(o));
	}

	/** Undo (bit 2) and redo (bit 1) available, as the edit status and the op info's status give them. */
	int undoBits() {
		return (mUndo.isEmpty() ? 0 : 2) | (mRedo.isEmpty() ? 0 : 1);
	}

	/** The angle in degrees each object is turned by, clockwise, and whether the picture's crop frame is being set. */
	final Map<int[], Integer> mAngles = new HashMap<>();
	boolean mCropping;

	/** A tap on an object selects it, one elsewhere drops the selection; a drag that starts on the selected object moves it,
	 * one that starts within 20 px of its corner moves that corner (in cropping mode only the edges near its start move), one that
	 * starts on the rotation handle (20 to 100 px above the top edge's middle) turns it to point the handle at the end. Each change is reported to the view listener. */
	void touchObject(int action, int x, int y) {
		if (action == 0) {
			mDownX = x;
			mDownY = y;
			return;
		}
		int[] o = mSelected;
		int dx = x - mDownX, dy = y - mDownY;
		if (o != null && o[0] != 4 && o[0] != 8 && Math.abs(mDownX - (o[1] + o[3]) / 2) < 20 && mDownY <= o[2] - 20 && mDownY > o[2] - 100) {
			mAngles.put(o, ((int) Math.round(Math.toDegrees(Math.atan2(x - (o[1] + o[3]) / 2.0, (o[2] + o[4]) / 2.0 - y))) + 360) % 360);
			mModified = true;
		} else if (o != null && (dx != 0 || dy != 0) && mDownX > o[1] - 20 && mDownX < o[3] + 20 && mDownY > o[2] - 20 && mDownY < o[4] + 20) {
			boolean left = Math.abs(mDownX - o[1]) < 20, right = Math.abs(mDownX - o[3]) < 20;
			boolean top = Math.abs(mDownY - o[2]) < 20, bottom = Math.abs(mDownY - o[4]) < 20;
			boolean corner = (left || right) && (top || bottom);
			boolean all = !corner && !mCropping;
			if (all || left) o[1] += dx;
			if (all || right) o[3] += dx;
			if (all || top) o[2] += dy;
			if (all || bottom) o[4] += dy;
			mModified = true;
		} else {
			mSelected = null;
			for (int[] each : mObjects)
				if (x >= each[1] && x <= each[3] && y >= each[2] && y <= each[4])
					mSelected = each;
			if (mSelected == null && o == null)
				return;
		}
		if (mSelected != null)
			mCaret = 0;
		mViewListener.onObjectPoints(mSelected == null ? points(0, 0, 0, 0, 0) : box(mSelected));
	}

	/** The selection report of a boxed object: its box, no guides, adjust handles, connections or animation marks. */
	EV.EDITOR_OBJECT_POINTARRAY box(int[] o) {
		EV ev = new EV();
		EV.EDITOR_OBJECT_POINTARRAY points = points(o[0], o[1], o[2], o[3], o[4]);
		points.ptObjRange.bRotationEnabled = o[0] == 4 || o[0] == 8 ? 0 : 1; // tables and charts do not turn
		points.ptObjRange.nRotateAngle = mAngles.getOrDefault(o, 0);
		points.ptSmartGuidesType = new EV.SMART_GUIDES_TYPE[20];
		for (int i = 0; i < 20; i++) {
			points.ptSmartGuidesType[i] = ev.new SMART_GUIDES_TYPE();
			points.ptSmartGuidesType[i].startPoint = points.ptSmartGuidesType[i].endPoint = new android.graphics.Point();
		}
		points.ptAdjustHandle = new EV.OBJECT_POINT[10];
		points.ptConnectionPoint = new EV.OBJECT_POINT[10];
		for (int i = 0; i < 10; i++) {
			points.ptAdjustHandle[i] = points.ptConnectionPoint[i] = ev.new OBJECT_POINT();
			points.ptAdjustHandle[i].point = new android.graphics.Point();
		}
		points.ptAnimationOrder = new int[10];
		return points;
	}

	public int ICryptoSaveAs(String a0, String a1, String a2, String a3) {
		return 0;
	}

	public void IDefineSheetColorSet(int a0, int a1, int a2, int a3, int a4) {
	}

	public void IDeletePenDataForSlideShow() {
	}

	/** Deletes the selected cells' row (a1 1) or column (a1 0) from the current sheet's table of id a0: the table's cells below or right of it move up or left, the table ends a row or column short. */
	public void IDeleteTableRowCol(int a0, int a1) {
		if (a1 < 0 || a1 > 1 || mCells == null || sheet() == null || a0 < 1 || a0 > sheet().tables.size())
			return;
		int[] table = rangeOf(sheet().tables.get(a0 - 1));
		for (int row = a1 == 1 ? mCells[0] : table[0]; row <= table[2]; row++)
			for (int col = a1 == 1 ? table[1] : mCells[1]; col <= table[3]; col++) {
				int nextRow = row + a1, nextCol = col + 1 - a1; // the cell below (a row) or on the right (a column)
				String next = nextRow <= table[2] && nextCol <= table[3] ? sheet().cells.get(cellName(nextRow, nextCol)) : null;
				if (next == null)
					sheet().cells.remove(cellName(row, col));
				else
					sheet().cells.put(cellName(row, col), next);
			}
		sheet().tables.set(a0 - 1, rangeName(new int[] {table[0], table[1], table[2] - a1, table[3] - 1 + a1}));
		mModified = true;
		draw();
	}

	public boolean IDocumentModified() {
		return mModified;
	}

	public void IDrawExtBitmap(int a0, int a1, int a2) {
	}

	/** Copy (1) and cut (0) hand the selected text to the view listener (a PDF's to its viewer listener) as (doc type, text kind 0, length, text, what);
	 * cut takes it out of the text and paste (2) puts the given text in, both at the text's start where the caret and selection stand. */
	public void IEditDocument(int a0, int a1, String a2, short a3, boolean a4, boolean a5, short a6, int a7) {
		if ((a0 == 0 || a0 == 1) && mSelection != null && mDocType == 12 && mPdfListener != null)
			mPdfListener.onEditCopyCut(mDocType, 0, mSelection.length(), mSelection, null, a0);
		else if ((a0 == 0 || a0 == 1) && mSelection != null)
			mViewListener.onEditCopyCut(mDocType, 0, mSelection.length(), mSelection, null, a0);
		if (a0 == 8 && a1 == 3 && mSlideCopied) { // paste the copied or cut slide after the current one
			((EvInterface) mOwner).Ev.getConfigInfo().nTotalPages = ++mPageCount;
			int current = ((EvInterface) mOwner).Ev.getConfigInfo().nCurPage;
			movePages(p -> p > current ? p + 1 : p);
			mPptListener.OnPptSlideexInsert();
		}
		String text = new String(mData, StandardCharsets.UTF_8);
		if (a0 == 0 && mSelection != null)
			text = text.substring(mSelection.length());
		else if (a0 == 2 && a2 != null)
			text = a2 + text;
		else
			return;
		mData = text.getBytes(StandardCharsets.UTF_8);
		if (mSelection != null)
			mViewListener.onObjectPoints(points(0, 0, 0, 0, 0)); // the mark is gone
		mSelection = null;
		mModified = true;
	}

	public void IEditPageRedrawBitmap() {
	}

	public int IExistPenDataForViewTogether() {
		return 0;
	}

	public void IExportPDF(EV.SAVE_EVENT a0, int a1) {
		ISaveDocument(a0);
	}

	public void IFlick(int a0, int a1) {
	}

	/** The selected object as a plain white image of its size, written into the folder given; none selected, nothing. */
	public String IFrameToImageFile(String dir, String ext) {
		if (mSelected == null)
			return "";
		File file = new File(dir, "frame." + ext);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap bitmap = Bitmap.createBitmap(Math.max(mSelected[3] - mSelected[1], 1), Math.max(mSelected[4] - mSelected[2], 1), Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return "";
		}
		return file.getPath();
	}

	public void IGetSlideAnimation(int a0, int a1, EV.ANIMATION_INFO a2) {
	}

	/** Animations added to the slides, one sequence step each. */
	final java.util.List<EV.ANIMATION_INFO> mAnimations = new java.util.ArrayList<>();

	public EV.ANIMATION_INFO[] IGetAnimationList(int seq) {
		return seq < mAnimations.size() ? new EV.ANIMATION_INFO[] {mAnimations.get(seq)} : new EV.ANIMATION_INFO[0];
	}

	public int IGetAnimationSeqCount() {
		return mAnimations.size();
	}

	public int IGetAnimationTotalCount(int a0) {
		return 0;
	}

	public int IGetApplyCellCount() {
		return 0;
	}

	public int IGetBWPCellStatusInfo() {
		return 0;
	}

	public int IGetChartStyleInfo() {
		return mChartStyle;
	}

	/** The selected object's shape kind, 0 for none. */
	public void IGetBWPGrapAttrInfo(EV.BWP_GRAP_ATTR_INFO a0) {
		a0.nShapeType = mSelected == null ? 0 : mShapeKinds.getOrDefault(mSelected, 0);
		a0.bReplacementAllowed = mSelected != null && mSelected[0] == 5 ? 1 : 0; // a selected picture may be replaced
	}

	/** A text selection: caret mode 2, select all (0x400), copy (0x400000) and cut (0x800000) allowed; a caret alone: mode 1, select all and paste (0x200);
	 * a selected object: mode 6, copy and cut; a modified document may be saved (0x10). */
	public void IGetBWPOpInfo(EV.BWP_OP_INFO a0) {
		// the type of the selected object, on a workbook that of the selected cells, else marked text (3) as its selection report says
		a0.nObjectType = mSelected != null ? mSelected[0] : !mSheets.isEmpty() && mCells != null ? mCellKind : mSelection != null ? 3 : 0;
		a0.nCaretMode = IGetEditorMode();
		a0.nStatusOP = (int) IGetEditStauts() | (mSelected != null ? 0x400000 | 0x800000 : mSelection != null ? 0x400 | 0x400000 | 0x800000 : mCaret != 0 ? 0x400 | 0x200 : 0);
	}

	public int IGetBWPProtectStatusInfo() {
		return 0;
	}

	public int IGetBookmarkCount_Editor() {
		return mBookmarks.size();
	}

	public String IGetBookmarkInfo_Editor(int index) {
		return mBookmarks.get(index);
	}

	public void IGetBorderProperty(EV.GUI_BORDER_EVENT a0, boolean a1) {
	}

	/** The paragraph at the caret is no list: one item of mode -1. */
	public void IGetBulletType(EV.BULLET_TYPE a0) {
		if (a0.BulletItemInfo == null)
			a0.BulletItemInfo = new EV.BULLET_ITEM_INFO[] {new EV().new BULLET_ITEM_INFO()};
		a0.BulletItemInfo[0].nBulletMode = -1;
	}

	public String IGetCaretAfterString(int a0) {
		return "";
	}

	public String IGetCaretBeforeString(int a0) {
		return "";
	}

	/** A placed caret stands where the touch ended, 2 x 20 px. */
	public void IGetCaretInfo(EV.CARET_INFO a0) {
		a0.bCaret = mCaret;
		a0.nX = mCaretX;
		a0.nY = mCaretY;
		a0.nWidth = mCaret != 0 ? 2 : 0;
		a0.nHeight = mCaret != 0 ? 20 : 0;
	}

	public void IGetCaretPos(EV.CARET_POS a0) {
	}

	/** The selected cells (the active range), each row 20 and column 80 px. */
	public void IGetCellInfo(EV.SHEET_CELL_INFO a0) {
		if (mCells == null)
			return;
		putRange(a0.tSelectedRange, mCells);
		putRange(a0.tActiveRange, mCells);
		a0.wRowHeight = CELL_HEIGHT;
		a0.wColWidth = CELL_WIDTH;
	}

	public int IGetCellMarkRectInfo(short[] a0, int a1) {
		return 0;
	}

	public void IGetCellProperty(EV.CELL_PROPERTY a0) {
	}

	public int IGetCellStyleInfo(EV.SHEET_CELL_STYLE a0) {
		return 0;
	}

	/** A selected chart is type 2, selected cells type 512. */
	public int IGetCellType() {
		return mSelected != null && mSelected[0] == 8 ? 2 : mSelected == null && mCells != null ? 512 : 0;
	}

	public boolean IGetChangesContentInfo(EV.WORD_CHANGES_DATA a0, int a1) {
		if (mChanges.isEmpty())
			return false;
		a0.szChangesContent = mChanges.get(0);
		a0.szAuthor = "";
		a0.nChangesType = 15; // text insert
		return true;
	}

	/** A chart has its two axes (category and value), with no title, gridline or scale set. */
	public void IGetChartAxesInfo(EV.CHART_AXES a0) {
		a0.nChart = 1;
		a0.bExistAxes = new char[] {1, 1};
		a0.bAxesInfo = new int[2];
		a0.nAlignment = new int[2];
		a0.bScaleInfo = new char[2];
		a0.dLogBase = new double[2];
		a0.nUnitIndex = new int[2];
	}

	public void IGetChartDataLabelnfo(EV.CHART_DATALABEL a0) {
	}

	public int IGetChartEffectInfo() {
		return 0;
	}

	/** A chart's font: Arial at its own size. */
	public void IGetChartFontInfo(EV.CHART_FONT a0) {
		a0.fName = "Arial";
		a0.fRatio = 1;
	}

	public void IGetChartDataInfo(EV.CHART_DATA a0, boolean a1) {
	}

	/** Row a1 of the selected chart's data, its cells tab separated, an empty one marked "#PoEmpty!Cell". */
	public void IGetChartRawData(int a0, int a1, EV.CHART_RAW_DATA a2) {
		int[] range = mSelected == null ? null : mChartRanges.get(mSelected);
		if (range == null)
			return;
		StringBuilder row = new StringBuilder();
		for (int col = range[1]; col <= range[3]; col++)
			row.append(col == range[1] ? "" : "\t").append(chartCells().getOrDefault(cellName(range[0] + a1, col), "#PoEmpty!Cell"));
		a2.strCellDataList = row.toString();
	}

	/** The selected chart's data: its rows, and its last column counted from 0. */
	public void IGetChartRawDataSize(EV.CHART_RAW_DATA_SIZE a0) {
		int[] range = mSelected == null ? null : mChartRanges.get(mSelected);
		if (range == null)
			return;
		a0.nRowCount = range[2] - range[0] + 1;
		a0.nRBCol = range[3] - range[1];
		a0.nLTCol = a0.nLTRow = 0;
	}

	/** A chart offers the 48 chart styles, 1 to 48. */
	public void IGetChartStyleListInfo(EV.CHART_STYLE_LIST_INFO a0) {
		a0.nChartStyleCnt = 48;
		a0.nChartStyleList = new int[48];
		for (int i = 0; i < 48; i++)
			a0.nChartStyleList[i] = i + 1;
	}

	public void IGetChartTitleInfo(EV.CHART_TITLE a0) {
	}

	/** The comment of the first selected cell, "" for none. */
	public String IGetCommentText() {
		return sheet() == null || mCells == null ? "" : sheet().comments.getOrDefault(cellName(mCells[0], mCells[1]), "");
	}

	public int IGetCompatibilityModeVersion() {
		return 0;
	}

	public boolean IGetCroppingMode() {
		return mCropping;
	}

	/** The current sheet is the current page. */
	public int IGetCurrentSheetIndex() {
		return mSheets.isEmpty() ? 0 : ((EvInterface) mOwner).Ev.getConfigInfo().nCurPage - 1;
	}

	public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] a0) {
		return false;
	}

	public void IGetDrawCellLineProperty(EV.DRAW_CELLLINE a0) {
	}

	public void IGetDualViewPosForSlideShow(int a0, int a1, EV.DUALVIEW_POS a2) {
	}

	/** Undo and redo, a modified document (0x10), header or footer editing, a memo, a page break or note, an object that may go in, or hidden rows or columns selected. */
	public long IGetEditStauts() {
		return undoBits() | (mModified ? 0x10 : 0) | mHeaderFooter | memoBit() | objectBit() | noteBit() | hiddenBits();
	}

	/** The selected cells cover a hidden row (0x40) or a hidden column (0x80) of the current sheet. */
	int hiddenBits() {
		if (sheet() == null || mCells == null)
			return 0;
		int row = sheet().hiddenRows.nextSetBit(mCells[0]), col = sheet().hiddenCols.nextSetBit(mCells[1]);
		return (row >= 0 && row <= mCells[2] ? 0x40 : 0) | (col >= 0 && col <= mCells[3] ? 0x80 : 0);
	}

	/** A memo may go in (0x40000) at a caret in a Word document's body, with no object selected. */
	int memoBit() {
		return mWordListener != null && mCaret != 0 && mHeaderFooter == 0 && mSelected == null ? 0x40000 : 0;
	}

	/** A page break, footnote or endnote may go in (0x10000000) at a caret in a Word document's body, with no object selected. */
	int noteBit() {
		return memoBit() != 0 ? 0x10000000 : 0;
	}

	/** A text box, shape or other object may go in (a bit above bit 30) at a placed caret, with no object selected. */
	long objectBit() {
		return mCaret != 0 && mSelected == null ? 0x80000000L : 0;
	}

	/** The editor mode, as the caret mode: 6 an object selected, 2 a text selection, 1 a caret placed, 0 none. */
	public int IGetEditorMode() {
		return mSelected != null ? 6 : mSelection != null ? 2 : mCaret != 0 ? 1 : 0;
	}

	public String IGetEncryptedData() {
		return "";
	}

	public void IGetFirstCommentText() {
	}

	/** The text at the caret is in the face and size last set, a plain 10 pt font until then. */
	public void IGetFontAttInfo(EV.FONT_INFO a0, boolean a1) {
		a0.fontAtt.szFontName = a0.fontAtt.szEngFontName = mFontName;
		a0.fontAtt.fFSize = mFontSize;
	}

	/** The first selected cell's wrap. */
	public void IGetFormatInfo(EV.SHEET_FORMAT_INFO a0, boolean a1) {
		a0.bWrap = sheet() != null && mCells != null && sheet().wraps(mCells[0], mCells[1]);
	}

	public void IGetFrameAnimationInfo(int a0, EV.ANIMATION_OBJECT a1) {
	}

	/** The object each animation was added to (the one selected then); the selected object's animations are counted. */
	final Map<EV.ANIMATION_INFO, int[]> mAnimatedFrames = new HashMap<>();

	public int IGetFrameAnimation_Count() {
		int count = 0;
		for (EV.ANIMATION_INFO each : mAnimations)
			count += mSelected != null && mAnimatedFrames.get(each) == mSelected ? 1 : 0;
		return count;
	}

	public int IGetFrameAnimation_Index(int a0, int a1, int a2) {
		return 0;
	}

	public void IGetFrameDetectionArea(EV.FRAME_DETECTION_AREA a0) {
	}

	public void IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO a0) {
	}

	public void IGetGuides(EV.GUIDES_INFO a0) {
	}

	public void IGetHeaderFooterOption(EV.HEADER_FOOTER_OPTION a0) {
	}

	public void IGetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE a0) {
	}

	/** The hyperlink at the given point, or at the caret: none there answers false. */
	public boolean IGetHyperLinkInfo(EV.HYPER_LINK_EDITOR a0, int x, int y, boolean position) {
		String[] link = mLinks.get(position ? new android.graphics.Point(x, y) : new android.graphics.Point(mCaretX, mCaretY));
		if (link == null)
			return false;
		a0.bUse = true;
		a0.nLinkType = Integer.parseInt(link[0]);
		a0.szHyperText = link[1];
		a0.szHyperLink = link[2];
		return true;
	}

	/** The Word document's hyperlinks as {type, text, link}, by the caret point they were put in at. */
	final Map<android.graphics.Point, String[]> mLinks = new HashMap<>();

	/** Text (at the caret or marked) can be indented; a selected object cannot. */
	public int IGetIndentAvailable() {
		return mSelected == null ? 1 : 0;
	}

	public int IGetGardeVioDrawMode() {
		return 0;
	}

	public boolean IGetIsSlideHide(int a0) {
		return mHiddenSlides.contains(a0);
	}

	public void IGetLastCommentText() {
	}

	public int IGetLengthMFile(long a0) {
		return mOpenMFiles.get(a0).file.size();
	}

	public String IGetMarkString() {
		return mSelection == null ? "" : mSelection;
	}

	public void IGetMediaInfo(EV.MEDIA_INFO a0) {
	}

	public int[] IGetMemoIDArray() {
		return mMemos.stream().mapToInt(m -> m.nMemoId).toArray();
	}

	public void IGetMultiSelectPointInfo(int a0, int[] a1) {
	}

	public EV.POINT_INFO[] IGetMultiSelectPointInfoEx() {
		return new EV.POINT_INFO[0];
	}

	public void IGetNextCommentText() {
		stepComment(true);
	}

	/** Selects the commented cell after (next) or before the first selected one on the sheet, row by row, and reports it to the sheet listener
	 * (its place in that order); with none there, the search's end. */
	void stepComment(boolean next) {
		if (sheet() == null || mSheetListener == null)
			return;
		java.util.TreeMap<Long, String> order = new java.util.TreeMap<>();
		for (String ref : sheet().comments.keySet())
			order.put((long) cellOf(ref)[0] << 14 | cellOf(ref)[1], ref);
		long here = mCells == null ? -1 : (long) mCells[0] << 14 | mCells[1];
		Map.Entry<Long, String> to = next ? order.higherEntry(here) : order.lowerEntry(here);
		if (to == null) {
			if (next)
				mSheetListener.onSheetNextCommentSearchFinish();
			else
				mSheetListener.onSheetPrevCommentSearchFinish();
			return;
		}
		int[] cell = cellOf(to.getValue()), box = cellBox(new int[] {cell[0], cell[1], cell[0], cell[1]});
		selectCells(box[0], box[1], box[0], box[1]);
		mSheetListener.onSheetMemoNavigate(order.headMap(to.getKey()).size());
	}

	public void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a0, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a1, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a2, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a3) {
	}

	public int IGetPDFAnnotCountForSlide(int a0) {
		return 0;
	}

	/** Answers the count through the annotation listener, as the engine does. */
	public void IGetPDFAnnotationCount() {
		if (mPdfAnnotListener != null)
			mPdfAnnotListener.OnPDFAnnotationCount(mNotes.size());
	}

	public void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM item) {
		Note note = mNotes.get(index);
		item.nType = 1;
		item.nPageNum = note.page;
		item.nIndex = index;
		item.left = item.right = note.x;
		item.top = item.bottom = note.y;
		item.pAnnot = note.handle;
		item.style = 26;
		item.szContents = item.pText = note.text;
		item.time = note.time;
	}

	public boolean IGetPDFAnnotationShow() {
		return mAnnotShow;
	}

	public String IGetPDFAuthor() {
		return "";
	}

	/** The titled items of the PDF, numbered from 1, under the parent item (0: the outline's root). */
	public int IGetPDFBookmarkCount(long parent) {
		return kids(parent).size();
	}

	/** The items whose parent object is the given item's (0: one that is no item, the outline's root). */
	java.util.List<Integer> kids(long parent) {
		java.util.List<Integer> kids = new java.util.ArrayList<>();
		for (int i = 0; i < mOutline.size(); i++) {
			int up = 0;
			for (int j = 0; j < mOutline.size(); j++)
				if (mOutline.get(j)[3].equals(mOutline.get(i)[4]))
					up = j + 1;
			if (up == parent)
				kids.add(i);
		}
		return kids;
	}

	public void IGetPDFBookmarkList(long parent, int count, EV.PDF_BOOKMARK_LIST_ITEM[] list) {
		java.util.List<Integer> kids = kids(parent);
		for (int k = 0; k < Math.min(list.length, kids.size()); k++) {
			int i = kids.get(k);
			list[k].item = i + 1;
			list[k].HasKids = !kids(i + 1).isEmpty();
			list[k].szTitle = mOutline.get(i)[0];
			list[k].nTitleLen = list[k].szTitle.length();
			list[k].szURL = mOutline.get(i)[1];
			list[k].BookmarkType = list[k].szURL == null ? 0 : 3;
			list[k].nPageNum = mOutline.get(i)[2] == null ? 0 : Integer.parseInt(mOutline.get(i)[2]);
			list[k].color = new float[3];
		}
	}

	public String IGetPDFListWidgetString(long item, int idx) {
		return field(item).options.get(idx);
	}

	public String IGetPDFTitle() {
		return "";
	}

	/** The presentation's masters, each as the count of its layouts (its own row stands for the first): at first the default theme's one master of eleven. */
	final java.util.List<Integer> mMasters = new java.util.ArrayList<>(java.util.Collections.singletonList(11));

	public int IGetPPTLayoutCount(int a0) {
		return mMasters.get(a0);
	}

	/** A master's layout's thumbnail (layout 1 the master's own): the bitmap the listener hands out for it painted white, then reported drawn. */
	public int IGetPPTLayoutPageInfo(int master, int layout, int width, int height) {
		Bitmap bitmap = mPptListener.OnPptGetMasterLayoutBitmap(false, width, height, master, layout, 0, false, null);
		if (bitmap != null)
			bitmap.eraseColor(Color.WHITE);
		mPptListener.OnPptDrawMasterLayoutBitmap(master, layout);
		return 1;
	}

	public int IGetPPTMasterCount() {
		return mMasters.size();
	}

	public int IGetPPTMasterPageElement() {
		return 0;
	}

	public int IGetPPTMasterPageInfo(int master, int width, int height) {
		return IGetPPTLayoutPageInfo(master, 1, width, height);
	}

	public void IGetPPTPaperInfo(EV.PAPER_INFO a0) {
	}

	public void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR a0) {
	}

	/** The page fill: its kind, its gradient with room for ten stops. */
	public void IGetPageColor(EV.SHAPE_FILL a0, EV.SHAPE_PICTURE_CORRECTION a1) {
		a0.nFillSelector = mPageFill;
		if (a0.stGradientFill.stGradientStop == null) {
			a0.stGradientFill.stGradientStop = new EV.SHAPE_GRADIENT_STOP[10];
			for (int i = 0; i < 10; i++)
				a0.stGradientFill.stGradientStop[i] = new EV().new SHAPE_GRADIENT_STOP();
		}
	}

	public void IGetPageDisplayInfo(EV.PAGE_DISPLAY_INFO[] a0) {
	}

	/** A page's thumbnail: the thumbnail grid's bitmap for the page (the PDF viewer's when no grid is registered) painted white, then reported drawn. */
	public void IGetPageThumbnail(int mode, int page, int width, int height, String a4, boolean a5) {
		if (mThumbnailListener != null) {
			Bitmap bitmap = mThumbnailListener.GetThumbnailBitmap(page, width, height);
			if (bitmap != null)
				bitmap.eraseColor(Color.WHITE);
			mThumbnailListener.OnDrawThumbnailBitmap(page);
			return;
		}
		if (mPdfListener == null)
			return;
		Bitmap bitmap = mPdfListener.GetThumbnailBitmap(page, width, height);
		if (bitmap != null)
			bitmap.eraseColor(Color.WHITE);
		mPdfListener.OnDrawThumbnailBitmap(page);
	}

	/** Whether the holder holds the open document's page, filled or set (each document opened starts from a fresh one); one for the process, as the native library's. */
	static boolean mPaperFilled;

	/** A fresh document's page: A4 portrait, one-inch margins, one column (twips); what is set later stays in the holder while it is open. */
	public void IGetPaperInfo(EV.PAPER_INFO paper) {
		if (mPaperFilled)
			return;
		mPaperFilled = true;
		paper.ePaperMargin = paper.nPageDirection = paper.nPaperSize = paper.ePaperApply = paper.nPaperMask = 0;
		paper.eColumnType = paper.eMenuType = paper.eColumnLineStyle = paper.nColumnLineColor = paper.nColumnLineThickness = 0;
		paper.nPaperWidth = 11906;
		paper.nTop = paper.nBottom = paper.nLeft = paper.nRight = 1440;
		paper.nColNum = 1;
		paper.bEqualWidth = true;
		paper.nColWid = new int[] {9026, 0, 0};
		paper.nColSpace = new int[] {0, 0, 0};
	}

	public void IGetParaAttInfo(EV.PARAATT_INFO a0) {
		a0.a_HAlign = mHAlign;
	}

	public int IGetPenType() {
		return mPenMode;
	}

	public int IGetPolygonAnnotInfo(short[] a0, int a1) {
		return 0;
	}

	public void IGetPrevCommentText() {
		stepComment(false);
	}

	public void IGetProperties(EV.PROPERTIES a0) {
	}

	public boolean IGetReviewerInfo(int a0, EV.WORD_REVIEWER_INFO a1) {
		return false;
	}

	public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO a0) {
	}

	public byte[] IGetSecretKey(int a0) {
		return new byte[0];
	}

	public int IGetSectionDocumentInfo() {
		return 0;
	}

	public void IGetSectionInfo(EV.SECTION_INFO a0) {
	}

	public void IGetShape3DFormatInfo(EV.SHAPE_3D_FORMAT a0) {
	}

	public void IGetShape3DRotationInfo(EV.SHAPE_3D_ROTATION a0) {
	}

	public void IGetShapeArtisticEffectInfo(EV.SHAPE_ARTISTIC_EFFECT a0) {
	}

	/** The selected shape's fill: the kind and solid colour last set. */
	public void IGetShapeFillInfo(EV.SHAPE_FILL a0) {
		a0.nFillSelector = mFillSelector;
		a0.nSolidColor.nColor = mFillColor;
	}

	int mFillSelector;
	long mFillColor;

	public void IGetShapeGlowInfo(EV.SHAPE_GLOW a0) {
	}

	/** The selected shape's line: the kind and solid colour last set. */
	public void IGetShapeLineColorInfo(EV.SHAPE_LINE_COLOR a0) {
		a0.nLineColorSelector = mLineSelector;
		a0.nSolidColor.nColor = mLineColor;
	}

	int mLineSelector;
	long mLineColor;

	public void IGetShapeLineStyleInfo(EV.SHAPE_LINE_STYLE a0) {
	}

	public void IGetShapeLocationInfo(int a0, int a1, EV.SHAPE_LOCATION a2) {
	}

	public void IGetShapePictureColorInfo(EV.SHAPE_PICTURE_COLOR a0) {
	}

	/** The selected picture's brightness and contrast last set. */
	public void IGetShapePictureCorrectionInfo(EV.SHAPE_PICTURE_CORRECTION a0) {
		a0.nBrightness = mBrightness;
		a0.nContrast = mContrast;
	}

	int mBrightness, mContrast;

	/** The selected picture's style preset last set. */
	public void IGetShapeQuickStyleInfo(int a0, EV.SHAPE_QUICK_STYLE a1) {
		a1.nPicturePreset = mPicturePreset;
		a1.nShapePreset = mShapePreset;
		a1.nShapeThemePreset = mShapeThemePreset;
	}

	int mPicturePreset, mShapePreset, mShapeThemePreset;

	public void IGetShapeReflectionInfo(EV.SHAPE_REFLECTION a0) {
	}

	/** The selected shape's shadow: the preset last set. */
	public void IGetShapeShadowInfo(EV.SHAPE_SHADOW a0) {
		a0.nPreset = mShadowPreset;
	}

	int mShadowPreset;

	public void IGetShapeSizeInfo(EV.SHAPE_SIZE a0) {
	}

	public void IGetShapeSoftEdgeInfo(EV.SHAPE_SOFTEDGE a0) {
	}

	public void IGetShapeTextBoxInfo(EV.SHAPE_TEXTBOX a0) {
	}

	/** A sheet of the open workbook: its name, protection and frozen panes, its cells' text by reference ("B2", a formula with its "="), its tables' ranges ("A1:C3"),
	 * and its hidden rows and columns (from 0). */
	static class Sheet {
		String name;
		int protect, freeze;
		final java.util.BitSet hiddenRows = new java.util.BitSet(), hiddenCols = new java.util.BitSet();
		final Map<String, String> cells = new HashMap<>();
		final java.util.List<String> tables = new java.util.ArrayList<>();
		final Map<String, String> comments = new HashMap<>();
		final java.util.List<EV.SHEET_EDIT_C_F> rules = new java.util.ArrayList<>();
		/** Its list validations' values ("Yes,No" given as formula1 "\"Yes,No\"") by the range or cell of their sqref. */
		final Map<String, String[]> lists = new HashMap<>();
		/** Wrap turned on (1) or off (0) over ranges, {row1, col1, row2, col2, on}, the latest over a cell deciding. */
		final java.util.List<int[]> wraps = new java.util.ArrayList<>();

		boolean wraps(int row, int col) {
			for (int i = wraps.size() - 1; i >= 0; i--)
				if (row >= wraps.get(i)[0] && row <= wraps.get(i)[2] && col >= wraps.get(i)[1] && col <= wraps.get(i)[3])
					return wraps.get(i)[4] == 1;
			return false;
		}

		Sheet(String name) {
			this.name = name;
		}
	}

	/** The workbook's sheets in order (xl/workbook.xml), the fonts its styles name (xl/styles.xml) or a .docx's font table does (word/fontTable.xml), the cells selected on the current
	 * sheet ({row1, col1, row2, col2} from 0, null for none) and whether they are cells (1), whole rows (11) or whole columns (12),
	 * the range filter, and the data range of each chart put in. */
	final java.util.List<Sheet> mSheets = new java.util.ArrayList<>();
	final java.util.List<String> mFonts = new java.util.ArrayList<>();
	int[] mCells;
	int mCellKind;
	boolean mFilter;
	final Map<int[], int[]> mChartRanges = new HashMap<>();

	/** The sheet grid as drawn: a 40 px row header, a 20 px column header, cells of 80 x 20 px. */
	static final int HEADER_WIDTH = 40, HEADER_HEIGHT = 20, CELL_WIDTH = 80, CELL_HEIGHT = 20;

	/** Reads an .xlsx's sheets, cells, list validations, tables and fonts, and the fonts a .docx's font table names; any other document has none. */
	void readWorkbook(byte[] data) {
		mSheets.clear();
		mFonts.clear();
		mCells = null;
		mFilter = false;
		mChartRanges.clear();
		mRangeInput = false;
		mChartSheets.clear();
		Map<String, String> parts = new HashMap<>();
		try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(data))) {
			for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; )
				if (e.getName().endsWith(".xml") || e.getName().endsWith(".rels"))
					parts.put(e.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException | IllegalArgumentException e) {
			return;
		}
		for (Matcher font = Pattern.compile("<w:font\\b[^>]*?\\bw:name=\"([^\"]*)\"").matcher(parts.getOrDefault("word/fontTable.xml", "")); font.find(); )
			if (!mFonts.contains(unescape(font.group(1))))
				mFonts.add(unescape(font.group(1))); // a .docx's font table
		String workbook = parts.get("xl/workbook.xml");
		if (workbook == null)
			return;
		java.util.List<String> strings = new java.util.ArrayList<>();
		for (Matcher si = Pattern.compile("<(?:\\w+:)?si>(.*?)</(?:\\w+:)?si>", Pattern.DOTALL).matcher(parts.getOrDefault("xl/sharedStrings.xml", "")); si.find(); )
			strings.add(texts(si.group(1)));
		for (Matcher font = Pattern.compile("<(?:\\w+:)?font>.*?<(?:\\w+:)?name val=\"([^\"]*)\"", Pattern.DOTALL).matcher(parts.getOrDefault("xl/styles.xml", "")); font.find(); )
			if (!mFonts.contains(unescape(font.group(1))))
				mFonts.add(unescape(font.group(1)));
		for (Matcher m = Pattern.compile("<(?:\\w+:)?sheet\\b([^>]*)/?>").matcher(workbook); m.find(); ) {
			Sheet sheet = new Sheet(unescape(attribute(m.group(1), "name")));
			String part = "xl/" + target(parts.get("xl/_rels/workbook.xml.rels"), attribute(m.group(1), "r:id"));
			String xml = parts.getOrDefault(part, "");
			sheet.protect = xml.contains("sheetProtection") ? 1 : 0;
			sheet.freeze = xml.contains("state=\"frozen\"") ? 1 : 0;
			for (Matcher c = Pattern.compile("<(?:\\w+:)?c\\b([^>]*?)(?:/>|>(.*?)</(?:\\w+:)?c>)", Pattern.DOTALL).matcher(xml); c.find(); ) {
				String body = c.group(2) == null ? "" : c.group(2), type = attribute(c.group(1), "t");
				Matcher f = Pattern.compile("<(?:\\w+:)?f[^>]*>(.*?)</(?:\\w+:)?f>", Pattern.DOTALL).matcher(body);
				Matcher v = Pattern.compile("<(?:\\w+:)?v>(.*?)</(?:\\w+:)?v>", Pattern.DOTALL).matcher(body);
				String text = f.find() ? "=" + unescape(f.group(1)) : "inlineStr".equals(type) ? texts(body)
						: !v.find() ? "" : "s".equals(type) ? strings.get(Integer.parseInt(v.group(1).trim())) : unescape(v.group(1));
				if (!text.isEmpty())
					sheet.cells.put(attribute(c.group(1), "r"), text);
			}
			for (Matcher d = Pattern.compile("<(?:\\w+:)?dataValidation\\b([^>]*?)(?:/>|>(.*?)</(?:\\w+:)?dataValidation>)", Pattern.DOTALL).matcher(xml); d.find(); ) {
				Matcher f = Pattern.compile("<(?:\\w+:)?formula1>\"(.*?)\"</").matcher(d.group(2) == null ? "" : unescape(d.group(2)));
				if ("list".equals(attribute(d.group(1), "type")) && f.find())
					for (String ref : attribute(d.group(1), "sqref").split(" "))
						sheet.lists.put(ref, f.group(1).split(","));
			}
			String rels = parts.get(part.replaceFirst("([^/]*)$", "_rels/$1.rels"));
			for (Matcher t = Pattern.compile("Target=\"[^\"]*?(tables/[^\"]*)\"").matcher(rels == null ? "" : rels); t.find(); )
				sheet.tables.add(attribute(parts.getOrDefault("xl/" + t.group(1), "<table >").replaceFirst("(?s)^.*?<(?:\\w+:)?table\\b", ""), "ref"));
			mSheets.add(sheet);
		}
	}

	static String attribute(String attributes, String name) {
		Matcher m = Pattern.compile("(?:^|\\s)" + Pattern.quote(name) + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1) : null;
	}

	/** The target of the relationship with the given id, as the workbook's relationships name it. */
	static String target(String rels, String id) {
		Matcher m = Pattern.compile("<Relationship\\b[^>]*\\bId=\"" + Pattern.quote(String.valueOf(id)) + "\"[^>]*>").matcher(rels == null ? "" : rels);
		return m.find() ? attribute(m.group(), "Target").replaceFirst("^/?xl/", "") : "";
	}

	/** The text runs of a shared or inline string, joined. */
	static String texts(String xml) {
		StringBuilder text = new StringBuilder();
		for (Matcher t = Pattern.compile("<(?:\\w+:)?t(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?t>", Pattern.DOTALL).matcher(xml); t.find(); )
			text.append(unescape(t.group(1)));
		return text.toString();
	}

	static String unescape(String s) {
		return s == null ? null : s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	/** A cell's reference from its row and column (from 0): row 1, column 2 is "C2". */
	static String cellName(int row, int col) {
		String name = "";
		for (int c = col + 1; c > 0; c = (c - 1) / 26)
			name = (char) ('A' + (c - 1) % 26) + name;
		return name + (row + 1);
	}

	/** {row, column} (from 0) of a reference such as "C2" or "$C$2". */
	static int[] cellOf(String ref) {
		Matcher m = Pattern.compile("\\$?([A-Z]+)\\$?(\\d+)").matcher(ref);
		if (!m.find())
			return new int[] {0, 0};
		int col = 0;
		for (char ch : m.group(1).toCharArray())
			col = col * 26 + ch - 'A' + 1;
		return new int[] {Integer.parseInt(m.group(2)) - 1, col - 1};
	}

	/** {row1, col1, row2, col2} (from 0) of a range such as "A1:D4". */
	static int[] rangeOf(String ref) {
		int[] from = cellOf(ref.split(":")[0]), to = cellOf(ref.substring(ref.indexOf(':') + 1));
		return new int[] {from[0], from[1], to[0], to[1]};
	}

	/** The name ("A1:D4") of a range {row1, col1, row2, col2}. */
	static String rangeName(int[] range) {
		return cellName(range[0], range[1]) + ":" + cellName(range[2], range[3]);
	}

	/** The cells {row1, col1, row2, col2} between two points on the sheet. */
	static int[] cellsBetween(int x0, int y0, int x1, int y1) {
		int r0 = Math.max(0, (y0 - HEADER_HEIGHT) / CELL_HEIGHT), r1 = Math.max(0, (y1 - HEADER_HEIGHT) / CELL_HEIGHT);
		int c0 = Math.max(0, (x0 - HEADER_WIDTH) / CELL_WIDTH), c1 = Math.max(0, (x1 - HEADER_WIDTH) / CELL_WIDTH);
		return new int[] {Math.min(r0, r1), Math.min(c0, c1), Math.max(r0, r1), Math.max(c0, c1)};
	}

	/** The current sheet, null when the document is no workbook. */
	Sheet sheet() {
		int index = IGetCurrentSheetIndex();
		return index >= 0 && index < mSheets.size() ? mSheets.get(index) : null;
	}

	/** A tap or drag from one point to another on the sheet selects the cells between them, or whole rows from the row header, or whole
	 * columns from the column header; it is reported to the view listener as a selected range, and the formula field shows the first cell's text. */
	void selectCells(int x0, int y0, int x1, int y1) {
		int[] cells = cellsBetween(x0, y0, x1, y1);
		mCellKind = x0 < HEADER_WIDTH && y0 >= HEADER_HEIGHT ? 11 : y0 < HEADER_HEIGHT && x0 >= HEADER_WIDTH ? 12 : 1;
		mCells = new int[] {cells[0], cells[1], mCellKind == 12 ? 1048575 : cells[2], mCellKind == 11 ? 16383 : cells[3]};
		Log.i(TAG, "select " + rangeName(mCells));
		int[] box = cellBox(mCells);
		EV.EDITOR_OBJECT_POINTARRAY points = box(new int[] {mCellKind, box[0], box[1], box[2], box[3]});
		points.ptObjRange.bRotationEnabled = 0;
		// the handles: a range's corners, a row's height at its bottom in the row header, a column's width at its right in the column header
		int[][] handles = mCellKind == 11 ? new int[][] {{HEADER_WIDTH / 2, box[3]}} : mCellKind == 12 ? new int[][] {{box[2], HEADER_HEIGHT / 2}}
				: new int[][] {{box[0], box[1]}, {box[2], box[3]}};
		points.nObjPointCnt = handles.length;
		points.ptObjPoint = new EV.OBJECT_POINT[handles.length];
		for (int i = 0; i < handles.length; i++) {
			points.ptObjPoint[i] = new EV().new OBJECT_POINT();
			points.ptObjPoint[i].point = new android.graphics.Point(handles[i][0], handles[i][1]);
		}
		mViewListener.onObjectPoints(points);
		if (mSheetListener != null)
			mSheetListener.onSetFormulaFieldText(sheet().cells.getOrDefault(cellName(mCells[0], mCells[1]), ""));
	}

	/** A tap on one cell that a list validation covers offers its values to the sheet listener, the cell's own value the one selected (-1 none). */
	void offerList() {
		if (mCells == null || mCells[0] != mCells[2] || mCells[1] != mCells[3])
			return;
		for (Map.Entry<String, String[]> list : sheet().lists.entrySet()) {
			int[] range = rangeOf(list.getKey());
			if (mCells[0] >= range[0] && mCells[0] <= range[2] && mCells[1] >= range[1] && mCells[1] <= range[3]) {
				mSheetListener.OnSheetDataValidationMenu(list.getValue(), new int[list.getValue().length],
						Arrays.asList(list.getValue()).indexOf(sheet().cells.get(cellName(mCells[0], mCells[1]))));
				return;
			}
		}
	}

	/** The pixels {left, top, right, bottom} a range covers on the page. */
	int[] cellBox(int[] range) {
		return new int[] {HEADER_WIDTH + range[1] * CELL_WIDTH, HEADER_HEIGHT + range[0] * CELL_HEIGHT,
				Math.min(mWidth, HEADER_WIDTH + (range[3] + 1) * CELL_WIDTH), Math.min(mHeight, HEADER_HEIGHT + (range[2] + 1) * CELL_HEIGHT)};
	}

	/** Fills an engine range with cells {row1, col1, row2, col2} and their pixels. */
	void putRange(EV.RANGE range, int[] cells) {
		int[] box = cellBox(cells);
		range.nRow1 = cells[0];
		range.nCol1 = cells[1];
		range.nRow2 = cells[2];
		range.nCol2 = cells[3];
		range.nLeft = box[0];
		range.nTop = box[1];
		range.nRight = box[2];
		range.nBottom = box[3];
	}

	/** Moves the current sheet's cells at and after row (or column) at by count, taking out those a deletion (count below 0) covers. */
	void shiftCells(boolean rows, int at, int count) {
		Map<String, String> moved = new HashMap<>();
		for (Map.Entry<String, String> cell : sheet().cells.entrySet()) {
			int[] rc = cellOf(cell.getKey());
			int i = rows ? rc[0] : rc[1];
			if (i >= at && i < at - count)
				continue;
			if (i >= at)
				i += count;
			moved.put(rows ? cellName(i, rc[1]) : cellName(rc[0], i), cell.getValue());
		}
		sheet().cells.clear();
		sheet().cells.putAll(moved);
		mModified = true;
		draw();
	}

	public int IGetSheetCount() {
		return mSheets.size();
	}

	/** Its date formats, as many as it lists. */
	public int IGetSheetDateFormatCodeCount(int a0, int a1) {
		return IGetSheetDateFormatCodeList(a0, a1).length;
	}

	/** Its date formats (US English, for any language asked; the 12th and 13th with a time), each shown on today's date. */
	public String[] IGetSheetDateFormatCodeList(int a0, int a1) {
		String[] codes = {"M/d/yyyy", "EEEE, MMMM d, yyyy", "M/d", "M/d/yy", "MM/dd/yy", "MMMM d", "MMMM d, yyyy", "d-MMM",
				"d-MMM-yy", "dd-MMM-yy", "MMM-yy", "M/d/yy h:mm a", "M/d/yy H:mm", "yyyy-MM-dd"};
		for (int i = 0; i < codes.length; i++)
			codes[i] = new java.text.SimpleDateFormat(codes[i], Locale.US).format(new java.util.Date());
		return codes;
	}

	/** The current sheet's conditional format rules, into the list the wrapper sized by flag 259. */
	public void IGetSheetEditCF(EV.SHEET_EDIT_CFS_INFO a0) {
		for (int i = 0; sheet() != null && i < a0.nCfListSize && i < sheet().rules.size(); i++)
			a0.pCFList[i] = sheet().rules.get(i);
	}

	public void IGetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR a0) {
	}

	public void IGetSheetInfo(EV.SHEET_INFO a0, int a1) {
		if (a1 < 0 || a1 >= mSheets.size())
			return;
		a0.szSheetName = mSheets.get(a1).name;
		a0.bProtectSheet = mSheets.get(a1).protect;
		a0.bFreeze = mSheets.get(a1).freeze;
	}

	public String[] IGetSheetNameList(boolean a0, boolean a1) {
		String[] names = new String[mSheets.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = mSheets.get(i).name;
		return names;
	}

	public void IGetSheetProtection(EV.SHEET_PROTECT_OPTION a0) {
	}

	public void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR a0) {
	}

	public int IGetSheetTextboxRectInfo(int[] a0) {
		return 0;
	}

	/** Its time formats, as many as it lists. */
	public int IGetSheetTimeFormatCodeCount(int a0) {
		return IGetSheetTimeFormatCodeList(a0).length;
	}

	/** Its time formats, each shown on the time now: seven of its own, then the date list's two with a time (its 12th and 13th). */
	public String[] IGetSheetTimeFormatCodeList(int a0) {
		String[] dates = IGetSheetDateFormatCodeList(a0, 0);
		String[] codes = {"H:mm", "h:mm a", "H:mm:ss", "h:mm:ss a", "mm:ss", "mm:ss.S", "HH:mm:ss", dates[11], dates[12]};
		for (int i = 0; i < 7; i++)
			codes[i] = new java.text.SimpleDateFormat(codes[i], Locale.US).format(new java.util.Date());
		return codes;
	}

	public int IGetSlideAnimationList_Count() {
		return 0;
	}

	public void IGetSlideAreaForSlideShow(android.graphics.Rect a0) {
	}

	public int IGetSlideFrameAnimation_Count() {
		return 0;
	}

	public int IGetSlideFrmaeAnimation_Index(int a0) {
		return 0;
	}

	public int IGetSlideLayout(int a0) {
		return 0;
	}

	final java.util.Map<Integer, String> mSlideNotes = new java.util.HashMap<>();

	public String IGetSlideNoteString(int page) {
		return mSlideNotes.getOrDefault(page, "");
	}

	/** Each slide's transition as set: effect, option, duration, advance on click, advance after a time, the time. */
	final Map<Integer, int[]> mTransitions = new HashMap<>();

	/** A slide whose transition was never set has none and advances on a click. */
	public void IGetSlideShowEffect(int a0, EV.SLIDE_TRANSITION_INFO a1) {
		int[] t = mTransitions.getOrDefault(a0, new int[] {0, 0, 0, 1, 0, 0});
		a1.nEffectType = t[0];
		a1.nOptionType = t[1];
		a1.nDuration = t[2];
		a1.bAdvClick = t[3];
		a1.bAdvTime = t[4];
		a1.nAdvTime = t[5];
	}

	/** The show's range as last set, -1 to -1 (the whole deck) for a document just opened. */
	public void IGetSlideShowSetting(EV.SLIDE_SHOW_SETTING a0) {
		a0.nStartPage = mShowStart;
		a0.nEndpage = mShowEnd;
	}

	/** The selected cells are sorted. */
	public int IGetSortRange(EV.RANGE a0, int a1) {
		if (mCells == null)
			return 0;
		putRange(a0, mCells);
		return 1;
	}

	public int IGetStyleTypeIndex() {
		return 0;
	}

	/** The page count and the count of the words read aloud gets. */
	public void IGetSummaryData(EV.SUMMARY_DATA a0) {
		a0.nPage = mPageCount;
		a0.nWords = mData == null ? 0 : (int) Arrays.stream(documentText().split("\\s+")).filter(w -> !w.isEmpty()).count();
	}

	public void IGetSystemFontNames() {
	}

	public boolean IGetTableAtt(EV.TABLE_ATT a0) {
		return false;
	}

	public int IGetTableCntInSelection() {
		return 0;
	}

	public void IGetTableGuides(EV.TABLE_GUIDES a0) {
	}

	/** The selected cells lie in a table of the current sheet: its range. */
	public boolean IGetTableInfo(EV.TABLE_INFO a0) {
		if (mCells != null && sheet() != null)
			for (String table : sheet().tables) {
				int[] range = rangeOf(table);
				if (mCells[0] >= range[0] && mCells[2] <= range[2] && mCells[1] >= range[1] && mCells[3] <= range[3]) {
					putRange(a0.tableRange, range);
					a0.nID = sheet().tables.indexOf(table) + 1;
					a0.nTableStyleAtt = mTotals.getOrDefault(sheet(), java.util.Set.of()).contains(a0.nID) ? 2 : 0; // its totals row
					return true;
				}
			}
		return false;
	}

	public void IGetTableStyleInfo(EV.TABLE_STYLE_INFO a0) {
	}

	public void IGetTextEffectInfo(int a0, EV.TEXT_EFFECT_DATA a1) {
	}

	public void IGetTextFlowInfo(EV.TEXT_FLOW a0) {
	}

	public int IGetTextMarkRectInfo(short[] a0, int a1) {
		return 0;
	}

	/** Read-aloud: the document's text from the marked caret, then null (the end). */
	public void IGetTextToSpeachString(int a0) {
		String text = mTtsDone || mData == null ? null : documentText();
		mTtsDone = true;
		if (mWordListener != null)
			mWordListener.onTextToSpeechString(text);
	}

	/** A .docx's words: the w:t runs of word/document.xml, a line for each paragraph; any other document's bytes as text. */
	String documentText() {
		try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(mData))) {
			for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
				if (!e.getName().equals("word/document.xml"))
					continue;
				return runText(new String(zip.readAllBytes(), StandardCharsets.UTF_8), "w").trim();
			}
		} catch (IOException e) {
			Log.i(TAG, "not a zip " + mPath);
		}
		return new String(mData, StandardCharsets.UTF_8);
	}

	public int IGetTextWrapType() {
		return 0;
	}

	public int IGetThemeFormat() {
		return 0;
	}

	/** The entry on top of the redo and of the undo list, 0 for none. */
	public int IGetTopRedoDataInfo() {
		return System.identityHashCode(mRedo.peek());
	}

	public int IGetTopUndoDataInfo() {
		return System.identityHashCode(mUndo.peek());
	}

	public int IGetTotalReviewerNameCount() {
		return 0;
	}

	public void IGetTrackChangesModeInfo(EV.WORD_CHANGES_TRACK_MODE a0) {
		a0.bTrackEnabled = mTrack;
		a0.nReviewMode = mReviewMode;
	}

	/** 1 when the markup kind (0 memos, 1 insertions and deletions) is shown: a bit of mMarkupShown, none when a document opens. */
	public int IGetTrackMarkupShowState(int a0) {
		return mMarkupShown >> a0 & 1;
	}

	int mMarkupShown;

	public int IGetUseFontCount() {
		return IGetUseFontNames().length;
	}

	/** The fonts the workbook's styles or the .docx's font table name, then the engine's own plain font (Arial, as it reports text in) unless they name it. */
	public String[] IGetUseFontNames() {
		java.util.List<String> fonts = new java.util.ArrayList<>(mFonts);
		if (!fonts.contains("Arial"))
			fonts.add("Arial");
		return fonts.toArray(new String[0]);
	}

	/** The video last inserted is the one the slide plays. */
	public String IGetVideoPath(boolean a0) {
		return mMediaPath;
	}

	public void IGetVideoRect(android.graphics.Rect a0) {
	}

	/** 4 while the no-margin view is on. */
	public int IGetViewOption() {
		return mNoMargin ? 4 : 0;
	}

	public int IGetViewTogetherMode() {
		return 0;
	}

	public void IGetWatermark(EV.WATERMARK a0) {
	}

	public void IGetWordBorder(int a0, EV.WORDBORDER a1) {
		a1.nBorderType = mBorders.getOrDefault(a0, 0);
	}

	public void IGetWordCountStatistics(boolean a0, EV.WORD_COUNT_STATISTICS a1) {
	}

	public void IGetWordShadingInfo(int a0, EV.WORD_SHADING_INFO a1) {
	}

	/** It has no dictionary, so it knows no misspelt word at any place. */
	public String IGetWrongSpell(int a0, int a1) {
		return null;
	}

	public void IGotoAnnotation(int mode, int type, int page, int index, float a4, float a5, float a6, float a7, boolean a8) {
		Log.i(TAG, "go to annotation " + mode + " page " + page + " index " + index);
	}

	/** Goes to the page of the item's destination (an item with none, or a page not found, stays) and draws it. */
	public void IGotoPDFBookmark(long item) {
		Log.i(TAG, "go to outline item " + mOutline.get((int) item - 1)[0]);
		String page = mOutline.get((int) item - 1)[2];
		if (page != null && !page.equals("0"))
			IMovePage(6, Integer.parseInt(page));
	}

	/** A touch up puts the caret there; in note pen mode (14) it makes a note and reports it as the current one, else it reports the form field or the note made there.
	 * A double tap (3) marks the word at the caret: with no text laid out, the caret stands at the text's start (a PDF's: its page's). */
	public void IHIDAction(int action, int x, int y, int a3, int a4, int a5, boolean a6) {
		if (mRangeInput && !mSheets.isEmpty() && (action == 0 || action == 2)) { // range input picks cells
			if (action == 0) {
				mDownX = x;
				mDownY = y;
			} else {
				pickRange(mDownX, mDownY, x, y);
			}
			return;
		}
		int page = mOwner instanceof EvInterface ? ((EvInterface) mOwner).Ev.getConfigInfo().nCurPage : 1;
		if (action == 2 && mPenMode == 10) mPenPages.remove(page);
		else if (action == 2 && mPenMode >= 1 && mPenMode <= 8) mPenPages.add(page);
		if (action == 2 && mPenMode != 14) {
			mCaret = 1;
			mCaretX = x;
			mCaretY = y;
		}
		if (action == 0 || action == 2)
			touchObject(action, x < -1000 ? x + 3000 : x, y < -1000 ? y + 3000 : y); // a drag of the selection comes 3000 px up and left
		if (action == 2 && !mSheets.isEmpty() && mSelected == null) // on a workbook, a tap or drag off the objects selects cells
			selectCells(mDownX, mDownY, x, y);
		if (action == 2 && !mSheets.isEmpty() && mSelected == null && mDownX == x && mDownY == y && mSheetListener != null)
			cellTapped(mCells[0], mCells[1]);
		if (action == 2 && !mSheets.isEmpty() && mSelected == null && mSheetListener != null)
			offerList();
		if (action == 3 && mWordListener != null && (y < mHeight / 10 || y > mHeight * 9 / 10))
			headerFooter(y < mHeight / 10 ? 0x4000000 : 0x8000000); // a double tap in the page's top or bottom tenth
		else if (action == 3 && embeddedAt(x, y))
			return;
		else if (action == 3 && mData != null)
			select((mDocType == 12 ? pageTexts().get(page - 1) : new String(mData, StandardCharsets.UTF_8)).split("\\s", 2)[0]);
		if (action != 2 || mPdfListener == null)
			return;
		if (mPenMode != 14) {
			for (Field field : mFields)
				if (mPdfWidgetListener != null && field.rect[0] <= x && x <= field.rect[2] && field.rect[1] <= y && y <= field.rect[3]) {
					EV.PDF_ANNOT_ITEM item = ((EvInterface) mOwner).Ev.new PDF_ANNOT_ITEM();
					item.pAnnot = field.handle;
					item.szContents = field.value;
					item.nEditTextType = field.format;
					item.nEditTextType_ex = field.special;
					if (field.dateFormat != null) {
						item.nEditTextType = 3;
						item.szEditTextFormat = field.dateFormat;
					}
					if (field.list)
						mPdfWidgetListener.OnPDFWidgetChoiceAnnotation(field.options.indexOf(field.value), item, field.options.size(), true);
					else
						mPdfWidgetListener.OnPDFWidgetTxtAnnotation(item);
					return;
				}
			for (Note note : mNotes)
				if (note.x == x && note.y == y) {
					mPdfListener.OnSetCurrAnnot(note.page, mNotes.indexOf(note), 1, 1, 0, x, y, x, y, note.text, note.handle, 0, 0, 0);
					mPdfListener.OnReceiveAnnot();
				}
			return;
		}
		Note note = new Note();
		note.handle = sNextHandle++;
		note.page = mOwner instanceof EvInterface ? ((EvInterface) mOwner).Ev.getConfigInfo().nCurPage : 1;
		note.x = x;
		note.y = y;
		note.text = "";
		note.time = System.currentTimeMillis() / 1000;
		mNotes.add(note);
		mModified = true;
		Log.i(TAG, "note " + note.handle + " at " + x + "," + y);
		mPdfListener.OnSetCurrAnnot(note.page, mNotes.size() - 1, 1, 1, 0, x, y, x, y, note.text, note.handle, 0, 0, 0);
		mPdfListener.OnReceiveAnnot();
	}

	/** The document's embedded objects (the parts under word/embeddings/, in the zip's order) stand on the page one under
	 * another below its top tenth, each 120 x 80 px at 20 px from the left edge. A double tap on one writes the part to the
	 * temp folder and reports it to the edit listener (OnOLEFormatInfo, with its document type); true when one was hit. */
	boolean embeddedAt(int x, int y) {
		if (mData == null || !(mViewListener instanceof EvListener.EngineEditListener))
			return false;
		int top = mHeight / 10 + 20;
		try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(mData))) {
			for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
				if (!e.getName().startsWith("word/embeddings/") || e.isDirectory())
					continue;
				if (x >= 20 && x <= 140 && y >= top && y <= top + 80) {
					File part = new File(System.getProperty("java.io.tmpdir"), "ole/" + e.getName().substring(16));
					part.getParentFile().mkdirs();
					Files.write(part.toPath(), zip.readAllBytes());
					((EvListener.EngineEditListener) mViewListener).OnOLEFormatInfo(docTypeOf(part.getName()), part.getPath());
					return true;
				}
				top += 100;
			}
		} catch (IOException e) {
			Log.i(TAG, "embedded object " + e);
		}
		return false;
	}

	public boolean IHasPDFAnnots() {
		return false;
	}

	public boolean IHasPDFAnnotsForPage(int a0) {
		return false;
	}

	public boolean IHasWordFooterLabel() {
		return false;
	}

	public boolean IHasWordHeaderLabel() {
		return false;
	}

	/** A new image goes in below the caret at the size given; a replacement takes the selected picture's place, at its position, in its own
	 * size scaled down only to fit the box given. */
	public void IImageInsert(String a0, android.graphics.Bitmap a1, int width, int height, boolean replace, boolean a5, int a6, int a7, boolean a8, Object a9) {
		if (!replace) {
			put(new int[] {5, 20, mCaretY + 20, 20 + width, mCaretY + 20 + height});
			return;
		}
		if (mSelected == null || mSelected[0] != 5)
			return;
		double scale = a1 == null ? 1 : Math.min(1, Math.min(width / (double) a1.getWidth(), height / (double) a1.getHeight()));
		int w = a1 == null ? width : (int) Math.round(a1.getWidth() * scale), h = a1 == null ? height : (int) Math.round(a1.getHeight() * scale);
		int[] o = {5, mSelected[1], mSelected[2], mSelected[1] + w, mSelected[2] + h};
		mObjects.remove(mSelected);
		putSelected(o);
	}

	public void IIndentation(int a0) {
	}

	public void IGardeVioAllErase(int a0, boolean a1) {
		mPenPages.clear();
	}

	public void IInputChar(int a0) {
	}

	/** The shape kinds of the objects put in as shapes or given one. */
	final Map<int[], Integer> mShapeKinds = new HashMap<>();

	/** A shape of the given kind goes in below the caret, 120 x 80 px, and is selected, as an inserted chart is: a line (kinds 101-112) as a line object (9), others as shapes (6). */
	public void IInsertShapeStyle(int shape, int style, String a2, int a3) {
		int[] o = {shape / 100 == 1 ? 9 : 6, 20, mCaretY + 20, 140, mCaretY + 100};
		mShapeKinds.put(o, shape);
		putSelected(o);
	}

	public void IInsertString(String a0, int a1, int a2) {
		mModified |= a0 != null && !a0.isEmpty();
		if (a0 != null && !a0.isEmpty()) { // typed text goes on the undo list as a text entry (kind 0), which no object list holds
			mUndo.push(new int[] {0});
			mRedo.clear();
			draw();
		}
		if (mTrack && a0 != null && !a0.isEmpty())
			mChanges.add(a0);
		type(a0 == null ? "" : a0, a1, a2);
	}

	/** Text committed since the document was opened or saved, and the composition being typed (mode 0 replaces it from the position given, mode 1 commits it with the text). */
	final StringBuilder mTyped = new StringBuilder();
	String mComposing = "";

	void type(String text, int mode, int pos) {
		if (mode == 0) {
			mComposing = mComposing.substring(0, Math.max(0, Math.min(pos, mComposing.length()))) + text;
		} else {
			mTyped.append(mComposing).append(text);
			mComposing = "";
		}
	}

	/** A .docx with the typed text put in at the start of its first paragraph (a paragraph of its own when the body has none); other documents as they are. */
	byte[] withTyped(byte[] data) {
		if (mTyped.length() == 0 || docTypeOf(mPath) != 15 || data.length < 2 || data[0] != 'P' || data[1] != 'K')
			return data;
		String run = "<w:r><w:t xml:space=\"preserve\">" + escape(mTyped.toString()) + "</w:t></w:r>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(data));
				java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
			for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
				byte[] part = in.readAllBytes();
				if (e.getName().equals("word/document.xml")) {
					String xml = new String(part, StandardCharsets.UTF_8);
					Matcher p = Pattern.compile("<w:p(\\s[^>]*)?>(<w:pPr>.*?</w:pPr>)?", Pattern.DOTALL).matcher(xml);
					xml = p.find() ? xml.substring(0, p.end()) + run + xml.substring(p.end()) : xml.replaceFirst("<w:body>", "<w:body><w:p>" + run + "</w:p>");
					part = xml.getBytes(StandardCharsets.UTF_8);
				}
				zip.putNextEntry(new java.util.zip.ZipEntry(e.getName()));
				zip.write(part);
			}
		} catch (IOException e) {
			Log.i(TAG, "not a zip " + mPath);
			return data;
		}
		mTyped.setLength(0);
		return out.toByteArray();
	}

	public void IInsertTable(String a0, boolean a1, int a2) {
	}

	/** Puts a row above (a1 0) or below (1) the first selected cell's, or a column left (2) or right (3) of it, into the table a0 (from 1): the cells from there on in the table's columns (rows) move down (right), and the table grows by it. */
	public void IInsertTableRowCol(int a0, int a1) {
		if (a1 < 0 || a1 > 3 || mCells == null || sheet() == null || a0 < 1 || a0 > sheet().tables.size())
			return;
		int[] table = rangeOf(sheet().tables.get(a0 - 1));
		boolean row = a1 < 2;
		int at = row ? mCells[0] + a1 : mCells[1] + a1 - 2;
		Map<String, String> moved = new HashMap<>();
		sheet().cells.entrySet().removeIf(cell -> {
			int[] rc = cellOf(cell.getKey());
			boolean shift = row ? rc[0] >= at && rc[1] >= table[1] && rc[1] <= table[3] : rc[1] >= at && rc[0] >= table[0] && rc[0] <= table[2];
			if (shift)
				moved.put(row ? cellName(rc[0] + 1, rc[1]) : cellName(rc[0], rc[1] + 1), cell.getValue());
			return shift;
		});
		sheet().cells.putAll(moved);
		sheet().tables.set(a0 - 1, rangeName(new int[] {table[0], table[1], table[2] + (row ? 1 : 0), table[3] + (row ? 0 : 1)}));
		mModified = true;
		draw();
	}

	/** A text box goes in below the caret, 200 x 60 px. */
	public void IInsertTextBox(boolean a0, boolean a1) {
		put(new int[] {7, 20, mCaretY + 20, 220, mCaretY + 80});
	}

	public int IIsContinuePageView_Editor() {
		return 0;
	}

	public boolean IIsExtractPDFEmbeddedFiles(String a0) {
		return false;
	}

	public int IIsItalicAttr() {
		return 0;
	}

	public int IIsLastSlideShow(boolean a0) {
		return 0;
	}

	public boolean IIsMasterLayoutPageModified(int a0, int a1) {
		return false;
	}

	public boolean IIsNextEffect() {
		return false;
	}

	public boolean IIsNoneEffect(int a0, int a1) {
		return false;
	}

	public boolean IIsPDFAddnoteAble() {
		return true;
	}

	public boolean IIsPDFPrintAble() {
		return true;
	}

	public boolean IIsPDFSaveAble() {
		return true;
	}

	public boolean IIsPPTMasterMode() {
		return false;
	}

	public int IIsPenDataForFreeDraw() {
		return 0;
	}

	public boolean IIsPossibleToDeleteRow() {
		return false;
	}

	public int IIsSlideAnimation(int a0) {
		return 0;
	}

	public boolean IIsSlideShow() {
		return false;
	}

	public boolean IIsSlideShowing() {
		return false;
	}

	public boolean IIsUsedLayoutPage(int a0, int a1) {
		return false;
	}

	public boolean IIsWaiting() {
		return false;
	}

	public boolean IIsWaitingStatus() {
		return false;
	}

	public boolean IIsWordHeaderFooterEditable() {
		return false;
	}

	public void ILoadMFileData(String a0) {
	}

	/** A plain white thumbnail of the style asked for, of the size asked for, drawn into the bitmap the shape style listener hands out for it
	 * (as the panels read its arguments: the thumbnail type, its index, width and height); a request of no size gets none. */
	public int ILoadThumbnailPreview(EV.THUMBNAIL_DATA a0) {
		Bitmap bitmap = mShapeStyleListener == null || a0.nWidth <= 0 || a0.nHeight <= 0 ? null
				: mShapeStyleListener.OnGetThumbnailPreviewBitmap(a0.eThumbnailType, a0.nThumbnailIdx, a0.nWidth, a0.nHeight);
		if (bitmap != null)
			bitmap.eraseColor(Color.WHITE);
		return 0;
	}

	String mMediaPath = "";

	/** A new video (not a replacement) goes in below the caret, 160 x 120 px (object type 16). */
	public void IMediaInsert(String a0, android.graphics.Bitmap a1, int a2, int a3, boolean a4, String a5, boolean a6, boolean a7) {
		mMediaPath = a5;
		if (!a4)
			put(new int[] {16, 20, mCaretY + 20, 180, mCaretY + 140});
	}

	/** Memo commands: 0/1 get/set shown, 2 add at the caret (selected, reported to the Word listener), 3 set text, 4 remove,
	 * 6 read one, 7 the selected id (or the one at the caret), 9 select, 15 remove all (of page_num, 0 all). */
	public boolean IMemoCommand(int cmd, EV.MEMO_CMD_DATA data) {
		EV.MEMO_CMD_DATA memo = null;
		for (EV.MEMO_CMD_DATA m : mMemos)
			if (m.nMemoId == data.nMemoId)
				memo = m;
		switch (cmd) {
		case 0: data.bShow = mMemoShow; return true;
		case 1: mMemoShow = data.bShow; return true;
		case 2:
			if (mCaret == 0)
				return false;
			memo = ((EvInterface) mOwner).Ev.new MEMO_CMD_DATA();
			memo.nMemoId = mMemos.isEmpty() ? 1 : mMemos.get(mMemos.size() - 1).nMemoId + 1;
			memo.page_num = ((EvInterface) mOwner).Ev.getConfigInfo().nCurPage;
			memo.strMemo = data.strMemo;
			memo.szAuthor = data.szAuthor;
			memo.nXPos = mCaretX;
			memo.nYPos = mCaretY;
			memo.szDate = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(new java.util.Date());
			mMemos.add(memo);
			mMemoSelected = memo.nMemoId;
			if (mWordListener != null)
				mWordListener.onMemoNotify(1, memo.nMemoId);
			return true;
		case 3: if (memo != null) memo.strMemo = data.strMemo; return memo != null;
		case 4: return mMemos.remove(memo);
		case 6:
			if (memo == null)
				return false;
			data.strMemo = memo.strMemo;
			data.szAuthor = memo.szAuthor;
			data.szDate = memo.szDate;
			return true;
		case 7: // the selected memo, else the one put in where the caret stands
			data.nMemoId = mMemoSelected;
			for (EV.MEMO_CMD_DATA m : mMemos)
				if (mMemoSelected == -1 && mCaret != 0 && m.nXPos == mCaretX && m.nYPos == mCaretY)
					data.nMemoId = m.nMemoId;
			return true;
		case 9: mMemoSelected = memo == null ? -1 : memo.nMemoId; return true;
		case 10: case 11: // the memo before (10) or after (11) the given one, -1 past either end
			int at = mMemos.indexOf(memo) + (cmd == 10 ? -1 : 1);
			data.nMemoId = memo == null || at < 0 || at >= mMemos.size() ? -1 : mMemos.get(at).nMemoId;
			return data.nMemoId != -1;
		case 12: mMemoSelected = memo == null ? -1 : memo.nMemoId; return memo != null; // moved to
		case 15: return mMemos.removeIf(m -> data.page_num == 0 || m.page_num == data.page_num);
		}
		return false;
	}

	public void IModifyPDFAnnotation(EV.PDF_ANNOT_ITEM item) {
		for (Note note : mNotes)
			if (note.handle == item.pAnnot)
				note.text = item.pText;
		if (field(item.pAnnot) != null)
			field(item.pAnnot).value = item.pText;
		mModified = true;
		Log.i(TAG, "annotation " + item.pAnnot + " text " + item.pText);
	}

	public void IModifyPDFTextWidgetAnnotation(String a0, int a1) {
	}

	/** Moves to the first (0), previous (1), next (3), last (5) or a given (6) page (of a running show's range) and draws it;
	 * a running show steps over hidden slides, and its next from its last slide shown ends it (notice 14). */
	public void IMovePage(int type, int page) {
		Log.i(TAG, "move page " + type + " " + page);
		EV.CONFIG_INFO config = ((EvInterface) mOwner).Ev.getConfigInfo();
		if (mShowing && type == 3 && step(config.nCurPage, 1) == config.nCurPage && mViewListener != null)
			mViewListener.onCoreNotify(14);
		int cur = type == 0 ? showFirst() : type == 1 ? step(config.nCurPage, -1) : type == 3 ? step(config.nCurPage, 1) : type == 5 ? showLast() : type == 6 ? page : config.nCurPage;
		config.nCurPage = config.nCurCenterPage = Math.max(showFirst(), Math.min(cur, showLast()));
		draw();
	}

	/** The page one step (1 on, -1 back) from the given one, past the slides hidden during a show; the page itself when none is left. */
	private int step(int page, int by) {
		for (int next = page + by; next >= showFirst() && next <= showLast(); next += by)
			if (!mShowing || !mHiddenSlides.contains(next))
				return next;
		return page;
	}

	/** A new document, to open on the timer as an open does (load complete with the type its path names). */
	boolean mNewDocument;

	/** A new document holds nothing yet: one page, a presentation one slide. */
	public void INewDocument(EV.NEW_DOC a0) {
		if (a0.nScreenWidth > 0 && a0.nScreenHeight > 0) {
			mWidth = a0.nScreenWidth;
			mHeight = a0.nScreenHeight;
		}
		mPassword = null;
		mNewDocument = true;
		startOpen(a0.szFilePath);
	}

	/** The no-margin view, off when a document opens; each call turns it over. */
	boolean mNoMargin;

	public void INoMarginView() {
		mNoMargin = !mNoMargin;
	}

	public void INumberingSetValue(boolean a0, boolean a1, boolean a2, int a3) {
	}

	/** Memory files by name; one not held yet is read in through the host's FileIoHandler when the host has it ("r"), "w" starts it empty; 0 when there is none. */
	public long IOpenMFile(String a0, String a1) {
		MFile file = mMFiles.get(a0);
		FileIoHandler io = AppState.getInstance().registry.fileIo;
		if (a1.startsWith("w")) {
			file = new MFile();
		} else if (file == null && io != null && io.length(a0) > 0) {
			file = new MFile();
			io.prepareFileTransfer(FileIoHandler.FileIoMode.READ, a0);
			for (byte[] chunk; (chunk = io.readFileData(a0)) != null; )
				file.write(chunk, 0, chunk.length);
			io.endFileTransfer(FileIoHandler.FileIoMode.READ, a0);
		}
		if (file == null)
			return 0;
		mMFiles.put(a0, file);
		mOpenMFiles.put(sNextHandle, new MFileHandle(file));
		return sNextHandle++;
	}

	public void IPDFApplySlideAnnot() {
	}

	/** Outline edits: 3 renames the item, 5 deletes it with the items under it, 6 moves it after another, beside it. */
	public long IPDFBmkCmd(int cmd, long item, EV.PDF_BOOKMARK_LIST_ITEM listItem, long a3) {
		if (cmd == 3)
			mOutline.get((int) item - 1)[0] = listItem.szTitle;
		else if (cmd == 5) {
			java.util.Set<String> gone = new java.util.HashSet<>(java.util.List.of(mOutline.remove((int) item - 1)[3]));
			for (String[] under : new java.util.ArrayList<>(mOutline))
				if (gone.contains(under[4]) && gone.add(under[3]))
					mOutline.remove(under);
		} else if (cmd == 6) {
			String[] after = mOutline.get((int) a3 - 1);
			String[] moved = mOutline.remove((int) item - 1);
			moved[4] = after[4];
			mOutline.add(mOutline.indexOf(after) + 1, moved);
		}
		Log.i(TAG, "outline command " + cmd + " item " + item);
		return 0;
	}

	public boolean IPDFGetExtBitmap(EV.TOUCH_INFO a0) {
		return false;
	}

	public void IPDFMapRectToView(int a0, int a1, int a2, int a3, int a4, int a5, int[] a6) {
	}

	public void IPDFMapRectToViewEX(long a0, int[] a1) {
	}

	/** A PDF's notes and form fields changed (made, edited, removed) since it was opened or saved. */
	public boolean IPDFUpdated() {
		return mModified;
	}

	public boolean IPageModified(int a0) {
		return false;
	}

	public void IParagraphAlign(int a0) {
	}

	public void IPivotScreen(int a0, int a1, int a2) {
	}

	/** Range input (a chart's data range, a table's new size) from IRangeInputStart to IRangeInputStop: a tap or drag on a
	 * workbook's sheet picks the cells between its ends, reported to the sheet listener as their range ("A1:D4"); the objects
	 * and the selected cells stay as they are. */
	boolean mRangeInput;

	void pickRange(int x0, int y0, int x1, int y1) {
		if (mSheetListener != null)
			mSheetListener.onSetRangeInputFieldText(rangeName(cellsBetween(x0, y0, x1, y1)));
	}

	public void IRangeInputStart(short a0) {
		mRangeInput = true;
	}

	/** Range input from a range shown first (a conditional format rule's scope) picks cells as IRangeInputStart's does. */
	public void IRangeInputStartSetRange(short a0, String a1) {
		mRangeInput = true;
	}

	public void IRangeInputStop() {
		mRangeInput = false;
	}

	public int IReadMFile(long a0, byte[] a1) {
		MFileHandle h = mOpenMFiles.get(a0);
		int n = Math.min(a1.length, h.file.size() - h.pos);
		if (n <= 0)
			return -1;
		System.arraycopy(h.file.bytes(), h.pos, a1, 0, n);
		h.pos += n;
		return n;
	}

	/** 1 undoes (takes the newest object put in out), 0 redoes (puts the last one taken out back); the page is drawn again. */
	public void IRedoUndo(int a0) {
		java.util.Deque<int[]> from = a0 == 1 ? mUndo : mRedo;
		if (from.isEmpty())
			return;
		int[] o = from.pop();
		(a0 == 1 ? mRedo : mUndo).push(o);
		if (a0 == 1) mObjects.remove(o);
		else if (o[0] != 0) mObjects.add(o);
		if (o == mSelected) {
			mSelected = null;
			mViewListener.onObjectPoints(points(0, 0, 0, 0, 0));
		}
		mModified = true;
		draw();
	}

	public void IReleaseMFileManager() {
	}

	public void IRemoveAllPDFAnnotationForSlide(int a0) {
	}

	public void IRemoveMFile(String a0) {
		mMFiles.remove(a0);
	}

	public void IRemovePDFAnnotation(long a0) {
	}

	public void IRemovePDFAnnotations(long[] handles, int count) {
		for (int i = 0; i < count; i++)
			for (int j = mNotes.size() - 1; j >= 0; j--)
				if (mNotes.get(j).handle == handles[i])
					mNotes.remove(j);
		mModified |= count > 0;
		Log.i(TAG, "removed " + count + " annotations");
	}

	public boolean IReplaceDRMfile(String a0, String a1, String a2, String a3) {
		return false;
	}

	public void IReplaceWrongSpell(String a0, String a1) {
	}

	/** The current sheet's table of id a0 (from 1) covers the range given ("A1:D4") from now on. */
	public void IResizeTable(int a0, String a1) {
		if (a1 == null || sheet() == null || a0 < 1 || a0 > sheet().tables.size())
			return;
		sheet().tables.set(a0 - 1, rangeName(rangeOf(a1)));
		Log.i(TAG, "table " + a0 + " " + sheet().tables.get(a0 - 1));
		mModified = true;
		draw();
	}

	public void IRotateFrame(int a0) {
	}

	/** Hands the memory file to the host's FileIoHandler as the document's new bytes. */
	public void ISaveMFile(String a0, boolean a1) {
		FileIoHandler io = AppState.getInstance().registry.fileIo;
		io.prepareFileTransfer(FileIoHandler.FileIoMode.SAVE, a0);
		io.saveFileData(a0, mMFiles.get(a0).toByteArray(), true);
		io.endFileTransfer(FileIoHandler.FileIoMode.SAVE, a0);
	}

	public void IScroll(int a0, int a1, int a2, int a3, int a4) {
	}

	/** Finds the text (in any case unless matched, a whole word when asked; backward for direction 1) in the pages' text, from the current hit on. */
	public void ISearchStart(String find, boolean matchCase, boolean whole, boolean a3, boolean a4, boolean a5, int a6, int direction, int a8) {
		Log.i(TAG, "search " + find + " " + direction);
		search(String.join("\0", pageTexts()), searchPattern(find, matchCase, whole, false), direction == 1, mData);
	}

	/** The current hit of the search: its start in the text searched (the pages' text, or a sheet's cells in row order, a NUL between
	 * them), -1 for none; and what that text was read from (the document's data or the sheet), so that a new one starts over. */
	int mHit = -1;
	Object mHitIn;

	/** The pattern a search looks for: the text itself, in any case unless matched; whole, nothing of the same word (of the same cell) beside it. */
	static Pattern searchPattern(String find, boolean matchCase, boolean whole, boolean cells) {
		String same = cells ? "[^\\x00]" : "[\\p{L}\\p{N}_]";
		return Pattern.compile((whole ? "(?<!" + same + ")" : "") + Pattern.quote(find) + (whole ? "(?!" + same + ")" : ""),
				matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	/** Finds the first match after the current hit (backward, the last before it; with none, from the text's start or end) and answers the view
	 * listener: a hit is selected (a sheet's cell; on its page) and answered MOVE; past the last (first) one DOC_END (DOC_START), and the next
	 * search starts over; a text with no match FAIL. */
	void search(String text, Pattern pattern, boolean backward, Object in) {
		java.util.regex.MatchResult found = nextHit(text, pattern, backward, in);
		int hit = found == null ? -1 : found.start(), end = found == null ? -1 : found.end();
		mHit = hit;
		mHitIn = in;
		int piece = hit < 0 ? 0 : text.substring(0, hit).split("\0", -1).length - 1; // the page, or the cell, of the hit
		if (hit >= 0 && in instanceof Sheet) {
			int[] cell = cellOf(sheetCells((Sheet) in).get(piece));
			selectCells(HEADER_WIDTH + cell[1] * CELL_WIDTH, HEADER_HEIGHT + cell[0] * CELL_HEIGHT, HEADER_WIDTH + cell[1] * CELL_WIDTH, HEADER_HEIGHT + cell[0] * CELL_HEIGHT);
		} else if (hit >= 0) {
			if (piece + 1 != ((EvInterface) mOwner).Ev.getConfigInfo().nCurPage)
				IMovePage(6, piece + 1);
			select(text.substring(hit, end));
		}
		searchResult(hit >= 0 ? 1 : !pattern.matcher(text).find() ? 0 : backward ? 81 : 82, 0);
	}

	/** Tells the view listener a search's or replace's result, as FindReplace.SearchResult codes it (0 fail, 1 move, 49 replace all,
	 * 51 replace, 81 and 82 the document's start and end), and the count replaced: once the call has returned, as the engine answers. */
	void searchResult(int code, int count) {
		EvListener.EngineViewListener listener = mViewListener;
		if (listener != null)
			new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onSearchMode(code, 0, 0, count));
	}

	/** The text of each page as the stand-in reads it: a presentation's slides (slideN.xml is page N) their a:t runs, a PDF's pages the
	 * strings they show, any other document its text (documentText) on one page. */
	java.util.List<String> pageTexts() {
		java.util.List<String> pages = new java.util.ArrayList<>();
		if (mDocType == 12)
			return pdfTexts();
		if (mDocType != 20) {
			pages.add(documentText());
			return pages;
		}
		try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(mData))) {
			for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
				Matcher slide = Pattern.compile("ppt/slides/slide(\\d+)\\.xml").matcher(e.getName());
				if (!slide.matches())
					continue;
				while (pages.size() < Integer.parseInt(slide.group(1)))
					pages.add("");
				pages.set(Integer.parseInt(slide.group(1)) - 1, runText(new String(zip.readAllBytes(), StandardCharsets.UTF_8), "a"));
			}
		} catch (IOException e) {
			Log.i(TAG, "not a zip " + mPath);
		}
		return pages;
	}

	/** The text runs (prefix:t) of a part, a line for each paragraph (prefix:p), as documentText reads a .docx. */
	static String runText(String xml, String prefix) {
		StringBuilder text = new StringBuilder();
		for (Matcher t = runPattern(prefix).matcher(xml); t.find(); )
			text.append(t.group(1) == null ? "\n" : unescape(t.group(1)));
		return text.toString();
	}

	static Pattern runPattern(String prefix) {
		return Pattern.compile("<" + prefix + ":t(?:\\s[^>]*)?>([^<]*)</" + prefix + ":t>|</" + prefix + ":p>");
	}

	/** Each PDF page's text (the page objects in file order): the strings its content streams show (Tj, TJ, ' and "), a line each; a
	 * stream under /FlateDecode is inflated. */
	java.util.List<String> pdfTexts() {
		Map<String, String> objects = new HashMap<>();
		java.util.List<String> pages = new java.util.ArrayList<>();
		String[] objs = new String(mData, StandardCharsets.ISO_8859_1).split("endobj");
		for (String obj : objs) {
			Matcher num = Pattern.compile("(\\d+)\\s+\\d+\\s+obj").matcher(obj);
			if (num.find())
				objects.put(num.group(1), obj);
		}
		for (String obj : objs) {
			Matcher contents = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)").matcher(obj);
			if (!Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(obj).find())
				continue;
			StringBuilder text = new StringBuilder();
			for (Matcher ref = Pattern.compile("(\\d+)\\s+\\d+\\s+R").matcher(contents.find() ? contents.group(1) : ""); ref.find(); ) {
				String content = objects.getOrDefault(ref.group(1), "");
				Matcher stream = Pattern.compile("stream\\r?\\n(.*)endstream", Pattern.DOTALL).matcher(content);
				String ops = stream.find() ? stream.group(1) : "";
				if (content.contains("/FlateDecode"))
					try (java.util.zip.InflaterInputStream in = new java.util.zip.InflaterInputStream(new java.io.ByteArrayInputStream(ops.getBytes(StandardCharsets.ISO_8859_1)))) {
						ops = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
					} catch (IOException e) {
						ops = "";
					}
				for (Matcher show = Pattern.compile("\\[((?:\\\\.|[^\\]\\\\])*)\\]\\s*TJ|(\\((?:\\\\.|[^\\\\)])*\\))\\s*(?:Tj|'|\")", Pattern.DOTALL).matcher(ops); show.find(); text.append('\n'))
					for (Matcher s = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)", Pattern.DOTALL).matcher(show.group(1) != null ? show.group(1) : show.group(2)); s.find(); )
						text.append(pdfString(s.group(1)));
			}
			pages.add(text.toString());
		}
		return pages;
	}

	/** A PDF literal string's characters, its escapes (\n, \(, \053 ...) read. */
	static String pdfString(String s) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\\' || i + 1 == s.length()) {
				text.append(c);
				continue;
			}
			Matcher octal = Pattern.compile("[0-7]{1,3}").matcher(s).region(i + 1, s.length());
			if (octal.lookingAt()) {
				text.append((char) Integer.parseInt(octal.group(), 8));
				i = octal.end() - 1;
			} else {
				c = s.charAt(++i);
				int escape = "nrtbf".indexOf(c);
				text.append(escape >= 0 ? "\n\r\t\b\f".charAt(escape) : c);
			}
		}
		return text.toString();
	}

	public void ISearchStop() {
	}

	/** (handle, offset, origin): origin 0 the start, 1 the position, 2 the end. */
	public int ISeekMFile(long a0, int a1, int a2) {
		MFileHandle h = mOpenMFiles.get(a0);
		h.pos = a1 + (a2 == 1 ? h.pos : a2 == 2 ? h.file.size() : 0);
		return 0;
	}

	public void ISeekStart(int a0, int a1, int a2, String a3, int a4, int a5, int a6, int a7, int a8, int a9) {
	}

	/** The selected text: the whole document after select all. */
	String mSelection;

	public void ISelectAll() {
		select(new String(mData, StandardCharsets.UTF_8));
	}

	/** Marks the text and reports the marked range to the view listener. */
	void select(String text) {
		mSelection = text;
		// marked text, from the page's top left to its bottom right, its start and end handles shown
		EV.EDITOR_OBJECT_POINTARRAY points = points(3, 0, 0, mWidth, mHeight);
		points.nObjPointCnt = 2;
		points.ptObjPoint = new EV.OBJECT_POINT[] {new EV().new OBJECT_POINT(), new EV().new OBJECT_POINT()};
		points.ptObjPoint[0].nObjectType = points.ptObjPoint[1].nObjectType = 3;
		points.ptObjPoint[0].point = points.ptObjRange.startPoint;
		points.ptObjPoint[1].point = points.ptObjRange.endPoint;
		mViewListener.onObjectPoints(points);
	}

	/** The selection report of an object of the given type (0: none) over the given rectangle. */
	EV.EDITOR_OBJECT_POINTARRAY points(int type, int left, int top, int right, int bottom) {
		EV.EDITOR_OBJECT_POINTARRAY points = new EV().new EDITOR_OBJECT_POINTARRAY();
		EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE range = points.ptObjRange;
		range.nObjectType = type;
		range.startPoint = new android.graphics.Point(left, top);
		range.endPoint = new android.graphics.Point(right, bottom);
		range.sObjectSize = new android.graphics.Point(right - left, bottom - top);
		range.ptEditingStart = range.ptEditingEnd = range.ptClipStart = range.ptClipEnd = new android.graphics.Point();
		return points;
	}

	public void ISelectAnimationMode(boolean a0) {
	}

	public void ISetAppInfo(android.content.Context a0, boolean a1, int a2, int a3) {
	}

	public void ISetAutofilterButtonConfigurationEx(String[] a0) {
	}

	public void ISetCellProperty(EV.CELL_PROPERTY_EX a0) {
	}

	public void ISetCompBackColor(int a0, int a1, int a2, int a3, long a4, long a5, int a6, int a7, int a8) {
	}

	public void ISetCroppingMode(int a0, int a1, boolean a2) {
		mCropping = a0 != 0;
	}

	public boolean ISetDocAuthor(String a0) {
		return false;
	}

	public void ISetDocumentPassword(byte[] a0, byte[] a1, boolean a2) {
	}

	public void ISetFillColor(int a0) {
	}

	public void ISetFindModeChange(int a0) {
	}

	/** A face set by name (mask bits 1 and 2, the two names) and a size (mask bit 4) are kept for the document. */
	public void ISetFontAttribute(EV.FONT_INFO a0, boolean a1) {
		if ((a0.fontAtt.nMaskFontAtt & 3) != 0 && a0.fontAtt.szFontName != null)
			mFontName = a0.fontAtt.szFontName;
		if ((a0.fontAtt.nMaskFontAtt & 4) != 0)
			mFontSize = a0.fontAtt.fFSize;
	}

	public void ISetFontStyle(int a0, boolean a1, boolean a2) {
	}

	/** Forced on, the document counts as modified; off, its own edits stay as they are. */
	public void ISetForceDocumentModified(boolean a0) {
		mModified |= a0;
	}

	public void ISetFormCopyPaste(int a0, int a1) {
	}

	public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA a0) {
	}

	public void ISetFrameGroup(int a0) {
	}

	public void ISetGestureEvent(EV.GESTURE_EVENT a0) {
	}

	public void ISetGuides(EV.GUIDES_INFO a0) {
	}

	public void ISetHeaderFooterEdit(EV.HEADER_FOOTER_EDIT a0) {
	}

	/** Navigation 2 leaves the header or footer for the body. */
	public void ISetHeaderFooterNavigation(EV.HEADER_FOOTER_NAVIGATION a0) {
		if (a0.eHeaderFooterNavigation == 2)
			headerFooter(0);
	}

	/** Header or footer editing entered or left: the page redrawn and the status change told (notice 9). */
	void headerFooter(int mode) {
		mHeaderFooter = mode;
		draw();
		mViewListener.onCoreNotify(9);
	}

	public void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION a0) {
	}

	public void ISetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE a0, EV.HEADER_FOOTER_EDIT a1) {
	}

	public void ISetHeapSize(int a0) {
	}

	/** A hyperlink goes in at the caret; link type 100 takes the one there out. */
	public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR a0) {
		Log.i(TAG, "hyperlink " + a0.nLinkType + " " + a0.szHyperText + " " + a0.szHyperLink);
		android.graphics.Point at = new android.graphics.Point(mCaretX, mCaretY);
		if (a0.nLinkType == 100)
			mLinks.remove(at);
		else
			mLinks.put(at, new String[] {String.valueOf(a0.nLinkType), a0.szHyperText, a0.szHyperLink});
	}

	public void ISetGardeVioDrawMode(int a0) {
	}

	public void ISetGardeVioShow(int a0, int a1) {
	}

	public void ISetInsertPlaceHolderType(int a0, int a1, int a2, int a3, int a4) {
	}

	public void ISetLocale(int a0) {
	}

	/** Inserts a master of the default eleven layouts (1) or deletes the current one (5), inserts a layout into the current master (6) or
	 * deletes one of its layouts (8), and reports it done; the current master is the one whose rows of the master list hold the current page. */
	public void ISetMasterLayoutFunc(int a0, int a1, Object a2, boolean a3, boolean a4) {
		int page = ((EvInterface) mOwner).Ev.getConfigInfo().nCurPage, master = 0;
		for (int rows = mMasters.get(0); rows < page && master + 1 < mMasters.size(); )
			rows += mMasters.get(++master);
		if (a0 == 1)
			mMasters.add(11);
		else if (a0 == 5)
			mMasters.remove(master);
		else if (a0 == 6 || a0 == 8)
			mMasters.set(master, mMasters.get(master) + (a0 == 6 ? 1 : -1));
		else
			return;
		mModified = true;
		mPptListener.OnPPTMasterFuncEvent(a0, true);
	}

	/** In master mode, on from its call until a view mode is set, a page is a row of the master list; the view mode brings it back within the deck. */
	boolean mMasterMode;

	public void ISetMasterLayoutMode() {
		mMasterMode = true;
	}

	public void ISetMediaInfo(EV.MEDIA_INFO a0) {
	}

	public void ISetMemoIconSize(int a0) {
	}

	public void ISetMultiObjectAlign(int a0, int a1) {
	}

	public void ISetMultiSelect(int a0) {
	}

	public void ISetObjDelete() {
	}

	public void ISetObjPos(int a0) {
	}

	public void ISetObjResize(int a0, int a1, boolean a2) {
	}

	public void ISetPDFAnnotationMoveable(boolean a0) {
	}

	public int ISetPDFListWidgetAnnotation(long item, int idx) {
		field(item).value = field(item).options.get(idx);
		Log.i(TAG, "field " + item + " value " + field(item).value);
		return 0;
	}

	public void ISetPDFWidgetOnOff(boolean a0) {
	}

	public void ISetPPTSlideGLSync(boolean a0) {
	}

	public void ISetPageBreakEvent(int a0) {
		Log.i(TAG, "page break " + a0);
	}

	public void ISetPageMode(int mode) {
		Log.i(TAG, "page mode " + mode);
	}

	public void ISetPaperInfo(int a0, EV.PAPER_INFO a1) {
		mPaperFilled = true;
	}

	/** Keeps the paragraph alignment it is given and reports it back. */
	public void ISetParaAttribute(EV.PARAATT_INFO a0) {
		mHAlign = a0.a_HAlign;
	}

	public void ISetPathAnimationHide(boolean a0, int a1) {
	}

	public void ISetPenColor(int a0, int a1, int a2) {
		Log.i(TAG, "pen colour " + Integer.toHexString(a0));
	}

	public void ISetPenMode(int mode, boolean draw) {
		mPenMode = mode;
	}

	public void ISetPenPosition(int[] a0, int[] a1, int[] a2, int[] a3, int a4) {
	}

	public void ISetPenSize(int a0) {
		Log.i(TAG, "pen size " + a0);
	}

	public void ISetPenTransparency(int a0) {
	}

	public void ISetPictureRestore(short a0, boolean a1) {
	}

	/** A page image export asked for (print options 18 png, else jpg), written on the timer. */
	EV.PRINT_INFO mPendingPrint;

	public void ISetPrintEx(EV.PRINT_INFO a0) {
		mPendingPrint = a0;
		mOwner.OnTimerStart();
	}

	/** Writes each page of the range as a plain white image of the view's size, name_000n.png or .jpg in the output folder,
	 * telling the base listener each file written, then their count. */
	void printPages(EV.PRINT_INFO print) {
		int count = 0;
		for (int page = print.nStartPage; page <= print.nEndPage; page++) {
			File file = new File(print.szOutputPath, String.format(Locale.US, "%s_%04d.%s", print.szOutputFilename, page, print.nPrintOptions == 18 ? "png" : "jpg"));
			Bitmap bitmap = Bitmap.createBitmap(Math.max(mWidth, 1), Math.max(mHeight, 1), Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(print.nPrintOptions == 18 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				Log.i(TAG, "print fail " + e);
				break;
			}
			count++;
			if (mBaseListener != null)
				mBaseListener.onPrintMode(file.getPath());
		}
		if (mBaseListener != null)
			mBaseListener.onPrintedCount(count);
	}

	public void ISetPrintMode() {
	}

	public void ISetProperties(EV.PROPERTIES a0) {
	}

	public void ISetReadingHighlight(EV.SEEK_LIST a0) {
	}

	public void ISetRefNote(int a0, int a1, int a2, int a3, short a4) {
	}

	/** Replace all (mode 2) changes every match in the document's text (a whole word, in the case, as asked); replace (1) the current hit when
	 * it still matches, else it finds the next one. The count replaced is answered (REPLACE_ALL, REPLACE; none FAIL). */
	public void ISetReplace(String find, int whole, int matchCase, int a3, String with, int mode, int a6, int a7, int a8) {
		String text = String.join("\0", pageTexts());
		Pattern pattern = searchPattern(find, matchCase != 0, whole != 0, false);
		boolean atHit = mHitIn == mData && mHit >= 0 && mHit < text.length() && pattern.matcher(text).region(mHit, text.length()).useTransparentBounds(true).lookingAt();
		if (mode != 2 && !atHit) {
			search(text, pattern, false, mData);
			return;
		}
		int before = 0; // the matches before the current hit
		for (Matcher m = pattern.matcher(text); mode != 2 && m.find() && m.start() < mHit; )
			before++;
		int count = replaceText(pattern, with, mode == 2 ? -1 : before);
		mHit = mode == 2 ? -1 : mHit;
		mHitIn = mData;
		replaced(count, mode == 2 ? 49 : 51);
	}

	/** A replace done: a document changed is redrawn; the count is answered with the code given, none replaced with FAIL. */
	void replaced(int count, int code) {
		if (count > 0) {
			mModified = true;
			draw();
		}
		searchResult(count > 0 ? code : 0, count);
	}

	/** Replaces the matches (all, or the one of that number, from 0) in the document's text: a .docx's w:t runs, a presentation's slides' a:t
	 * runs (slide 1 first), the text of another document that is no zip and no PDF; the count replaced. */
	int replaceText(Pattern pattern, String with, int which) {
		int[] seen = {0, 0}; // matches passed, replaced
		if (mDocType == 12)
			return 0;
		if (mData.length < 2 || mData[0] != 'P' || mData[1] != 'K') {
			StringBuffer text = new StringBuffer();
			Matcher m = pattern.matcher(new String(mData, StandardCharsets.UTF_8));
			while (m.find())
				if (which < 0 || seen[0]++ == which) {
					m.appendReplacement(text, Matcher.quoteReplacement(with));
					seen[1]++;
				}
			mData = m.appendTail(text).toString().getBytes(StandardCharsets.UTF_8);
			return seen[1];
		}
		Map<String, byte[]> parts;
		try {
			parts = unpack(mData);
		} catch (IOException e) {
			return 0;
		}
		java.util.List<String> texts = new java.util.ArrayList<>();
		for (String name : parts.keySet())
			if (name.matches("word/document\\.xml|ppt/slides/slide\\d+\\.xml"))
				texts.add(name);
		texts.sort(java.util.Comparator.comparingInt(name -> Integer.parseInt("0" + name.replaceAll("\\D", ""))));
		for (String name : texts)
			parts.put(name, replaceRuns(new String(parts.get(name), StandardCharsets.UTF_8), name.startsWith("word/") ? "w" : "a", pattern, with, which, seen)
					.getBytes(StandardCharsets.UTF_8));
		mData = pack(parts);
		return seen[1];
	}

	/** A part with the matches in the text of its runs (prefix:t; a paragraph's end a line break between them, as runText reads them)
	 * replaced: all, or the one of number which, counted on from seen[0]; a match over several runs goes into its first. seen: {matches
	 * passed, replaced}. */
	static String replaceRuns(String xml, String prefix, Pattern pattern, String with, int which, int[] seen) {
		java.util.List<int[]> runs = new java.util.ArrayList<>(); // each run's text: its start and end in the part, its start and length in the text
		java.util.List<String> texts = new java.util.ArrayList<>();
		StringBuilder text = new StringBuilder();
		for (Matcher t = runPattern(prefix).matcher(xml); t.find(); ) {
			if (t.group(1) == null) {
				text.append('\n');
				continue;
			}
			texts.add(unescape(t.group(1)));
			runs.add(new int[] {t.start(1), t.end(1), text.length(), texts.get(texts.size() - 1).length()});
			text.append(texts.get(texts.size() - 1));
		}
		java.util.List<int[]> hits = new java.util.ArrayList<>();
		for (Matcher m = pattern.matcher(text); m.find(); seen[0]++)
			if (which < 0 || seen[0] == which)
				hits.add(new int[] {m.start(), m.end()});
		seen[1] += hits.size();
		for (int h = hits.size() - 1; h >= 0; h--) // from the last, so that the places of those before hold
			for (int i = 0; i < runs.size(); i++) {
				int[] r = runs.get(i), hit = hits.get(h);
				if (r[2] < hit[1] && r[2] + r[3] > hit[0])
					texts.set(i, texts.get(i).substring(0, Math.max(0, hit[0] - r[2])) + (hit[0] >= r[2] ? with : "") + texts.get(i).substring(Math.min(hit[1] - r[2], r[3])));
			}
		StringBuilder out = new StringBuilder();
		int at = 0;
		for (int i = 0; i < runs.size(); i++) {
			out.append(xml, at, runs.get(i)[0]).append(escape(texts.get(i)));
			at = runs.get(i)[1];
		}
		return out.append(xml.substring(at)).toString();
	}

	public int ISetResetUndoData() {
		return 0;
	}

	public boolean ISetReviewerShowState(int[] a0, int a1) {
		return false;
	}

	/** Apply modes 1 and 4 accept or reject the current change, the others above 0 every change. */
	public void ISetRevisionState(int a0, int a1) {
		if (a0 == 1 || a0 == 4)
			mChanges.subList(0, Math.min(1, mChanges.size())).clear();
		else if (a0 > 0)
			mChanges.clear();
	}

	public void ISetScreenMode(int a0) {
	}

	public void ISetShadowStyle(int a0, boolean a1) {
	}

	/** Keeps the picture and shape style, the fill, the line colour and the shadow preset when the selector names them (1, 2, 4, 0x10). */
	public void ISetShapeProperty(int a0, boolean a1, EV.SHAPE_PROPERTY a2) {
		if ((a0 & 2) != 0) {
			mFillSelector = a2.shapeFillInfo.nFillSelector;
			mFillColor = a2.shapeFillInfo.nSolidColor.nColor;
		}
		if ((a0 & 4) != 0) {
			mLineSelector = a2.shapeLineColorInfo.nLineColorSelector;
			mLineColor = a2.shapeLineColorInfo.nSolidColor.nColor;
		}
		if ((a0 & 0x10) != 0)
			mShadowPreset = a2.shapeShadowInfo.nPreset;
		if ((a0 & 1) != 0) {
			mPicturePreset = a2.shapeQuickStyleInfo.nPicturePreset;
			mShapePreset = a2.shapeQuickStyleInfo.nShapePreset;
			mShapeThemePreset = a2.shapeQuickStyleInfo.nShapeThemePreset;
		}
		if ((a0 & 0x400) != 0) {
			mBrightness = (int) a2.shapePictureCorrectionInfo.nBrightness;
			mContrast = (int) a2.shapePictureCorrectionInfo.nContrast;
		}
		if ((a0 & 0x20000) != 0 && mSelected != null) // edit: the selected object becomes a shape of the given kind
			mShapeKinds.put(mSelected, a2.shapeEditInfo.nShapeID);
		if ((a0 & 0x4000) != 0 && a2.shapeSizeInfo != null) { // a size or rotation set
			EV.SHAPE_SIZE size = a2.shapeSizeInfo;
			Log.i(TAG, "shape size " + size.nWidth + "x" + size.nHeight + " rotation " + size.nRotation);
			if (mSelected != null) { // the selected object takes the width (use bit 1), height (2) or angle (4) set
				if ((size.nUseMask & 1) != 0 && size.nWidth > 0)
					mSelected[3] = mSelected[1] + size.nWidth;
				if ((size.nUseMask & 2) != 0 && size.nHeight > 0)
					mSelected[4] = mSelected[2] + size.nHeight;
				if ((size.nUseMask & 4) != 0)
					mAngles.put(mSelected, ((size.nRotation % 360) + 360) % 360);
				mModified = true;
				mViewListener.onObjectPoints(box(mSelected));
			}
		}
	}

	/** Conditional format rules onto the current sheet, each over the range its scope text names: option 0 adds those given, 1 clears
	 * the sheet's (or those over the selected cells), 2 puts those given in place of the sheet's, as the rule manager leaves them. */
	public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO a0) {
		java.util.List<EV.SHEET_EDIT_C_F> rules = sheet() == null ? new java.util.ArrayList<>() : sheet().rules;
		if (a0.nEditOption == 2 || a0.nEditOption == 1 && (a0.bDisplayRuleInfoByWholeSheet || mCells == null))
			rules.clear();
		else if (a0.nEditOption == 1)
			rules.removeIf(rule -> rule.tCFtargetRuleRange.nRow1 <= mCells[2] && rule.tCFtargetRuleRange.nRow2 >= mCells[0]
					&& rule.tCFtargetRuleRange.nCol1 <= mCells[3] && rule.tCFtargetRuleRange.nCol2 >= mCells[1]);
		for (int i = 0; i < a0.nCfListSize; i++) {
			EV.SHEET_EDIT_C_F rule = a0.pCFList[i];
			rules.add(rule);
			EV.RANGE range = rule.tCFtargetRuleRange;
			if (rule.pRangeText == null) // a new rule is named by its range, as the rule manager lists it
				rule.pRangeText = rangeName(new int[] {range.nRow1, range.nCol1, range.nRow2, range.nCol2});
			else // a rule's range follows the scope the manager gives it
				putRange(range, rangeOf(rule.pRangeText));
			Log.i(TAG, "conditional format " + a0.nEditOption + " rule " + rule.eRuleType + " operator " + rule.containFormatOptionProperty.nOperatorType
					+ " " + rule.containFormatOptionProperty.szCFRuleFormula1 + " over " + cellName(rule.tCFtargetRuleRange.nRow1, rule.tCFtargetRuleRange.nCol1)
					+ ":" + cellName(rule.tCFtargetRuleRange.nRow2, rule.tCFtargetRuleRange.nCol2));
		}
	}

	public void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR a0) {
		Log.i(TAG, "cell link " + a0.nLinkType + " " + a0.szHyperLink + " " + a0.szHyperText + (a0.szHyperCell == null ? "" : " " + a0.nSheet + "!" + a0.szHyperCell));
	}

	/** Protects the current sheet, or takes its protection off. */
	public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION a0) {
		if (sheet() != null)
			sheet().protect = 1 - sheet().protect;
	}

	public void ISetShowEditSymbolState(boolean a0, EV.SHOW_EDIT_SYMBOL_INFO a1) {
	}

	/** Puts what it is handed in place of the animation at its index (the sequence's, from 0), on the same object. */
	public void ISetSlideAnimation(EV.ANIMATION_INFO info) {
		if (info.nIndex < 0 || info.nIndex >= mAnimations.size())
			return;
		EV.ANIMATION_INFO copy = copy(info);
		mAnimatedFrames.put(copy, mAnimatedFrames.remove(mAnimations.set(info.nIndex, copy)));
	}

	public void ISetSlideAnimationAdd(EV.ANIMATION_INFO info) {
		EV.ANIMATION_INFO copy = copy(info);
		mAnimations.add(copy);
		mAnimatedFrames.put(copy, mSelected);
	}

	private EV.ANIMATION_INFO copy(EV.ANIMATION_INFO info) {
		EV.ANIMATION_INFO copy = ((EvInterface) mOwner).Ev.new ANIMATION_INFO();
		try {
			for (java.lang.reflect.Field f : EV.ANIMATION_INFO.class.getFields())
				f.set(copy, f.get(info));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return copy;
	}

	/** The index counts from 1. */
	public void ISetAnimationDelete(int index) {
		if (index >= 1 && index <= mAnimations.size())
			mAnimations.remove(index - 1);
	}

	public void ISetSlideAnimationFrameSelect(int a0, boolean a1, boolean a2) {
	}

	/** Moves the animation at the first index to the second (both from 1). */
	public void ISetAnimationMove(int a0, int a1) {
		if (a0 >= 1 && a0 <= mAnimations.size() && a1 >= 1 && a1 <= mAnimations.size())
			mAnimations.add(a1 - 1, mAnimations.remove(a0 - 1));
	}

	public void ISetSlideAnimationPreview(EV.ANIMATION_INFO a0) {
	}

	public void ISetPageColor(EV.SHAPE_FILL fill, EV.SHAPE_PICTURE_CORRECTION a1, boolean a2) {
		mPageFill = fill.nFillSelector;
		Log.i(TAG, "page fill " + fill.nFillSelector + " color " + Integer.toHexString((int) fill.nSolidColor.nColor));
	}

	final java.util.Set<Integer> mHiddenSlides = new java.util.HashSet<>(), mPenPages = new java.util.HashSet<>();

	public void ISetSlideHide(int a0, boolean a1) {
		if (a1) mHiddenSlides.add(a0); else mHiddenSlides.remove(a0);
		mModified = true;
	}

	/** Page 0: every slide of the deck. */
	public void ISetSlideShowEffect(int a0, EV.SLIDE_TRANSITION_INFO a1) {
		for (int page = a0 == 0 ? 1 : a0; page <= (a0 == 0 ? mPageCount : a0); page++)
			mTransitions.put(page, new int[] {a1.nEffectType, a1.nOptionType, a1.nDuration, a1.bAdvClick, a1.bAdvTime, a1.nAdvTime});
		mModified = true;
	}

	/** The show's first and last slide, -1 for the whole deck; a show (preview mode 0) runs from its start until it ends,
	 * and a preview (another mode) until its own end. */
	int mShowStart = -1, mShowEnd = -1;
	boolean mShowing, mPreviewing;

	public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING settings) {
		Log.i(TAG, "slide show pages " + settings.nStartPage + "-" + settings.nEndpage);
		mShowStart = settings.nStartPage;
		mShowEnd = settings.nEndpage;
	}

	public void ISetSummaryData(int a0, String a1, String a2, String a3, boolean a4) {
	}

	public boolean ISetTableAtt(EV.TABLE_ATT a0) {
		return false;
	}

	/** Logs the style; the table (a0, from 1) gets a totals row under it when the style's flags have bit 2, and loses it, with its cells, without. */
	public void ISetTableInfo(int a0, String a1, int a2, int a3) {
		Log.i(TAG, "table style " + a2 + " flags " + a3);
		java.util.Set<Integer> totals = sheet() == null ? null : mTotals.computeIfAbsent(sheet(), s -> new java.util.HashSet<>());
		if (totals == null || a0 < 1 || a0 > sheet().tables.size() || totals.contains(a0) == ((a3 & 2) != 0))
			return;
		int[] table = rangeOf(sheet().tables.get(a0 - 1));
		for (int c = table[1]; c <= table[3] && (a3 & 2) == 0; c++)
			sheet().cells.remove(cellName(table[2], c));
		table[2] += (a3 & 2) != 0 ? 1 : -1;
		sheet().tables.set(a0 - 1, rangeName(table));
		if ((a3 & 2) != 0)
			totals.add(a0);
		else
			totals.remove(a0);
		mModified = true;
		draw();
	}

	public void ISetTableProperty(EV.CELL_PROPERTY_EX a0) {
	}

	public void ISetTableSelection(int a0, int a1) {
	}

	public void ISetTableStyleInfo(int a0, int a1, int a2) {
	}

	public void ISetTdeskFlag(boolean a0, boolean a1, boolean a2, boolean a3, boolean a4) {
	}

	public void setTempFolder(String a0, long a1) {
	}

	public void ISetTextFlow(int a0, int a1, int a2) {
	}

	public void ISetTextWrapType(int a0) {
	}

	public void ISetTrackChangesMode(boolean a0, int a1) {
		mTrack = a0;
		mReviewMode = a1;
	}

	public void ISetTrackMarkupShowState(boolean a0, int a1) {
		mMarkupShown = a0 ? mMarkupShown | 1 << a1 : mMarkupShown & ~(1 << a1);
	}

	public void ISetUriPath(String a0, String a1) {
	}

	public void ISetViewMode(int a0) {
		if (mMasterMode) {
			EV.CONFIG_INFO config = ((EvInterface) mOwner).Ev.getConfigInfo();
			config.nCurPage = config.nCurCenterPage = Math.min(config.nCurPage, mPageCount);
		}
		mMasterMode = false;
	}

	public void ISetViewTogether(int a0, int a1) {
	}

	public boolean ISetWatermark(EV.WATERMARK a0) {
		Log.i(TAG, "watermark " + a0.nSelector + " " + a0.strText);
		Log.i(TAG, "watermark colour " + Integer.toHexString((int) a0.nColor.nColor));
		return false;
	}

	public void ISetWebMode() {
	}

	public void ISetPageColor(EV.SHAPE_FILL a0, Object a1, boolean a2) {
	}

	public boolean ISetWordBorder(EV.WORDBORDER a0) {
		mBorders.put(a0.nSelector, a0.nBorderType);
		return false;
	}

	public void ISetWordHeaderFooterEditable(boolean a0) {
	}

	public void ISetWordHeaderFooterLabel(EV.WORD_HDR_FTR_LABEL a0, EV.WORD_HDR_FTR_LABEL a1) {
	}

	public void ISetWordShadingInfo(EV.WORD_SHADING_INFO a0) {
	}

	public void ISetZipPassword(String a0, String a1) {
	}

	/** A zoom to a scale (0) becomes the page's zoom ratio. */
	public void ISetZoom(int type, EV.SET_ZOOM zoom) {
		if (type == 0)
			((EvInterface) mOwner).Ev.getConfigInfo().nZoomRatio = zoom.nScale;
	}

	public void ISheetBorder(EV.SHEET_FORMAT_INFO a0, boolean a1) {
	}

	public void ISheetCalculateNow(boolean a0) {
		Log.i(TAG, "recalculate");
	}

	/** Empties the selected cells of the current sheet (their text is all a cell holds here). */
	public void ISheetClear(int a0) {
		if (sheet() == null || mCells == null)
			return;
		sheet().cells.keySet().removeIf(ref -> {
			int[] rc = cellOf(ref);
			return rc[0] >= mCells[0] && rc[0] <= mCells[2] && rc[1] >= mCells[1] && rc[1] <= mCells[3];
		});
		mModified = true;
	}

	public void ISheetDataValidationAnswerError(short a0) {
	}

	/** The value picked from a cell's drop-down list becomes the first selected cell's text, shown in the formula field. */
	public void ISheetDataValidationDropDownInput(String a0) {
		if (sheet() != null && mCells != null) {
			sheet().cells.put(cellName(mCells[0], mCells[1]), a0);
			mModified = true;
			mSheetListener.onSetFormulaFieldText(a0);
		}
	}

	public void ISheetDeleteCommentText() {
		if (sheet() != null && mCells != null)
			sheet().comments.remove(cellName(mCells[0], mCells[1]));
	}

	public void ISheetDrawFormulaRange(boolean a0, boolean a1) {
	}

	/** Sheet edits: 0 puts a new sheet (or, with a name and copy set, a copy of the one before) at the index and makes it current,
	 * 2 deletes the sheet at the index, 3 renames it, 4 moves it before the move index; the sheet listener hears of each (onSheetEdit). */
	public void ISheetEdit(EV.SHEET_EDIT a0) {
		int at = a0.nSheetIndex;
		if (mSheets.isEmpty() || at < 0 || at > mSheets.size() || (at == mSheets.size() && a0.nMode != 0))
			return;
		EV.CONFIG_INFO config = ((EvInterface) mOwner).Ev.getConfigInfo();
		if (a0.nMode == 0) {
			Sheet sheet = new Sheet(a0.szSheetName);
			for (int n = mSheets.size() + 1; sheet.name == null; n++)
				if (!Arrays.asList(IGetSheetNameList(true, false)).contains("Sheet" + n))
					sheet.name = "Sheet" + n;
			if (a0.bCopy != 0 && at > 0)
				sheet.cells.putAll(mSheets.get(at - 1).cells);
			mSheets.add(at, sheet);
			config.nCurPage = at + 1;
		} else if (a0.nMode == 2 && mSheets.size() > 1) {
			mSheets.remove(at);
			config.nCurPage = Math.min(config.nCurPage, mSheets.size());
		} else if (a0.nMode == 3) {
			mSheets.get(at).name = a0.szSheetName;
		} else if (a0.nMode == 4) {
			Sheet sheet = mSheets.get(at);
			mSheets.add(a0.nMoveIndex, sheet);
			mSheets.remove(a0.nMoveIndex <= at ? at + 1 : at);
		}
		Log.i(TAG, "sheets " + mSheets.size() + ": " + Arrays.toString(IGetSheetNameList(true, false)));
		config.nCurCenterPage = config.nCurPage;
		config.nTotalPages = mPageCount = mSheets.size();
		mCells = null;
		mModified = true;
		if (mSheetListener != null)
			mSheetListener.onSheetEdit(a0.nMode, 0);
		draw();
	}

	/** The range filter's cells {row1, col1, row2, col2} (its first row the header) and sheet, and the values each of its columns (from 0) filters out. */
	int[] mFilterRange;
	Sheet mFilterSheet;
	final Map<Integer, java.util.Set<String>> mFilteredOut = new HashMap<>();

	/** The range filter turns on over the selected cells, or off, the rows it hid shown again. */
	public void ISheetFilter() {
		mFilter = !mFilter;
		if (mFilterRange != null)
			mFilterSheet.hiddenRows.clear(mFilterRange[0] + 1, mFilterRange[2] + 1);
		mFilteredOut.clear();
		mFilterRange = mFilter && mCells != null ? mCells.clone() : null;
		mFilterSheet = sheet();
	}

	/** A tap on a cell: on the range filter's header, the value list of its column (its distinct values, "All" first, each ticked unless filtered out)
	 * at the cell's bottom left; on a table's totals row, the menu of the totals functions under the cell, with the cell's own. */
	void cellTapped(int row, int col) {
		if (mFilter && mFilterRange != null && mFilterSheet == sheet() && row == mFilterRange[0] && col >= mFilterRange[1] && col <= mFilterRange[3]) {
			java.util.List<String> items = new java.util.ArrayList<>(java.util.List.of("All"));
			for (int r = row + 1; r <= mFilterRange[2]; r++)
				if (sheet().cells.containsKey(cellName(r, col)) && !items.contains(sheet().cells.get(cellName(r, col))))
					items.add(sheet().cells.get(cellName(r, col)));
			java.util.Set<String> out = mFilteredOut.getOrDefault(col, java.util.Set.of());
			boolean[] checked = new boolean[items.size()];
			for (int i = 0; i < checked.length; i++)
				checked[i] = i == 0 ? out.isEmpty() : !out.contains(items.get(i));
			int[] box = cellBox(new int[] {row, col, row, col});
			mSheetListener.onSheetAutoFilterMenu(box[0], box[3], items.toArray(new String[0]), new boolean[] {out.isEmpty()}, checked, items.size(), new int[items.size()]);
		}
		for (int t : mTotals.getOrDefault(sheet(), java.util.Set.of())) {
			int[] table = rangeOf(sheet().tables.get(t - 1)), box = cellBox(new int[] {row, col, row, col});
			if (row == table[2] && col >= table[1] && col <= table[3])
				mSheetListener.OnSheetTableTotalsRowMenu(new android.graphics.Rect(box[0], box[1], box[2], box[3]), mTotalsFunctions.getOrDefault(sheet().name + "!" + cellName(row, col), 0));
		}
	}

	/** The value list's answer for the column at x (a0) on the sheet: "Ascending" or "Descending" sorts the range's rows by the column, "All" shows
	 * them all again, other values keep shown the rows holding them and hide the others (as hidden rows); then the list is told it is done. */
	public void ISheetFilterCommand(int a0, int a1, boolean a2, String[] a3, int a4) {
		if (mFilterRange == null || mFilterSheet != sheet())
			return;
		int col = (a0 - HEADER_WIDTH) / CELL_WIDTH, first = mFilterRange[0] + 1, last = mFilterRange[2];
		java.util.List<String> sent = Arrays.asList(a3).subList(0, a4);
		if (sent.contains("Ascending") || sent.contains("Descending")) {
			int[] selected = mCells;
			mCells = new int[] {first, mFilterRange[1], last, mFilterRange[3]};
			EV.SORTING_INFO sort = new EV().new SORTING_INFO();
			sort.nKeyCount = 1;
			sort.nKeyArray = new int[] {(col - mFilterRange[1] + 1) * (sent.contains("Descending") ? -1 : 1), 0, 0};
			ISheetSortExtend(sort);
			mCells = selected;
		} else {
			java.util.Set<String> out = new java.util.HashSet<>();
			for (int r = first; r <= last && !sent.contains("All"); r++)
				if (!sent.contains(sheet().cells.getOrDefault(cellName(r, col), "")))
					out.add(sheet().cells.getOrDefault(cellName(r, col), ""));
			mFilteredOut.put(col, out);
		}
		sheet().hiddenRows.clear(first, last + 1);
		for (int r = first; r <= last; r++)
			for (Map.Entry<Integer, java.util.Set<String>> filter : mFilteredOut.entrySet())
				if (filter.getValue().contains(sheet().cells.getOrDefault(cellName(r, filter.getKey()), "")))
					sheet().hiddenRows.set(r);
		if (mSheetListener != null)
			mSheetListener.onSheetFilterCommandResult(0);
		draw();
	}

	public boolean ISheetFilterIsRunning() {
		return mFilter;
	}

	public boolean ISheetFilterStateIsChangedByCommand() {
		return false;
	}

	/** Finds the text in the current sheet's cells, row by row (flags: 2 match case, 4 whole cell, 8 backward), selecting the cell found; replace
	 * all (16) changes every cell that matches, replace (32) the cell of the current hit when it still matches, else it finds the next one. */
	public void ISheetFindReplace(String find, String with, EV.SHEET_REPLACE_FORMAT_INFO a2, EV.SHEET_REPLACE_FORMAT_INFO a3, int flags) {
		Sheet sheet = sheet();
		if (sheet == null || find == null)
			return;
		String text = sheetText(sheet);
		Pattern pattern = searchPattern(find, (flags & 2) != 0, (flags & 4) != 0, true);
		boolean atHit = mHitIn == sheet && mHit >= 0 && mHit < text.length() && pattern.matcher(text).region(mHit, text.length()).useTransparentBounds(true).lookingAt();
		if ((flags & 16) == 0 && ((flags & 32) == 0 || !atHit)) {
			boolean back = (flags & 8) != 0;
			if ((flags & 256) != 0 && nextHit(text, pattern, back, sheet) == null) // the whole workbook: on round the sheets (back: the other way) to the next that holds the text
				for (int k = 1, n = mSheets.size(); k < n; k++) {
					Sheet next = mSheets.get(((mSheets.indexOf(sheet) + (back ? -k : k)) % n + n) % n);
					String nextText = sheetText(next);
					if (pattern.matcher(nextText).find()) {
						IMovePage(6, mSheets.indexOf(next) + 1);
						search(nextText, pattern, back, next);
						return;
					}
				}
			search(text, pattern, back, sheet);
			return;
		}
		int count = 0;
		java.util.List<String> refs = sheetCells(sheet);
		for (String ref : (flags & 16) != 0 ? refs : java.util.List.of(refs.get(text.substring(0, mHit).split("\0", -1).length - 1)))
			if (pattern.matcher(sheet.cells.get(ref)).find()) {
				sheet.cells.put(ref, pattern.matcher(sheet.cells.get(ref)).replaceAll(Matcher.quoteReplacement(with == null ? "" : with)));
				count++;
			}
		mHit = (flags & 16) != 0 ? -1 : mHit;
		replaced(count, (flags & 16) != 0 ? 49 : 51);
	}

	/** A sheet's cells' texts, row by row, each after a NUL. */
	static String sheetText(Sheet sheet) {
		return String.join("\0", sheetCells(sheet).stream().map(sheet.cells::get).toArray(String[]::new));
	}

	/** The text's first hit past the current one (backward: the last before it; when the current hit is elsewhere, the
	 * first or the last), null for none. */
	java.util.regex.MatchResult nextHit(String text, Pattern pattern, boolean backward, Object in) {
		int from = mHitIn == in ? mHit : -1;
		java.util.regex.MatchResult hit = null;
		for (Matcher m = pattern.matcher(text); m.find(); )
			if (backward ? from < 0 || m.start() < from : hit == null && m.start() > from)
				hit = m.toMatchResult();
		return hit;
	}

	/** The references of a sheet's cells, row by row. */
	static java.util.List<String> sheetCells(Sheet sheet) {
		java.util.List<String> refs = new java.util.ArrayList<>(sheet.cells.keySet());
		refs.sort(java.util.Comparator.comparingInt((String ref) -> cellOf(ref)[0]).thenComparingInt(ref -> cellOf(ref)[1]));
		return refs;
	}

	/** Freezes the current sheet's panes, or unfreezes them. */
	public void ISheetFixFrame(int a0) {
		if (sheet() != null)
			sheet().freeze = 1 - sheet().freeze;
	}

	public void ISheetFocus() {
	}

	public void ISheetFormat(EV.SHEET_FORMAT a0) {
		Log.i(TAG, "number format " + a0.nFormat + " decimals " + a0.nDecimalPlaces + " separator " + a0.bSeparate + " negative " + a0.nNegative);
	}

	public void ISheetFunction(int a0) {
	}

	public int ISheetGetColumnDefaultWidth() {
		return 0;
	}

	/** The workbook prints a page a sheet, as it lays them out. */
	public int ISheetGetPrintTotalPage(int a0) {
		return mSheets.size();
	}

	public boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO a0) {
		return false;
	}

	public String ISheetGetTextBoxText() {
		return "";
	}

	/** Selects the cell (or range) the reference names on the current sheet, as a tap or drag over it does; another text selects nothing. */
	public void ISheetGoToCell(String a0, boolean a1) {
		String ref = a0 == null ? "" : a0.trim().toUpperCase(Locale.ROOT);
		if (sheet() == null || !ref.matches("\\$?[A-Z]+\\$?\\d+(:\\$?[A-Z]+\\$?\\d+)?"))
			return;
		int[] cells = rangeOf(ref);
		selectCells(HEADER_WIDTH + cells[1] * CELL_WIDTH, HEADER_HEIGHT + cells[0] * CELL_HEIGHT, HEADER_WIDTH + cells[3] * CELL_WIDTH, HEADER_HEIGHT + cells[2] * CELL_HEIGHT);
	}

	public void ISheetHideShowOutlineGroup(int a0, int a1, int a2, boolean a3, boolean a4) {
	}

	public void ISheetHyperLinkRun() {
	}

	/** Not cancelled (a0 0): the cell takes the text of the sheet listener's formula field; on a workbook the first selected cell keeps it. */
	public void ISheetInputField(int a0, int a1) {
		if (a0 == 0 && mSheetListener != null)
			Log.i(TAG, "cell input " + mSheetListener.onGetFormulaFieldText());
		if (a0 == 0 && mSheetListener != null && mCells != null) {
			sheet().cells.put(cellName(mCells[0], mCells[1]), mSheetListener.onGetFormulaFieldText());
			mModified = true;
		}
	}

	public void ISheetInsertCell(int a0, int a1) {
		Log.i(TAG, (a0 != 0 ? "insert" : "delete") + " cells " + a1);
	}

	/** Inserts (a0 1) or deletes a1 columns at the first selected one. */
	public void ISheetInsertColumns(int a0, int a1, int a2) {
		if (mCells != null)
			shiftCells(false, mCells[1], a0 != 0 ? a1 : -a1);
	}

	/** The first selected cell's comment becomes the text. */
	public void ISheetInsertCommentText(String a0) {
		if (sheet() != null && mCells != null)
			sheet().comments.put(cellName(mCells[0], mCells[1]), a0);
	}

	/** Inserts (a0 1) or deletes a1 rows at the first selected one. */
	public void ISheetInsertRows(int a0, int a1, int a2) {
		if (mCells != null)
			shiftCells(true, mCells[0], a0 != 0 ? a1 : -a1);
	}

	public boolean ISheetIsExistFilterState() {
		return false;
	}

	public boolean ISheetIsObjClicked() {
		return mSelected != null;
	}

	public boolean ISheetIsTextBox() {
		return false;
	}

	public boolean ISheetIsWholeCols() {
		return mCells != null && mCellKind == 12;
	}

	public boolean ISheetIsWholeRows() {
		return mCells != null && mCellKind == 11;
	}

	public void ISheetMerge(int a0) {
	}

	public void ISheetPivotItemFilterCommand(int a0, boolean[] a1) {
	}

	public void ISheetRemoveHyperlink(short a0) {
	}

	public void ISheetSetAlignment(int a0, int a1, int a2, int a3) {
	}

	/** The function menu's sum, average, count, max and min (1 to 5): the function of the numbers (and formulas) above the first selected cell, up to
	 * the first blank or text cell, goes into it, and the formula field shows it. */
	public void ISheetSetAutoFormula(int a0) {
		if (a0 < 1 || a0 > 5 || mCells == null || sheet() == null)
			return;
		int row = mCells[0], col = mCells[1], top = row;
		while (top > 0 && sheet().cells.getOrDefault(cellName(top - 1, col), "").matches("-?\\d+(\\.\\d+)?|=.+"))
			top--;
		String formula = "=" + new String[] {"SUM", "AVERAGE", "COUNT", "MAX", "MIN"}[a0 - 1] + "(" + (top < row ? rangeName(new int[] {top, col, row - 1, col}) : "") + ")";
		sheet().cells.put(cellName(row, col), formula);
		mModified = true;
		if (mSheetListener != null)
			mSheetListener.onSetFormulaFieldText(formula);
		draw();
	}

	public void ISheetSetColor(EV.SHEET_COLOR a0) {
	}

	public void ISheetSetColumnDefaultWidth(int a0) {
	}

	public void ISheetSetFormulaRangeColor(int[] a0) {
	}

	public void ISheetSetRowColSize(int a0, int a1, int a2) {
	}

	public void ISheetSetTextboxEditMode(int a0) {
	}

	public void ISheetSetTextboxText(String a0, int a1) {
	}

	/** Hides (a1 0) or shows again (a1 1) the selected rows (a0 0) or columns (a0 1) of the current sheet. */
	public void ISheetShowHideRowCol(int a0, int a1, int a2) {
		if (sheet() != null && mCells != null)
			(a0 == 0 ? sheet().hiddenRows : sheet().hiddenCols).set(mCells[a0], mCells[a0 + 2] + 1, a1 == 0);
	}

	/** Sorts the selected rows by the first key's column (a key is its column from 1, below 0 descending), or the columns by a row. */
	public void ISheetSortExtend(EV.SORTING_INFO a0) {
		Log.i(TAG, "sort " + a0.nKeyCount + " keys " + Arrays.toString(a0.nKeyArray) + (a0.bColumnSort ? " columns" : " rows"));
		if (mCells == null || a0.nKeyArray[0] == 0)
			return;
		boolean columns = a0.bColumnSort;
		int key = (columns ? mCells[0] : mCells[1]) + Math.abs(a0.nKeyArray[0]) - 1;
		java.util.List<Map<Integer, String>> lines = new java.util.ArrayList<>();
		for (int i = columns ? mCells[1] : mCells[0]; i <= (columns ? mCells[3] : mCells[2]); i++) {
			Map<Integer, String> line = new HashMap<>();
			for (int j = columns ? mCells[0] : mCells[1]; j <= (columns ? mCells[2] : mCells[3]); j++)
				line.put(j, sheet().cells.remove(columns ? cellName(j, i) : cellName(i, j)));
			lines.add(line);
		}
		java.util.Comparator<Map<Integer, String>> order = (a, b) -> {
			String x = String.valueOf(a.get(key)), y = String.valueOf(b.get(key));
			return x.matches("-?[\\d.]+") && y.matches("-?[\\d.]+") ? Double.compare(Double.parseDouble(x), Double.parseDouble(y)) : x.compareTo(y);
		};
		lines.sort(a0.nKeyArray[0] < 0 ? order.reversed() : order);
		for (int i = 0; i < lines.size(); i++)
			for (Map.Entry<Integer, String> cell : lines.get(i).entrySet())
				if (cell.getValue() != null)
					sheet().cells.put(columns ? cellName(cell.getKey(), (columns ? mCells[1] : mCells[0]) + i) : cellName((columns ? mCells[1] : mCells[0]) + i, cell.getKey()), cell.getValue());
		mModified = true;
	}

	/** The tables (from 1) of each sheet that have a totals row, their last row, and each totals cell's function (by sheet and cell: "Sales!B4"). */
	final Map<Sheet, java.util.Set<Integer>> mTotals = new HashMap<>();
	final Map<String, Integer> mTotalsFunctions = new HashMap<>();

	/** The selected totals cell takes the function (the totals menu's index: none, average, count, count numbers, max, min, sum, standard deviation,
	 * variance) of its column's numbers between the table's header and totals rows. */
	public void ISheetTableTotalsRow(int a0) {
		if (mCells == null || sheet() == null)
			return;
		int[] table = null;
		for (int t : mTotals.getOrDefault(sheet(), java.util.Set.of()))
			if (rangeOf(sheet().tables.get(t - 1))[2] == mCells[0])
				table = rangeOf(sheet().tables.get(t - 1));
		if (table == null)
			return;
		java.util.List<String> values = new java.util.ArrayList<>();
		for (int r = table[0] + 1; r < table[2]; r++)
			if (sheet().cells.containsKey(cellName(r, mCells[1])))
				values.add(sheet().cells.get(cellName(r, mCells[1])));
		double[] numbers = values.stream().filter(v -> v.matches("-?\\d+(\\.\\d+)?")).mapToDouble(Double::parseDouble).toArray();
		java.util.DoubleSummaryStatistics stats = Arrays.stream(numbers).summaryStatistics();
		double var = numbers.length < 2 ? 0 : Arrays.stream(numbers).map(n -> (n - stats.getAverage()) * (n - stats.getAverage())).sum() / (numbers.length - 1);
		double[] results = {0, stats.getAverage(), values.size(), numbers.length, numbers.length == 0 ? 0 : stats.getMax(), numbers.length == 0 ? 0 : stats.getMin(),
				stats.getSum(), Math.sqrt(var), var};
		String cell = cellName(mCells[0], mCells[1]), text = results[a0] == Math.rint(results[a0]) ? String.valueOf((long) results[a0]) : String.valueOf(results[a0]);
		if (a0 == 0)
			sheet().cells.remove(cell);
		else
			sheet().cells.put(cell, text);
		mTotalsFunctions.put(sheet().name + "!" + cell, a0);
		mModified = true;
		if (mSheetListener != null)
			mSheetListener.onSetFormulaFieldText(a0 == 0 ? "" : text);
		draw();
	}

	/** Wrap turned over the selected cells (a0: the undo flag): on, or off where the first selected cell wraps. */
	public void ISheetWrap(int a0) {
		if (sheet() == null || mCells == null)
			return;
		sheet().wraps.add(new int[] {mCells[0], mCells[1], mCells[2], mCells[3], sheet().wraps(mCells[0], mCells[1]) ? 0 : 1});
		mModified = true;
	}

	public String IGetSlideShowVideoInfo(int a0, int a1, android.graphics.Rect a2, EV.MEDIA_INFO a3, boolean a4) {
		return "";
	}

	/** Copies a2 bytes of a0 from offset a1 to a3 at its position; no position moves. */
	public void ITransferToMFile(long a0, int a1, int a2, long a3) {
		MFileHandle dst = mOpenMFiles.get(a3);
		dst.file.put(dst.pos, mOpenMFiles.get(a0).file.bytes(), a1, a2);
	}

	/** Copies a3 bytes from a1's position (which moves on) into a0 at offset a2. */
	public void ITransferFromMFile(long a0, long a1, int a2, int a3) {
		MFileHandle src = mOpenMFiles.get(a1);
		int n = Math.min(a3, src.file.size() - src.pos);
		mOpenMFiles.get(a0).file.put(a2, src.file.bytes(), src.pos, n);
		src.pos += n;
	}

	public int IWriteMFile(long a0, byte[] a1, int a2) {
		MFileHandle h = mOpenMFiles.get(a0);
		h.file.put(h.pos, a1, 0, a2);
		h.pos += a2;
		return a2;
	}

	public void ITruncateMFile(long a0, int a1) {
		MFile file = mOpenMFiles.get(a0).file;
		byte[] kept = Arrays.copyOf(file.bytes(), Math.min(a1, file.size()));
		file.reset();
		file.write(kept, 0, kept.length);
	}

	public int ITellMFile(long a0) {
		return mOpenMFiles.get(a0).pos;
	}

	final Map<String, MFile> mMFiles = new HashMap<>();
	final Map<Long, MFileHandle> mOpenMFiles = new HashMap<>();

	static class MFile extends ByteArrayOutputStream {
		byte[] bytes() {
			return buf;
		}

		/** Writes n bytes of b from off at position at, growing the file as needed. */
		void put(int at, byte[] b, int off, int n) {
			if (at + n > count) {
				byte[] tail = new byte[at + n - count];
				write(tail, 0, tail.length);
			}
			System.arraycopy(b, off, buf, at, n);
		}
	}

	static class MFileHandle {
		final MFile file;
		int pos;

		MFileHandle(MFile file) {
			this.file = file;
		}
	}

	public int IsWebMode() {
		return 0;
	}

	public int IIsStartOfSentence_Editor() {
		return 0;
	}

	public int ISpellCheckWrongList(String[] a0, int[] a1, int[] a2, int[] a3, int[] a4, int[] a5, int[] a6, int[] a7, int a8, int a9) {
		return 0;
	}

	public void ISpellCheckScreen(boolean a0) {
	}

	public void ITablePenCmd(int a0, boolean a1, int a2, int a3, int a4, int a5, int a6, int a7) {
	}

	public int IsPenDrawFrameShow() {
		return 0;
	}

	/** A slide keeps pen data from a finished stroke until the eraser (10) touches it or all is erased; page 0: any slide. */
	public int IIsPenDataForSlideShow(int a0) {
		return (a0 == 0 ? !mPenPages.isEmpty() : mPenPages.contains(a0)) ? 1 : 0;
	}

	public boolean IsLassoViewMode_Editor() {
		return false;
	}

	public void ISlideShowContinue() {
	}

	public void ISlideShowEnd(EV.PPTSLIDE_PAGE_IMAGE a0) {
		mShowing &= a0.ePreviewMode != 0;
		mPreviewing &= a0.ePreviewMode == 0;
	}

	/** A move on (2) from the show's last slide ends the show (notice 14). With no show or preview running (a show has
	 * moved with IMovePage already, a preview plays its own slide) a move on (2) or back (1) steps the current page as
	 * IMovePage does, within the show's range. */
	public void ISlideShowPlay(int a0, int a1, int a2, boolean a3) {
		if (a0 == 2 && a1 >= showLast() && mViewListener != null)
			mViewListener.onCoreNotify(14);
		if (!mShowing && !mPreviewing && (a0 == 1 || a0 == 2)) {
			int page = ((EvInterface) mOwner).Ev.getConfigInfo().nCurPage + (a0 == 2 ? 1 : -1);
			IMovePage(6, Math.max(Math.max(mShowStart, 1), Math.min(page, mShowEnd >= 1 ? Math.min(mShowEnd, mPageCount) : mPageCount)));
		}
	}

	/** A show (preview mode 0) opens on its start page, or on the first slide of its range for page 0; a second display's
	 * view (a dual view size given) is asked for its bitmap, painted white and reported drawn. */
	public void ISlideShowStart(EV.PPTSLIDE_PAGE_IMAGE a0) {
		mPreviewing = a0.ePreviewMode != 0;
		if (mPreviewing)
			return;
		mShowing = true;
		EV.CONFIG_INFO config = ((EvInterface) mOwner).Ev.getConfigInfo();
		config.nCurPage = config.nCurCenterPage = a0.nPageNum >= 1 ? a0.nPageNum : showFirst();
		Bitmap dual = a0.nDualViewWidth > 0 && a0.nDualViewHeight > 0 && mPptListener != null
				? mPptListener.OnPptSlideShowGetBitmap(a0.nDualViewWidth, a0.nDualViewHeight) : null;
		if (dual != null) {
			dual.eraseColor(Color.WHITE);
			mPptListener.OnPptSlideShowDrawBitmap();
		}
	}

	/** The first and last slide a running show moves between: its range, else the deck (in master mode the master list's rows). */
	int showFirst() {
		return mShowing && mShowStart >= 1 ? mShowStart : 1;
	}

	int showLast() {
		if (mMasterMode)
			return mMasters.stream().mapToInt(Integer::intValue).sum();
		return mShowing && mShowEnd >= 1 ? Math.min(mShowEnd, mPageCount) : mPageCount;
	}

	public void IStopSlideEffect(int a0) {
	}

	public void IStopFlicking() {
	}

	/** The slide thumbnails painted so far: a row the list rebuilt or added hands back a bitmap not among them. */
	final java.util.Set<Bitmap> mThumbnails = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

	/** Asks the slide list for each page's thumbnail, telling it the page's hidden mark, paints white the ones it has not
	 * painted yet and reports them drawn; with none new it does not answer (the list's request times out), nor in master mode. */
	public int ISlideObjStartEx(EV.PPTSLIDE_PAGE_IMAGE a0) {
		boolean drawn = false;
		for (int page = 1; page <= mPageCount && !mMasterMode; page++) {
			Bitmap bitmap = mPptListener.OnPptGetSlidesBitmap(mHiddenSlides.contains(page) ? 1 : 0, page, a0.nWidth, a0.nHeight, false, null);
			if (bitmap != null && mThumbnails.add(bitmap)) {
				bitmap.eraseColor(Color.WHITE);
				drawn = true;
			}
		}
		if (drawn)
			mPptListener.OnPptDrawSlidesBitmap(a0.nPageNum, 1);
		return 0;
	}

	public void ISlideNoteInput(int page, String note, int length) {
		mSlideNotes.put(page, note.substring(0, Math.min(length, note.length()))); // an emptied note comes as ("", 1)
		mModified = true;
	}

	/** A slide copied (7) or cut (8) may be pasted. */
	boolean mSlideCopied;

	/** A slide duplicated (0) or inserted from a layout (1) adds a page after the given one, one deleted (2) or cut (8) takes one away,
	 * one moved down (3) or up (4) changes places with the next or previous one; the slides' notes, hidden marks and transitions
	 * go with them. All but a copy (7) change the document. */
	public void ISlideManage(int type, EV.PPTSLIDE_INSDEL slide) {
		mSlideCopied |= type == 7 || type == 8;
		mModified |= type != 7;
		mPageCount += type == 0 || type == 1 ? 1 : type == 2 || type == 8 ? -1 : 0;
		((EvInterface) mOwner).Ev.getConfigInfo().nTotalPages = mPageCount;
		int page = slide.nSlidePage;
		if (!mMasterMode)
			movePages(type == 3 ? p -> p == page ? p + 1 : p == page + 1 ? page : p
					: type == 4 ? p -> p == page ? p - 1 : p == page - 1 ? page : p
					: type == 0 || type == 1 ? p -> p > page ? p + 1 : p
					: type == 2 || type == 8 ? p -> p == page ? 0 : p > page ? p - 1 : p : p -> p);
		if (type == 0 || type == 1)
			mPptListener.OnPptSlideexInsert();
	}

	/** Moves each slide's note, hidden mark and transition to the page the function takes its page to (0: the slide is gone). */
	private void movePages(java.util.function.IntUnaryOperator to) {
		Map<Integer, String> notes = new HashMap<>(mSlideNotes);
		Map<Integer, int[]> transitions = new HashMap<>(mTransitions);
		java.util.Set<Integer> hidden = new java.util.HashSet<>(mHiddenSlides);
		mSlideNotes.clear();
		mTransitions.clear();
		mHiddenSlides.clear();
		notes.forEach((page, note) -> mSlideNotes.put(to.applyAsInt(page), note));
		transitions.forEach((page, transition) -> mTransitions.put(to.applyAsInt(page), transition));
		hidden.forEach(page -> mHiddenSlides.add(to.applyAsInt(page)));
		mSlideNotes.remove(0);
		mTransitions.remove(0);
		mHiddenSlides.remove(0);
	}

	public void ISetPreviewTimerCB() {
	}

	public void ISetPreview(int a0, int a1, int a2, String a3, int a4, boolean a5, Object a6, boolean a7, String a8) {
	}

	public void IExitPreview() {
	}
}
