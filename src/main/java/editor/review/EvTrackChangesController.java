/*
 * Translates between the review controller's enums and the integer codes of the document engine's
 * track-changes calls. It reads the next or previous change and maps review-mode numbers to
 * MarkupMode and back. It also forwards accept and reject actions together with a navigation code.
 * Each setter first reads the current mode info, so the setting it does not change is passed back
 * to the engine as it was.
 */
package editor.review;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

public class EvTrackChangesController extends TrackChangesController implements E {
    /**
     * One object is reused: each getChangeInfo call overwrites its fields and returns it, so a
     * caller holding an earlier result sees it change.
     */
    public ChangeInfo changeInfo;

    @Override
    public ChangeInfo getChangeInfo( boolean isNext ) {
        ChangeType type = ChangeType.NONE;

        if ( null == changeInfo )
            changeInfo = new ChangeInfo();

        // 1 asks for the next change and 0 for the previous one. A null result makes the method
        // return null and leaves changeInfo holding the previous call's values.
        EV.WORD_CHANGES_DATA data = evInterface.IGetChangesContentInfo( isNext ? 1 : 0 );
        if ( null == data )
            return null;

        changeInfo.content = data.szChangesContent;
        changeInfo.author = data.szAuthor;

        // Only codes 15 and 11 map to insert and delete. Any other code, for example 3, yields
        // NONE, and the memo types are not produced here.
        switch( data.nChangesType ) {
            case 15 : { changeInfo.type = ChangeType.TEXT_INSERT; break; }
            case 11 : { changeInfo.type = ChangeType.TEXT_DELETE; break; }
            default: changeInfo.type = type;
        }

        return changeInfo;
    }

    @Override
    public MarkupMode getMarkupMode() {
        MarkupMode mode = MarkupMode.NO_MARKUP;

        // Codes outside 0 to 3 keep the default, so code 1 and an unknown code both read as
        // NO_MARKUP.
        switch( evInterface.IGetTrackChangesModeInfo().nReviewMode ) {
            case 0x0000: mode = MarkupMode.SIMPLE_MARKUP; break;
            case 0x0001: mode = MarkupMode.NO_MARKUP; break;
            case 0x0002: mode = MarkupMode.ALL_MARKUP; break;
            case 0x0003: mode = MarkupMode.SOURCE; break;
        }

        return mode;
    }

    @Override
    public void applyChangeAction( ChangeAction action, ChangeNavigation navigation ) {
        // An action or navigation of NONE has no case, so 0 is sent for it.
        int actionType = 0, navType = 0;

        switch( action ) {
            case ACCEPT_THIS_CHANGES: actionType = 1; break;
            case ACCEPT_ALL_CHANGES: actionType = 2; break;
            case REJECT_THIS_CHANGES: actionType = 4; break;
            case REJECT_ALL_CHANGES: actionType = 5; break;
            case ACCEPT_SHOWN_CHANGES: actionType = 3; break;
            case REJECT_SHOWN_CHANGES: actionType = 6; break;
        }

        switch (navigation) {
            case NEXT: navType = 1; break;
            case PREV: navType = 2; break;
        }

        evInterface.ISetRevisionState( actionType, navType );
    }

    @Override
    public void setTrackChangesEnabled( boolean bEnable ) {
        // Passes the current review mode back unchanged, so only the tracking flag changes.
        evInterface.ISetTrackChangesMode( bEnable, evInterface.IGetTrackChangesModeInfo().nReviewMode );
    }

    @Override
    public void setMarkupMode( MarkupMode mode ) {
        // Every MarkupMode constant has a case, so -1 is never sent for a non-null mode. The codes
        // mirror those read in getMarkupMode.
        int nMode = -1;
        switch ( mode ) {
            case SIMPLE_MARKUP: nMode = 0; break;
            case NO_MARKUP: nMode = 1; break;
            case ALL_MARKUP: nMode = 2; break;
            case SOURCE: nMode = 3; break;
        }

        // Passes the current tracking flag back unchanged, so only the markup mode changes.
        evInterface.ISetTrackChangesMode(evInterface.IGetTrackChangesModeInfo().bTrackEnabled, nMode);
    }
}
