package base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The screens' common activity: AppCompatActivity, with the two short names the screens call it by.
 */
public class BaseActivity extends AppCompatActivity {

    /** getSupportActionBar(). */
    public ActionBar getSupportBar() {
        return getSupportActionBar();
    }

    /** getSupportFragmentManager(). */
    public FragmentManager y() {
        return getSupportFragmentManager();
    }
}
