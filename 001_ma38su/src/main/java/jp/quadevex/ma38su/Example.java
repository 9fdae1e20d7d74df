/*
 * Rewrites the third argument by replacing every match of the first argument's regexp with the
 * second argument, and logs the result. An invalid regexp is logged and ends the run before
 * anything is drawn or written. The same anonymous component is then used twice: it is painted
 * into an 800x300 image saved as example.png, and it is handed to a printer job that writes
 * example.ps.
 */
package jp.quadevex.ma38su;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.regex.PatternSyntaxException;

import javax.imageio.ImageIO;
import javax.print.StreamPrintServiceFactory;

import jp.quadevex.ma38su.gui.ExportableComponent;
import jp.quadevex.ma38su.util.AbstractPatternEntry;
import jp.quadevex.ma38su.util.Log;

/**
 * Example: rewrites a text with a regexp and a replacement, then exports the result as a PNG file
 * and prints it into a PostScript file. Arguments: regexp replacement text.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        String regexp = args[0];
        String replacement = args[1];
        AbstractPatternEntry entry;
        try {
            // The subclass supplies only the replacement step; compiling the regexp happens in the
            // superclass constructor, which is why a bad pattern surfaces here.
            entry = new AbstractPatternEntry(regexp) {
                public String replace(String input) {
                    return pattern.matcher(input).replaceAll(replacement);
                }
            };
        } catch (PatternSyntaxException e) {
            Log.err(Example.class, e);
            return;
        }
        String text = entry.replace(args[2]);
        Log.out(Example.class, text);

        ExportableComponent component = new ExportableComponent() {
            public void draw(Graphics2D g2) {
                // The width and height are reduced by one because drawRect covers one pixel more
                // than its size, so the border stays inside the component.
                g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
                g2.drawString(text, 10, getHeight() / 2);
            }
        };
        component.setSize(400, 100);

        BufferedImage image = new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A fresh image graphics context paints in white by default, so this clears the background
        // before the colour switches to black.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        // The component test expects scaling by the smaller ratio: 800/400 = 2 beats 300/100 = 3,
        // giving an 800x200 drawing.
        component.paintTranslate(g, image.getWidth(), image.getHeight());
        g.dispose();
        File png = new File("example.png");
        ImageIO.write(image, "png", png);
        Log.out(Example.class, "wrote " + png);

        File ps = new File("example.ps");
        // Try-with-resources closes the file only after print has finished writing into the
        // stream.
        try (OutputStream out = new FileOutputStream(ps)) {
            StreamPrintServiceFactory factory =
                    PrinterJob.lookupStreamPrintServices("application/postscript")[0];
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintService(factory.getPrintService(out));
            job.setPrintable(component);
            job.print();
        }
        Log.out(Example.class, "wrote " + ps);
    }
}
