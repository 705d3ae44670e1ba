package office.docview.engine;

/**
 * 뷰 모듈의 태그 인터페이스.
 */
public interface ViewMarker {
}
