/*
 * Empty marker interface; InputIMEProc casts its instances to InlinePopup.
 */
package app.ime.callback;

public interface CandidateHost {
}
