package B2;

import com.google.android.material.textfield.TextInputLayout;

/** Material's clear-text end icon under its shrunk name: a_3 is its text field. */
public class d_2 {
    public TextInputLayout a_3;
}
