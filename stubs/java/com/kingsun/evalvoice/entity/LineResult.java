// Stand-in for the Kingsun evalvoice SDK's LineResult (speech scoring): not the real SDK. The
// score of one read-aloud sentence (0 to 100) and of each of its words.
package com.kingsun.evalvoice.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private float score;
    private ArrayList<WordResult> words;

    public LineResult(String text, float score, List<WordResult> words) {
        this.text = text;
        this.score = score;
        this.words = new ArrayList<>(words);
    }

    public String getText() {
        return text;
    }

    public float getScore() {
        return score;
    }

    public List<WordResult> getWords() {
        return words;
    }

    @Override
    public String toString() {
        return "LineResult{" + text + " = " + score + ", " + words + "}";
    }
}
