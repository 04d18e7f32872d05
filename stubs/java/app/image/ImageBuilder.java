// Stand-in for DantSu's ESC/POS printer job (AsyncEscPosPrinter) under the name app.core.DispatchRunnable
// uses while it formats a receipt; the same job as app.printing.ImageBuilder.
package app.image;

public final class ImageBuilder extends app.printing.ImageBuilder {
    public ImageBuilder(Object printerConnection) {
    }
}
