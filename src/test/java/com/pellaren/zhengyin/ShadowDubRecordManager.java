package com.pellaren.zhengyin;

import com.kingsun.evalvoice.DubRecordManager;
import com.kingsun.evalvoice.entity.LineResult;
import com.kingsun.evalvoice.entity.WordResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The speaker in front of the stand-in's microphone: each evaluation scores every word of the
 * reference text with the next of {@link #wordScores} (0-10; the last one repeats), the sentence as
 * the stand-in does (mean x 10 x score adjustment). Register with
 * {@code @Config(shadows = ShadowDubRecordManager.class, instrumentedPackages = "com.kingsun.evalvoice")}.
 */
@Implements(DubRecordManager.class)
public class ShadowDubRecordManager {

    public static float[] wordScores = {0};
    public static int evaluations;

    @RealObject
    private DubRecordManager real;

    public static void speak(float... scores) {
        wordScores = scores;
        evaluations = 0;
    }

    @Implementation
    public LineResult evaluate(String text, File audio) {
        float s = wordScores[Math.min(evaluations++, wordScores.length - 1)];
        List<WordResult> words = new ArrayList<>();
        for (String w : text.split("\\s+")) words.add(new WordResult(w, s));
        float adjust = (Float) ReflectionHelpers.getField(real, "scoreAdjust");
        return new LineResult(text, s * 10f * adjust, words);
    }
}
