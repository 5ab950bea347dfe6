// Stand-in for the Kingsun evalvoice SDK's DubRecordManager (microphone plus speech scoring): not
// the real SDK. There is no microphone here, so it hears silence: recording() leaves an empty WAV
// (header only) at the given path and stop() scores every word of the reference text 0, reporting
// onSuccess with that file's URI as the audio URL. Callbacks arrive on the main thread. A test that
// needs other scores shadows evaluate().
package com.kingsun.evalvoice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kingsun.evalvoice.entity.LineResult;
import com.kingsun.evalvoice.entity.WordResult;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DubRecordManager {

    private static final int SAMPLE_RATE = 16000;
    private static final int WAV_HEADER = 44;
    /** A Latin word (letters, digits, apostrophes) or a single Chinese character. */
    private static final Pattern WORD = Pattern.compile("[A-Za-z0-9']+|\\p{IsHan}");

    private final DubRecordListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private float scoreAdjust = 1f;

    /** The recording in progress, or null. */
    private String text;
    private Object userdata;
    private File audio;

    public DubRecordManager(Context context, DubRecordListener listener) {
        this.listener = listener;
    }

    /** Factor applied to the sentence score; below 1 makes scoring stricter (e.g. 0.6). */
    public void setScoreAdjuest(float adjust) {
        this.scoreAdjust = adjust;
    }

    /** Starts recording the reading of {@code text} into {@code path}; a previous one is dropped. */
    public void recording(String text, Object userdata, String path) {
        this.text = null;
        File file = new File(path);
        try {
            writeEmptyWav(file);
        } catch (IOException e) {
            postError(new SDKError("cannot record to " + path, e), userdata);
            return;
        }
        this.text = text == null ? "" : text;
        this.userdata = userdata;
        this.audio = file;
    }

    /** Ends the recording in progress and reports its score; does nothing when none runs. */
    public void stop() {
        if (text == null) {
            return;
        }
        final String lineText = text;
        final Object ud = userdata;
        final File file = audio;
        text = null;
        userdata = null;
        audio = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LineResult line = evaluate(lineText, file);
                listener.onSuccess(line, ud, speakLevel(file), Uri.fromFile(file).toString(),
                        IOralEvalSDK.EndReason.UserAction);
            }
        });
    }

    /**
     * Scores the recording against the reference text. Only silence is ever recorded here, so
     * every word scores 0; the sentence score is the mean word score (0-10) times 10, times the
     * score adjustment.
     */
    public LineResult evaluate(String text, File audio) {
        List<WordResult> words = new ArrayList<>();
        Matcher m = WORD.matcher(text);
        float sum = 0;
        while (m.find()) {
            float score = 0f;
            words.add(new WordResult(m.group(), score));
            sum += score;
        }
        float line = words.isEmpty() ? 0f : sum / words.size() * 10f * scoreAdjust;
        return new LineResult(text, Math.max(0f, Math.min(100f, line)), words);
    }

    /** Peak loudness of the recorded 16-bit samples, 0 to 100 (0 for silence or no samples). */
    private int speakLevel(File file) {
        int peak = 0;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(WAV_HEADER);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                for (int i = 0; i + 1 < n; i += 2) {
                    int sample = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
                    peak = Math.max(peak, Math.abs(sample));
                }
            }
        } catch (IOException e) {
            return 0;
        }
        return peak * 100 / 32768;
    }

    private void postError(final SDKError error, final Object ud) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error, ud);
            }
        });
    }

    /** Writes a mono 16-bit PCM WAV header with no samples. */
    private static void writeEmptyWav(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no folder " + dir);
        }
        byte[] h = new byte[WAV_HEADER];
        put(h, 0, "RIFF");
        putInt(h, 4, WAV_HEADER - 8);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1;                        // PCM
        h[22] = 1;                        // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE * 2);   // byte rate
        h[32] = 2;                        // block align
        h[34] = 16;                       // bits per sample
        put(h, 36, "data");
        putInt(h, 40, 0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(h);
        }
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
