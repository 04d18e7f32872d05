package model;

/**
 * A shop bank account (rekening) that buyers pay into, as listed under "rekening" in the
 * server's replies. gambar is the QRIS image URL when the account is paid by QRIS. The screens
 * read the same values under their English names too (bankName and label are nama_bank,
 * accountHolder atas_nama, accountNumber nomor_rekening, logoUrl logo, qrisUrl and imageUrl
 * gambar_qris). Lists sort by bank name.
 */
public final class PaymentItem implements Comparable<PaymentItem> {

    public final String idRekening;
    public final String namaBank;
    public final String atasNama;
    public final String nomor;
    public final String logo;
    public final String gambar;

    public final String bankName;
    public final String label;
    public final String accountHolder;
    public final String accountNumber;
    public final String logoUrl;
    public final String qrisUrl;
    public final String imageUrl;

    public PaymentItem(String idRekening, String namaBank, String atasNama, String nomor, String logo, String gambar) {
        this.idRekening = idRekening;
        this.namaBank = namaBank;
        this.atasNama = atasNama;
        this.nomor = nomor;
        this.logo = logo;
        this.gambar = gambar;
        this.bankName = namaBank;
        this.label = namaBank;
        this.accountHolder = atasNama;
        this.accountNumber = nomor;
        this.logoUrl = logo;
        this.qrisUrl = gambar;
        this.imageUrl = gambar;
    }

    @Override
    public int compareTo(PaymentItem other) {
        return namaBank.compareToIgnoreCase(other.namaBank);
    }

}
