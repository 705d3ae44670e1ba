package com.privenex.document.pdf;

import android.content.Context;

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
}
