/*
 * Lists four settings options in a ListView and sends item clicks to OptionItemClickListener with
 * selector 3.
 */
package co.zalnevex;

import app.pin.OptionItemClickListener;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.checkout3.InsetsScrimDrawable;
import base.BaseActivity;

public class SettingsActivity extends BaseActivity {

    /**
     * The list positions 0 to 3 follow this array order, so reordering it changes which position
     * each label occupies.
     */
    public final String[] menuItems = {"Cek update aplikasi", "Password", "Pengaturan PIN",  "Logout"};
    public ListView menuList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        this.getSupportActionBar().setElevation(0f);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsScrimDrawable.applyInsetsActivity(this);

        menuList = findViewById(R.id.menuList);
        // mengaitkan array dengan adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_dark, R.id.tvOption, menuItems);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new OptionItemClickListener(3, this));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the screen and still passes the item on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
