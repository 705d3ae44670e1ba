package com.privenex.common.control.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    public ExpandableGridView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    /**
     * While true, the grid takes the full height of its content instead of scrolling within the
     * height it is given.
     */
    public boolean expanded = true;

    // 강제로 사이즈를 변경하지 않아도, 그리드뷰 내의 모든 그리드 아이템이 표시될 수 있도록 한다
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec);

        // HACK! TAKE THAT ANDROID!
        if (expanded) {
            int widthSize = MeasureSpec.getSize( widthMeasureSpec);
            int columnWidth = getColumnWidth(); //columnWidth는 한개의 column이 가질 수 있는 real width.
            // Example: 3 columns of 100px with 10px spacing and 8px list padding on each side
            // gives 300 + 20 + 16 = 336.
            int tempItemsSumWidth = getNumColumns() * (columnWidth); 
            int totalSpace = getHorizontalSpacing() * (getNumColumns() - 1); 
            int needWidth = tempItemsSumWidth + totalSpace + getListPaddingLeft() + getListPaddingRight();
            
            // 요구 너비가 화면 너비보다 작을경우 요구 너비로 다시 설정 한다.
            if(needWidth < widthSize){
                // AT_MOST with the needed width lets the grid shrink to its columns instead of
                // filling the offered width.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(needWidth, MeasureSpec.AT_MOST);
            }
            
            // Set a huge height
            super.onMeasure( widthMeasureSpec,
            MeasureSpec.makeMeasureSpec( MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));

            // Sets the (self) layout height to the real height of the content
            final ViewGroup.LayoutParams lp = getLayoutParams();
            // Requires layout params to be present, i.e. the view is attached to a parent. The
            // parent then lays the grid out at its full measured content height.
            lp.height = getMeasuredHeight();
        }
        else
        {
            super.onMeasure( widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
}
