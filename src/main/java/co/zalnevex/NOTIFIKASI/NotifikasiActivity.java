/*
 * Shows the user's notifications in two swipeable tabs, unread at index 0 and read at index 1, and
 * lets the user delete every notification in the current tab or only the ones picked in selection
 * mode. The menu handler toggles selectionMode, which is kept with selectedItems as public fields
 * on the activity, and then refreshes both tab adapters so rows redraw. onResult, the
 * ResultCallback entry point, clears that selection, reloads both tabs and reports the outcome.
 * When launched with a "judul" extra, onCreate also pops up a dialog showing the passed title,
 * body and destination.
 */
package co.zalnevex.NOTIFIKASI;

import app.checkout2.DismissClickListener;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;
import app.core2.AlertDialogBuilder;
import app.handlers.FragmentTabAdapter;
import app.notifications.DeleteNotificationsListener;
import app.notifications.ReadNotificationsFragment;
import app.notifications.UnreadNotificationsFragment;
import app.util3.AppHelper;

import app.core2.AlertParams;
import base.BaseActivity;

import toast.ToastUtils;

import co.zalnevex.R;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.notifications.NotificationAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.LinkedList;

public class NotifikasiActivity extends BaseActivity implements ResultCallback {
	public static final int DEFAULT_STATE = 0;
	/**
	 * Page order is fixed in onCreate: other methods cast getItem(0) to the unread fragment and
	 * getItem(1) to the read one, so reordering the tabs breaks those casts.
	 */
	public ViewPager viewPager;
	public FragmentTabAdapter pagerAdapter;
	public Boolean selectionMode = false;
	public final LinkedList selectedItems = new LinkedList();

	@Override
	public final void onResult(int resultCode, String result) {
		// Only result code 1 is handled; any other code is ignored.
		if (resultCode == 1) {
			// Selection is reset before the reload so the reloaded lists are drawn outside
			// selection mode.
			selectedItems.clear();
			selectionMode = false;

			try {
				// The isAdded check skips a fragment that is not attached yet, so
				// loadNotifications is not called on it.
				if (pagerAdapter.getItem(0) != null && pagerAdapter.getItem(0).isAdded()) {
					((UnreadNotificationsFragment) pagerAdapter.getItem(0)).loadNotifications(1);
				}
				if (pagerAdapter.getItem(1) != null && pagerAdapter.getItem(1).isAdded()) {
					((ReadNotificationsFragment) pagerAdapter.getItem(1)).loadNotifications(1);
				}
			} catch (Exception e) {
				// Any failure while reloading shows an error toast and closes the activity rather
				// than leaving stale lists.
				ToastUtils.makeError(this, "Silahkan coba buka kembali", Toast.LENGTH_SHORT).show();
				finish();
			}

			if (AppHelper.isStatusOk(result)) {
				ToastUtils.makeInfo(Toast.LENGTH_SHORT, this, "Notifikasi berhasil dihapus").show();
			} else {
				ToastUtils.makeInfo(Toast.LENGTH_SHORT, this, "Notifikasi gagal dihapus").show();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifikasi);
		getSupportActionBar().setElevation(0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		InsetsScrimDrawable.applyInsetsActivity(this);
		viewPager = findViewById(R.id.viewpager);
		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				2);
		// Fragments and titles are added in matching order, so each tab title lines up with its
		// page.
		pagerAdapter.fragments.add(new UnreadNotificationsFragment());
		pagerAdapter.titles.add("Belum dibuka");
		pagerAdapter.fragments.add(new ReadNotificationsFragment());
		pagerAdapter.titles.add("Telah dibuka");
		// An offscreen limit of 2 keeps both pages' fragments alive, so either tab can be reloaded
		// or refreshed while the other is showing.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		TabLayout tab = findViewById(R.id.tab_layout);
		tab.setupWithViewPager(viewPager);

		// The popup is built only when the launching intent carries a "judul" extra.
		if (getIntent().getStringExtra("judul") != null) {
			try {
				Dialog dialog = new Dialog(this);
				// requestFeature must run before setContentView, because window features cannot be
				// changed once content is set.
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				View layout = getLayoutInflater().inflate( R.layout.notifikasi_dialog, null);
				dialog.setContentView(layout);
				// A transparent window background lets the inflated layout's own background show
				// through.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				TextView judul = layout.findViewById(R.id.judul);
				TextView isi = layout.findViewById(R.id.isi);
				TextView tujuan =layout.findViewById(R.id.tujuan);
				Button tutup = layout.findViewById(R.id.tutup);

				judul.setText(getIntent().getStringExtra("judul"));
				isi.setText(getIntent().getStringExtra("isi"));
				String tujuan_string = getIntent().getStringExtra("tujuan");
				// The destination text is parsed as HTML, with a line break after headings, list
				// items, lists, blockquotes, divs and paragraphs. Any exception from building or
				// showing the dialog is swallowed, so the dialog is simply not shown.
				tujuan.setText(Html.fromHtml(tujuan_string,
						Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_MODE_COMPACT |
								Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
								Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE |
								Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
				tutup.setOnClickListener(new DismissClickListener(dialog, 1));
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.selectable, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		} else if (itemId == R.id.hapus) {
			String pesan = "";

			// The prompt names the tab currently shown; pesan stays empty if the pager is on any
			// other index.
			if (viewPager.getCurrentItem() == 0) {
				pesan = "Hapus semua notifikasi yang belum dibaca?";
			} else if (viewPager.getCurrentItem() == 1) {
				pesan = "Hapus semua notifikasi yang sudah dibaca?";
			}

			AlertDialogBuilder d = new AlertDialogBuilder(this, 5);
			((AlertParams) d.params).message = pesan;
			d.setPositiveButton("Hapus Notifikasi", new DeleteNotificationsListener(this, 0));
			d.setNegativeButton("Batal",null);
			d.show();
		} else if (itemId == R.id.select) {
			// Three-way toggle: off turns on; on with nothing picked turns off; on with items
			// picked asks to delete them, and selection stays on until onResult resets it.
			if (selectionMode && selectedItems.isEmpty()) {
				selectionMode = false;
			} else if (selectionMode) {
				AlertDialogBuilder d = new AlertDialogBuilder(this, 5);
				((AlertParams) d.params).message = "Hapus notifikasi yang dipilih?";
				d.setPositiveButton("Hapus", new DeleteNotificationsListener(this, 1));
				d.setNegativeButton("Batal",null);
				d.show();
			} else {
				selectionMode = true;
			}

			// Both adapters are notified whichever tab is showing, so every row redraws for the
			// new selection state.
			try {
				if (pagerAdapter != null && pagerAdapter.getItem(0).isAdded()) {
					NotificationAdapter adapter = ((UnreadNotificationsFragment) pagerAdapter.getItem(0)).adapter;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				if (pagerAdapter != null && pagerAdapter.getItem(1).isAdded()) {
					NotificationAdapter adapter2 = ((ReadNotificationsFragment) pagerAdapter.getItem(1)).adapter;
					if (adapter2 != null) {
						adapter2.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				ToastUtils.makeError(this, "Silahkan coba buka kembali", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		// Every item, including home and the two handled actions, still returns the superclass
		// result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onCancel() {
	}
}
