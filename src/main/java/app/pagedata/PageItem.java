/*
 * Describes one page entry with id, title and kind, and holds the Fragment that shows it, either
 * the one passed in or one built from kind. Kind 5 builds a KostumPageFragment whose arguments
 * carry kostumPageId under "id_page"; kinds outside 1 to 5 leave fragment null, so callers must
 * check it.
 */
package app.pagedata;

import app.home.AccountFragment;
import app.home.ExploreFragment;
import app.home.HomeFragment;
import app.home.KostumPageFragment;
import app.home.TransactionsFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class PageItem {
	public final String pageId;
    public final String title;
    public final int kind;
    public final Fragment fragment;
    public String detail;
    public String extra;
    
    public boolean selected = false;

    public PageItem(String id, String title, int kind, String kostumPageId, Fragment fragment) {
        this.pageId = id;
        this.title = title;
        this.kind = kind;

        // A supplied fragment is used as is, so kind does not pick a class and kostumPageId is
        // ignored in that case.
        if (fragment != null) {
            this.fragment = fragment;
        } else {
            // Determine fragment class
            switch (kind) {
                case 1: 
                	this.fragment = new HomeFragment();
                    break;
                case 2: 
                	this.fragment = new ExploreFragment();
                    break;
                case 3: 
                	this.fragment = new TransactionsFragment();
                    break;
                case 4: 
                	this.fragment = new AccountFragment();
                    break;
                case 5: 
                	this.fragment = new KostumPageFragment();
                    Bundle args = new Bundle();
                    args.putString("id_page", kostumPageId);
                    this.fragment.setArguments(args);
                    break;
				default:
					this.fragment = null;
					break;
            }
        }
    }
}
