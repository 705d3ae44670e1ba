/*
 * A composite view that inflates doc_view into itself, finds the EvBaseView and wires it to the
 * engine. The constructor builds the file and draw listeners around that view and the shared
 * EvInterface, registers them with the engine, and attaches a pen gesture processor. The pen
 * adapter and the object editor are created on their first request and then reused.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.doc.session.DocumentCallback;
import app.doc.session.DocumentEvent;
import app.doc.session.OfficeDocumentState;
import app.editor.overlay2.ObjectEditor;
import app.office.gesture.PenGestureProc;
import app.res.IdRes;
import app.res.LayoutIds;
import office.docview.engine.DocViewDrawListener;
import office.docview.engine.DocViewEngineListener;
import office.docview.engine.DocViewState;
import office.docview.engine.EngineAdapter;
import office.docview.engine.EngineMarker;
import office.docview.engine.ViewMarker;

import com.privenex.office.evengine.EvInterface;

public class DocView extends RelativeLayout implements DocumentCallback
{
	public Context context;
	public View rootView;
	//  core
	public EvBaseView docView;
	public DocViewDrawListener	docListener;
	public DocViewEngineListener docFileFunction;
	public EvInterface evInterface;
	public EngineAdapter penFunction;
	// gesture
	public PenGestureProc gestureListener;
	
	public ObjectEditor objectProc;
	
    public DocView( Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // Inflate the layout and attach it to this composite 
        if( rootView == null )
        	rootView = LayoutInflater.from(context).inflate(LayoutIds.doc_view, this );
        
        docView = (EvBaseView)rootView.findViewById( IdRes.EvBaseView );
        evInterface = EvInterface.getInterface( this.context );
        
        docFileFunction = new DocViewEngineListener( this.context, docView, evInterface );
        docListener = new DocViewDrawListener( docView, evInterface );
        gestureListener = new PenGestureProc(docView);

        // Registration comes after both listeners exist, so engine callbacks reach fully built
        // objects; the first slot is passed as null.
        evInterface.ISetEngineListener(null, docListener, docFileFunction);
        docView.setGesture(gestureListener);
    }

    public DocViewState getEditFuction()
    {
    	if( docFileFunction == null )
    		throw new NullPointerException();
    	return null;
    }
    
    public ViewMarker getDocFileFunction()
    {
    	// Returns the same listener object built in the constructor, viewed as a ViewMarker.
    	return (ViewMarker)docFileFunction;
    }
    
	public EngineMarker getPenFunction()
	{
    	// The adapter is created on the first call, and every later call returns that same
    	// instance.
    	if(penFunction == null)
    		penFunction = new EngineAdapter(evInterface);
    	
		return penFunction;
	}
	
	public ObjectEditor		getObjectProc()
	{
		if( objectProc != null )
			return objectProc;
		
		// The editor is built once with this layout as its host and docView as its target.
		return objectProc = new ObjectEditor( context, this, docView );
	}

	@Override
	public void setMode(int mode) {
	}

	@Override
	public void postEvent(DocumentEvent action, int subEvent, int subEvent2, int param1, int param2,
			Object... args) {
	}

	@Override
	public OfficeDocumentState getDocInfo() {
		return null;
	}

}
