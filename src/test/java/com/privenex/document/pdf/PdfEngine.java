package com.privenex.document.pdf;

import android.content.Context;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The engine wrapper over the stand-in, keeping the PDF calls the screens make with their values. */
class PdfEngine extends EvCompInterfaceMsg {
    final List<String> calls = new ArrayList<>();

    PdfEngine(Context context) { super(context); }

    /** Made the app's engine before OfficeLauncher asks for it. */
    static PdfEngine install(Context context) throws Exception {
        PdfEngine engine = new PdfEngine(context);
        Field f = EvInterface.class.getDeclaredField("mInterface");
        f.setAccessible(true);
        f.set(null, engine);
        return engine;
    }

    @Override
    public void IMovePage(int type, int page) {
        calls.add("IMovePage " + type + " " + page);
        super.IMovePage(type, page);
    }

    @Override
    public void ISearchStart(String find, boolean matchCase, boolean word, boolean space, boolean punc, boolean width, int in, int direction, int extra) {
        calls.add("ISearchStart " + find + " " + direction);
        super.ISearchStart(find, matchCase, word, space, punc, width, in, direction, extra);
    }

    /** The document's outline: "Intro" (page 1) and "Results" (page 3). */
    final String[] outline = {"Intro", "Results"};

    @Override
    public int IGetPDFBookmarkCount(long parent) {
        return parent == 0 ? outline.length : 0;
    }

    @Override
    public void IGetPDFBookmarkList(long parent, int count, EV.PDF_BOOKMARK_LIST_ITEM[] list) {
        for (int i = 0; i < count; i++) {
            list[i].item = i + 1;
            list[i].szTitle = outline[i];
            list[i].nTitleLen = outline[i].length();
            list[i].nPageNum = 2 * i + 1;
            list[i].color = new float[3];
        }
    }

    @Override
    public void IGotoPDFBookmark(long item) {
        calls.add("IGotoPDFBookmark " + item);
        super.IGotoPDFBookmark(item);
    }

    @Override
    public void IModifyPDFAnnotation(long annot, String text, long color, long fill) {
        calls.add("IModifyPDFAnnotation " + text);
        super.IModifyPDFAnnotation(annot, text, color, fill);
    }

    @Override
    public void IGotoAnnotation(int type, int id, int page, int index, float left, float top, float right, float bottom, boolean select) {
        calls.add("IGotoAnnotation page " + page + " index " + index);
        super.IGotoAnnotation(type, id, page, index, left, top, right, bottom, select);
    }

    @Override
    public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING settings) {
        calls.add("ISetSlideShowSetting " + settings.nStartPage + "-" + settings.nEndpage);
        super.ISetSlideShowSetting(settings);
    }
}
