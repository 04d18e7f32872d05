/*
 * Models a whole transaction, with its payment number, date label and cart groups, and derives the
 * money figures shown and printed for it. Each getter folds one source: product and shipping
 * membership adjustments, membership entries by type on the first product of the first group, item
 * quantities, per-group item counts, a surcharge or a base amount. The apply flags start true and
 * let callers zero out a component. getTotal adds everything except the base amount, which it
 * subtracts.
 */
package app.riwayat.detail;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util3.AppHelper;

public final class TransaksiData {
	public final String nomorPembayaran;
	public final String tanggal;
	public final ArrayList<KeranjangGroup> groups;
	public Integer surchargeAmount;
	public Integer baseAmount;
	public boolean applyMembership;
	public boolean applyOngkir;
	public boolean applyQuantity;
	public boolean applyBase;

	public TransaksiData(String nomorPembayaran, String tanggal) {
		applyMembership = true;
		applyOngkir = true;
		applyQuantity = true;
		applyBase = true;
		groups = new ArrayList();
		this.nomorPembayaran = nomorPembayaran;
		this.tanggal = tanggal;
	}

	public final String buildSummary() {
		StringBuilder sb = new StringBuilder();
		// Each line appears only for a non-zero amount; negatives are negated before formatting so
		// the sign comes from the prefix, and -2000 becomes "Produk : -" followed by the formatted
		// 2000.
		if (getProdukTotal().intValue() > 0) {
			sb.append("Produk : +" + AppHelper.formatRupiah(String.valueOf(getProdukTotal())) + "\n");
		} else if (getProdukTotal().intValue() < 0) {
			sb.append("Produk : -" + AppHelper.formatRupiah(String.valueOf(-getProdukTotal())) + "\n");
		}
		if (getOngkirTotal().intValue() > 0) {
			sb.append("Ongkir : +" + AppHelper.formatRupiah(String.valueOf(getOngkirTotal())) + "\n");
		} else if (getOngkirTotal().intValue() < 0) {
			sb.append("Ongkir : -" + AppHelper.formatRupiah(String.valueOf(-getOngkirTotal())) + "\n");
		}
		if (getMembershipAmount("biaya_tambahan") > 0) {
			sb.append("Biaya tambahan : +" + AppHelper.formatRupiah(String.valueOf(getMembershipAmount("biaya_tambahan"))) + "\n");
		}
		if (getMembershipAmount("reseller_cod") > 0) {
			// This last line has no trailing newline.
			sb.append("Margin Keuntungan COD : +" + AppHelper.formatRupiah(String.valueOf(getMembershipAmount("reseller_cod"))));
		}
		return sb.toString();
	}

	public final JSONObject findMembership(String str) {
		ArrayList groups = this.groups;
		try {
			// Membership entries are read only from the first product of the first group; empty
			// lists throw, and the catch then returns null.
			if (((ProdukItem) ((KeranjangGroup) groups.get(0)).produkList.get(0)).membershipList != null) {
				JSONArray memberships = ((ProdukItem) ((KeranjangGroup) groups.get(0)).produkList.get(0)).membershipList;
				JSONObject result = new JSONObject();
				for (int i = 0; i < memberships.length(); i++) {
					JSONObject entry = memberships.getJSONObject(i);
					if (entry.optString("tipe_helper").equals(str)) {
						result.put("nama", entry.optString("nama_membership"));
						result.put("jumlah", entry.optInt("jumlah"));
						result.put("tipe_hitung", entry.optString("tipe_hitung"));
						return result;
					}
				}
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	public final ArrayList<KeranjangGroup> getGroups() {
		return groups;
	}

	public final int getMembershipAmount(String type) {
		// Returns 0 when disabled or when no entry of this type exists; otherwise tambah entries
		// add and all others subtract, so an admin entry with jumlah 2500 and any other
		// tipe_hitung gives -2500.
		if (!applyMembership || findMembership(type) == null) {
			return 0;
		}
		if (findMembership(type).optString("tipe_hitung").equals("tambah")) {
			return findMembership(type).optInt("jumlah", 0);
		}
		return -findMembership(type).optInt("jumlah", 0);
	}

	public final Integer getSurcharge() {
		Integer num = surchargeAmount;
		// A null surcharge reads as 0.
		return num != null ? num : 0;
	}

	public final Integer getBaseAmount() {
		if (!applyBase) {
			return 0;
		}
		Integer num = baseAmount;
		return num != null ? num : 0;
	}

	public final Integer getTotal() {
		int total = getQuantityTotal();
		int i = total + getQuantitySum();
		int surcharge = getSurcharge();
		// For example, quantities 2 and 3, a group jumlahBarang of 5, surcharge 100, base 50 and
		// no memberships give 5 + 5 + 100 - 50 = 60.
		return (getMembershipAmount("admin") + (getMembershipAmount("biaya_tambahan") + (getMembershipAmount("kode_unik") + (getMembershipAmount("reseller_cod") + (getOngkirTotal() + (getProdukTotal() + ((i + surcharge) - getBaseAmount())))))));
	}

	public final Integer getOngkirTotal() {
		if (!applyOngkir) {
			return 0;
		}
		// Sums each group's ongkir adjustment, with tambah counted positive and anything else
		// negative; groups without a match add 0.
		int i = 0;
		Iterator it = groups.iterator();
		while (it.hasNext()) {
			Integer num;
			JSONObject findOngkirMembership = ((KeranjangGroup) it.next()).findOngkirMembership();
			if (findOngkirMembership != null && findOngkirMembership.has("jumlah")) {
				if (findOngkirMembership.optString("tipe_hitung").equals("tambah")) {
					num = Integer.valueOf(findOngkirMembership.optInt("jumlah"));
				} else {
					num = Integer.valueOf(-findOngkirMembership.optInt("jumlah"));
				}
			} else {
				num = 0;
			}
			i += num;
		}
		return i;
	}

	public final Integer getProdukTotal() {
		// This is gated by applyOngkir, not applyMembership, so clearing applyOngkir zeroes both
		// product and shipping adjustments.
		if (!applyOngkir) {
			return 0;
		}
		int i = 0;
		Iterator it = groups.iterator();
		while (it.hasNext()) {
			int i2 = 0;
			Iterator it2 = ((KeranjangGroup) it.next()).produkList.iterator();
			while (it2.hasNext()) {
				Integer num;
				JSONObject findProdukMembership = ((ProdukItem) it2.next()).findProdukMembership();
				if (findProdukMembership != null && findProdukMembership.has("jumlah")) {
					if (findProdukMembership.optString("tipe_hitung").equals("tambah")) {
						num = Integer.valueOf(findProdukMembership.optInt("jumlah"));
					} else {
						num = Integer.valueOf(-findProdukMembership.optInt("jumlah"));
					}
				} else {
					num = 0;
				}
				i2 += num;
			}
			i += i2;
		}
		return i;
	}

	public final Integer getQuantityTotal() {
		// No apply flag applies here, and unboxing a null jumlah on any product throws
		// NullPointerException.
		int i = 0;
		Iterator it = groups.iterator();
		while (it.hasNext()) {
			int i2 = 0;
			Iterator it2 = ((KeranjangGroup) it.next()).produkList.iterator();
			while (it2.hasNext()) {
				i2 += ((ProdukItem) it2.next()).jumlah;
			}
			i += i2;
		}
		return i;
	}

	public final Integer getQuantitySum() {
		if (!applyQuantity) {
			return 0;
		}
		int i = 0;
		Iterator it = groups.iterator();
		while (it.hasNext()) {
			// Likewise, a null jumlahBarang on any group throws when it is unboxed.
			i += ((KeranjangGroup) it.next()).jumlahBarang;
		}
		return i;
	}

	public static String formatAmount(Integer num) {
		// Formats through the string form, so a null amount becomes the text "null" before
		// formatting.
		return AppHelper.formatRupiah(String.valueOf(num));
	}
}
