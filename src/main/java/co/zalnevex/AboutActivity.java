/*
 * Shows the about screen: it applies window insets and fills three text views with fixed version,
 * build and patch labels.
 */
package co.zalnevex;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import app.checkout3.InsetsScrimDrawable;

public class AboutActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        InsetsScrimDrawable.applyInsetsActivity(this);
        // The labels are hardcoded strings, so they change only when this code changes.
        TextView versi_android = findViewById(R.id.versi);
        versi_android.setText("Versi 8");

        TextView build = findViewById(R.id.build);
        build.setText("Build : 82");

        TextView rev = findViewById(R.id.revisi);
        rev.setText("Patch Version : 82.5");

    }

}
