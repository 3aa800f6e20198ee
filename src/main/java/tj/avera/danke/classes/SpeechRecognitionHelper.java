/*
 * Starts voice search for MainActivity: run checks that some installed activity handles the
 * speech-recognition intent and launches it for a result, or else shows a long toast.
 */
package tj.avera.danke.classes;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import java.util.List;

import tj.avera.danke.activities.MainActivity;

public class SpeechRecognitionHelper {
    // MainActivity.onActivityResult checks this request code
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    public static void run(MainActivity mainActivity) {
        if (isSpeechRecognitionActivityPresented(mainActivity)) {
            startRecognitionActivity(mainActivity);
        } else {
            Toast.makeText(mainActivity, "Голосовой поиск недоступен на этом устройстве", Toast.LENGTH_LONG).show();
        }
    }

    private static boolean isSpeechRecognitionActivityPresented(MainActivity mainActivity) {
        PackageManager pm = mainActivity.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // An empty list means no recognizer is installed; launching the intent then would throw
        // ActivityNotFoundException, which this check avoids.
        return activities.size() != 0;
    }

    private static void startRecognitionActivity(MainActivity mainActivity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Free-form model with Russian as the recognition language, plus a prompt shown on the
        // recognizer's screen.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru-RU");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Скажите название товара");
        mainActivity.startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }
}
