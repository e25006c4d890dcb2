/*
 * Stand-in for pocketsphinx-android's SpeechRecognizerSetup (speech recognition, not served
 * here). Only SpeechRecognizerUtils uses it, and nothing in the app creates that.
 */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;

public class SpeechRecognizerSetup {

    private File acousticModel;

    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    public SpeechRecognizerSetup setAcousticModel(File model) {
        acousticModel = model;
        return this;
    }

    public SpeechRecognizerSetup setDictionary(File dictionary) {
        return this;
    }

    public SpeechRecognizer getRecognizer() throws IOException {
        if (acousticModel == null || !acousticModel.isDirectory()) {
            throw new IOException("No acoustic model at " + acousticModel);
        }
        return new SpeechRecognizer();
    }
}
