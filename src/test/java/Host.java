import java.io.File;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The tests' phone: starts iApp in MicroEmulator's headless host, presses its keys and reads its screen.
final class Host extends Graphics {
    /**
     * SOFT_LEFT and SOFT_RIGHT are the codes GameCanvas reads as select and cancel.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static GameCanvas start(boolean fresh) throws Exception { return start(fresh, 320); }

    // Starts the MIDlet on a 240 pixel wide screen and waits for its canvas; a fresh start forgets the saved game first
    static GameCanvas start(boolean fresh, int height) throws Exception {
        // With --rms file the emulator keeps record stores under this folder, so deleting it drops
        // the saved game.
        if (fresh) delete(new File(System.getProperty("user.home"), ".microemulator"));
        GameCanvas old = iApp.mg;
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "--resizableDevice", "240", String.valueOf(height), "iApp"});
        // This waits up to 10 s (200 × 50 ms) for a new canvas that is shown and three ticks in.
        for (int i = 0; i < 200 && (iApp.mg == old || !iApp.mg.isShown() || GameCanvas.stateTimer < 3); i++) Thread.sleep(50);
        return iApp.mg;
    }

    private static void delete(File f) {
        File[] in = f.listFiles();
        for (int i = 0; in != null && i < in.length; i++) delete(in[i]);
        f.delete();
    }

    // Waits until n ticks of the game loop are done (counted from a new state's start where the state changes)
    static void ticks(int n) throws InterruptedException {
        int from = GameCanvas.stateTimer;
        for (int i = 0; i < 500; i++) {
            Thread.sleep(5);
            int now = GameCanvas.stateTimer;
            // A state change resets stateTimer, so a smaller value means a new state, counted from
            // 0. The wait gives up silently after about 2.5 s.
            if (now > from + n || now < from && now > n) return;
        }
    }

    static void press(int key) throws InterruptedException {
        DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // The release takes effect after the next tick, so the key is down for one update.
        d.keyPressed(key); d.keyReleased(key);
        ticks(2);
    }

    // Steps right to the main menu's item and selects it
    static void choose(int item) throws InterruptedException {
        for (int i = 0; i < item; i++) press(RIGHT);
        press(FIRE);
    }

    // A new game on level 1, the player standing on the ground at the start tile
    static GameCanvas newGame() throws Exception {
        GameCanvas g = start(true);
        choose(0);
        ticks(40);
        return g;
    }

    // Walks the player off the level's right end (the levels are 40 tiles wide); the next level's player lands
    static void finishLevel(GameCanvas g) throws InterruptedException {
        // This puts the player ten pixels short of the 640 pixel right end; a few steps right
        // cross it, and 40 ticks let the next level's player land.
        g.player.posX = 40 * 16 - 10;
        hold(RIGHT, 3);
        ticks(40);
    }

    // Holds the key down for n ticks
    static void hold(int key, int n) throws InterruptedException {
        DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // One more tick lets the release be applied.
        d.keyPressed(key); ticks(n); d.keyReleased(key);
        ticks(1);
    }

    // What one paint of the canvas shows: its text, and where each image was drawn
    private final StringBuffer text = new StringBuffer();
    /**
     * Maps each image to the y it was last drawn at. Images drawn with drawRegion are not
     * recorded.
     */
    private final Hashtable at = new Hashtable();

    static Host screen() {
        Host g = new Host();
        // Paints on the calling thread, outside the loop's repaint.
        iApp.mg.paint(g);
        return g;
    }

    boolean shows(String s) { return text.toString().indexOf(s) >= 0; }

    /**
     * Throws NullPointerException for an image that was not drawn in this paint.
     */
    int yOf(Image img) { return ((Integer) at.get(img)).intValue(); }

    public void drawString(String s, int x, int y, int anchor) { text.append(s).append('\n'); }

    public void drawImage(Image img, int x, int y, int anchor) { at.put(img, new Integer(y)); }

    public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {}

    public void setClip(int x, int y, int w, int h) {}

    public void fillRect(int x, int y, int w, int h) {}

    public void setColor(int rgb) {}

    public void setFont(javax.microedition.lcdui.Font f) {}
}
