/*
 * Checks words with the platform spell checker and reports the results either to the native engine
 * or to a host view. requestSuggestions copies the word list into pendingWords, records the mode
 * and sends the query from a new thread. The session then calls back onGetSentenceSuggestions or
 * onGetSuggestions, which read mode and pendingWords to interpret the results. In mode 0 every
 * word is checked, and those flagged as likely typos are sent with their boxes to
 * EvInterface.ISpellCheckWrongList. In mode 1 only the first word is checked, and its suggestions
 * go to listener.onTextChange together with wordRect. Results are matched to words by index, so
 * pendingWords must stay unchanged until a callback clears it.
 */
package app.dialogs;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.Locale;

import office.docview.engine.DocViewHost;

public class SpellCheckController implements SpellCheckerSession.SpellCheckerSessionListener {
    public Activity activity;
    public TextServicesManager textServicesManager;
    public SpellCheckerSession session;
    public DocViewHost listener;
    /**
     * Upper bound on suggestions per word, passed both to the session query and to
     * ISpellCheckWrongList.
     */
    public int maxSuggestions = 5;
    /**
     * 0 means a batch typo scan of all words and 1 means fetching suggestions for one word;
     * requestSuggestions sets it and the callbacks read it to decide how to use the results.
     */
    public int mode = 0;
    public String[] suggestions = null;
    /**
     * Screen box of the word in mode 1, passed to listener.onTextChange; the callbacks only read
     * it.
     */
    public Rect wordRect = null;
    /**
     * Words of the current request in the order they were sent, so result index i refers to
     * pendingWords.get(i); it is cleared once the results are used.
     */
    public ArrayList<TableGuideManager.GuideInfo> pendingWords = null;

    public SpellCheckController(Activity activity) {

        this.activity = activity;
        this.pendingWords = new ArrayList<>();
        // The string "textservices" is the value of Context.TEXT_SERVICES_MANAGER_SERVICE.
        this.textServicesManager = (TextServicesManager)this.activity.getSystemService("textservices");
        // Passing false keeps the English locale instead of following the user's spell checker
        // language settings; the platform returns null when no spell checker is available, which
        // requestSuggestions checks.
        this.session = this.textServicesManager.newSpellCheckerSession((Bundle)null, Locale.ENGLISH, this, false);
    }

    public void requestSuggestions(ArrayList<TableGuideManager.GuideInfo> wrongWordInfo, int mode) {
        // With no session the request is dropped silently and no callback follows.
        if(this.session == null) {
        } else {
            this.mode = mode;
            // ArrayList.clone makes a shallow copy, so later changes to the caller's list can't
            // shift the index match with the results, while the GuideInfo objects themselves are
            // shared.
            this.pendingWords = (ArrayList)wrongWordInfo.clone();
            if(mode == 0) {
                // One TextInfo per word in list order, so each word gets its own sentence result.
                final TextInfo[] texts = new TextInfo[this.pendingWords.size()];

                for(int word = 0; word < this.pendingWords.size(); ++word) {
                    texts[word] = new TextInfo(this.pendingWords.get(word).label);
                }

                // The query runs on a new thread; the array is final so the anonymous class can
                // capture it.
                this.thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        session.getSentenceSuggestions(texts, maxSuggestions);
                    }});
            } else {
                // Any nonzero mode checks only the first word, so the list must not be empty here.
                final String word1 = this.pendingWords.get(0).label;
                this.thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        session.getSentenceSuggestions(new TextInfo[]{new TextInfo(word1)}, maxSuggestions);
                    }});
            }

            // The thread field keeps only the most recent query thread.
            this.thread.start();
        }
    }

    /**
     * Handles per-word results in the same two modes as onGetSentenceSuggestions, matching result
     * i with pendingWords.get(i).
     */
    @Override
    @Deprecated
    public void onGetSuggestions(SuggestionsInfo[] results) {
        int i;
        if(this.mode == 0) {
            ArrayList wrongWords = new ArrayList();
            // Example: pendingWords [teh, cat, dgo] with the typo flag on results 0 and 2 gives
            // wrongWords [teh, dgo].
            if(results.length > 0) {
                for(i = 0; i < results.length; ++i) {
                    // 2: the word looks like a typo
                    if((results[i].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) {
                        wrongWords.add(this.pendingWords.get(i));
                    }
                }
            }

            // Cleared before reporting, since the flagged items are already held in wrongWords.
            this.pendingWords.clear();
            if(wrongWords.size() > 0) {
                // Unpacks the flagged items into parallel arrays with one slot per word, because
                // ISpellCheckWrongList takes separate arrays; pading takes each item's width and
                // flag takes its height.
                final String[] label = new String[wrongWords.size()];
                final int[] kind = new int[wrongWords.size()];
                final int[] left = new int[wrongWords.size()];
                final int[] top = new int[wrongWords.size()];
                final int[] right = new int[wrongWords.size()];
                final int[] bottom = new int[wrongWords.size()];
                final int[] pading = new int[wrongWords.size()];
                final int[] flag = new int[wrongWords.size()];

                for(int index = 0; index < wrongWords.size(); ++index) {
                    label[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).label;
                    kind[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).kind;
                    left[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).left;
                    top[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).top;
                    right[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).right;
                    bottom[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).bottom;
                    pading[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).width;
                    flag[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).height;
                }

                // A Handler built without a Looper argument posts to the looper of the thread
                // running this callback; the engine call runs 200 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EvInterface evInterface = EvInterface.getInterface();
                        evInterface.ISpellCheckWrongList(label, kind, left, top, right, bottom, pading, flag, maxSuggestions, label.length);
                    }}, 200L);
            }
        } else {
            // Only results[0] is read, because a mode 1 request sends a single word.
            if(this.mode == 1) {
                // 4: the checker has recommended suggestions
                if((results[0].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) == SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) {
                    // The list is replaced only when the checker marks recommended suggestions;
                    // otherwise nothing is reported and pendingWords is kept.
                    this.suggestions = new String[results[0].getSuggestionsCount()];

                    for(i = 0; i < results[0].getSuggestionsCount(); ++i) {
                        this.suggestions[i] = results[0].getSuggestionAt(i);
                    }

                    if(this.wordRect != null || this.suggestions != null) {
                        // Reports the first pending word to the host, together with its box and
                        // the suggestions.
                        this.listener.onTextChange(this.wordRect, this.pendingWords.get(0).label, this.suggestions);
                    }

                    this.pendingWords.clear();
                }
            }

        }
    }

    /**
     * Each results[word] belongs to pendingWords.get(word), and each of its pieces carries its own
     * attribute flags.
     */
    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        int i;
        if(this.mode == 0) {
            if(results.length > 0) {
                ArrayList wrongWords = new ArrayList();

                int word;
                // A word is added once for each flagged piece in its result, so a word whose
                // result has two flagged pieces appears twice in wrongWords.
                for(word = 0; word < results.length; ++word) {
                    for(i = 0; i < results[word].getSuggestionsCount(); ++i) {
                        if((results[word].getSuggestionsInfoAt(i).getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) {
                            wrongWords.add(this.pendingWords.get(word));
                        }
                    }
                }

                this.pendingWords.clear();
                if(wrongWords.size() > 0) {
                    // Uses the same parallel-array unpacking as onGetSuggestions; these locals are
                    // effectively final, so the Runnable can capture them.
                    String[] label = new String[wrongWords.size()];
                    final int[] kind = new int[wrongWords.size()];
                    int[] left = new int[wrongWords.size()];
                    int[] top = new int[wrongWords.size()];
                    int[] right = new int[wrongWords.size()];
                    int[] bottom = new int[wrongWords.size()];
                    int[] pading = new int[wrongWords.size()];
                    int[] flag = new int[wrongWords.size()];

                    for(int index = 0; index < wrongWords.size(); ++index) {
                        label[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).label;
                        kind[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).kind;
                        left[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).left;
                        top[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).top;
                        right[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).right;
                        bottom[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).bottom;
                        pading[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).width;
                        flag[index] = ((TableGuideManager.GuideInfo)wrongWords.get(index)).height;
                    }

                    Handler handler = new Handler();
                    // Unlike onGetSuggestions, the engine call is posted with no delay.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            EvInterface evInterface = EvInterface.getInterface();
                            evInterface.ISpellCheckWrongList(label, kind, left, top, right, bottom, pading, flag, maxSuggestions, label.length);
                        }
                    });
                }
            }
        } else if(this.mode == 1 && results.length > 0) {
            // The first piece carrying recommended suggestions supplies the list. If no piece has
            // that flag, suggestions is null.
            this.suggestions = null;
            for(int piece = 0; piece < results[0].getSuggestionsCount(); ++piece) {
                if((results[0].getSuggestionsInfoAt(piece).getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) == SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) {
                    this.suggestions = new String[results[0].getSuggestionsInfoAt(piece).getSuggestionsCount()];

                    for(i = 0; i < results[0].getSuggestionsInfoAt(piece).getSuggestionsCount(); ++i) {
                        this.suggestions[i] = results[0].getSuggestionsInfoAt(piece).getSuggestionAt(i);
                    }
                    break;
                }

            }

            // This also runs when no piece was flagged, passing a null suggestions array as long
            // as wordRect is set.
            if(this.wordRect != null || this.suggestions != null) {
                this.listener.onTextChange(this.wordRect, this.pendingWords.get(0).label, this.suggestions);
            }

            // Cleared after reporting, even when no suggestions were found.
            this.pendingWords.clear();
        }
    }

    /**
     * The last thread started by requestSuggestions.
     */
    public Thread thread;
}
