// Stand-in for the ESC/POS printer job of DantSu's ESCPOS-ThermalPrinter library
// (AsyncEscPosPrinter): the formatted receipt text ("[C]<img>…</img>" tags and all) that PrintTask
// prints.
package app.printing;

public class ImageBuilder {
    private String text = "";

    public ImageBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }
}
