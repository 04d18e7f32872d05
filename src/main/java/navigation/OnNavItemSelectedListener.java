package navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** BottomNavigationView.OnNavigationItemSelectedListener under a shorter name. */
public interface OnNavItemSelectedListener extends BottomNavigationView.OnNavigationItemSelectedListener {
}
