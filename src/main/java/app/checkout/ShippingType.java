/*
 * Shipping methods whose allowed-type codes ShippingDiscount checks against its config.
 */
package app.checkout;

// Shipping type enum
public enum ShippingType {
    EKSPEDISI,
    KOSTUM,
    DIGITAL,
    DELIVERY,
    DELIVERY_COD,
    COD_JNT,
    COD_MANUAL
}
