/*
 * Defines the review API and its shared enums, with a lazily created process-wide instance that is
 * always an EvTrackChangesController, which maps the enums to engine numbers.
 */
package editor.review;

import app.docs.DocTypeHelper;

/**
 * 문서의 트랙 체인지 해제, 적용(단일, 모든, 선택), 이전/다음 변경 정보를 가져오거나, 변경 마크업 설정을 지원하는 클래스.
 * */

public abstract class TrackChangesController extends DocTypeHelper {

    public static TrackChangesController instance=null;
    /**
     * Double-checked creation: the outer check skips locking once the instance exists. The inner
     * check, made under the class lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static TrackChangesController getInstance() {
        if( null == instance ) {
            synchronized (TrackChangesController.class) {
                if( null == instance ) {
                    instance = new EvTrackChangesController();
                }
            }
        }
        return instance;
    }


    public enum MarkupMode { SIMPLE_MARKUP, NO_MARKUP, ALL_MARKUP, SOURCE }
    public enum ChangeType { NONE, TEXT_INSERT, TEXT_DELETE, MEMO_INSERT, MEMO_DELETE }
    public enum ChangeNavigation { NONE, NEXT, PREV }
    public enum ChangeAction { NONE, ACCEPT_THIS_CHANGES, ACCEPT_ALL_CHANGES, REJECT_THIS_CHANGES, REJECT_ALL_CHANGES, ACCEPT_SHOWN_CHANGES, REJECT_SHOWN_CHANGES }

    /**
     * A non-static inner class, so creating one needs an enclosing controller, as the subclass's
     * getChangeInfo supplies through its implicit this.
     */
    public class ChangeInfo {
        public ChangeType type;
        public String content;
        public String author;
    }

    /**
     * isNext true asks for the following change and false for the preceding one. The subclass
     * returns null when the engine gives no data.
     */
    public abstract ChangeInfo getChangeInfo( boolean isNext );
    public abstract MarkupMode getMarkupMode();
    public abstract void applyChangeAction( ChangeAction action, ChangeNavigation navigation );
    public abstract void setTrackChangesEnabled( boolean bEnable );
    public abstract void setMarkupMode( MarkupMode mode );
}
