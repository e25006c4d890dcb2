/* Stand-in for pocketsphinx-android's RecognitionListener. */
package edu.cmu.pocketsphinx;

/**
 * Callbacks for a SpeechRecognizer's listeners; this stub's recognizer only ever calls onResult,
 * with null.
 */
public interface RecognitionListener {

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onPartialResult(Hypothesis hypothesis);

    void onResult(Hypothesis hypothesis);

    void onError(Exception e);

    void onTimeout();
}
