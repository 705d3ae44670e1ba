/*
 * Track-changes display settings dialog: a markup-mode radio group, memo and insert/delete checks,
 * and a reviewer list with a show flag per row. onCreate reads the current state from the
 * TrackChangesController singleton and its evInterface. reviewerNames and reviewerShown are
 * parallel lists: index 0 is the "all reviewers" row and indices 1 to reviewerCount are reviewers.
 * On a menu click, onMenuClick puts the mode and both checks into the result intent, sends the
 * shown reviewers' indices to the engine, then finishes.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.core.ui.ColorBitmapActivity;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import editor.review.EvTrackChangesController;
import editor.review.TrackChangesController;
import app.office.main.IdRes;
import app.office.main.LayoutIds;
import app.office.main.StringRes;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TraceSettingsActivity extends ColorBitmapActivity implements ActionBarPresenter.ActionBarListener
{
    public RadioButton simpleShowButton;
    public RadioButton allShowButton;
    public RadioButton allNotShowButton;
    public RadioButton originalShowButton;
    public TextView changesContentTitle;
    public TextView displayReviewerTitle;
    public TextView reviewTitle;
    public CheckedTextView memoCheck;
    public CheckedTextView insertAndDeleteCheck;
    public RadioGroup forReviewGroup;
    public ListView reviewerList;

    /**
     * Count reported by the engine; both reviewer lists hold reviewerCount + 1 entries once
     * onCreate has filled them.
     */
    public int reviewerCount;

    /**
     * Row 0's flag is true only when every reviewer row is shown; the click handler and
     * setAllReviewersShown keep it that way.
     */
    public List<String>    reviewerNames   = Collections.synchronizedList( new ArrayList<String>() );
    public List<Boolean>   reviewerShown   = Collections.synchronizedList( new ArrayList<Boolean>() );
    public ReviewerListAdapter reviewerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.trace_settings);

        menuController = new PenDrawController(this, this, DialogType.TRACE_SETTINGS);
        menuController.show();
        forReviewGroup = (RadioGroup) findViewById(IdRes.for_review_group);
        reviewTitle = (TextView) findViewById(IdRes.title_for_review);
        simpleShowButton = (RadioButton) findViewById(IdRes.simple_show);
        allShowButton = (RadioButton) findViewById(IdRes.all_show);
        allNotShowButton = (RadioButton) findViewById(IdRes.all_not_show);
        originalShowButton = (RadioButton) findViewById( IdRes.original_show );
        changesContentTitle = (TextView) findViewById(IdRes.title_changes_content_show);
        memoCheck = (CheckedTextView) findViewById(IdRes.memo);
        insertAndDeleteCheck = (CheckedTextView) findViewById(IdRes.add_and_delete);
        // A CheckedTextView does not change on a tap by itself, so a tap on either row toggles it.
        View.OnClickListener toggleRow = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckedTextView) v).toggle();
            }
        };
        memoCheck.setOnClickListener(toggleRow);
        insertAndDeleteCheck.setOnClickListener(toggleRow);
        displayReviewerTitle = (TextView) findViewById(IdRes.title_display_reviewer);
        reviewerList = (ListView) findViewById(IdRes.list_reviewer);

        reviewerCount = ((EvTrackChangesController) TrackChangesController.getInstance()).evInterface.IGetTotalReviewerNameCount();
        // One info object is cleared and then reused as the out parameter for each
        // IGetReviewerInfo call.
        final EV.WORD_REVIEWER_INFO wordReviewerInfo = EvInterface.getInterface().EV().getWordReviewerInfo();
        wordReviewerInfo.clear();

        boolean bCheckFlag = true;

        reviewerNames.add( getResources().getString( StringRes.word_trace_settings_all_reviewer ) );
        reviewerShown.add( true );

        if ( 0 < reviewerCount ) {
            for ( int i = 0; i < reviewerCount; i++ ) {
                // On a failed lookup, a blank name shown as true is added, so list index i + 1
                // still matches engine index i.
                if (((EvTrackChangesController) TrackChangesController.getInstance()).evInterface.IGetReviewerInfo(i, wordReviewerInfo)) {
                    reviewerNames.add( wordReviewerInfo.szReviewerName );
                    reviewerShown.add(wordReviewerInfo.bShow);
                } else {
                    reviewerNames.add( "" );
                    reviewerShown.add( true );
                }
            }
        }

        // Finds whether every reviewer is shown. For example, flags true, false, true for rows 1
        // to 3 break at i = 2 and give false. With no reviewers, the all row is checked.
        if ( 0 != reviewerCount ) {
            bCheckFlag = false;
            for ( int i = 1; i <= reviewerCount; i++ ) {
                if (!reviewerShown.get(i)) {
                    bCheckFlag = false;
                    break;
                }
                bCheckFlag = true;
            }
        } else {
            bCheckFlag = true;
        }
        reviewerShown.set(0, bCheckFlag);

        reviewerAdapter = new ReviewerListAdapter();
        reviewerList.setDividerHeight(0);
        reviewerList.setAdapter( reviewerAdapter );

        // Measures every row and sets the list height to their sum plus dividers (zero here, since
        // divider height is 0). For example, three 48 px rows give 144 px, so all rows fit without
        // the list scrolling.
        ListView reviewerListView = reviewerList;
        ListAdapter adapter = reviewerListView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, reviewerListView);
            // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural height.
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = reviewerListView.getLayoutParams();
        params.height = height + (reviewerListView.getDividerHeight() * (adapter.getCount() - 1));
        reviewerListView.setLayoutParams(params);
        reviewerListView.requestLayout();

        int reviewMode = -1;

        // Mode ordinals 0 to 3 map to simple, all_not_show, all_show and original. onMenuClick
        // maps them back the same way. Any other ordinal leaves -1, which clears the group.
        switch (TrackChangesController.getInstance().getMarkupMode().ordinal()) {
            case 0:
                reviewMode = IdRes.simple_show;
                break;
            case 1:
                reviewMode = IdRes.all_not_show;
                break;
            case 2:
                reviewMode = IdRes.all_show;
                break;
            case 3:
                reviewMode = IdRes.original_show;
                break;
        }

        forReviewGroup.check(reviewMode);

        // State index 0 is read for memos and index 1 for insertions and deletions; a box is
        // checked only when the state is 1.
        memoCheck.setChecked(((EvTrackChangesController) TrackChangesController.getInstance()).evInterface.IGetTrackMarkupShowState(0) == 1);
        insertAndDeleteCheck.setChecked(((EvTrackChangesController) TrackChangesController.getInstance()).evInterface.IGetTrackMarkupShowState(1) == 1);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onMenuClick( int id )
    {
        Intent intent = new Intent();
        int reviewMode;

        // Any other id, including -1 when nothing is checked, falls to mode 3.
        int checkedId = forReviewGroup.getCheckedRadioButtonId();
        if (checkedId == IdRes.simple_show) {
            reviewMode = 0;
        } else if (checkedId == IdRes.all_show) {
            reviewMode = 2;
        } else if (checkedId == IdRes.all_not_show) {
            reviewMode = 1;
        } else {
            reviewMode = 3;
        }

        intent.putExtra("REVIEW_MODE", reviewMode);
        intent.putExtra("MEMO_SHOW", memoCheck.isChecked());
        intent.putExtra("INSERT_AND_DELETE", insertAndDeleteCheck.isChecked());
        setResult(RESULT_OK, intent);

        // Sends zero-based engine indices of the shown reviewers; row 0 is never sent. For
        // example, flags true, false, true for rows 1 to 3 give checkCode {0, 2} and a count of 2.
        if ( 0 < reviewerCount ) {
            int checkedCount = 0;
            for ( int i = 1; i <= reviewerCount; i++ ) {
                if ( reviewerShown.get(i) ) {
                    checkedCount ++;
                }
            }
            int[] checkCode = new int[checkedCount];
            int j = 0;
            for ( int i = 1; i <= reviewerCount; i++ ) {
                if ( reviewerShown.get(i) ) {
                    checkCode[j] = i - 1;
                    j ++;
                }
            }
            ((EvTrackChangesController) TrackChangesController.getInstance()).evInterface.ISetReviewerShowState(checkCode, checkedCount);
        }
        finish();
    }

    /**
     * Caches the row's check box in the row view's tag, so recycled rows skip findViewById.
     */
    public class ReviewerViewHolder
    {
        public CheckedTextView checkBox;
    }

    public class ReviewerListAdapter extends BaseAdapter
    {
        public LayoutInflater inflater = null;
        /**
         * Overwritten on every getView call and only read within that call.
         */
        public ReviewerViewHolder holder = null;

        public ReviewerListAdapter()
        {
            inflater = LayoutInflater.from(TraceSettingsActivity.this);
        }

        @Override
        public int getCount()
        {
            return reviewerNames.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null for an empty list; after onCreate the list always holds at least row 0.
            if ( 0 == reviewerNames.size() ) {
                return null;
            }
            return reviewerNames.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View reviewerView = convertView;

            if ( null == reviewerView ) {
                holder = new ReviewerViewHolder();
                // Inflated without a parent, so the row's root layout params are not applied.
                reviewerView = inflater.inflate(LayoutIds.trace_settings_reviewer_listitem,  null);

                holder.checkBox = (CheckedTextView) reviewerView.findViewById(IdRes.checked_reviewer_listitem);
                reviewerView.setTag(holder);
            } else {
                holder = (ReviewerViewHolder) reviewerView.getTag();
            }

            holder.checkBox.setChecked(reviewerShown.get(position));
            holder.checkBox.setText(reviewerNames.get(position));

            // The listener is set again on each bind, so the captured position always matches the
            // row. A CheckedTextView does not change on a tap by itself, so the tap toggles it and
            // the new state is stored.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckedTextView checkedTextView = ((CheckedTextView) v);
                    checkedTextView.toggle();
                    reviewerShown.set(position, checkedTextView.isChecked());
                    // Tapping row 0 sets every row to its new state. Tapping any other row
                    // recomputes row 0: it is false if any reviewer is hidden, and true otherwise.
                    if (position == 0) {
                        if (checkedTextView.isChecked()) {
                            setAllReviewersShown(TraceSettingsActivity.this, true);
                        } else {
                            setAllReviewersShown(TraceSettingsActivity.this, false);
                        }
                    } else {
                        boolean bCheckFlag = true;
                        for (int i = 1; i < reviewerShown.size(); i++) {
                            if (!reviewerShown.get(i)) {
                                reviewerShown.set(0, false);
                                bCheckFlag = false;
                                break;
                            }
                        }
                        if (bCheckFlag) {
                            reviewerShown.set(0, true);
                        }
                        reviewerAdapter.notifyDataSetChanged();
                    }
                }
            });

            return reviewerView;
        }
    }

    /**
     * Sets indices 0 to reviewerCount, so both lists must already hold reviewerCount + 1 entries.
     * The list is then redrawn if the adapter exists.
     */
    public static void setAllReviewersShown(TraceSettingsActivity me, boolean checked) {
        for (int i = 0; i <= me.reviewerCount; i++) {
            me.reviewerShown.set(i, checked);
        }
        if (me.reviewerAdapter != null) {
            me.reviewerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLocaleChanged(int locale)
    {
        if( menuController != null)
            menuController.onOrientationChanged( locale );

        reviewTitle.setText( StringRes.word_trace_settings_title_for_review );
        simpleShowButton.setText( StringRes.word_trace_settings_simple_show );
        allShowButton.setText( StringRes.word_trace_settings_all_show );
        allNotShowButton.setText(StringRes.word_trace_settings_all_not_show);
        originalShowButton.setText(StringRes.dm_send_email_original);
        changesContentTitle.setText( StringRes.word_trace_settings_title_changes_content_show );
        memoCheck.setText( StringRes.dm_memo );
        insertAndDeleteCheck.setText(StringRes.word_trace_settings_add_and_delete);
        displayReviewerTitle.setText( StringRes.word_trace_settings_display_reviewer );

        // Only the row 0 label is rebuilt in the new language; reviewer names and all show flags
        // stay as they are.
        reviewerNames.remove(0);
        reviewerNames.add(0, getResources().getString(StringRes.word_trace_settings_all_reviewer));
        reviewerAdapter.notifyDataSetChanged();
    }
}
