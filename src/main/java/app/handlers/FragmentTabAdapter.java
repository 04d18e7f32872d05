/*
 * Backs a ViewPager with a list of fragments and a parallel list of titles, appended in pairs by
 * addFragment so index i in one list matches index i in the other. getItem, getCount and
 * getPageTitle read those lists, and every branch of each switch returns the same thing, so the
 * result does not depend on kind. The one-argument constructor sets kind to 4. Fragments must be
 * added before the pager queries count or items, and a position outside the lists throws
 * IndexOutOfBoundsException.
 */
package app.handlers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentPagerAdapter {

  public final int kind;
  /**
   * Untyped lists; getItem and getPageTitle cast on read, and addFragment adds only a Fragment and
   * a String.
   */
  public final ArrayList fragments;
  public final ArrayList titles;

  @Override
  public final Fragment getItem(int i) {
    switch (this.kind) {
      case 0:
        return (Fragment) this.fragments.get(i);
      case 1:
        return (Fragment) this.fragments.get(i);
      case 2:
        return (Fragment) this.fragments.get(i);
      case 3:
        return (Fragment) this.fragments.get(i);

      default:
        return (Fragment) this.fragments.get(i);
    }
  }

  public void addFragment(Fragment fragment, String title) {
    switch (kind) {
      case 0:
        fragments.add(fragment);
        titles.add(title);
        break;
      default:
        fragments.add(fragment);
        titles.add(title);
        break;
    }
  }

  @Override
  public final int getCount() {
    switch (this.kind) {
      case 0:
        return this.fragments.size();

      case 1:
        return this.fragments.size();

      case 2:
        return this.fragments.size();

      case 3:
        return this.fragments.size();

      default:
        return this.fragments.size();
    }
  }

  @Override
  public final CharSequence getPageTitle(int position) {
    switch (this.kind) {
      case 0:
        return (CharSequence) this.titles.get(position);

      case 1:
        return (CharSequence) this.titles.get(position);

      case 2:
        return (CharSequence) this.titles.get(position);

      case 3:
        return (CharSequence) this.titles.get(position);

      default:
        return (CharSequence) this.titles.get(position);
    }
  }

  public FragmentTabAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
    this.kind = 4;
    this.fragments = new ArrayList();
    this.titles = new ArrayList();
  }

  public FragmentTabAdapter(FragmentManager fragmentManager, int i) {
    super(fragmentManager);
    this.kind = i;
    this.fragments = new ArrayList();
    this.titles = new ArrayList();
  }
}
