package model;

/**
 * One saved delivery address of the user. location is "kecamatan, kota, Provinsi provinsi",
 * recipient "name (phone)", and expedition the server's default_ekspedisi flag, 1 on the
 * user's main address.
 */
public final class AddressItem {

    public int id;
    public String location;
    public String fullAddress;
    public String recipient;
    public int expedition;

}
