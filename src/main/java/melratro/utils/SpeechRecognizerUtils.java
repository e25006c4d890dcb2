/*
 * Wraps a PocketSphinx recognizer that waits for a spoken wake phrase, then listens for movement
 * commands and turns each one into a VoiceEnum for a registered ResultListener. The constructor
 * builds the recognizer from a language-specific model folder and starts the keyphrase search. The
 * recognizer calls back into this object, and onEndOfSpeech and onTimeout move it to the
 * grammar-based command search. onResult translates the hypothesis text in two steps: first text
 * to an index, then index to VoiceEnum. Callers use start to return to the wake-phrase search,
 * suspend to pause and stop to release the recognizer.
 */
package melratro.utils;

import android.content.Context;

import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import java.io.File;
import java.io.IOException;

import melratro.mode.VoiceEnum;

public class SpeechRecognizerUtils implements RecognitionListener {

    /**
     * Created only in initRecognizer, which only the constructor calls; stop shuts it down and
     * nothing here builds it again, so listening again needs a new instance.
     */
    private SpeechRecognizer recognizer;
    private Context context;
    /**
     * Names under which the two searches are registered; switchSearch compares against KWS_SEARCH
     * to decide whether a timeout applies.
     */
    private static final String KWS_SEARCH = "wakeup";
    private static final String MENU_SEARCH = "menu";


    /**
     * Optional; onResult drops recognised commands while it is null.
     */
    private ResultListener resultListener;

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Throws IOException when the recognizer cannot be set up from the model files, so a
     * constructed instance is already listening for the wake phrase.
     */
    public SpeechRecognizerUtils(Context context) throws IOException {
        this.context = context;
        initRecognizer();
    }

    private void initRecognizer() throws IOException {
        String modelFileName;
        String wakeUpStr;
        // The language test picks both the model folder and the wake phrase, so the Chinese model
        // is paired with the Chinese phrase and the English model with "FLY".
        if (AppUtils.isChinese()) {
            modelFileName = "zh-ptm";
            wakeUpStr = "起飞";
        } else {
            modelFileName = "en-ptm";
            wakeUpStr = "FLY";
        }
        // Acoustic model, dictionary and grammar all come from the same folder under the voice
        // file path, e.g. <voice path>/en-ptm/command.dic for English.
        File rootDir = new File(AssetsUtils.getVoiceFilePath(context), modelFileName);
        File menuGrammar = new File(rootDir, "menu.gram");
        recognizer = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(rootDir)
                .setDictionary(new File(rootDir, "command.dic"))
                .getRecognizer();
        // Registers this object for every recognizer callback, including onResult, onEndOfSpeech
        // and onTimeout.
        recognizer.addListener(this);
        recognizer.addKeyphraseSearch(KWS_SEARCH, wakeUpStr);
        // Both searches are registered up front; switching later only selects one by name.
        recognizer.addGrammarSearch(MENU_SEARCH, menuGrammar);
        switchSearch(KWS_SEARCH);
    }


    /**
     * Stopping first ends any active search; PocketSphinx hands the final hypothesis of a stopped
     * search to onResult, so each switch also reports what was heard so far.
     */
    private void switchSearch(String searchName) {
        recognizer.stop();
        // the keyphrase search runs without a timeout, the command search stops after 5 s
        if (searchName.equals(KWS_SEARCH)) {
            recognizer.startListening(searchName);
        } else {
            recognizer.startListening(searchName, 5000);
        }
    }


    @Override
    public void onBeginningOfSpeech() {

    }


    @Override
    public void onEndOfSpeech() {
        // An end of speech in either search moves to the command search, so after the wake phrase
        // the next utterance is matched against menu.gram.
        switchSearch(MENU_SEARCH);
    }


    @Override
    public void onPartialResult(Hypothesis hypothesis) {
    }


    @Override
    public void onResult(Hypothesis hypothesis) {
        // A null hypothesis means nothing was recognised and is ignored.
        if (hypothesis != null) {
            String text = hypothesis.getHypstr();
            LogUtils.i("onResult",text);
            if (resultListener != null) {
                int index;
                // First stage: each accepted spelling gets its own index, and unknown text gets
                // -1, which matches no case below and so reports nothing. For example, "RAYT"
                // gives 12, which the second switch reports as RIGHT.
                switch (text) {
                    case "向前":
                        index = 0;
                        break;
                    case "FORWARD":
                        index = 1;
                        break;
                    case "向后":
                        index = 2;
                        break;
                    case "BACKWALL":
                        index = 3;
                        break;
                    case "BACKWARD":
                        index = 4;
                        break;
                    case "BIKEWARD":
                        index = 5;
                        break;
                    case "向左":
                        index = 6;
                        break;
                    case "LEFT":
                        index = 7;
                        break;
                    case "向右":
                        index = 8;
                        break;
                    case "RIGHT":
                    case "RAIT":
                        index = 9;
                        break;
                    case "RAIYT":
                        index = 10;
                        break;
                    case "RAYIT":
                        index = 11;
                        break;
                    case "RAYT":
                        index = 12;
                        break;
                    case "RIGHI":
                        index = 13;
                        break;
                    case "RIGHTY":
                        index = 14;
                        break;
                    case "RIYT":
                        index = 15;
                        break;
                    // The wake phrases are in this table too, so a hypothesis holding either wake
                    // phrase is reported as FLY.
                    case "起飞":
                        index = 16;
                        break;
                    case "FLY":
                        index = 17;
                        break;
                    case "降落":
                        index = 18;
                        break;
                    case "DOWN":
                        index = 19;
                        break;
                    case "停止":
                        index = 20;
                        break;
                    case "STOP":
                        index = 21;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // Second stage: each group of indexes collapses into one VoiceEnum, e.g. 2 to 5
                // all become BACK_WARD.
                switch (index) {
                    case 0:
                    case 1:
                        resultListener.onResult(VoiceEnum.FOR_WARD);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        resultListener.onResult(VoiceEnum.BACK_WARD);
                        break;
                    case 6:
                    case 7:
                        resultListener.onResult(VoiceEnum.LEFT);
                        break;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        resultListener.onResult(VoiceEnum.RIGHT);
                        break;
                    case 16:
                    case 17:
                        resultListener.onResult(VoiceEnum.FLY);
                        break;
                    case 18:
                    case 19:
                        resultListener.onResult(VoiceEnum.DOWN);
                        break;
                    case 20:
                    case 21:
                        resultListener.onResult(VoiceEnum.STOP);
                        break;
                }
            }
        }
    }


    @Override
    public void onError(Exception e) {
        // Errors are only logged; the current search is not restarted here.
        LogUtils.i("---onError---");
    }


    @Override
    public void onTimeout() {
        // A command search that hears nothing for 5 s restarts the same command search with a new
        // 5 s limit rather than returning to the wake phrase.
        switchSearch(MENU_SEARCH);
    }

    /**
     * Returns to the wake-phrase search from any state, including after suspend.
     */
    public void start() {
        switchSearch(KWS_SEARCH);
    }

    public void suspend() {
        // Stops listening but keeps the recognizer and its searches so start can resume; the
        // stopped search's final hypothesis still reaches onResult.
        recognizer.stop();
    }

    public void stop() {
        // cancel ends the search without delivering a final result, then shutdown releases the
        // recognizer.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.shutdown();
        }
    }

    /**
     * Receives one VoiceEnum for each recognised command; unrecognised text produces no call.
     */
    public interface ResultListener {
        void onResult(VoiceEnum voiceEnum);
    }

}
