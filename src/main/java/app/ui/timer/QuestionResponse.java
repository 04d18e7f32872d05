/*
 * Holds one question's fixed attributes, mutable answer state and an optional JSONObject parsed
 * from text. getGrade and getHtmlHeight read keys from that object and fall back to 0 and "wrap"
 * when the object is null or lacks the key, so they can be called before any successful parseJson.
 */
package app.ui.timer;

import app.delegate.ActivityResultDelegate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionResponse {
    // Variabel final, diisi lewat konstruktor
    public final Integer index;
    public final ArrayList choices;
    public final Integer score;
    public final String question;
    public final int width;
    public final int height;
    public final String type;
    public final String label;
    public final Boolean required;

    // Variabel yang bisa diubah setelah objek dibuat
    public Integer answerIndex;
    public String answerText;

    /**
     * Null until a parseJson call succeeds; a later call with "null", "" or invalid text keeps the
     * earlier object.
     */
    public JSONObject json;
    public Integer columnCount;
    public String placeholder;
    public ActivityResultDelegate controller;

    public QuestionResponse(Integer index, ArrayList choices, Integer score, String question,
            int width, int height, String type, String label, Boolean required) {
        this.index = index;
        this.choices = choices;
        this.score = score;
        this.question = question;
        this.width = width;
        this.height = height;
        this.type = type;
        this.label = label;
        this.required = required;
    }

    // Mengambil nilai 'nilai' dari json
    public final Integer getGrade() {
        Integer grade;
        if (this.json != null) {
            JSONObject data = this.json;
            if (data.has("nilai")) {
                // Menggunakan optInt yang lebih aman dari exception JSONException
                grade = data.optInt("nilai", 0);
            } else {
                grade = 0;
            }
        } else {
            grade = 0;
        }
        return grade;
    }

    public final String getHtmlHeight() {
        String htmlHeight;
        if (this.json != null) {
            JSONObject data = this.json;
            if (data.has("tinggi_html")) {
                htmlHeight = data.optString("tinggi_html", "wrap");
            } else {
                htmlHeight = "wrap";
            }
        } else {
            htmlHeight = "wrap";
        }
        return htmlHeight;
    }

    public final void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    // Parse JSON; string "null" atau kosong dilewati
    public final void parseJson(String raw) {
        try {
            // Memeriksa juga jika string adalah "" (kosong)
            if (!raw.equals("null") && !raw.equals("")) {
                this.json = new JSONObject(raw);
            }
        } catch (JSONException e) {
            // JSON tidak valid: json tetap seperti sebelumnya
        }
    }
}
