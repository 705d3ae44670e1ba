package app.editor.overlay2;

/**
 * 인터페이스 마커
 */
public interface OverlayMarker {

}
