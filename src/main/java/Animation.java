import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// An actor's animation: a sheet whose rows are the sequences and whose columns are the frames.
// The actor's position is the bottom centre of the frame.
public final class Animation {

    Image sheet; int cellW, cellH, frameCount, offX, offY, currentAnimation, frame; boolean finished;

    public Animation(Image img, int w, int h) { sheet = img; cellW = w; cellH = h; frameCount = img.getWidth() / w; }

    public Animation(final Animation a) { this(a.sheet, a.cellW, a.cellH); }

    public final void setOffset(int x, int y) { offX = x; offY = y; }

    public final void setSequence(int n) { currentAnimation = n; }

    public final void setFrame(int n) { frame = n; finished = false; }

    // Steps to the next frame; past the last one it starts again and the sequence counts as finished
    public final void advance() { if (++frame >= frameCount) { frame = 0; finished = true; } }

    public final int frameX(int f) { return offX - cellW / 2; }

    public final int frameY(int f) { return offY - cellH; }

    public final int frameWidth(int f) { return cellW; }

    public final int frameHeight(int f) { return cellH; }

    public final void draw(Graphics g, int x, int y) {
          GameCanvas.drawClipped(g, sheet, x + frameX(frame), y + frameY(frame), cellW, cellH, frame * cellW, currentAnimation * cellH, Graphics.TOP | Graphics.LEFT);
    }
}
