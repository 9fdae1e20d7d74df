/*
 * Swing component that prints itself as one page: print moves the origin to the page's imageable
 * area and passes its size to paintTranslate, which scales to fit and calls the subclass's draw.
 */
package jp.quadevex.ma38su.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;

public abstract class ExportableComponent extends JComponent implements Printable {
    
    public ExportableComponent() {
        super();
    }
    
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        if (pageIndex != 0) {
            return Printable.NO_SUCH_PAGE;
        }
        
        Graphics2D g = (Graphics2D) graphics;
        g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        paintTranslate(
             g,
             pageFormat.getImageableWidth(),
             pageFormat.getImageableHeight());
        return Printable.PAGE_EXISTS;
    }
    
    public void paintTranslate(Graphics2D g, double logicalW, double logicalH) {
        double scaleX = logicalW / getWidth();
        double scaleY = logicalH / getHeight();
        // The smaller factor keeps the aspect ratio; a 400x200 component on a 500x500 area gives
        // 1.25 and 2.5, so 1.25 fills the width.
        double scale = Math.min(scaleX, scaleY);
        g.scale(scale, scale);
        g.setClip(0, 0, getWidth(), getHeight());
        
        draw(g);
    }
    
    public abstract void draw(Graphics2D g2);
}
