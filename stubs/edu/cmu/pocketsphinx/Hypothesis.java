/*
 * Stand-in for pocketsphinx-android's Hypothesis (a decoded phrase). This stand-in's
 * SpeechRecognizer decodes nothing, so it never makes one; the type is here for the listeners.
 */
package edu.cmu.pocketsphinx;

public class Hypothesis {

    private String hypstr;

    public String getHypstr() {
        return hypstr;
    }
}
