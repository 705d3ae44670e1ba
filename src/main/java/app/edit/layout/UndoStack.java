/*
 * Keeps an undo history of EditRun entries for an EditCtrl, folding consecutive insertions or
 * deletions on the same line into one entry and tagging entries with a rolling group number.
 * recordEdit either merges into the last entry or appends a new one and clears the redo list.
 * Groups are dropped from the oldest end by removeOldestGroup when estimated memory runs short or
 * more than ten group ids are held. entries, redoEntries and groupIds are synchronized list
 * wrappers.
 */
package app.edit.layout;

import app.text.StringHelper;
import com.privenex.document.text.control.EditCtrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UndoStack {
    public EditCtrl editCtrl = null;
    public List<EditRun> entries;
    public List<EditRun> redoEntries;
    /**
     * Group ids in creation order; index 0 is the oldest group and is removed with its entries.
     */
    public List<Integer> groupIds;


    /**
     * When true, the next recordEdit starts a new entry; adding that entry resets it.
     */
    public boolean suppressMerge = false;
    /**
     * While true, new entries do not start a new group and only set pendingGroup.
     */
    public boolean keepGroup = false;
    public int groupCounter = 0;
    public boolean pendingGroup = false;

    public UndoStack(EditCtrl ctrl) {
        editCtrl = ctrl;

        entries = Collections.synchronizedList(new ArrayList<>());
        redoEntries = Collections.synchronizedList(new ArrayList<>());
        groupIds = Collections.synchronizedList(new ArrayList<>());
    }

    /////////////////////////////////////////////////////////////////////////////
    // Undo Operation Management
    /////////////////////////////////////////////////////////////////////////////

    // add new entry to the undo list, or merge it into the previous one
    public void recordEdit(int line, String text, int offset, int wh, boolean draw) {
        boolean newEntry = true;

        // Merging needs a previous entry with the same line and the same draw flag, true for
        // insertion and false for deletion.
        if (count() != 0 && !suppressMerge) {
            // if this is a subsequent operation to the previous edit
            String lastString = entries.get(count() - 1).text;
            if(entries.get(count() - 1).drawText == draw
               && entries.get(count() - 1).line == line){
                if (draw) { // add operation
                    // concat continious add text
                    String  firstChar = lastString.substring(0,1);
                    // An insertion run whose text begins with a space, newline or tab is not
                    // extended by other text, so words become separate undo steps.
                    if( (firstChar.compareTo(" ")  == 0
                        || firstChar.compareTo("\n")  == 0
                        || firstChar.compareTo("\t")  == 0)
                        && text.compareTo(" ")  != 0
                        && text.compareTo("\n")  != 0
                        && text.compareTo("\t")  != 0){
                        // non-blank text after blank text starts a new entry
                        newEntry = true;
                    }
                    else if(offset+wh == entries.get(count() - 1).startPosition()){
                        //same offset
                        newEntry = false;
                        // Merges when the new text ends where the last entry starts, offset + wh
                        // == startPosition(): the text goes in front and the offset is recomputed
                        // from the line's block offset.
                        entries.get(count() - 1).offset = entries.get(count() - 1).ctrl.getBlockCharOffset(entries.get(count() - 1).line) + offset;
                        entries.get(count() - 1).text = StringHelper.concatStrings(text, lastString);
                        entries.get(count() - 1).length = entries.get(count() - 1).length + wh;
                    }else{
                        newEntry = true;
                    }
                } else { // delete operation

                    // concat continious delete text
                    String  tailChar;
                    if (lastString.length() > 0) {
                        tailChar = lastString.substring(lastString.length() - 1);
                    } else {
                        tailChar = "";
                    }
                    if( (tailChar.compareTo(" ")  == 0
                        || tailChar.compareTo("\n")  == 0
                        || tailChar.compareTo("\t")  == 0)
                        && text.compareTo(" ")  != 0
                        && text.compareTo("\n")  != 0
                        && text.compareTo("\t")  != 0){
                        // non-blank text after blank text starts a new entry
                        newEntry = true;
                    }else if(entries.get(count() - 1).startPosition()+entries.get(count() - 1).length == offset){
                        //same offset
                        newEntry = false;
                        // Deletion merges when it starts where the last entry ends, e.g. start 10
                        // and length 3 take a delete at offset 13 with wh 1, appending the text
                        // and growing length to 4.
                        entries.get(count() - 1).text = StringHelper.concatStrings(lastString, text);
                        entries.get(count() - 1).length = entries.get(count() - 1).length + wh;
                    }else{
                        newEntry = true;
                    }
                }
            }
        }

        if (newEntry) {
            if (keepGroup) {
                pendingGroup = true;
            } else {
                advanceGroup();
            }

            suppressMerge = false;
            // Any new entry makes the redo history invalid.
            redoEntries.clear(); // clear redo last

            //add Undo Stack item
            long objectSize = Runtime.getRuntime().freeMemory();

            EditRun newEditRun = new EditRun(editCtrl, line, text, offset, wh, draw, groupCounter);
            objectSize -= Runtime.getRuntime().freeMemory();

            // Oldest groups go until the estimate fits in free memory or the list is empty.
            while (objectSize > Runtime.getRuntime().freeMemory()) {	// while less
                if (count() != 0) {
                    removeOldestGroup();
                } else {
                    break;
                }
            }
            // add new entry to the undo list
            entries.add(newEditRun);
            
            // optimize undo stack, if groups > 10
            if ( groupIds.size() > 10 && count() > 10) {
                // Removing one group per added entry holds groupIds at ten once it passes that
                // size.
                removeOldestGroup();
            }
            
        }

    }

    public final void advanceGroup() {
        // The id is pre-incremented, so ids run 1 to 10, after which the counter returns to 0 and
        // the next id is 1 again.
        groupIds.add(++groupCounter);

        if(groupCounter >= 10){
            groupCounter = 0;
        }
    }

    public int count(){
        // Counts through a snapshot array copied from the synchronized list.
        return entries.toArray().length;
    }

    // removes all entries of the oldest group
    public final void  removeOldestGroup() {
        // Needs at least one entry: drops every leading entry whose style equals the first
        // entry's, then the oldest group id.
        int groupID = entries.get(0).style;

        while (	count() > 0 && groupID == entries.get(0).style) {
            entries.remove(0);
        }
        groupIds.remove(0);
    }

}
