package app.core2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.checkout3.ActionClickListener2;

import co.zalnevex.CariActivity;
import co.zalnevex.KategoriActivity;

/**
 * Row clicks in the sort dialog that ActionClickListener2 builds (owner). The clicked sort becomes
 * the screen's sortIndex, which the dialog's OK button sends: kind 1 for the search screen, kind 2
 * for the category screen.
 */
public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final ActionClickListener2 owner;
    public final int kind;
    public final ListView listView;

    public ItemSelectListener(ActionClickListener2 owner, int kind, ListView listView) {
        this.owner = owner;
        this.kind = kind;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.listView.setItemChecked(position, true);
        switch (this.kind) {
            case 1:
                ((CariActivity) this.owner.owner).pointer = position;
                return;
            default:
                ((KategoriActivity) this.owner.owner).sortIndex = position;
        }
    }
}
