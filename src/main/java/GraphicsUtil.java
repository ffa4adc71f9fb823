/*
 * Static drawing helpers used alongside GameCanvas: numbers drawn from a digit sheet, outlined
 * text, clip reset, pixel-width word wrapping, image loading, transformed drawing and a rectangle
 * overlap test. resetClip and wrapText read GameCanvas's static screen size and font, so those
 * must be set before either is called.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil {
    private static Random random; static {GraphicsUtil.random = new Random(); }
    public static int randomInt(int min, int max) { return (GraphicsUtil.random.nextInt() >>> 1) % (max + 1); }
    // The digit sheet holds the glyphs 0-9 side by side; each digit is clipped out of it
    public static void drawDigits(final Graphics g, final String number, final Image digitSheet, final int x, final int y) {
        int digit = 0; final int digitHeight = digitSheet.getHeight(), digitWidth = digitSheet.getWidth() / 10;
        // Drawing the whole sheet shifted left puts glyph d under the clip window, e.g. a '7' at
        // i=2 draws the sheet at x+(2-7)*w, so sheet column 7 lands at x+2*w.
        for (int i = 0; i < number.length(); ++i) { digit = number.charAt(i) - '0'; g.setClip(x + i * digitWidth, y, digitWidth, digitHeight); g.drawImage(digitSheet, x + (i - digit) * digitWidth, y, 0); resetClip(g); }
    }
    /**
     * Four copies offset by one pixel in the outline colour, then the fill copy on top, give a
     * one-pixel border.
     */
    public static void drawOutlinedText(final Graphics g, final String s, final int x, final int y, final int outline, final int fill, final int anchor) { g.setColor(outline); g.drawString(s, x - 1, y, anchor); g.drawString(s, x + 1, y, anchor); g.drawString(s, x, y - 1, anchor); g.drawString(s, x, y + 1, anchor); g.setColor(fill); g.drawString(s, x, y, anchor); }
    public static void resetClip(final Graphics g) { g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); }
    public static String[] wrapText(final String text, final int maxWidth) {
        // Reading charAt(0) means an empty string throws StringIndexOutOfBoundsException.
        int pos = 0, charWidth = 0, lineWidth = -GameCanvas.font.charWidth(text.charAt(0));
        // The appended newline forces the last partial line to be emitted.
        final Vector lines = new Vector(); final String input = new StringBuffer().append(text).append('\n').toString();
        for (int i = 0; i < input.length(); ++i) {
            // These four characters are measured at the width of one fixed substitute glyph rather
            // than their own width.
            if (input.charAt(i) == '*' || input.charAt(i) == '#' || input.charAt(i) == '\u201c' || input.charAt(i) == '\u201d') charWidth = GameCanvas.font.charWidth('\u9676');
            else charWidth = GameCanvas.font.charWidth(input.charAt(i));
            // A line is cut when the running width reaches maxWidth or at a newline; the breaking
            // character starts the next line, except a newline, which is skipped. Breaks fall
            // mid-word, not at spaces.
            if ((lineWidth += charWidth) >= maxWidth || input.charAt(i) == '\n') { lines.addElement(new String(input.substring(pos, i))); pos = i; if (input.charAt(i) == '\n') ++pos; lineWidth = 0; }
        }
        final String[] output = new String[lines.size()]; for (int i = 0; i < lines.size(); ++i) output[i] = (String)lines.elementAt(i); return output;
    }
    /**
     * On failure the path is printed and null is returned, so callers must check the result.
     */
    public static Image loadImage(final String path) { Image img = null; try { img = Image.createImage(path); } catch (IOException ignored) { System.out.println(new StringBuffer().append("createImage is failed!").append(path).toString()); } return img; }
    public static void drawFrame(final Graphics g, final Image img, final byte transform, final int x, final int y) {
        final int width = img.getWidth(), height = img.getHeight(); int flag = 0;
        // Codes 0 to 7 pass through unchanged as the drawRegion transform; any other byte falls
        // back to 0, no transform.
        switch (transform) { case 0: flag = 0; break; case 1: flag = 1; break; case 2: flag = 2; break; case 3: flag = 3; break; case 4: flag = 4; break; case 5: flag = 5; break; case 6: flag = 6; break; case 7: flag = 7; break; default: flag = 0; break; }
        g.drawRegion(img, 0, 0, width, height, flag, x, y, 0);
    }
    /**
     * The comparisons are strict, so rectangles that only share an edge do not overlap: with
     * (0,0,10,10) and (10,0,5,5), x2 < x1 + w1 is 10 < 10, false.
     */
    public static boolean intersects(final int x1, final int y1, final int w1, final int h1, final int x2, final int y2, final int w2, final int h2, final int combine) { return y2 + h2 > y1 && y2 < y1 + h1 && x2 + w2 > x1 && x2 < x1 + w1; }
}
