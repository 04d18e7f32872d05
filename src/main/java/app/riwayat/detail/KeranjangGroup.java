/*
 * Holds one cart group of a transaction, with its recipient and courier fields plus the products
 * in it, and reads the shipping (ongkir) adjustment for that cart. findOngkirMembership scans the
 * membership array stored on the group's first product, and describeOngkir turns the match into a
 * display line.
 */
package app.riwayat.detail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util3.AppHelper;

public final class KeranjangGroup {
	public final String nomorKeranjang;
	public final String namaPenerima;
	public final String nomorTransaksi;
	public final String alamat;
	public final String telepon;
	public final String kota;
	public final String kodePos;
	public final Integer jumlahBarang;
	public final String kurir;
	public final String catatan;
	public final ArrayList<ProdukItem> produkList;

	public KeranjangGroup(String nomorKeranjang, String namaPenerima, String nomorTransaksi, String alamat, String telepon, String kota, String kodePos, Integer jumlahBarang, String kurir, String catatan) {
		this.nomorKeranjang = nomorKeranjang;
		this.namaPenerima = namaPenerima;
		this.nomorTransaksi = nomorTransaksi;
		this.alamat = alamat;
		this.telepon = telepon;
		this.kota = kota;
		this.kodePos = kodePos;
		this.jumlahBarang = jumlahBarang;
		this.kurir = kurir;
		this.catatan = catatan;
		// Starts empty and is filled by callers after construction; findOngkirMembership needs at
		// least one entry in it.
		produkList = new ArrayList();
	}

	public final JSONObject findOngkirMembership() {
		try {
			JSONObject result = new JSONObject();
			ArrayList produkList = this.produkList;
			// Only the first product's membership list is consulted; an empty produkList throws
			// here, and the catch turns that into a null result.
			JSONArray memberships = ((ProdukItem) produkList.get(0)).membershipList;
			if (memberships != null && memberships.length() > 0) {
				for (int i = 0; i < memberships.length(); i++) {
					JSONObject entry = memberships.getJSONObject(i);
					// The first entry matching both the ongkir type and this cart number wins, and
					// later matches are ignored.
					if (entry.optString("tipe_helper").equals("ongkir") && entry.optString("nomor_keranjang").equals(nomorKeranjang)) {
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

	public final String describeOngkir() {
		JSONObject findOngkirMembership = findOngkirMembership();
		if (findOngkirMembership != null && findOngkirMembership.has("jumlah")) {
			if (findOngkirMembership.optString("tipe_hitung").equals("tambah")) {
				return findOngkirMembership.optString("nama") + " : " + AppHelper.formatRupiah(findOngkirMembership.optString("jumlah"));
			}
			// Any tipe_hitung other than tambah is shown as a deduction; for example, jumlah 5000
			// gives the name followed by " : -" and the formatted 5000.
			return findOngkirMembership.optString("nama") + " : -" + AppHelper.formatRupiah(findOngkirMembership.optString("jumlah"));
		}
		return null;
	}
}
