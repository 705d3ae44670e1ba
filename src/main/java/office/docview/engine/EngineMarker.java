package office.docview.engine;

/**
 * 모듈 태그 용 마커 인터페이스.
 */
public interface EngineMarker {
}
