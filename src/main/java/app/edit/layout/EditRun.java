package app.edit.layout;

import com.privenex.document.text.control.EditCtrl;

/**
 * One piece of text at a document offset that is either inserted into or deleted from the edit
 * buffer, depending on drawText.
 */
public class EditRun {
    /** 텍스트 */
    public String text = "";

    /** 오프셋 */
    public int offset = 0;

    /** 길이 */
    public int length = 0;

    /** 텍스트 그리기 유무 */
    public boolean drawText = true;

    /** 스타일 */
    public int style = 0;

    /** EditCtrl */
    public EditCtrl ctrl = null;

    /** line 위치 */
    public int line = 0;


    public EditRun(EditCtrl ctrl, int line, String text, int offset, int length, boolean drawText, int style){
        this.line = line;
        this.text = text;
        this.offset = offset;
        this.length = length;
        this.drawText = drawText;
        this.style = style;
        this.ctrl = ctrl;
    }

    /**
     * run을 buffer 반영 처리 함수<br>
     */
    public int layoutRun(){
        // curX is the position inside the block that holds offset. The line field is then replaced
        // by that block's index, so the line given to the constructor does not affect this method.
        int curX = startPosition();

        // 현재 줄 뽑기
        line = ctrl.getBlockIndexForOffset(offset);
        ctrl.getBlockText(line);

        // Edit buffer update
        if(drawText){
            // EditRun 텍스트를 추가
            ctrl.buffer.insertText(text, line, curX);
            // Advances by length, not text.length(), so the returned position is only correct when
            // the two agree.
            curX += length;

        }else{
            int len = length;

            int lineLen = ctrl.getBlockLength(line);
            int delLine = line;
            int delX = curX;

            // When the run reaches past the block end, the part up to the end is deleted, len
            // is reduced by that amount and deletion continues at the start of the next block.
            if(curX != lineLen){
                while((delX + len) > lineLen && delLine < ctrl.buffer.getEntryCount() - 1){
                    int n = lineLen - delX;
                    len -= n;
                    if(delX != lineLen){
                        ctrl.buffer.deleteText(delLine, delX, lineLen);
                    }
                    delLine++;
                    delX = 0;
                    lineLen = ctrl.getBlockLength(delLine);
                }
            }

            // For example, curX 3 and len 4 delete positions 3 to 7.
            int end = delX + len;
            // A zero-length run deletes nothing.
            if(delX != end){
                ctrl.buffer.deleteText(delLine, delX, end);
            }
        }

        return curX;
    }

    /**
     * run 시작 지점 위치<br>
     *
     * @return 시작지점
     */
    public int startPosition(){
        // Turns the document offset into a position within its own block.
        return ctrl.getBlockLocalOffset(offset);
    }
}
