package model;

/**
 * One custom page in the page list (ListHalamanActivity). The fields keep the names of the
 * shop's generic row: nama is the page title, info its icon URL, harga its content (isi_page),
 * gambar the extra value (isi_lainnya: the link, product id or category id the page opens), isi
 * the page type ("url", "produk", "kategori", "new_kostum", "text") and id_warna the page id.
 */
public final class ItemFragment {

    public String nama;
    public String info;
    public String harga;
    public String gambar;
    public String isi;
    public String id_warna;

}
