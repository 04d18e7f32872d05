package androidx.fragment.app;

/** FragmentPagerAdapter under its obfuscated name: a(position) = getItem(position). */
public abstract class b0_2 extends FragmentPagerAdapter {

    public b0_2(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    public abstract Fragment a(int position);
}
