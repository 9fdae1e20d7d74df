/*
 * Checks how ExportableComponent places its drawing when printed and when exported. The
 * component's draw fills far beyond its bounds, so any white pixel just outside the expected
 * rectangle shows that clipping occurred. Each assertion probes the first or last pixel on either
 * side of an edge.
 */
package jp.quadevex.ma38su.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import org.junit.jupiter.api.Test;

class ExportableComponentTest {

    /**
     * getRGB on a TYPE_INT_RGB image returns opaque ARGB values, so they compare directly with
     * Color.getRGB.
     */
    private static final int BLACK = Color.BLACK.getRGB();
    private static final int WHITE = Color.WHITE.getRGB();

    /** A 400x200 component whose draw paints far past its own edges, so only the clip bounds it. */
    private final ExportableComponent component = new ExportableComponent() {
        public void draw(Graphics2D g2) {
            g2.setColor(Color.BLACK);
            g2.fillRect(-100, -100, 2000, 2000);
        }
    };

    private BufferedImage whiteImage(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The default paint colour of an image graphics context is white, so the whole image
        // starts white.
        g.fillRect(0, 0, width, height);
        return image;
    }

    @Test
    void printsPageZeroScaledIntoTheImageableAreaAndNoOtherPage() {
        component.setSize(400, 200);
        Paper paper = new Paper();
        paper.setSize(600, 600);
        // The printable area spans 50 to 550 on both axes.
        paper.setImageableArea(50, 50, 500, 500);
        PageFormat format = new PageFormat();
        format.setPaper(paper);

        BufferedImage image = whiteImage(600, 600);
        assertEquals(Printable.PAGE_EXISTS, component.print(image.createGraphics(), format, 0));
        // 500/400 and 500/200: the smaller ratio, 1.25, gives 500x250 from (50, 50).
        assertEquals(BLACK, image.getRGB(50, 50));
        // At (549, 299), the last pixel of the 500x250 drawing is still black.
        assertEquals(BLACK, image.getRGB(549, 299));
        // The pixels at 49, 550 and 300 lie one step outside the left, right and bottom edges.
        assertEquals(WHITE, image.getRGB(49, 50));
        assertEquals(WHITE, image.getRGB(550, 50));
        assertEquals(WHITE, image.getRGB(50, 300));

        BufferedImage untouched = whiteImage(600, 600);
        // Any page index other than zero should draw nothing.
        assertEquals(Printable.NO_SUCH_PAGE, component.print(untouched.createGraphics(), format, 1));
        assertEquals(WHITE, untouched.getRGB(300, 200));
    }

    @Test
    void exportsScaledToTheLimitingSideAndClippedToTheComponent() {
        component.setSize(400, 200);
        BufferedImage image = whiteImage(800, 100);
        Graphics2D g = image.createGraphics();
        // 800/400 and 100/200: the height limits, so the scale is 0.5 and the drawing is 200x100.
        component.paintTranslate(g, 800, 100);
        // At (199, 99), the last pixel of the 200x100 drawing is black, while column 200 is
        // already outside it.
        assertEquals(BLACK, image.getRGB(199, 99));
        assertEquals(WHITE, image.getRGB(200, 0));
    }
}
