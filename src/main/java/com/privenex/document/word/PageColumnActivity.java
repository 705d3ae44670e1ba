/*
 * Edits a page's column layout of up to three columns and returns the result to the caller.
 * onCreate reads the page body width in px, the column count, the equal-width and border flags and
 * the saved px widths and spaces from the launching Intent. It converts them to dp in columnWidths
 * and columnSpaces and builds one ColumnItemView per column, each with a width wheel and a spacing
 * wheel. The redistribution methods keep these dp arrays summing to the page width while holding
 * widths at or above 3.6 dp and spaces at or above 0. refreshColumnViews pushes the arrays back
 * into the wheels. onMenuClick converts them to px, absorbs rounding drift in the spaces and
 * finishes with RESULT_OK.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.editor.headerfooter.ColumnCheckedListener;
import app.editor.headerfooter.ColumnItemView;
import app.document.toolbar.items.ActionBarPresenter;
import app.document.toolbar.items.DialogType;
import app.document.toolbar.items.PenDrawController;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.core.ui.ColorBitmapActivity;
import ui.keyboard.DisplayUtil;

import app.ui.style.UiUtils;

import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PageColumnActivity extends ColorBitmapActivity implements ActionBarPresenter.ActionBarListener, ColumnItemView.ColumnHost {

    /**
     * Page width minus one 3.6 dp minimum gap between each pair of columns, in dp; used as the
     * width wheels' maximum in custom mode.
     */
    public float availableWidth; // 최대 열 너비 권장치 (모든 컬럼) (dp)
    /**
     * Initial border state from the "column_border" extra; only used to preset borderCheck, since
     * onMenuClick reads the checkbox itself.
     */
    public boolean                     borderChecked;
    public CheckBox                    borderCheck;
    /**
     * One view per column, in column order, so index i here matches index i of columnWidths and
     * columnSpaces.
     */
    public List<ColumnItemView>        columnItems;
    public int                         columnCount;       // 설정하고자 하는 열 개수
    public float                       totalWidth;          // 쪽의 본문 전체 폭 (dp)
    /**
     * pageWidth / columnCount in integer px, converted to dp and rounded to two decimals; the
     * width wheels' maximum in equal mode.
     */
    public float                       equalColumnWidth;     // 모든 열의 너비가 같을 때의 열 너비 권장치
    /**
     * Starts as the "column_equal" extra, but onCreate resets it to true when the saved custom
     * widths and spaces all turn out identical.
     */
    public boolean                     equalColumns;
    public CheckBox                    equalWidthCheck;
    /**
     * Wheel maximum for one gap when all gaps are equal: the room left after columnCount minimum
     * widths, split over the gaps.
     */
    public float                       equalSpacing;         // dp
    public int[] savedSpaces;      // 기존 열 간격(px)
    public int[] savedWidths;      // 기존 열 너비(px)
    
    /**
     * Both arrays are fixed at three slots, which is why onCreate caps columnCount at 3; only the
     * first columnCount widths and the first columnCount-1 spaces describe real columns and gaps.
     */
    public float[] columnWidths = new float[3]; // dp
    public float[] columnSpaces = new float[3]; // dp
    public final Object lock = new Object();
    /**
     * Total room that all gaps together may take: the page width minus columnCount minimum widths
     * of 3.6 dp.
     */
    public float maxSpacing; // dp
    public int pageWidth; // 페이지 본문 전체 폭  (px)
    public int remainWidth; // 페이지 본문 폭과 열 너비, 간격 합의 차이 (px)

    /*
     * 모든 열을 같은 너비와 기본 간격으로 맞추고 첫 열만 조절할 수 있게 한다.
     */
    public static void applyEqualColumns(PageColumnActivity activity) {
        // The gap is converted to px so the width split uses whole pixels; integer division can
        // leave a few px unassigned, e.g. 1000 px, three columns and 6 px gaps give (1000-12)/3 =
        // 329 px each.
        int space = DisplayUtil.dpToPx( 2.13F );
        int defaultWidth = (activity.pageWidth - (activity.columnCount-1)*space) / activity.columnCount;
        for (int i = 0; i < activity.columnCount; i++) {
            boolean isLast = ( i+1 == activity.columnCount );
            boolean isFirst = ( i == 0 );
            // Widths are set for every column; spaces only for the columnCount-1 real gaps, so the
            // last slot keeps its old value.
            activity.columnWidths[i] = DisplayUtil.pxToDp( defaultWidth );
            if( i < activity.columnCount-1 ) {
                activity.columnSpaces[i] = 2.13F;
            }
            ColumnItemView columnItem = activity.columnItems.get(i);

            // 열 너비
            WheelButtonColumnCustom widthWheel = columnItem.columnWidth;
            // Wheel values are hundredths of a dp, so the 3.6 dp minimum width becomes 360.
            widthWheel.minValue = (int) (3.6F * 100.0F);
            widthWheel.maxValue = (int) (activity.equalColumnWidth * 100.0F);
            widthWheel.selectValue(activity.columnWidths[i]);

            // 열간격
            float maxSpace = isLast ? 0.0F : activity.equalSpacing;
            WheelButtonColumnCustom spaceWheel = columnItem.columnSpace;
            spaceWheel.minValue = (int) (0.0F * 100.0F);
            spaceWheel.maxValue = (int) (maxSpace * 100.0F);
            spaceWheel.selectValue(activity.columnSpaces[i]);

            // In equal mode only the first column's wheels stay editable; the others just display
            // the shared values.
            if( !isFirst )
                columnItem.setWheelsEnabled(false);
        }
    }

    /*
     * 현재 열 너비와 간격을 유지한 채 모든 열을 따로 조절할 수 있게 한다.
     */
    public static void applyCustomColumns(PageColumnActivity activity) {
        for (int i = 0; i < activity.columnCount; i++) {
            boolean isLast = ( i+1 == activity.columnCount );
            ColumnItemView columnItem = activity.columnItems.get(i);

            // 열 너비
            WheelButtonColumnCustom widthWheel = columnItem.columnWidth;
            // Same 3.6 dp floor as in equal mode, but the ceiling widens to availableWidth because
            // each column now moves on its own.
            widthWheel.minValue = (int) (3.6F * 100.0F);
            widthWheel.maxValue = (int) (activity.availableWidth * 100.0F);
            widthWheel.selectValue(activity.columnWidths[i]);

            // 열간격
            float maxSpace = isLast ? 0.0F : activity.maxSpacing;
            WheelButtonColumnCustom spaceWheel = columnItem.columnSpace;
            spaceWheel.minValue = (int) (0.0F * 100.0F);
            spaceWheel.maxValue = (int) (maxSpace * 100.0F);
            spaceWheel.selectValue(activity.columnSpaces[i]);

            // 마지막 열은 간격을 조절할 수 없다
            if( isLast ) {
                columnItem.columnWidth.setEnabled(true);
                columnItem.columnSpace.setEnabled(false);
            } else {
                columnItem.setWheelsEnabled(true);
            }
        }
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( LayoutIds.word_pagelayout_etc_column );

        // Both values come from required extras: pageWidth is the body width in px and columnCount
        // is the requested number of columns.
        pageWidth = getIntent().getExtras().getInt( "PageSizeWidth" );
        columnCount = getIntent().getExtras().getInt( "PageColumns" );

        // Capped because columnWidths and columnSpaces hold only three slots.
        if(columnCount > 3)
            columnCount = 3;
        
        equalColumns = getIntent().getExtras().getBoolean( "column_equal" );
        borderChecked = getIntent().getExtras().getBoolean( "column_border" );

        savedWidths = getIntent().getExtras().getIntArray( "page_column_widths" );
        savedSpaces = getIntent().getExtras().getIntArray( "page_column_spaces" );
        
        // The toolbar controller is given this activity as its listener, which is how onMenuClick,
        // onLocaleChanged and setWindowColor get reached through the implemented interfaces.
        menuController = new PenDrawController(this, this, DialogType.PAGE_COLUMN);
        menuController.show();

        // Every column is reserved a 3.6 dp minimum, matching the floor that the redistribution
        // methods clamp to.
        int topRightColumnSpace = DisplayUtil.dpToPx( 3.6F );
        totalWidth = DisplayUtil.pxToDp(pageWidth);
        // For example, three columns subtract two 3.6 dp gaps from the page width before
        // converting to dp.
        availableWidth = DisplayUtil.pxToDp(pageWidth - (columnCount-1)*topRightColumnSpace);     // 최대 열 너비 권장치 (모든 컬럼) (dp)
        // Dividing by 1 at scale 2 with HALF_UP rounds the dp value to two decimals, the same
        // resolution as the hundredths-based wheels.
        equalColumnWidth = new BigDecimal(String.valueOf(DisplayUtil.pxToDp( pageWidth / columnCount ))).divide(new BigDecimal("1"), 2,BigDecimal.ROUND_HALF_UP).floatValue();     // 모든 열의 너비가 같을 때의 열 너비 권장치

        // 가능한 최대 간격들의 합
        int maxSpaceHint = pageWidth - columnCount * topRightColumnSpace;

        // A single column has no gaps, so both limits are 0; this also avoids dividing by
        // columnCount - 1 = 0.
        if( columnCount - 1 > 0 ) {
            maxSpacing = DisplayUtil.pxToDp( maxSpaceHint );                              // 모든 열 간격이 가질수 있는 합
            equalSpacing = DisplayUtil.pxToDp( maxSpaceHint / (columnCount - 1) );        // 모든 열 간격이 같을 때의 간격 권장치
        } else {
            maxSpacing = 0;
            equalSpacing = 0;
        }

        // In custom mode the saved px values are used, and the bounds checks stop at three entries
        // even if the saved arrays are longer.
        if (!equalColumns) {
            for(int i = 0; i < savedWidths.length; i++) {
                if (i >= columnWidths.length)
                    break;
                columnWidths[i] = DisplayUtil.pxToDp( savedWidths[i] );
            }
            for(int i = 0; i < savedSpaces.length; i++) {
                if (i >= columnSpaces.length)
                    break;
                columnSpaces[i] = DisplayUtil.pxToDp( savedSpaces[i] );
            }
            
            // 같은 너비인지 확인
            float defaultWidth = columnWidths[0];
            float defaultSpace = columnSpaces[0];
            boolean sameValue = true;
            for(int i = 1; i < columnCount; i++) {
                if (defaultWidth != columnWidths[i]) {
                    sameValue = false;
                    break;
                }
            }
            for(int i = 1; i < columnCount-1; i++) {
                if (defaultSpace != columnSpaces[i]) {
                    sameValue = false;
                    break;
                }
            }
            equalColumns = sameValue;

        } else {

            // In equal mode the saved values are ignored and every column is rebuilt with the
            // default 2.13 dp gap, just as in applyEqualColumns.
            int space = DisplayUtil.dpToPx( 2.13F );
            // 여백 제외한 전체 너비를 열 개수만큼 나눈다
            int defaultWidth = (pageWidth - (columnCount-1)*space) / columnCount;
            // This local shadows the totalWidth field and counts px, not dp.
            int totalWidth = 0;
            for(int i = 0; i < columnCount; i++) {
                columnWidths[i] = DisplayUtil.pxToDp( defaultWidth );
                totalWidth += defaultWidth;

                if( i < columnCount-1 ) {
                    columnSpaces[i] = 2.13F;
                    totalWidth += space;
                }
            }

            // 페이지 본문 폭과 조절된 열 너비합의 차이
            remainWidth = pageWidth - totalWidth;
        }

        
        borderCheck = (CheckBox) findViewById(IdRes.column_border);
        columnItems = new ArrayList<ColumnItemView>( columnCount );
        ViewGroup container = (ViewGroup) findViewById(IdRes.column_item_container);
        for (int i = 0; i < columnCount; i++) {
            // The number passed is 1-based for display, and the flag marks the last column.
            ColumnItemView item = new ColumnItemView( this, getLayoutInflater(), i+1, i+1==columnCount );
            columnItems.add(item);
            container.addView(item.itemView);
        }

        equalWidthCheck = (CheckBox) findViewById(IdRes.equal_column_width);

        for (int i = 0; i < columnItems.size(); i++) {
            boolean isFirst = ( i == 0 );
            boolean isLast = ( i+1 == columnCount );
            ColumnItemView columnItem = columnItems.get(i);

            // 열 너비
            if( equalColumns ) {
                // The 3.6 floor is the same minimum width used throughout; the maximum depends on
                // the mode, as in applyEqualColumns and applyCustomColumns.
                columnItem.applyColumnWidth( 3.6F, equalColumnWidth, columnWidths[i], 33 );
            } else {
                columnItem.applyColumnWidth( 3.6F, availableWidth, columnWidths[i], 33 );
            }

            // 열간격
            if( equalColumns ) {
                columnItem.applyColumnSpace( 0.0F, i != columnCount ? equalSpacing : 0.f, columnSpaces[i], 34 );
            } else {
                columnItem.applyColumnSpace( 0.0F, i != columnCount ? maxSpacing : 0.f, columnSpaces[i], 34 );
            }

            columnItem.host = this;
            // Equal mode leaves only the first column editable; custom mode disables just the last
            // column's spacing, since no gap follows it.
            if( equalColumns == true) {
                if( !isFirst )
                    columnItem.setWheelsEnabled(false);
            } else {
                // 마지막을 제외하고 모든 열간격 설정이 가능하다
                if( isLast )
                    columnItem.columnSpace.setEnabled(false);
            }
        }

        // The checkbox is synced before the listener is attached, so this initial setChecked
        // cannot trigger ColumnCheckedListener.
        boolean isCheckNow = equalWidthCheck.isChecked();
        if (isCheckNow != equalColumns) {
            equalWidthCheck.setChecked(equalColumns);
        }

        equalWidthCheck.setOnCheckedChangeListener(new ColumnCheckedListener(this));

        if (borderCheck != null) {
            isCheckNow = borderCheck.isChecked();
            if (isCheckNow != borderChecked) {
                borderCheck.setChecked(borderChecked);
            }
        }
    }

    /*
     * 지정한 열의 너비가 변경될 때 다른 열들의 너비와 간격을 재설정한다
     */
    public final void setWidthAt(int width, int columnNumber) {
        // The wheel reports hundredths of a dp. diff is the old width minus the new one, so it is
        // negative when the column grew, and that amount is handed to the columns on its right.
        float prevWidth = columnWidths[columnNumber];
        BigDecimal newWidth = UiUtils.divideStrings( String.valueOf(width), "100" );
        BigDecimal diff = UiUtils.subtractDecimalBy( String.valueOf(prevWidth), newWidth );
        columnWidths[columnNumber] = newWidth.floatValue();
        int leftColumns = columnNumber + 1;
        BigDecimal rest = new BigDecimal("0");

        if( leftColumns < columnCount ) { // 오른쪽에 칼럼이 있는 경우
            // 변경량을 오른쪽 열들에 나눠준다
            int rightCount = columnCount - leftColumns;
            // Each right-hand column gets an equal share of diff, e.g. widening column 0 from 10
            // to 14 dp with two columns to its right adds -2 to each.
            for(int i = leftColumns; i < columnCount; i++) {
                BigDecimal parts = UiUtils.divideDecimalBy( diff, String.valueOf(rightCount) );
                columnWidths[i] = UiUtils.addStringAndDecimal( String.valueOf(columnWidths[i]), parts ).floatValue();
                // 칼럼너비 부족시 최소값으로 맞추고 부족분을 rest에 저장
                if( columnWidths[i] < 3.6F) {
                    rest = rest.add( UiUtils.subtractStrings( String.valueOf(columnWidths[i]), String.valueOf(3.6F) ) );
                    columnWidths[i] = 3.6F;
                } else if( rest.floatValue() != 0.f) {
                    // 최소값 보다 크면 부족분을 떠안는다
                    if( columnWidths[i] > 3.6F ) {
                        BigDecimal slack = UiUtils.subtractStrings( String.valueOf(columnWidths[i]), String.valueOf(3.6F) );
                        if( slack.floatValue() > rest.abs().floatValue() ) {
                            columnWidths[i] = UiUtils.addStringAndDecimal( String.valueOf(columnWidths[i]), rest ).floatValue();
                            rest = new BigDecimal("0");
                        } else {
                            columnWidths[i] = 3.6F;
                            rest = slack.add( rest );
                        }
                    }
                }
            }

            // 남은 부족분은 간격에서 나눠 뺀다
            if( rest.floatValue() != 0.f ) {
                int spaceCount = columnCount - 1;
                BigDecimal column = UiUtils.divideDecimalBy( rest, String.valueOf(spaceCount) );
                rest = new BigDecimal("0");
                for(int i = 0; i < spaceCount; i++) {
                    columnSpaces[i] = UiUtils.addStringAndDecimal( String.valueOf(columnSpaces[i]), column ).floatValue();
                    if( columnSpaces[i] < 0.f ) {
                        rest = UiUtils.addDecimalAndString( rest, String.valueOf(columnSpaces[i]) );
                        columnSpaces[i] = 0.f;
                    }
                }
            }

        } else if( leftColumns == columnCount ) { // 오른쪽에 칼럼 없이 간격만 있는 경우

            // 마지막 열을 제외한 n-1개 열 간격만 변경한다
            int colCount = columnCount - 1;

            // The change is split evenly, e.g. growing the last of three columns by 2 dp takes 1
            // dp from each gap.
            for(int i = 0; i < colCount; i++) {
                BigDecimal result = UiUtils.divideDecimalBy( diff, String.valueOf(colCount) );
                columnSpaces[i] = UiUtils.addStringAndDecimal( String.valueOf(columnSpaces[i]), result ).floatValue();

                // 칼럼간격 부족분은 rest에 모은다
                if( columnSpaces[i] < 0.f) {
                    rest = UiUtils.addDecimalAndString( rest, String.valueOf(columnSpaces[i]) );
                    columnSpaces[i] = 0.f;
                }
            }

            // Leftover deficit goes whole into the first gap still above 0; if that overshoots,
            // the overshoot moves on to the next gap.
            if( rest.floatValue() != 0.f ) {
                for(int i=0;i<colCount && rest.floatValue() != 0.f;i++) {
                    if( columnSpaces[i] > 0.f ) {
                        columnSpaces[i] = UiUtils.addStringAndDecimal( String.valueOf(columnSpaces[i]), rest).floatValue();
                        rest = new BigDecimal("0");
                        if (columnSpaces[i] < 0.f) {
                            rest = new BigDecimal(String.valueOf(columnSpaces[i]));
                            columnSpaces[i] = 0.f;
                        }
                    }
                }
            }
        }

        // 간격으로 해결되지 않은 부족분은 다른 열 너비에서 나눠 뺀다
        if( rest.floatValue() != 0.f ) {
            int count = 0;
            for(int i = 0; i < columnCount; i++) {
                if( i != columnNumber && columnWidths[i] > 3.6F ) {
                    count++;
                }
            }

            BigDecimal area = new BigDecimal("0");
            if( count > 0 )
                area = UiUtils.divideDecimalBy( rest, String.valueOf(count) );

            BigDecimal shortage = new BigDecimal("0");
            for(int i = 0; i < columnCount; i++) {
                if( i != columnNumber ) {
                    if( columnWidths[i] > 3.6F ) {
                        columnWidths[i] = UiUtils.addStringAndDecimal( String.valueOf(columnWidths[i]), area ).floatValue();
                        if( columnWidths[i] < 3.6F ) {
                            shortage = shortage.add( UiUtils.subtractStrings( String.valueOf(columnWidths[i]), String.valueOf(3.6F) ) );
                            columnWidths[i] = 3.6F;
                        }
                    }
                }
            }

            // Clamping can leave a shortage, which is given in full to the first qualifying column
            // in turn until it is used up.
            if( shortage.floatValue() != 0.f ) {
                for(int i = 0; i < columnCount && shortage.floatValue() != 0.f; i++) {
                    if( i != columnNumber ) {
                        if( columnWidths[i] > 3.6F ) {
                            columnWidths[i] = UiUtils.addStringAndDecimal( String.valueOf(columnWidths[i]), shortage ).floatValue();
                            shortage = new BigDecimal("0");
                            if( columnWidths[i] < 3.6F ) {
                                shortage = UiUtils.addStringAndDecimal( "0", UiUtils.subtractStrings( String.valueOf(columnWidths[i]), String.valueOf(3.6F) ) );
                                columnWidths[i] = 3.6F;
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * 지정한 열의 간격이 변경될 때 다른 열들의 너비와 간격을 재설정한다
     */
    public final void setSpaceAndRedistribute(int sliderValue, int offset) {

        // offset indexes the gap that follows column offset, so its change is absorbed first by
        // the columns to the right of that gap. The slider is in hundredths of a dp, and diff is
        // the old space minus the new one.
        float prevSpace = columnSpaces[offset];
        BigDecimal newSpace = UiUtils.divideStrings( String.valueOf(sliderValue), "100" );
        BigDecimal diff = UiUtils.subtractDecimalBy( String.valueOf(prevSpace), newSpace );
        columnSpaces[offset] = newSpace.floatValue();
        int startIndex = offset + 1; // 다음 열 인덱스부터 처리
        BigDecimal spaceArchive = new BigDecimal("0");                  // 증감할 수 없는 잔여량
        
        // 오른쪽 열 너비에 변경량을 나눠준다
        final int innerCount = columnCount - startIndex;
        // Same even-share and clamp-and-carry scheme as in setWidthAt; when the last gap is
        // edited, only the last column takes the change.
        for(int i = startIndex; i < columnCount; i++) {
            BigDecimal innerDivider = UiUtils.divideDecimalBy( diff, String.valueOf(innerCount) );
            columnWidths[i] = UiUtils.addStringAndDecimal( String.valueOf(columnWidths[i]), innerDivider ).floatValue();
            if( columnWidths[i] < 3.6F ) {
                BigDecimal refill = UiUtils.subtractStrings( String.valueOf(columnWidths[i]), String.valueOf(3.6F) );
                spaceArchive = spaceArchive.add( refill );
                columnWidths[i] = 3.6F;
            } else if( spaceArchive.floatValue() != 0.f ) {
                if( columnWidths[i] > 3.6F ) {
                    BigDecimal result = UiUtils.subtractStrings( String.valueOf(columnWidths[i]), String.valueOf(3.6F) );
                    if( result.floatValue() > spaceArchive.abs().floatValue() ) {
                        columnWidths[i] = UiUtils.addStringAndDecimal( String.valueOf(columnWidths[i]), spaceArchive ).floatValue();
                        spaceArchive = new BigDecimal("0");
                    } else { 
                        columnWidths[i] = 3.6F;
                        spaceArchive = result.add( spaceArchive );
                    }
                }
            }
        }

        // 남은 부족분은 최소 너비보다 넓은 모든 열에 나눠 뺀다
        if( spaceArchive.floatValue() != 0.f ) {
            int wideCount = 0;
            for(int i = 0; i < columnCount; i++) {
                if( columnWidths[i] > 3.6F ) {
                    wideCount++;
                }
            }
            BigDecimal distribution = new BigDecimal("0");
            if( wideCount > 0 ) {
                distribution = UiUtils.divideDecimalBy( spaceArchive, String.valueOf(wideCount) );
                spaceArchive = new BigDecimal("0");
            }
            for(int i = 0; i < columnCount; i++) {
                if( columnWidths[i] > 3.6F ) {
                    columnWidths[i] = UiUtils.addStringAndDecimal( String.valueOf(columnWidths[i]), distribution ).floatValue();
                    if( columnWidths[i] < 3.6F ) {
                        spaceArchive = spaceArchive.add( UiUtils.subtractStrings( String.valueOf(columnWidths[i]), String.valueOf(3.6F) ) );
                        columnWidths[i] = 3.6F;
                    }
                }
            }
            if( spaceArchive.floatValue() != 0.f ) {
                for(int i = 0; i < columnCount && spaceArchive.floatValue() != 0.f; i++) {
                    if( columnWidths[i] > 3.6F ) {
                        columnWidths[i] = UiUtils.addStringAndDecimal( String.valueOf(columnWidths[i]), spaceArchive ).floatValue();
                        spaceArchive = new BigDecimal("0");
                        if( columnWidths[i] < 3.6F ) {
                            spaceArchive = UiUtils.addStringAndDecimal( "0", UiUtils.subtractStrings( String.valueOf(columnWidths[i]), String.valueOf(3.6F) ) );
                            columnWidths[i] = 3.6F;
                        }
                    }
                }
            }
        }

        // 그래도 남으면 변경한 간격을 제외한 다른 간격에서 나눠 뺀다
        if( spaceArchive.floatValue() != 0.f ) {
            int spaceCount = columnCount - 1;
            int adjustable = 0;
            for(int i = 0; i < spaceCount; i++) {
                if( i != offset && columnSpaces[i] > 0.f ) {
                    adjustable++;
                }
            }
            BigDecimal quotaPartition = new BigDecimal("0");
            if( adjustable > 0 ) {
                quotaPartition = UiUtils.divideDecimalBy( spaceArchive, String.valueOf(adjustable) );
                spaceArchive = new BigDecimal("0");
            }
            for(int i = 0; i < spaceCount; i++) {
                if( i != offset ) {
                    if( columnSpaces[i] > 0.f ) {
                        columnSpaces[i] = UiUtils.addStringAndDecimal( String.valueOf(columnSpaces[i]), quotaPartition ).floatValue();
                        if( columnSpaces[i] < 0.f ) {
                            spaceArchive = UiUtils.addDecimalAndString( spaceArchive, String.valueOf(columnSpaces[i]) );
                            columnSpaces[i] = 0.f;
                        }
                    }
                }
            }

            if( spaceArchive.floatValue() != 0.f ) {
                for(int i = 0; i < spaceCount && spaceArchive.floatValue() != 0.f; i++) {
                    if( i != offset ) {
                        if( columnSpaces[i] > 0.f ) {
                            columnSpaces[i] = UiUtils.addStringAndDecimal( String.valueOf(columnSpaces[i]), spaceArchive ).floatValue();
                            spaceArchive = new BigDecimal("0");
                            if( columnSpaces[i] < 0.f ) {
                                String temp = String.valueOf(columnSpaces[i]);
                                spaceArchive = new BigDecimal("0").add( new BigDecimal(temp) );
                                columnSpaces[i] = 0.f;
                            }
                        }
                    }
                }
            }
        }

        // 분배할 곳이 없으면 모든 열을 최소 너비로 하고 변경한 간격만 남긴다
        if( spaceArchive.floatValue() != 0.f ) {
            if( equalColumns ) {
                columnSpaces[offset] = equalSpacing;
            } else {
                columnSpaces[offset] = maxSpacing;
            }
            for(int i = 0; i < columnCount; i++) {
                columnWidths[i] = 3.6F;
                if( offset != i ) {
                    columnSpaces[i] = 0.f;
                }
            }
        }

    }

    /*
     * 모든 열 너비를 지정한 값으로 하고 남은 폭을 간격에 균등하게 나눈다.
     */
    public final void resetSpacesEvenly(int value) {
        // Example: totalWidth 100 dp, three columns and value 3000 give widths of 30 dp each, and
        // the 10 dp left over becomes two gaps of 5 dp. A negative remainder yields gaps of 0.
        BigDecimal columnWidth = UiUtils.divideStrings( String.valueOf(value), "100" );
        BigDecimal totalColumnWidth = new BigDecimal("0");
        for(int i = 0; i < columnCount; i++) {
            columnWidths[i] = columnWidth.floatValue();
            totalColumnWidth = UiUtils.addDecimalAndString( totalColumnWidth, String.valueOf(columnWidths[i]) );
        }
        BigDecimal result = UiUtils.subtractDecimalBy( String.valueOf(totalWidth), totalColumnWidth );

        // With one column, count is 0 and the loop never divides.
        int count = columnCount - 1;
        for(int i=0;i<count;i++) {
            columnSpaces[i] = UiUtils.divideDecimalBy( result, String.valueOf(count) ).floatValue();
            if( columnSpaces[i] < 0.f )
                columnSpaces[i] = 0.f;
        }
    }

    /*
     * 모든 간격을 지정한 값으로 하고 남은 폭을 열 너비에 균등하게 나눈다.
     */
    public final void distributeWidthsEvenly(int value) {
        // Example: totalWidth 100 dp, three columns and value 500 give two gaps of 5 dp and widths
        // of (100 - 10) / 3 = 30 dp.
        int count = columnCount - 1;

        // 모든 열의 너비를 같게 한다.
        BigDecimal columnWidth = UiUtils.divideStrings( String.valueOf(value), "100" );
        BigDecimal widthNee = new BigDecimal("0"); 
        for(int i = 0; i < count; i++) {
            columnSpaces[i] = columnWidth.floatValue();
            widthNee = UiUtils.addDecimalAndString( widthNee, String.valueOf(columnSpaces[i]) );
        }
        BigDecimal result = UiUtils.subtractDecimalBy( String.valueOf(totalWidth), widthNee );
        for(int i=0;i<columnCount;i++)
            columnWidths[i] = UiUtils.divideDecimalBy( result, String.valueOf(columnCount) ).floatValue();

    }
    
    /**
     * Call this after any redistribution so the wheels show the updated arrays; invalidate forces
     * both wheels to redraw.
     */
    public final void refreshColumnViews() {
        for(int i = 0; i < columnCount; i++) {
            ColumnItemView item = columnItems.get(i);
            float width = columnWidths[i];
            item.columnWidth.selectValue(width);
            float space = columnSpaces[i];
            item.columnSpace.selectValue(space);

            item.columnSpace.invalidate();
            item.columnWidth.invalidate();
        }
    }

    @Override
    public void onMenuClick(int requestCode) {
        Intent result = new Intent();
        // The border state is read from the checkbox as it stands now, not from borderChecked.
        result.putExtra( "page_column_equal", equalColumns );
        result.putExtra("page_column_border", borderCheck.isChecked());

        // Each dp value is rounded to px on its own, so the px sum can drift from pageWidth by a
        // few pixels; totalWidth here is a local px sum that shadows the field.
        int[] widths = new int[columnWidths.length];
        int[] spaces = new int[columnSpaces.length];
        int totalWidth = 0;
        for(int i = 0; i < columnWidths.length; i++) {
            widths[i] = DisplayUtil.dpToPx( columnWidths[i] );
            totalWidth += widths[i];
        }
        for(int i = 0; i < columnSpaces.length; i++) {
            spaces[i] = DisplayUtil.dpToPx( columnSpaces[i] );
            totalWidth += spaces[i];
        }

        // 전체 너비와 맞지 않을 경우 간격값에 1px씩 돌아가며 잔여량만큼 처리
        if( totalWidth != pageWidth && columnCount != 1 ) {
            int margin = pageWidth - totalWidth;
            int spaceCount = columnCount - 1;
            
            int cyclePrime = 0;
            while( margin != 0) {
                if( margin > 0 ) {
                    spaces[ cyclePrime ] ++;
                    margin--;
                } else {
                    spaces[ cyclePrime ] --;
                    margin++;
                }

                cyclePrime ++;
                if( cyclePrime == spaceCount )
                    cyclePrime = 0;
            }
        }
        
        // Keys match the extras onCreate reads, except that the flags come back as
        // "page_column_equal" and "page_column_border".
        result.putExtra( "page_column_widths", widths );
        result.putExtra( "page_column_spaces", spaces );
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onLocaleChanged(int localeID) {
        // Forwards localeID to the toolbar controller, then reloads every visible label from
        // string resources.
        if (menuController != null) {
            menuController.onOrientationChanged(localeID);
        }

        borderCheck.setText(StringRes.dm_wrod_pagelayout_etc_column_border);
        equalWidthCheck.setText(StringRes.dm_distribute_columns);

        for(ColumnItemView item : columnItems) {
            item.columnNumberTitle.setText(StringRes.dm_wrod_pagelayout_etc_column_number);
            item.columnWidthTitle.setText(StringRes.dm_width);
            item.columnSpaceTitle.setText(StringRes.dm_spacing);
        }
    }

    @Override
    public void setWindowColor(int tintIndex) {
        // The tint goes to the toolbar and the status bar; each column view receives true only for
        // tint index 2.
        if (menuController != null) {
            menuController.onPenModeChanged(tintIndex);
        }
        DisplayUtil.setStatusBarColor(getWindow(), tintIndex);

        boolean isTintBlue = (tintIndex == 2);

        for(ColumnItemView item : columnItems) {
            item.applyOrientation(isTintBlue);
        }
    }
}
