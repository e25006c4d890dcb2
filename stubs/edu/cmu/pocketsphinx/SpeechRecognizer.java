/*
 * Stand-in for pocketsphinx-android's SpeechRecognizer (speech recognition, not served here).
 * It keeps its listeners and searches; with no decoder behind it, stopping a search hands the
 * listeners an empty result, as the real one does when nothing was decoded.
 */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechRecognizer {

    private final List<RecognitionListener> listeners = new ArrayList<>();
    private final Map<String, Object> searches = new HashMap<>();
    private String current;

    public void addListener(RecognitionListener listener) {
        listeners.add(listener);
    }

    public void addKeyphraseSearch(String name, String phrase) {
        searches.put(name, phrase);
    }

    public void addGrammarSearch(String name, File grammar) {
        searches.put(name, grammar);
    }

    public boolean startListening(String searchName) {
        if (current != null || !searches.containsKey(searchName)) {
            return false;
        }
        current = searchName;
        return true;
    }

    public boolean startListening(String searchName, int timeout) {
        return startListening(searchName);
    }

    public boolean stop() {
        boolean running = current != null;
        current = null;
        if (running) {
            for (RecognitionListener listener : new ArrayList<>(listeners)) {
                listener.onResult(null);
            }
        }
        return running;
    }

    public boolean cancel() {
        boolean running = current != null;
        current = null;
        return running;
    }

    public void shutdown() {
        listeners.clear();
        searches.clear();
    }
}
