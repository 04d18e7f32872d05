package dashboard;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.home.AccountFragment;
import app.home.ExploreFragment;
import app.home.HomeFragment;
import app.pagedata.PageItem;

/**
 * Pages of the dashboard's bottom navigation, one PageItem each. The menu item of page i has the
 * id i.
 */
public final class PageAdapter extends FragmentPagerAdapter {

    public final ArrayList<PageItem> items = new ArrayList<>();
    private final FragmentManager fragmentManager;

    public PageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
    }

    /**
     * The pager finds a page's fragment by a tag made of the pager id and the position; a fragment
     * that an earlier adapter (an earlier menu) left under that tag is removed, so this adapter's
     * own page is shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment left = fragmentManager.findFragmentByTag("android:switcher:" + container.getId() + ":" + getItemId(position));
        if (left != null && left != items.get(position).fragment) {
            fragmentManager.beginTransaction().remove(left).commitNowAllowingStateLoss();
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Fragment getFragment(int position) {
        return items.get(position).fragment;
    }

    /** The menu id of the first page of the given kind (1 home, 2 explore, …), null if none. */
    public Integer getMenuId(int kind) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).kind == kind) {
                return i;
            }
        }
        return null;
    }

    public HomeFragment getHomeFragment() {
        return find(HomeFragment.class);
    }

    public ExploreFragment getExploreFragment() {
        return find(ExploreFragment.class);
    }

    public AccountFragment getAccountFragment() {
        return find(AccountFragment.class);
    }

    /** Lets the pager bind its pages again after their data changed. */
    public void refreshFragments() {
        notifyDataSetChanged();
    }

    private <T extends Fragment> T find(Class<T> type) {
        for (PageItem item : items) {
            if (type.isInstance(item.fragment)) {
                return type.cast(item.fragment);
            }
        }
        return null;
    }
}
