// Stand-in for DantSu's ESC/POS printer job (AsyncEscPosPrinter) under the name co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DialogPrintStruk
// uses while it formats a receipt; the same job as app.printing.ImageBuilder.
package image;

public final class ImageBuilder extends app.printing.ImageBuilder {
    public ImageBuilder(Object printerConnection) {
    }
}
