package location;

import org.json.JSONObject;

/**
 * The user's main delivery address as the checkout reply sends it (alamat_user.data_alamat).
 */
public final class AddressInfo {

    public final String recipientName;
    public final String city;
    public final String province;
    public final String district;
    public final String fullAddress;

    /** Reads nama_penerima (with nomor_telepon), kota, provinsi, kecamatan and alamat_lengkap. */
    public AddressInfo(JSONObject raw) {
        String phone = raw.optString("nomor_telepon");
        this.recipientName = phone.isEmpty() ? raw.optString("nama_penerima") : raw.optString("nama_penerima") + " (" + phone + ")";
        this.city = raw.optString("kota");
        this.province = raw.optString("provinsi");
        this.district = raw.optString("kecamatan");
        this.fullAddress = raw.optString("alamat_lengkap");
    }

    /** The street address followed by the district, for example "Jl. Mawar 3, Coblong". */
    public String getFullAddress() {
        if (district.isEmpty()) {
            return fullAddress;
        }
        return fullAddress + ", " + district;
    }

}
