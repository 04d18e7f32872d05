/*
 * Holds one purchased product of a transaction and reads the product-level membership adjustment
 * for it. findProdukMembership scans membershipList for a produk entry whose id_transaksi equals
 * this item's idTransaksi. describeProduk formats that match as a signed rupiah line, and
 * TransaksiData sums the same matches in getProdukTotal.
 */
package app.riwayat.detail;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util3.AppHelper;

public final class ProdukItem {
	public final String namaProduk;
	public final String kategori;
	public Integer jumlah;
	public final String hargaSatuan;
	public final String berat;
	public final String catatanProduk;
	public final String nomorKeranjang;
	public final String resi;
	public final String inqueryJson;
	public final String idTransaksi;
	public final String sku;
	public final String kodeProduk;
	/**
	 * The constructor does not set this, so it stays null until assigned, and both lookup methods
	 * then return null.
	 */
	public JSONArray membershipList;
	public JSONObject detailJson;

	public ProdukItem(Integer jumlah, String idTransaksi, String kodeProduk, String nomorKeranjang, String sku, String hargaSatuan, String berat, String catatanProduk, String resi, String inqueryJson, String namaProduk, String kategori) {
		this.idTransaksi = idTransaksi;
		this.kodeProduk = kodeProduk;
		this.nomorKeranjang = nomorKeranjang;
		this.sku = sku;
		this.jumlah = jumlah;
		this.hargaSatuan = hargaSatuan;
		this.berat = berat;
		this.catatanProduk = catatanProduk;
		this.resi = resi;
		this.inqueryJson = inqueryJson;
		this.namaProduk = namaProduk;
		this.kategori = kategori;
	}

	public final String describeProduk() {
		JSONObject findProdukMembership = findProdukMembership();
		if (findProdukMembership != null && findProdukMembership.has("jumlah")) {
			// Only tambah counts as an addition; any other tipe_hitung value, including an empty
			// one, is shown with a minus sign.
			if (findProdukMembership.optString("tipe_hitung").equals("tambah")) {
				return findProdukMembership.optString("nama") + " : " + AppHelper.formatRupiah(findProdukMembership.optString("jumlah"));
			}
			return findProdukMembership.optString("nama") + " : -" + AppHelper.formatRupiah(findProdukMembership.optString("jumlah"));
		}
		return null;
	}

	public final JSONObject findProdukMembership() {
		try {
			JSONObject result = new JSONObject();
			JSONArray memberships = membershipList;
			if (memberships != null && memberships.length() > 0) {
				for (int i = 0; i < membershipList.length(); i++) {
					JSONObject entry = membershipList.getJSONObject(i);
					// The first match wins; optString turns a missing key into an empty string, so
					// entries without tipe_helper never match.
					if (entry.optString("tipe_helper").equals("produk") && entry.optString("id_transaksi").equals(idTransaksi)) {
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
}
