// Stand-in for the Kingsun evalvoice SDK's WordResult (speech scoring): not the real SDK. One word
// of the reference text with its score (0 to 10); "sil" marks a pause. Kept by Gson and
// serialized with the task beans, hence Serializable.
package com.kingsun.evalvoice.entity;

import java.io.Serializable;

public class WordResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private float score;

    public WordResult(String text, float score) {
        this.text = text;
        this.score = score;
    }

    public String getText() {
        return text;
    }

    public float getScore() {
        return score;
    }

    @Override
    public String toString() {
        return text + ":" + score;
    }
}
