package com.pellaren.zhengyin;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.kingsun.evalvoice.DubRecordManager;
import com.kingsun.evalvoice.entity.LineResult;
import com.kingsun.evalvoice.entity.WordResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The speaker in front of the stand-in's microphone, registered for all tests in
 * robolectric.properties (one sandbox, so one API server). Until a test calls {@link #speak} the
 * stand-in hears silence as usual; after it, each evaluation scores every word of the reference
 * text with the next of the given scores (0-10; the last one repeats), the sentence as the
 * stand-in does (mean x 10 x score adjustment).
 */
@Implements(DubRecordManager.class)
public class ShadowDubRecordManager {

    private static float[] wordScores;
    private static int evaluations;

    @RealObject
    private DubRecordManager real;

    public static void speak(float... scores) {
        wordScores = scores;
        evaluations = 0;
    }

    @Resetter
    public static void reset() {
        wordScores = null;
    }

    @Implementation
    public LineResult evaluate(String text, File audio) {
        if (wordScores == null) return reflector(StandIn.class, real).evaluate(text, audio);
        float s = wordScores[Math.min(evaluations++, wordScores.length - 1)];
        List<WordResult> words = new ArrayList<>();
        for (String w : text.split("\\s+")) words.add(new WordResult(w, s));
        float adjust = (Float) ReflectionHelpers.getField(real, "scoreAdjust");
        return new LineResult(text, s * 10f * adjust, words);
    }

    @ForType(DubRecordManager.class)
    interface StandIn {
        @Direct
        LineResult evaluate(String text, File audio);
    }
}
