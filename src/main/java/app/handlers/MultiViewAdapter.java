/*
 * Drives one RecyclerView whose list mode is fixed at construction by viewType, covering eight
 * numbered modes (0 to 7) plus a default timeline mode. The item count, row view type, holder
 * creation and binding all switch on that same value, and each branch casts the untyped items,
 * host and extra fields to what that mode expects. Those fields must therefore hold the matching
 * objects before the adapter is attached. In the cart mode (6), binding, chip restoration and
 * updateTotal share the CartItem list, and the total is written into the cart screen. The
 * favorites mode (5) and the other modes pass popup results back through onItems and onResult as
 * checkout intents. In the default timeline mode, onCreateViewHolder itself fills host and extra,
 * and binding depends on them.
 */
package app.handlers;

import app.adapter.HistoryItem;
import app.adapter.HistoryItemViewHolder;
import app.adapter.LoadingViewHolder;
import app.auth.MessagingHolder;
import app.checkout2.DismissClickListener;
import app.checkout2.ExpandableViewHolder;
import app.checkout2.PaymentMethod;
import app.checkout2.PaymentMethodDialog;
import app.checkout3.ItemsCallback;
import app.checkout3.ResultCallback;
import app.checkout3.SortableItem;
import app.home.ItemClickListener3;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import model.CartItem;
import model.FavoriteItem;
import app.model.MenuItem2;
import app.widget.RepeatClickListener;
import review.LoadingRow;
import review.PlaceholderViewHolder;
import review.ReviewMenuClickListener;
import review.ReviewViewHolder;
import app.timeline.TimelineHolder;
import timeline.TrackingItem;
import app.toast.ToastUtils;
import app.ui.BaseViewHolder;
import app.ui.BasicViewHolder;
import app.ui.CartItemClickListener;
import app.ui.CartItemViewHolder;
import app.ui.CartRemoveListener;
import app.ui.FavoriteClickListener;
import app.ui.FavoriteViewHolder;
import app.ui.FlingRunnable;
import app.ui.TextViewHolder;
import app.ui.VariantSelectedListener;
import app.util3.AppHelper;
import app.util4.EmptyChecker;
import androidx.core.content.ContextCompat;
import app.view.ViewUtils;
import androidx.core.widget.ImageViewCompat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.R;
import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import id.RESI.TimelineView;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultCallback and ItemsCallback so that popup flows can return a choice to the
 * adapter. The callback methods split only between mode 5 (a FavoriteActivity host) and every
 * other mode (a KeranjangBelanja host).
 */
public final class MultiViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResultCallback, ItemsCallback {

	/**
	 * The list mode, final and set by every constructor. In onCreateViewHolder it is read as
	 * this.viewType, because the method's viewType parameter is the per-row type returned by
	 * getItemViewType and shadows this field.
	 */
	public final int viewType;
	/**
	 * The data source, with a type that depends on the mode: an ArrayList in most modes, a
	 * PointHistoryFragment in mode 1 and a PaymentMethodDialog in mode 3. Every read casts without
	 * checking, so a mismatched object fails with ClassCastException when it is first used.
	 */
	public Object items;
	/**
	 * Usually the owning screen, used as a Context or to start activities. In mode 1, code "6"
	 * reads it as a String. In mode 3, binding a row with sub-options replaces it with the nested
	 * adapter. The default mode sets it to the parent's Context.
	 */
	public Object host;
	/**
	 * A per-mode extra value: the voucher view name String in mode 0, a unit label String in mode
	 * 1, a German NumberFormat in mode 2, a tint Boolean in mode 4, the cart activity in mode 6,
	 * the dialog message in onResult and a LayoutInflater in the timeline mode.
	 */
	public Object extra;

	/**
	 * Sets only the mode and leaves items, host and extra null. Until items is assigned, any
	 * numbered mode throws from getItemCount, while the default mode reports 0 rows.
	 */
	public MultiViewAdapter(int case_) {
		viewType = case_;
	}

	/**
	 * Maps a direction and a kind to a fixed label. Any direction other than "tambah" uses the
	 * second table, and a kind missing from the chosen table returns "". For example, ("tambah",
	 * "topup") gives "TopUp dikonfirmasi", while a non-"tambah" direction with "poin" gives ""
	 * because "poin" appears only in the first table. A null direction or kind throws
	 * NullPointerException.
	 */
	public static String getSaldoLabel(String direction, String kind) {
		if (direction.equals("tambah")) {
			switch (kind) {
				case "poin":
					return "Convert Poin ke Saldo";
				case "manual":
					return "Penambahan Saldo";
				case "referral":
					return "Komisi Referral";
				case "topup":
					return "TopUp dikonfirmasi";
				case "transaksi":
					return "Transaksi gagal/dibatalkan";
			}
		} else {
			switch (kind) {
				case "manual":
					return "Pengurangan Saldo";
				case "withdraw":
					return "Pencairan Dana";
				case "transaksi":
					return "Transaksi dengan saldo";
			}
		}
		return "";
	}

	/**
	 * Binds one cart row. It writes the holder back onto its CartItem, wires the quantity, delete
	 * and edit listeners with the row position, and builds the variant controls that match the
	 * item's type.
	 */
	private final void bindCartItem(RecyclerView.ViewHolder viewHolder_, int position) {
		CartItemViewHolder viewHolder = (CartItemViewHolder) viewHolder_;
		ArrayList<CartItem> items = (ArrayList<CartItem>) this.items;
		// Both the empty string and the literal text "null" count as no image. In those cases
		// Picasso is not called for this row.
		if (!items.get(position).imageUrl.equals("") && !items.get(position).imageUrl.equals("null")) {
			RequestCreator imageLoadRequest = Picasso.get().load(items.get(position).imageUrl);
			imageLoadRequest.noFade();
			imageLoadRequest.placeholder(R.drawable.ic_camera_grey600_24dp);
			imageLoadRequest.into(viewHolder.imageView, null);
		}
		// The note is copied into the edit field only when it is not the literal "null" and not
		// empty.
		if (!items.get(position).note.equals("null") && !items.get(position).note.equals("")) {
			viewHolder.noteEdit.setText(items.get(position).note);
		}
		// The product name goes into the holder's priceText field, and the computed subtotal goes
		// into subtotalText.
		viewHolder.priceText.setText(items.get(position).name);
		// The subtotal is int multiplication before formatting. For example, quantity 3 at
		// unitPrice 15000 passes "45000" to formatRupiah.
		viewHolder.subtotalText.setText(
			AppHelper.formatRupiah(String.valueOf(items.get(position).quantity * items.get(position).unitPrice)));
		// When maxQuantity is set, above 1 and above the current quantity, the field shows
		// maxQuantity instead. For example, quantity 2 with max 5 shows "5", quantity 5 with max 5
		// shows "5", and a null max shows the quantity.
		if (items.get(position).maxQuantity != null && items.get(position).maxQuantity > 1
				&& items.get(position).quantity < items.get(position).maxQuantity) {
			viewHolder.quantityEdit.setText(String.valueOf(items.get(position).maxQuantity));
		} else {
			viewHolder.quantityEdit.setText(String.valueOf(items.get(position).quantity));
		}
		// Keeps a link from the data item to the holder currently showing it, so code that holds
		// the item can reach its views.
		items.get(position).holder = viewHolder;
		// Both quantity buttons go through RepeatClickListener on touch. The same
		// CartItemClickListener class handles them, told apart only by the last argument: 0 for
		// increase and 1 for decrease.
		viewHolder.increaseButton.setOnTouchListener(
			new RepeatClickListener(
				new CartItemClickListener(this, viewHolder, position, 0)
		));
		viewHolder.decreaseButton.setOnTouchListener(
			new RepeatClickListener(
				new CartItemClickListener(this, viewHolder, position, 1)
		));
		// Delete uses CartRemoveListener with code 0. The edit button at the end of the method
		// reuses the class with code 1.
		viewHolder.deleteButton.setOnClickListener(
			new CartRemoveListener(this, position, 0)
		);
		// Item type 2 gets a spinner of priced options, type 1 gets chip groups for two option
		// lists, and any other type gets neither.
		if (items.get(position).type == 2) {
			viewHolder.chipContainer.setVisibility(View.VISIBLE);
			viewHolder.chipLayout.setVisibility(View.VISIBLE);
			ArrayList<SortableItem> options = items.get(position).variants;
			Spinner variantSpinner = viewHolder.variantSpinner;
			variantSpinner.setOnItemSelectedListener(
				new VariantSelectedListener(
					this, viewHolder, position, options
			));
			// Builds one label per option. When index is non-null and larger than priority, index
			// is shown as the original price and priority as the current price, with a floored
			// discount. For example, 30000 and 20000 give (30000-20000)/30000*100 = 33.3, shown as
			// "(-33%)". A null priority throws when unboxed.
			ArrayList<String> arrayList = new ArrayList<String>();
			for (SortableItem sortableItem : options) {
				Integer interger_1 = sortableItem.index;
				Integer interger_2 = sortableItem.priority;
				String optValue = sortableItem.label;
				if (interger_1 != null && interger_1 > interger_2) {
					double original = interger_1;
					arrayList.add(optValue + " (" + AppHelper.formatRupiah(interger_2.toString()) + ") (-"
						+ Math.round(Math.floor((original - interger_2) / original * 100.0)) + "%)");
				} else {
					arrayList.add(optValue + " (" + AppHelper.formatRupiah(interger_2.toString()) + ")");
				}
			}
			// The spinner adapter needs a Context, so in this mode host must be the
			// KeranjangBelanja activity.
			ArrayAdapter<String> arrayAdaptor = new ArrayAdapter<String>((KeranjangBelanja) host, android.R.layout.simple_spinner_item, arrayList);
			arrayAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			variantSpinner.setAdapter(arrayAdaptor);
			// Posts a FlingRunnable for each option whose name equals the saved selectedOption, so
			// the selection runs after the spinner has its adapter. Any exception from this
			// lookup, such as a null name, is swallowed.
			try {
				for (int i = 0; i < options.size(); i++) {
					if (options.get(i).name.equals(items.get(position).selectedOption)) {
						variantSpinner.post(new FlingRunnable(this, viewHolder, i, position));
					}
				}
			} catch (Exception e) {}
		} else if (items.get(position).type == 1) {
			viewHolder.optionLayout.setVisibility(View.VISIBLE);
			// An empty or null colors list leaves the variant layout as it is. Otherwise each
			// entry becomes a chip in chipGroupTwo, with its loop index as id, and
			// restoreChipState is called with list code 2.
			if (items.get(position).colors == null || items.get(position).colors.isEmpty()) {
			} else {
				for (int i = 0; i < items.get(position).colors.size(); i++){
					String variantChoice = (String) items.get(position).colors.get(i);
					Chip chip = (Chip) ((KeranjangBelanja) host).getLayoutInflater()
						.inflate(R.layout.template_chip, viewHolder.variantLayout, false);
					chip.setId(i);
					restoreChipState(position, chip, variantChoice, 2);
					chip.setText(variantChoice);
					viewHolder.chipGroupTwo.addView(chip);
				}
				viewHolder.variantLayout.setVisibility(View.VISIBLE);
			}
			// Sizes follow the same pattern with list code 3, go into chipGroupOne and reveal
			// stockLayout. Chip ids restart at 0, so the ids repeat across the two groups.
			if (items.get(position).sizes == null || items.get(position).sizes.isEmpty()) {
			} else {
				for (int i = 0; i < items.get(position).sizes.size(); i++){
					String addonChoice = (String) items.get(position).sizes.get(i);
					Chip chip = (Chip) ((KeranjangBelanja) host).getLayoutInflater()
						.inflate(R.layout.template_chip, viewHolder.stockLayout, false);
					chip.setId(i);
					restoreChipState(position, chip, addonChoice, 3);
					chip.setText(addonChoice);
					viewHolder.chipGroupOne.addView(chip);
				}
				viewHolder.stockLayout.setVisibility(View.VISIBLE);
			}
		}
		// The stock checks apply only to types 0 and 1. An empty stock shows a toast on every
		// bind, sets the quantity to 0 and shows nameText.
		if (items.get(position).type == 0 || items.get(position).type == 1) {
			if (items.get(position).stock <= 0) {
				ToastUtils.makeToast((KeranjangBelanja) host, "Stok produk ini sedang kosong", Toast.LENGTH_SHORT).show();
				viewHolder.quantityEdit.setText("0");
				viewHolder.nameText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.nameText.setVisibility(View.GONE);
			}
			// Clamps the displayed quantity to stock. For example, "7" with stock 4 becomes "4",
			// and "0" with stock 3 becomes "1". parseInt throws if the field holds non-numeric
			// text.
			if (Integer.parseInt(viewHolder.quantityEdit.getText().toString()) >= items.get(position).stock) {
				viewHolder.quantityEdit.setText(String.valueOf(items.get(position).stock));
			} else if (viewHolder.quantityEdit.getText().toString().equals("0") && items.get(position).stock > 0) {
				viewHolder.quantityEdit.setText("1");
			}
		}
		// customField sets up the note field. A non-empty name becomes both label and hint, suffix
		// "angka" selects phone-number input, extras becomes noteEnabled, and a true source hides
		// priceLayout and fixes the quantity at 1. Any cast or null failure is printed and skips
		// the remaining steps.
		MessagingHolder customField = items.get(position).customField;
		if (customField != null) {
			try {
				if (!((String) customField.name).equals("")) {
					viewHolder.weightText.setText((String) customField.name);
					viewHolder.noteEdit.setHint((String) customField.name);
				} else {
					viewHolder.weightText.setText("Catatan");
					viewHolder.noteEdit.setHint("Catatan tambahan");
				}
				if (((String) customField.suffix).equals("angka")) {
					viewHolder.noteEdit.setInputType(InputType.TYPE_CLASS_PHONE);
				} else {
					viewHolder.noteEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				items.get(position).noteEnabled = (Boolean) customField.extras;
				if ((Boolean) customField.source) {
					viewHolder.priceLayout.setVisibility(View.GONE);
					viewHolder.quantityEdit.setText("1");
				}
				viewHolder.stockText.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without a custom field, the note field is reset to the default label, hint and text
			// input, and stockText is shown again, because recycled holders may carry another
			// item's setup.
			items.get(position).noteEnabled = false;
			viewHolder.weightText.setText("Catatan");
			viewHolder.noteEdit.setHint("Catatan Tambahan");
			viewHolder.noteEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			viewHolder.stockText.setVisibility(View.VISIBLE);
		}
		viewHolder.editButton.setOnClickListener(
			new CartRemoveListener(this, position, 1)
		);
	}

	/**
	 * Reports the row count of each mode's source. Mode 1 counts the fragment's items list and
	 * mode 3 counts the dialog's methods. Only the default branch checks for null, returning 0.
	 */
	@Override
	public final int getItemCount() {
		switch (viewType) {
			case 0:
				return ((ArrayList<VoucherItem>) items).size();
			case 1:
				return ((PointHistoryFragment) items).items.size();
			case 2:
				return ((ArrayList<HistoryItem>) items).size();
			case 3:
				return ((PaymentMethodDialog) items).methods.size();
			case 4:
				return ((ArrayList<MenuItem2>) items).size();
			case 5:
				return ((ArrayList<FavoriteItem>) items).size();
			case 6:
				return ((ArrayList<CartItem>) items).size();
			case 7:
				return ((ArrayList<LoadingRow>) items).size();
			default:
				ArrayList<TrackingItem> dataset = (ArrayList<TrackingItem>) items;
				int count = 0;
				if (dataset != null) {
					count = dataset.size();
				}
				return count;
		}
	}

	/**
	 * Only the cart mode gives stable ids, equal to the position. Other modes defer to the base
	 * class, which returns RecyclerView.NO_ID.
	 */
	@Override
	public long getItemId(int position) {
		switch (viewType) {
			case 6:
				return position;
		}
		return super.getItemId(position);
	}

	/**
	 * The row types decide which layout onCreateViewHolder inflates. In mode 1, a null entry gives
	 * 1 and any other entry 0. In mode 2, null gives 2, marker "nodata" gives 1, and any other
	 * entry 0. In mode 6, returning the position gives each row its own type, so holders are
	 * pooled per position.
	 */
	@Override
	public int getItemViewType(int position) {
		switch (viewType) {
			case 1:
				return ((PointHistoryFragment) items).items.get(position) != null ? 0 : 1;
			case 2:
				return getItem(position) != null ? getItem(position).marker.equals("nodata") ? 1 : 0 : 2;
			case 4:
				return ((ArrayList<MenuItem2>) items).get(position).kind;
			case 6:
				return position;
			case 7:
				return ((ArrayList<LoadingRow>) items).get(position).type;
			case 8:
				return 0;
		}
		return super.getItemViewType(position);
	}

	/**
	 * Starts checkout with the chosen id and bulk list. Mode 5 uses the FavoriteActivity host, and
	 * any other mode assumes a KeranjangBelanja host, so a different host fails at the cast.
	 */
	@Override
	public void onItems(String id_barang, ArrayList list_bulk) {
		switch (viewType) {
			case 5:
				Intent intent_fav = AppHelper.getCheckoutIntent((FavoriteActivity) host, true);
				intent_fav.putExtra("id_barang", id_barang);
				intent_fav.putStringArrayListExtra("list_bulk", list_bulk);
				((FavoriteActivity) host).startActivity(intent_fav);
				return;
			default:
				Intent intent_cart = AppHelper.getCheckoutIntent((KeranjangBelanja) host, true);
				intent_cart.putExtra("id_barang", id_barang);
				intent_cart.putStringArrayListExtra("list_bulk", list_bulk);
				((KeranjangBelanja) host).startActivity(intent_cart);
		}
	}

	/**
	 * Dispatches on the adapter's mode. Each branch casts the holder to the class that
	 * onCreateViewHolder made for that mode and fills it from the mode's source.
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder_, int position) {
		switch (viewType) {
			case 0: {
				// Voucher row. The type text is upper-cased. "diskon" shows the value with "%",
				// "potongan" shows it in rupiah, "gratis_ongkir" replaces the type text and hides
				// the price, and other types leave priceView unchanged.
				ItemViewHolder viewHolder = (ItemViewHolder) viewHolder_;
				ArrayList<VoucherItem> items = (ArrayList<VoucherItem>) this.items;
				viewHolder.descView.setText(items.get(position).type.toUpperCase());
				String voucherType = items.get(position).type;
				switch (voucherType) {
					case "diskon":
						viewHolder.priceView.setText(items.get(position).value + "%");
						viewHolder.priceView.setVisibility(View.VISIBLE);
						break;
					case "potongan":
						viewHolder.priceView.setText(AppHelper.formatRupiah(items.get(position).value));
						viewHolder.priceView.setVisibility(View.VISIBLE);
						break;
					case "gratis_ongkir":
						viewHolder.descView.setText("GRATIS ONGKIR");
						viewHolder.priceView.setVisibility(View.GONE);
						break;
				}
				// A maxDiscount of "0" hides the cap line. Any other value is shown as a formatted
				// maximum.
				if (items.get(position).maxDiscount.equals("0")) {
					viewHolder.expiryView.setVisibility(View.GONE);
				} else {
					viewHolder.expiryView.setVisibility(View.VISIBLE);
					viewHolder.expiryView
						.setText("Maksimal Potongan " + AppHelper.formatRupiah(items.get(position).maxDiscount));
				}
				viewHolder.titleView.setText(items.get(position).title);
				// extra picks one of three layouts: "publik", "poin" or anything else. A null
				// extra throws NullPointerException here.
				String vMode = (String) extra;
				if (vMode.equals("publik")) {
					viewHolder.imageView.setVisibility(View.VISIBLE);
					viewHolder.detailLayout.setVisibility(View.GONE);
					viewHolder.amountView.setVisibility(View.VISIBLE);
					if (items.get(position).minSpend.equals("0")) {
						viewHolder.amountView.setText("Tanpa minimal belanja");
					} else {
						viewHolder.amountView.setText("Minimal Belanja " + AppHelper.formatRupiah(items.get(position).minSpend));
					}
					viewHolder.dateView.setVisibility(View.VISIBLE);
					viewHolder.dateView.setText("Berlaku Sampai " + items.get(position).expiryDate);
					viewHolder.codeView.setVisibility(View.VISIBLE);
					viewHolder.codeView.setText("Tersedia " + items.get(position).quantity + " voucher");
				} else if (vMode.equals("poin")) {
					viewHolder.dateView.setVisibility(View.GONE);
					viewHolder.amountView.setVisibility(View.GONE);
					viewHolder.imageView.setVisibility(View.GONE);
					viewHolder.detailLayout.setVisibility(View.VISIBLE);
					// Shows the point cost above the point name from AppHelper, so host must be a
					// FragmentActivity in this mode.
					viewHolder.statusView.setText(items.get(position).pointCost + "\n"
					+ AppHelper.getPointName((FragmentActivity) host));
					viewHolder.codeView.setVisibility(View.VISIBLE);
					viewHolder.codeView.setText("Tersedia " + items.get(position).quantity + " voucher");
				} else {
					viewHolder.detailLayout.setVisibility(View.GONE);
					viewHolder.dateView.setVisibility(View.VISIBLE);
					viewHolder.dateView.setText("Di redeem pada : " + items.get(position).expiryDate);
					// Outside the "publik" and "poin" views, a voucher with status "sudah_dipakai"
					// shows a used notice, hides the image and swaps the background selector. Any
					// other status restores both.
					if (items.get(position).status.equals("sudah_dipakai")) {
						viewHolder.codeView.setVisibility(View.VISIBLE);
						viewHolder.codeView.setText("Voucher sudah dipakai");
						viewHolder.imageView.setVisibility(View.GONE);
						viewHolder.rootLayout.setBackgroundResource(R.drawable.item2_selector2);
					} else {
						viewHolder.codeView.setVisibility(View.GONE);
						viewHolder.imageView.setVisibility(View.VISIBLE);
						viewHolder.rootLayout.setBackgroundResource(R.drawable.item2_selector);
					}
				}
				// The action line appears only when getDescription returns non-null.
				if (items.get(position).getDescription() != null) {
					viewHolder.actionView.setText(items.get(position).getDescription());
					viewHolder.actionView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.actionView.setVisibility(View.GONE);
				}
				// An image tap sends code 0. A card tap with code 1 is attached only in the "poin"
				// view.
				viewHolder.imageView.setOnClickListener(new ItemClickListener(this, viewHolder, 0));
				if (vMode.equals("poin"))
					viewHolder.cardView.setOnClickListener(new ItemClickListener(this, viewHolder, 1));
				return;
			}
			case 1: {
				// Only CardItemViewHolder rows are filled, and loading rows are left as inflated.
				// The local host here is the fragment held in items, not the host field.
				AbstractItemViewHolder viewHolder = (AbstractItemViewHolder) viewHolder_;
				if (viewHolder instanceof CardItemViewHolder) {
					CardItemViewHolder cardViewHolder = (CardItemViewHolder) viewHolder;
					PointHistoryFragment host = (PointHistoryFragment) items;
					// Maps the entry code to a caption. Codes "4" and "6" build text from extra,
					// and "6" also from the host field read as a String. Unknown codes give an
					// empty caption.
					cardViewHolder.dateView.setText(
					switch (host.items.get(position).code) {
						case "1" -> "Transaksi Selesai";
						case "2" -> "Pendaftaran Member";
						case "3" -> "Transaksi Selesai\nKomisi untuk upline dari fitur referral";
						case "4" -> ViewUtils.concat("Perubahan ", (String) extra, " oleh Admin");
						case "5" -> "Redeem Voucher";
						case "6" -> "Convert " + (String) extra + " ke " + (String) this.host;
						default -> "";
					});
					// A "tambah" direction colors the title and amount green. Any other direction
					// colors them red.
					if (host.items.get(position).direction.equals("tambah")) {
						cardViewHolder.titleView.setText("PENAMBAHAN " + (String) extra);
						cardViewHolder.statusView.setTextColor(host.getResources().getColor(R.color.green));
						cardViewHolder.titleView.setTextColor(host.getResources().getColor(R.color.green));
					} else {
						cardViewHolder.titleView.setTextColor(host.getResources().getColor(R.color.red_text));
						cardViewHolder.statusView.setTextColor(host.getResources().getColor(R.color.red_text));
						cardViewHolder.titleView.setText("PENGURANGAN " + (String) extra);
					}
					cardViewHolder.statusView.setText(host.items.get(position).amount);

					// Text size shrinks as the amount gets longer. For example, "12.500" (6
					// characters) gets 15sp, "1000" gets 24sp, and "50" gets 32sp.
					if (host.items.get(position).amount.length() > 4) {
						cardViewHolder.statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					} else if (host.items.get(position).amount.length() > 3) {
						cardViewHolder.statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
					} else {
						cardViewHolder.statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
					}
					// A missing reference ("null" or empty) shows "-". Codes "1" and "3" get a "#"
					// prefix through EmptyChecker, code "6" with an all-digit reference is
					// formatted as rupiah, and anything else is shown raw.
					if (host.items.get(position).reference.equals("null") || host.items.get(position).reference.equals("")) {
						cardViewHolder.priceView.setText("-");
					} else {
						PointHistoryItem item = host.items.get(position);
						String string = item.code;
						if (string.equals("1") || string.equals("3")){
							cardViewHolder.priceView.setText(EmptyChecker.withPrefix("#", item.reference));
						} else if (string.equals("6") && TextUtils.isDigitsOnly(item.reference)){
							cardViewHolder.priceView.setText(AppHelper.formatRupiah(item.reference));
						} else {
							cardViewHolder.priceView.setText(item.reference);
						}
					}
					cardViewHolder.codeView.setText(host.items.get(position).title);
					cardViewHolder.descView.setText(host.items.get(position).description);
					cardViewHolder.cardView.setOnClickListener(new ActionClickListener(this, 1, viewHolder));
					cardViewHolder.amountView.setText((String) extra);
				}
				return;
			}
			case 2: {
				// Mode 2 fills only history rows, leaving the loading holders made for types 1 and
				// 2 untouched. The image loads only when imageUrl is non-empty.
				app.adapter.BaseViewHolder viewHolder = (app.adapter.BaseViewHolder) viewHolder_;
				if (viewHolder instanceof HistoryItemViewHolder) {
					HistoryItemViewHolder subViewHolder = (HistoryItemViewHolder) viewHolder;
					if (!getItem(position).imageUrl.equals("")) {
						RequestCreator mImageLoaderRequest = Picasso.get().load(getItem(position).imageUrl);
						mImageLoaderRequest.placeholder(R.drawable.ic_camera_grey600_24dp);
						mImageLoaderRequest.into(subViewHolder.iconImage, null);
					}
					// Capitalises the first letter of kind, so "topup" becomes "Topup". An empty
					// kind throws StringIndexOutOfBoundsException.
					subViewHolder.amountText.setText((getItem(position).kind).substring(0, 1).toUpperCase() + (getItem(position).kind).substring(1));
					subViewHolder.titleText.setText(getItem(position).label);
					// The label comes from getSaldoLabel. The note is added on a second line
					// unless it is the literal "null".
					if (getItem(position).note.equals("null")) {
						subViewHolder.dateText.setText(getSaldoLabel(getItem(position).direction, getItem(position).kind));
					} else {
						subViewHolder.dateText.setText(getSaldoLabel(getItem(position).direction, getItem(position).kind)
						+ "\n" + getItem(position).note);
					}
					// Direction "tambah" shows a plus sign and green colors. Any other direction
					// shows a minus sign and red colors. The tint lookup needs host to be a
					// Context.
					if (getItem(position).direction.equals("tambah")) {
						subViewHolder.statusText.setText("+ " + AppHelper.formatRupiahInt(getItem(position).amount));
						subViewHolder.statusText.setTextColor(Color.parseColor("#1FAA80"));
						subViewHolder.amountText.setTextColor(Color.parseColor("#38b08c"));
						subViewHolder.amountText.setBackgroundTintList(ContextCompat.getColorStateList((Context) host, R.color.green_new1));
					} else {
						subViewHolder.statusText.setText("- " + AppHelper.formatRupiahInt(getItem(position).amount));
						subViewHolder.statusText.setTextColor(Color.parseColor("#D65046"));
						subViewHolder.amountText.setTextColor(Color.parseColor("#db4b6a"));
						subViewHolder.amountText.setBackgroundTintList(ContextCompat.getColorStateList((Context) host, R.color.red_new1));
					}

					// Treats balance as the value after this entry and rebuilds the sum from it.
					// For example, with the German format, balance 150000 and amount 50000 in
					// "tambah" show "100.000 + 50.000 = " plus the rupiah total. A balance of 0
					// shows "Belum terdata".
					int amount = getItem(position).amount;
					int balance = getItem(position).balance;
					String direction = getItem(position).direction;
					String balanceString = "Belum terdata";
					if (balance != 0) {
						NumberFormat fmt = (NumberFormat) extra;
						balanceString = direction.equals("tambah") ? fmt.format(balance - amount) + " + " + fmt.format(amount) + " = " + AppHelper.formatRupiahInt(balance) : fmt.format(balance + amount) + " - " + fmt.format(amount) + " = " + AppHelper.formatRupiahInt(balance);
					}
					subViewHolder.balanceText.setText(balanceString);

					subViewHolder.descriptionText
						.setOnClickListener(new ActionClickListener2(this, subViewHolder, viewHolder, 1));
				}
				return;
			}
			case 3: {
				// Payment method row. The method is read by getAdapterPosition rather than the
				// bound position argument.
				ExpandableViewHolder subViewHolder = (ExpandableViewHolder) viewHolder_;
				PaymentMethodDialog parentHost = (PaymentMethodDialog) items;
				PaymentMethod method = (PaymentMethod) parentHost.methods.get(subViewHolder.getAdapterPosition());

				subViewHolder.title.setText(method.name);

				// The icon loads only from a non-empty https URL, and anything else hides it. The
				// second image follows the same https rule, with a placeholder.
				String iconUrl = method.iconUrl;
				if (iconUrl != null && !iconUrl.isEmpty()
					&& URLUtil.isHttpsUrl(iconUrl)) {
					subViewHolder.icon.setVisibility(View.VISIBLE);
					Picasso.get()
						.load(iconUrl)
						.into(subViewHolder.icon, null);
				} else {
					subViewHolder.icon.setVisibility(View.GONE);
				}

				String imageUrl = method.imageUrl;
				if (imageUrl != null && URLUtil.isHttpsUrl(imageUrl)) {
					subViewHolder.arrow.setVisibility(View.VISIBLE);
					RequestCreator mLoaderReq = Picasso.get().load(imageUrl);
					mLoaderReq.placeholder(R.drawable.ic_camera_grey600_24dp);
					mLoaderReq.into(subViewHolder.arrow, null);
				} else {
					subViewHolder.arrow.setVisibility(View.GONE);
				}

				// A method with sub-options gets a nested adapter of class
				// adapter.MultiViewAdapter, built with mode 3, the JSONArray and this adapter as
				// its host. It is stored in this adapter's host field, replacing the previous
				// value, and then attached to the inner list.
				if (method.subOptions != null) {
					subViewHolder.list.setVisibility(View.VISIBLE);
					JSONArray subOptionsJSON = method.subOptions;
					adapter.MultiViewAdapter subAdapter = new adapter.MultiViewAdapter(3);
					subAdapter.items = subOptionsJSON;
					subAdapter.host = this;
					host = subAdapter;

					parentHost.getActivity();
					// Orientation 1 is LinearLayoutManager.VERTICAL. Fixed size is off because the
					// inner list's height follows its content.
					subViewHolder.list.setLayoutManager(new LinearLayoutManager(null, 1, false));
					subViewHolder.list.setHasFixedSize(false);
					subViewHolder.list.setAdapter((adapter.MultiViewAdapter) host);
				} else {
					subViewHolder.list.setVisibility(View.GONE);
				}
				// A card tap passes the method and holder to ActionClickListener2 with code 3.
				subViewHolder.card.setOnClickListener(
					new ActionClickListener2(this, method, subViewHolder, 3)
				);
				// The selected method gets a tinted card and a visible badge. Others use
				// INVISIBLE, which hides the badge but keeps its space so the rows stay aligned.
				if (method.selected) {
					subViewHolder.card.setCardBackgroundColor(Color.parseColor("#EEFAE5"));
					subViewHolder.badge.setVisibility(View.VISIBLE);
				} else {
					subViewHolder.card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
					subViewHolder.badge.setVisibility(View.INVISIBLE);
				}
				return;
			}
			case 4: {
				// Menu rows. Kinds 0 and 1 use the image holder, and other kinds use a text-only
				// holder.
				BaseViewHolder subViewHolder = (BaseViewHolder) viewHolder_;
				ArrayList<MenuItem2> items = (ArrayList<MenuItem2>) this.items;
				if (subViewHolder instanceof BasicViewHolder) {
					try {
						((BasicViewHolder) subViewHolder).caption.setText(items.get(position).title);
						// Loads imageUrl when it is non-empty, otherwise fallbackUrl. The accent
						// tint is applied only when extra is Boolean true. A null or non-Boolean
						// extra is caught and skipped.
						if (!items.get(position).imageUrl.equals("")) {
							Picasso.get()
							.load(items.get(position).imageUrl)
							.into(((BasicViewHolder) subViewHolder).photo, null);
							try {
								if ((Boolean) extra) {
									ImageViewCompat.setImageTintList(((BasicViewHolder) subViewHolder).photo,
										ColorStateList.valueOf(ContextCompat.getColor((FragmentActivity) host, R.color.accent)));
								}
							} catch (Exception e) {}
						} else {
							Picasso.get()
							.load(items.get(position).fallbackUrl)
							.into(((BasicViewHolder) subViewHolder).photo, null);
						}
						// Kind 1 hides infoView and other kinds show it. Exceptions anywhere in
						// the row's binding are swallowed, which can leave the row partly filled.
						if (items.get(position).kind == 1) {
							((BasicViewHolder) subViewHolder).infoView.setVisibility(View.GONE);
						} else {
							((BasicViewHolder) subViewHolder).infoView.setVisibility(View.VISIBLE);
						}
						((BasicViewHolder) subViewHolder).root
							.setOnClickListener(
								new ItemClickListener3(this, position, 1)
							);
					} catch (Exception e) {}
				} else if (subViewHolder instanceof TextViewHolder) {
					((TextViewHolder) subViewHolder).label.setText(items.get(position).title);
				}
				return;
			}
			case 5: {
				// Favorites row. The price goes into stockText, and the weight with a "gr" suffix
				// into priceText. The card, add-to-cart, remove and favorite controls share
				// FavoriteClickListener, told apart by codes 0 to 3.
				FavoriteViewHolder subViewHolder = (FavoriteViewHolder) viewHolder_;
				ArrayList<FavoriteItem> items = (ArrayList<FavoriteItem>) this.items;
				subViewHolder.nameText.setText(items.get(position).name);
				subViewHolder.stockText
					.setText(AppHelper.formatRupiah(items.get(position).price));
				subViewHolder.priceText
					.setText(ViewUtils.buildString(new StringBuilder(), items.get(position).weight, "gr"));
				subViewHolder.cardView
					.setOnClickListener(
						new FavoriteClickListener(this, subViewHolder, 0)
					);
				subViewHolder.addToCartButton
					.setOnClickListener(
						new FavoriteClickListener(this, subViewHolder, 1)
					);
				subViewHolder.removeButton
					.setOnClickListener(
						new FavoriteClickListener(this, subViewHolder, 2)
					);
				subViewHolder.favoriteButton
					.setOnClickListener(
						new FavoriteClickListener(this, subViewHolder, 3)
					);
				RequestCreator requestBuilder = Picasso.get()
					.load(items.get(position).imageUrl);
				requestBuilder.noFade();
				requestBuilder.placeholder(R.drawable.ic_camera_grey600_24dp);
				requestBuilder.into(subViewHolder.imageView, null);
				
				return;
			}
			case 6: {
				// Cart rows are bound in bindCartItem, which also needs host to be the cart
				// activity.
				bindCartItem(viewHolder_, position);
				return;
			}
			case 7: {
				// Review rows. Placeholder holders for row type 1 are left unbound.
				review.BaseViewHolder subViewHolder
					= (review.BaseViewHolder) viewHolder_;
				if (subViewHolder instanceof ReviewViewHolder) {
					ArrayList<LoadingRow> items = (ArrayList<LoadingRow>) this.items;
					// Without an avatar URL (empty or "null"), the image is cleared with resource
					// 0 and the upper-cased first letter of the title is shown instead. An empty
					// title throws here.
					if (items.get(position).avatarUrl.equals("") || items.get(position).avatarUrl.equals("null")) {
						((ReviewViewHolder) subViewHolder).avatarView.setImageResource(0);
						String initials = String.valueOf(items.get(position).title.charAt(0)).toUpperCase();
						((ReviewViewHolder) subViewHolder).bodyText.setText(initials);
					} else {
						RequestCreator requestBuilder = Picasso.get().load(items.get(position).avatarUrl);
						requestBuilder.placeholder(R.drawable.ic_camera_grey600_24dp);
						requestBuilder.into(((ReviewViewHolder) subViewHolder).avatarView, null);
						((ReviewViewHolder) subViewHolder).bodyText.setText("");
					}
					if (items.get(position).subtitle.equals("") || items.get(position).subtitle.equals("null")) {
						((ReviewViewHolder) subViewHolder).subtitleText.setVisibility(View.GONE);
					} else {
						((ReviewViewHolder) subViewHolder).subtitleText.setText(items.get(position).subtitle);
						((ReviewViewHolder) subViewHolder).subtitleText.setVisibility(View.VISIBLE);
					}
					((ReviewViewHolder) subViewHolder).titleText.setText(items.get(position).title);
					((ReviewViewHolder) subViewHolder).ratingText.setText(items.get(position).rating);
					// The review photo is shown and loaded only for a real URL. A photo tap sends
					// code 0 and a date tap sends code 1 to ReviewMenuClickListener.
					if (!items.get(position).photoUrl.equals("") && !items.get(position).photoUrl.equals("null")) {
						((ReviewViewHolder) subViewHolder).photoView.setVisibility(View.VISIBLE);
						RequestCreator requestBuilder = Picasso.get().load(items.get(position).photoUrl);
						requestBuilder.placeholder(R.drawable.ic_camera_grey600_24dp);
						requestBuilder.into(((ReviewViewHolder) subViewHolder).photoView, null);
					} else {
						((ReviewViewHolder) subViewHolder).photoView.setVisibility(View.GONE);
					}
					((ReviewViewHolder) subViewHolder).photoView
						.setOnClickListener(
							new ReviewMenuClickListener(this, position, 0)
						);
					((ReviewViewHolder) subViewHolder).dateText.setOnClickListener(
								new ReviewMenuClickListener(this, position, 1)
						);
				}
				return;
			}
			default: {
				// Timeline row. Types 1 to 5 each pick their own marker drawable and icon.
				TimelineHolder subViewHolder = (TimelineHolder) viewHolder_;
				ArrayList<TrackingItem> dataset = (ArrayList<TrackingItem>) items;
				int type = dataset.get(position).type;
				if (type == 1) {
					subViewHolder.timeline.setMarker(((Context) host)
						.getResources().getDrawable(R.drawable.ic_trip_order_marker_timeline_note));
					subViewHolder.iconView.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
				} else if (type == 2) {
					subViewHolder.timeline.setMarker(((Context) host)
						.getResources().getDrawable(R.drawable.ic_trip_order_marker_picked));
					subViewHolder.iconView.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
				} else if (type == 3) {
					subViewHolder.timeline.setMarker(((Context) host)
						.getResources().getDrawable(R.drawable.ic_trip_order_marker_sent));
					subViewHolder.iconView.setImageResource(R.drawable.ic_check_black_24dp);
				} else if (type == 4) {
					subViewHolder.timeline.setMarker(((Context) host)
						.getResources().getDrawable(R.drawable.ic_trip_order_marker_done));
					subViewHolder.iconView.setImageResource(R.drawable.ic_check_black_24dp);
				} else if (type == 5) {
					subViewHolder.timeline.setMarker(((Context) host)
						.getResources().getDrawable(R.drawable.ic_trip_order_marker_cancel));
					subViewHolder.iconView.setImageResource(R.drawable.ic_close_black_24dp);
				} else {
					TimelineView timeline = subViewHolder.timeline;
					Drawable drawable = ContextCompat.getDrawable((Context) host, R.drawable.ic_trip_order_marker_default);
					int color = ContextCompat.getColor((Context) host, R.color.accent);
					timeline.markerDrawable = drawable;
					drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
					timeline.initView();
				}
	
				// Reformats "yyyy-MM-dd HH:mm" into a 12-hour form, so 14:05 shows as "02:05 PM"
				// followed by the day. A parse failure is reported and leaves the view visible but
				// blank, and an empty date hides the view.
				String date = dataset.get(position).date;
				if (!date.isEmpty()) {
					subViewHolder.dateView.setVisibility(View.VISIBLE);
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
					try {
						Date date_ = simpleDateFormat.parse(date);
						SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm a, dd-MMM-yyyy", Locale.US);
						date = simpleDateFormat2.format(date_);
					} catch (ParseException e) {
						AppHelper.reportError(null, e, null);
						date = "";
					}
					subViewHolder.dateView.setText(date);
				} else {
					subViewHolder.dateView.setVisibility(View.GONE);
				}
				subViewHolder.descriptionView.setText(dataset.get(position).description);
				subViewHolder.titleView.setText(dataset.get(position).title);
			}
		}
	}

	/**
	 * Inflates and wires holders, keyed by this.viewType for the mode and by the viewType
	 * parameter for the row type that getItemViewType returned.
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (this.viewType) {
			case 0: {
				// Voucher layout. Every view that binding touches is looked up and stored on the
				// holder.
				View v = ViewUtils.inflate(parent, R.layout.template_menu_item5, parent, false);
				ItemViewHolder itemViewHolder = new ItemViewHolder(v);
				itemViewHolder.cardView = (CardView) v.findViewById(R.id.cardView);
				itemViewHolder.titleView = (TextView) v.findViewById(R.id.titleView);
				itemViewHolder.dateView = (TextView) v.findViewById(R.id.dateView);
				itemViewHolder.imageView = (ImageView) v.findViewById(R.id.imageView);
				itemViewHolder.descView = (TextView) v.findViewById(R.id.descView);
				itemViewHolder.amountView = (TextView) v.findViewById(R.id.amountView);
				itemViewHolder.expiryView = (TextView) v.findViewById(R.id.expiryView);
				itemViewHolder.priceView = (TextView) v.findViewById(R.id.priceView);
				itemViewHolder.codeView = (TextView) v.findViewById(R.id.codeText1);
				itemViewHolder.actionView = (TextView) v.findViewById(R.id.actionView);
				itemViewHolder.detailLayout = (LinearLayout) v.findViewById(R.id.detail_layout1);
				itemViewHolder.statusView = (TextView) v.findViewById(R.id.statusView);
				itemViewHolder.rootLayout = (ConstraintLayout) v.findViewById(R.id.layout7);
				return itemViewHolder;
			}
			case 1: {
				View v;
				// In mode 1, row type 0 is a history card. Any other type, meaning a null entry,
				// gets the loading layout.
				if (viewType == 0) {
					v = ViewUtils.inflate(parent, R.layout.template_menu_item, parent, false);
					CardItemViewHolder itemViewHolder = new CardItemViewHolder(v);
		
					itemViewHolder.titleView = (TextView) v.findViewById(R.id.titleText1);
					itemViewHolder.dateView = (TextView) v.findViewById(R.id.dateText1);
					itemViewHolder.priceView = (TextView) v.findViewById(R.id.priceView2);
					itemViewHolder.codeView = (TextView) v.findViewById(R.id.titleText2);
					itemViewHolder.statusView = (TextView) v.findViewById(R.id.statusView2);
					itemViewHolder.cardView = (CardView) v.findViewById(R.id.cardView2);
					itemViewHolder.descView = (TextView) v.findViewById(R.id.descText1);
					itemViewHolder.amountView = (TextView) v.findViewById(R.id.amountText1);
					return itemViewHolder;
				} else {
					v = ViewUtils.inflate(parent, R.layout.global_loading_progress, parent, false);
					PlainItemViewHolder itemViewHolder = new PlainItemViewHolder(v);
					return itemViewHolder;
				}
			}
			case 2: {
				View v;
				// In mode 2, only row type 0 is a history row. Both "nodata" (1) and null (2) rows
				// get the loading layout.
				if (viewType == 0) {
					v = ViewUtils.inflate(parent, R.layout.template_history, parent, false);
					HistoryItemViewHolder itemViewHolder = new HistoryItemViewHolder(v);
					itemViewHolder.titleText = (TextView) v.findViewById(R.id.text4);
					itemViewHolder.amountText = (TextView) v.findViewById(R.id.text5);
					itemViewHolder.dateText = (TextView) v.findViewById(R.id.dateText2);
					itemViewHolder.statusText = (TextView) v.findViewById(R.id.text3);
					itemViewHolder.iconImage = (ImageView) v.findViewById(R.id.base);
					itemViewHolder.balanceText = (TextView) v.findViewById(R.id.text6);
					itemViewHolder.descriptionText = (TextView) v.findViewById(R.id.action);
					itemViewHolder.container = (LinearLayout) v.findViewById(R.id.container4);
					itemViewHolder.referenceText = (TextView) v.findViewById(R.id.text8);
					itemViewHolder.typeText = (TextView) v.findViewById(R.id.text7);
					itemViewHolder.timeText = (TextView) v.findViewById(R.id.text9);
					return itemViewHolder;
				} else {
					v = ViewUtils.inflate(parent, R.layout.global_loading_progress, parent, false);
					LoadingViewHolder itemViewHolder = new LoadingViewHolder(v);
					return itemViewHolder;
				}
			}
			case 3: {
				// Payment method layout, including the inner RecyclerView used for sub-options.
				View v = ViewUtils.inflate(parent, R.layout.global_expandable_item, parent, false);
				ExpandableViewHolder itemViewHolder = new ExpandableViewHolder(v);
				itemViewHolder.card = (CardView) v.findViewById(R.id.cardView3);
				itemViewHolder.icon = (ImageView) v.findViewById(R.id.image3);
				itemViewHolder.title = (TextView) v.findViewById(R.id.titleText3);
				itemViewHolder.list = (RecyclerView) v.findViewById(R.id.list);
				itemViewHolder.badge = (ImageView) v.findViewById(R.id.badge);
				itemViewHolder.arrow = (ImageView) v.findViewById(R.id.base2);
				return itemViewHolder;
			}
			case 4:
				// Kinds 0 and 1 share the image layout, and every other kind gets the subtitle
				// layout. This matches the instanceof checks in binding.
				if (viewType == 0 || viewType == 1) {
					View v = ViewUtils.inflate(parent, R.layout.template_title_menu2, parent, false);
					BasicViewHolder itemViewHolder = new BasicViewHolder(v);
					itemViewHolder.root = (LinearLayout) v.findViewById(R.id.root);
					itemViewHolder.photo = (ImageView) v.findViewById(R.id.photo);
					itemViewHolder.caption = (TextView) v.findViewById(R.id.caption);
					itemViewHolder.infoView = v.findViewById(R.id.info2);
					return itemViewHolder;
				} else {
					View v = ViewUtils.inflate(parent, R.layout.template_subtitle, parent, false);
					TextViewHolder itemViewHolder = new TextViewHolder(v);
					itemViewHolder.label = (TextView) v.findViewById(R.id.label);
					return itemViewHolder;
				}
			case 5: {
				View v = ViewUtils.inflate(parent, R.layout.template_favorite, parent, false);
				FavoriteViewHolder itemViewHolder = new FavoriteViewHolder(v);
				itemViewHolder.nameText = (TextView) v.findViewById(R.id.nameText);
				itemViewHolder.addToCartButton = (Button) v.findViewById(R.id.cartButton);
				itemViewHolder.removeButton = (Button) v.findViewById(R.id.removeButton);
				itemViewHolder.imageView = (ImageView) v.findViewById(R.id.imageView1);
				itemViewHolder.priceText = (TextView) v.findViewById(R.id.priceText);
				itemViewHolder.stockText = (TextView) v.findViewById(R.id.stockText);
				itemViewHolder.cardView = (CardView) v.findViewById(R.id.cardView4);
				itemViewHolder.favoriteButton = (ImageButton) v.findViewById(R.id.favoriteButton);
				return itemViewHolder;
			}
			case 6: {
				// Cart layout. chipGroupOne and chipGroupTwo are filled during binding, and the
				// spinner and subtotal views are used for type 2 items.
				View v = ViewUtils.inflate(parent, R.layout.template_shop, parent, false);
				CartItemViewHolder itemViewHolder = new CartItemViewHolder(v);
				CardView cardView;
	
				cardView = (CardView) v.findViewById(R.id.cardView1);
				itemViewHolder.nameText = (TextView) v.findViewById(R.id.nameText1);
				itemViewHolder.priceLayout = (LinearLayout) v.findViewById(R.id.layout1);
				itemViewHolder.priceText = (TextView) v.findViewById(R.id.nameText);
				itemViewHolder.stockText = (TextView) v.findViewById(R.id.stockText1);
				itemViewHolder.weightText = (TextView) v.findViewById(R.id.weightText);
				itemViewHolder.imageView = (ImageView) v.findViewById(R.id.imageView1);
				Button optionButton = (Button) v.findViewById(R.id.optionButton);
				itemViewHolder.editButton = (Button) v.findViewById(R.id.cartButton);
				itemViewHolder.deleteButton = (ImageButton) v.findViewById(R.id.removeButton);
				itemViewHolder.decreaseButton = (Button) v.findViewById(R.id.decreaseButton);
				itemViewHolder.increaseButton = (Button) v.findViewById(R.id.increaseButton);
				itemViewHolder.quantityEdit = (EditText) v.findViewById(R.id.quantityEdit);
				itemViewHolder.noteEdit = (EditText) v.findViewById(R.id.noteEdit);
				itemViewHolder.optionLayout = (LinearLayout) v.findViewById(R.id.layout2);
				itemViewHolder.stockLayout = (LinearLayout) v.findViewById(R.id.layout3);
				itemViewHolder.variantLayout = (LinearLayout) v.findViewById(R.id.layout4);
				itemViewHolder.chipContainer = (LinearLayout) v.findViewById(R.id.layout5);
				itemViewHolder.chipLayout = (LinearLayout) v.findViewById(R.id.layout6);
				itemViewHolder.chipGroupOne = (ChipGroup) v.findViewById(R.id.chip_group_three);
				itemViewHolder.chipGroupTwo = (ChipGroup) v.findViewById(R.id.chip_group_four);
				itemViewHolder.chipGroup = (ChipGroup) v.findViewById(R.id.chip_group_two);
				itemViewHolder.variantSpinner = (Spinner) v.findViewById(R.id.spinner);
				itemViewHolder.subtotalText = (TextView) v.findViewById(R.id.text10);
				return itemViewHolder;
			}
			case 7: {
				View v;
				// In mode 7, row type 1 is a loading placeholder, and every other type is a review
				// card.
				if (viewType == 1) {
					v = ViewUtils.inflate(parent, R.layout.global_loading_progress, parent, false);
					PlaceholderViewHolder itemViewHolder = new PlaceholderViewHolder(v);
					return itemViewHolder;
				} else {
					v = ViewUtils.inflate(parent, R.layout.template_menu_item3, parent, false);
					ReviewViewHolder itemViewHolder = new ReviewViewHolder(v);
					itemViewHolder.photoView = (ImageView) v.findViewById(R.id.solver);
					itemViewHolder.titleText = (TextView) v.findViewById(R.id.title);
					itemViewHolder.subtitleText = (TextView) v.findViewById(R.id.path2);
					itemViewHolder.ratingText = (TextView) v.findViewById(R.id.priceText1);
					CardView cardView = (CardView) v.findViewById(R.id.cardView5);
					itemViewHolder.avatarView = (ImageView) v.findViewById(R.id.avatarView);
					itemViewHolder.bodyText = (TextView) v.findViewById(R.id.firstView1);
					itemViewHolder.dateText = (TextView) v.findViewById(R.id.maxView);
					return itemViewHolder;
				}
			}
			default: {
				// Stores the parent's Context in host and a LayoutInflater in extra. Timeline
				// binding casts host to Context, and RecyclerView creates a holder before binding
				// it, so these are set before any bind.
				Context context = parent.getContext();
				LayoutInflater inflater = LayoutInflater.from(context);
				this.host = context;
				this.extra = inflater;
		
				View v = ((LayoutInflater) extra).inflate(R.layout.template_timeline_item, parent, false);
				TimelineHolder itemViewHolder = new TimelineHolder(v);
				itemViewHolder.timeline = (TimelineView) v.findViewById(R.id.timeline);
				itemViewHolder.titleView = (TextView) v.findViewById(R.id.text_timeline_title);
				itemViewHolder.dateView = (TextView) v.findViewById(R.id.text_timeline_date);
				itemViewHolder.descriptionView = (TextView) v.findViewById(R.id.note);
				itemViewHolder.iconView = (ImageView) v.findViewById(R.id.thumbnail);
				return itemViewHolder;
			}
		}
	}

	// Builds a numeric id from the character codes of the item's key.
	public long hashItemId(int position) {
		// Each character's decimal code is concatenated, so key "AB" gives "6566" and then 6566. A
		// result beyond the long range makes Long.valueOf throw. That case, an empty or null key
		// and a bad position all return 0.
		try {
			ArrayList<TrackingItem> adapter = (ArrayList<TrackingItem>) items;
			String key = adapter.get(position).key;
			StringBuilder sb = new StringBuilder();
			char[] arr = key.toCharArray();
			for (char c : arr) {
				sb.append((int) c);
			}
			return Long.valueOf(new BigInteger(sb.toString()).toString());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Valid only in mode 2, where items is an ArrayList of HistoryItem.
	 */
	public HistoryItem getItem(int position) {
		return ((ArrayList<HistoryItem>) items).get(position);
	}

	/**
	 * Sums quantity × unitPrice over the cart into an int total and shows the checkout button only
	 * if every item has stock above 0. For example, 2×10000 plus 1×5000 shows 25000. An empty cart
	 * shows 0 with the button visible, and INVISIBLE keeps the button's space.
	 */
	public void updateTotal() {
		boolean stock = true;
		ArrayList<CartItem> dataset = (ArrayList<CartItem>) items;
		int total = 0;
		for (CartItem item : dataset) {
			total += item.quantity * item.unitPrice;
			if (item.stock <= 0) {
				stock = false;
			}
		}
		((KeranjangBelanja) extra).totalText.setText(AppHelper.formatRupiah(String.valueOf(total)));
		if (stock) {
			((KeranjangBelanja) extra).checkoutButton.setVisibility(View.VISIBLE);
		} else { 
			((KeranjangBelanja) extra).checkoutButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Handles only status 1. A JSON "status" of "ok" opens a dialog that shows the message held in
	 * extra, any other status shows a failure toast, and unparsable data shows an error toast.
	 */
	@Override
	public void onResult(int status, String data) {
		FavoriteActivity host = (FavoriteActivity) this.host;
		if (status == 1) {
			try {
				JSONObject response = new JSONObject(data);
				if (response.optString("status").equals("ok")) {

					Dialog dialog = new Dialog(host);
					// The window feature is requested before setContentView, because Android
					// rejects requestFeature once content has been added.
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					View view = host.getLayoutInflater().inflate(R.layout.global_toast, null);
					dialog.setContentView(view);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
					TextView messageView = (TextView) view.findViewById(R.id.message);
					Button dismissButton = (Button) view.findViewById(R.id.dismiss);
					Button viewButton = (Button) view.findViewById(R.id.action2);
					// The second button gets ActionClickListener with code 25 and the dialog. The
					// dismiss button gets DismissClickListener with code 6.
					viewButton.setOnClickListener(new ActionClickListener(this, 25, dialog));
					dismissButton.setOnClickListener(new DismissClickListener(dialog, 6));

					messageView.setText((String) extra);
					
					dialog.show();
				} else {
					ToastUtils.makeToastStatus(0, host, "Item gagal ditambahkan").show();
				}
			} catch (JSONException e) {
				ToastUtils.makeToastStatus(1, host, "Terjadi kesalahan saat mengambil data").show();
			}
		}
	}
	
	/**
	 * Checks the chip when its text equals any entry of the item's getChips(type) list.
	 * bindCartItem passes 2 for colors and 3 for sizes. It never unchecks a chip, and any
	 * exception from the lookup is ignored.
	 */
	public void restoreChipState(int position, Chip chip, String item, int type) {
		ArrayList<CartItem> dataset = (ArrayList<CartItem>) items;
		try {
			if (dataset.get(position).getChips(type) != null) {
				for (int j = 0; j < dataset.get(position).getChips(type).length(); j++) {
					if (item.equals(dataset.get(position).getChips(type).get(j))) {
						chip.setChecked(true);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Cancelling the popup needs no action here.
	 */
	@Override
	public void onCancel() {}
	
	/**
	 * Builds a checkout intent with the id, quantity, note and extra-note JSON as a string.
	 * catatan_tambahan must be non-null, and varian is added only when present. Mode 5 uses the
	 * FavoriteActivity host, and any other mode assumes a KeranjangBelanja host.
	 */
	@Override
	public void onResult(String id_barang, String jumlah_item, String catatan, JSONObject catatan_tambahan, String varian) {
		switch (viewType) {
			case 5:
				Intent intent_fav = AppHelper.getCheckoutIntent((FavoriteActivity) host, true);
				intent_fav.putExtra("id_barang", id_barang);
				intent_fav.putExtra("jumlah_item", jumlah_item);
				intent_fav.putExtra("catatan", catatan);
				intent_fav.putExtra("catatan_tambahan", catatan_tambahan.toString());
				if (varian != null) {
					intent_fav.putExtra("varian", varian);
				}
				((FavoriteActivity) host).startActivity(intent_fav);
				return;
			default:
				Intent intent_cart = AppHelper.getCheckoutIntent((KeranjangBelanja) host, true);
				intent_cart.putExtra("id_barang", id_barang);
				intent_cart.putExtra("jumlah_item", jumlah_item);
				intent_cart.putExtra("catatan", catatan);
				intent_cart.putExtra("catatan_tambahan", catatan_tambahan.toString());
				if (varian != null) {
					intent_cart.putExtra("varian", varian);
				}
				((KeranjangBelanja) host).startActivity(intent_cart);
		}
	}

	/**
	 * General constructor for modes that supply their own host, data and extra, such as the
	 * voucher mode, whose extra is the view name String.
	 */
	public MultiViewAdapter(FragmentActivity host, ArrayList items, Object extra, int case_) {
		viewType = case_;
		this.items = items;
		this.host = host;
		this.extra = extra;
	}

	/**
	 * Timeline mode (8). host and extra stay null until onCreateViewHolder sets them from the
	 * parent.
	 */
	public MultiViewAdapter(ArrayList items) {
		viewType = 8;
		this.items = items;
	}

	/**
	 * History mode (2). The German number format groups thousands with dots, so 100000 prints as
	 * "100.000" in the balance line.
	 */
	public MultiViewAdapter(Context host, ArrayList items) {
		viewType = 2;
		extra = NumberFormat.getNumberInstance(Locale.GERMAN);
		this.host = host;
		this.items = items;
	}

	/**
	 * Favorites mode (5). extra stays null, so onResult shows a null message unless extra is
	 * assigned later.
	 */
	public MultiViewAdapter(FavoriteActivity host, ArrayList items) {
		viewType = 5;
		this.items = items;
		this.host = host;
	}

	/**
	 * Cart mode (6). The activity serves as both host and extra, and updateTotal runs at once, so
	 * items must be non-null and the activity's totalText and checkoutButton must already exist.
	 */
	public MultiViewAdapter(KeranjangBelanja host, ArrayList items) {
		viewType = 6;
		this.items = items;
		this.host = host;
		extra = host;
		updateTotal();
	}
}
