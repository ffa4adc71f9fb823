/*
 * Runs the game: a loop thread ticks about every 50 ms, updating the current state and then
 * repainting, while key events only set static flags that the next update reads. States go from
 * the main menu (2) through a new game (6, turned into 4) into play (4), where subState switches
 * between playing and the pause menu. A play tick moves the player against the map's blocking
 * layer, steps enemies and effects, scores attacks, and ends the level at the map's right edge, or
 * returns to the menu at zero health or after a fall below the map. Level, score and health are
 * kept in one record of the record store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

// The game's canvas: its loop thread, the key flags, the states (2 main menu, 6 new game, 4 play),
// the music and the saved game.
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * screenWidth and screenHeight are read once in the constructor; stateTimer counts update
     * ticks since the last setState; transformMode shifts the player's animation states by 4 per
     * mode.
     */
    static int screenWidth, screenHeight, stateTimer, transformMode;
    static Font font = Font.getDefaultFont();
    /**
     * The key flags are written by setKey on the event and loop threads and read by update;
     * touching a box sets roleSwapped and inputLocked, and inputLocked makes play ignore the move,
     * jump and attack keys.
     */
    static boolean keyUp, keyDown, keyLeft, keyRight, keyEnter, keySelect, keyCancel, roleSwapped, inputLocked;
    static Player musicPlayer;
    static Animation bdSprite;
    /**
     * Holds the latest canvas built; a loop thread stops once this no longer refers to its own
     * canvas.
     */
    private static GameCanvas running;
    /**
     * PLAYING and PAUSED are subState values that only matter while state is 4; once levelId
     * reaches LAST_LEVEL, finishing a level returns to the menu.
     */
    static final int LAST_LEVEL = 2, PLAYING = 0xb, PAUSED = 0xc;
    static final String STORE = "iAppSave";

    iApp midlet; MenuScreen menuScreen; MenuScreen2 pauseMenu; TileMap map; Sprite player;
    /**
     * hasSaveData is true once the store has been found at construction or written by saveGame;
     * resetRequested makes the next startLevel ignore the carried health and score.
     */
    boolean soundOn = true, hasSaveData, resetRequested, resumeRequested;
    /**
     * health and score carry the player's values from one level to the next or from a loaded game;
     * tileCol and tileRow give the start tile; musicTrack is -1 while no track counts as playing.
     */
    int levelId, tileCol, tileRow, score, health, state, subState, musicTrack = -1, camX, camY;
    private final Image[] menuImages = new Image[4];
    private final Animation playerAnim, enemyAnim, boxAnim, effectAnim;
    final Vector actors = new Vector(), effects = new Vector();
    private final Vector released = new Vector();

    public GameCanvas(iApp m) {
        midlet = m;
        setFullScreenMode(true);
        screenWidth = getWidth(); screenHeight = getHeight();
        // Loads /ui/menu0.png to /ui/menu3.png; they are handed to the main menu each time state 2
        // is entered.
        for (int i = 0; i < menuImages.length; i++) menuImages[i] = GraphicsUtil.loadImage(new StringBuffer().append("/ui/menu").append(i).append(".png").toString());
        playerAnim = sheet("player", 40, 50); enemyAnim = sheet("enemy", 30, 40); boxAnim = sheet("box", 32, 32); effectAnim = sheet("effect", 32, 32);
        bdSprite = sheet("bd", 40, 50);
        // Opening without create throws when the store does not exist, leaving hasSaveData false;
        // the store is closed at once because only its existence is checked.
        try { RecordStore.openRecordStore(STORE, false).closeRecordStore(); hasSaveData = true; } catch (Exception noSave) {}
        menuScreen = new MenuScreen(this);
        // menuScreen must exist before this call, since entering state 2 assigns its images.
        setState(2);
        // Set before the thread starts, so that its first loop check passes.
        running = this;
        new Thread(this).start();
    }

    private static Animation sheet(String name, int w, int h) { return new Animation(GraphicsUtil.loadImage(new StringBuffer().append("/sprite/").append(name).append(".png").toString()), w, h); }

    // The loop runs until another GameCanvas replaces this one (the MIDlet started again)
    public void run() {
        while (running == this) {
            long start = System.currentTimeMillis();
            Object[] up;
            // The released keys are copied and cleared under the list's lock, because keyReleased
            // adds to it from the event thread; a release that arrives after the copy waits for
            // the next tick.
            synchronized (released) { up = new Object[released.size()]; released.copyInto(up); released.removeAllElements(); }
            update();
            // Releases are applied only after update, so a key pressed and released between two
            // ticks still reads as down for one whole tick.
            for (int i = 0; i < up.length; i++) setKey(((Integer) up[i]).intValue(), false);
            repaint(); serviceRepaints();
            // The budget is 50 ms a tick: a tick taking 20 ms sleeps 30 ms, one taking 45 ms
            // sleeps 10 ms rather than 5, so the loop always sleeps at least 10 ms.
            long rest = 50 - (System.currentTimeMillis() - start);
            try { Thread.sleep(rest > 10 ? rest : 10); } catch (InterruptedException ignored) {}
        }
    }

    final void setState(int s) {
        // A new game starts level 1 at tile (10, 10) with resetRequested set, then goes on as
        // state 4.
        if (s == 6) { levelId = 1; resetRequested = true; tileCol = 10; tileRow = 10; s = 4; }
        if (s == 2) menuScreen.images = menuImages;
        // Entering play, also when moving from one level to the next, rebuilds the map, the player
        // and the actors.
        if (s == 4) startLevel();
        state = s; stateTimer = 0;
    }

    final void setSubState(int s) {
        // The pause menu is built anew on each pause, so nothing carries over from the last one.
        if (s == PAUSED) pauseMenu = new MenuScreen2(this, MenuScreen2.MODE_PLAY);
        subState = s;
    }

    private void update() {
        stateTimer++;
        if (state == 2) menuScreen.update();
        else if (state == 4 && subState == PLAYING) {
            // All flags are cleared before pausing, so no key still marked down reaches the pause
            // menu's first update.
            if (keyCancel) { clearInput(); setSubState(PAUSED); } else play();
        } else if (state == 4) pauseMenu.update(MenuScreen2.MODE_PLAY);
    }

    protected void paint(Graphics g) {
        g.setFont(font);
        if (state == 2) menuScreen.render(g);
        if (state == 4) {
            drawLevel(g);
            if (subState == PAUSED) pauseMenu.render(g, MenuScreen2.MODE_PLAY);
        }
    }

    // Start of a level: the map, the player at the start tile (or the preset pixels), and the map's objects
    private void startLevel() {
        map = new TileMap(this);
        map.loadMap(new StringBuffer().append("/map/level").append(levelId).append(".map").toString());
        player = new Sprite(0, playerAnim);
        // Without a reset request, the player takes the carried health and score, those of the
        // previous level or of a loaded game.
        if (!resetRequested) { player.health = health; player.score = score; }
        resetRequested = false;
        // The player stands at the bottom centre of its tile: tile (10, 10) gives x 168 and y 176,
        // the bottom edge of row 10.
        player.posX = tileCol * 16 + 8; player.posY = (tileRow + 1) * 16;
        // A nonzero first preset replaces the tile position with the preset pixel position.
        if (DefaultFlags.defaultFlags[0] != 0) { player.posX = DefaultFlags.defaultFlags[0]; player.posY = DefaultFlags.defaultFlags[1]; }
        actors.removeAllElements(); effects.removeAllElements();
        // Each nonzero cell of the object layer becomes an actor of that type, 0x50 with the box
        // sheet and any other type with the enemy sheet, standing at the bottom centre of its
        // cell.
        for (int c = 0; c < map.tileWidth; c++)
            for (int r = 0; r < map.tileHeight; r++) {
                int t = map.objectLayer[c][r];
                if (t == 0) continue;
                Sprite s = new Sprite(t, t == 0x50 ? boxAnim : enemyAnim);
                s.posX = c * 16 + 8; s.posY = (r + 1) * 16;
                // The box offsets centre the hit box on posX and end it at posY, matching the box
                // that blocked tests.
                s.boxOffsetX = -s.hitWidth / 2; s.boxOffsetY = -s.hitHeight; s.boxExtraW = s.hitWidth; s.boxExtraH = s.hitHeight;
                actors.addElement(s);
            }
        // Clears the transformation and the input lock that a previous level may have left set.
        transformMode = 0; roleSwapped = false; inputLocked = false;
        setSubState(PLAYING);
    }

    // Whether the pixel (x, y) lies in a solid cell of the blocking layer; left of the map is a wall
    final boolean solid(int x, int y) {
        // A cell is 16 pixels, so shifting by 4 gives the cell; any x below 0 is solid, while
        // points right of the last column or outside the rows are open.
        int c = x >> 4, r = y >> 4;
        return x < 0 || c < map.tileWidth && r >= 0 && r < map.tileHeight && map.blockingLayer[0][c][r] != 0;
    }

    // Whether the box of s, standing at (x, y), overlaps a solid cell
    final boolean blocked(Sprite s, int x, int y) {
        // The box covers hitWidth pixels centred on x and hitHeight pixels above y: with width 20
        // and height 48 at (168, 272), columns 158>>4 = 9 to 177>>4 = 11 and rows 224>>4 = 14 to
        // 271>>4 = 16 are tested.
        int left = x - s.hitWidth / 2;
        for (int c = left >> 4; c <= (left + s.hitWidth - 1) >> 4; c++)
            for (int r = (y - s.hitHeight) >> 4; r <= (y - 1) >> 4; r++)
                if (solid(c << 4, r << 4)) return true;
        return false;
    }

    // One tick of play
    private void play() {
        // playMusic returns at once while track 1 is already the current one.
        playMusic(1);
        Sprite p = player;
        if (!inputLocked) {
            // A step that would overlap a solid cell is undone, so the player stops flush with the
            // wall instead of inside it.
            if (keyLeft || keyRight) { int x = p.posX; p.movingRight = keyRight; p.moveForward(); if (blocked(p, p.posX, p.posY)) p.posX = x; }
            // A jump can only start on the ground; ticks then counts its length.
            if (keyUp && p.grounded) { p.jumping = true; p.ticks = 0; }
            if (keyEnter && !p.attacking) { p.attacking = true; p.setState(3 + transformMode * 4); }
        }
        int y = p.posY;
        p.applyMove(1, false, p.jumping, true);
        // When the vertical move collides, a jump keeps its old y (a head hit) while a fall snaps
        // down to a cell boundary by clearing the low 4 bits, e.g. 275 becomes 272; either way the
        // jump ends.
        if (blocked(p, p.posX, p.posY)) { p.posY = p.jumping ? y : p.posY & ~15; p.jumping = false; }
        // Ends a jump once ticks passes 16, so a rise lasts at most 17 ticks.
        if (p.jumping && ++p.ticks > 16) p.jumping = false;
        // Grounded means one pixel lower would already be blocked.
        p.grounded = blocked(p, p.posX, p.posY + 1);
        // Picks 0 standing, 1 walking or 2 in the air, plus 4 per transform mode; during an attack
        // the attack state set on the key press is left alone.
        if (!p.attacking) p.setStateIfChanged((!p.grounded ? 2 : (keyLeft || keyRight) && !inputLocked ? 1 : 0) + transformMode * 4);
        if (p.cooldown > 0) p.cooldown--;
        // Walks the list from the end so that removeElementAt(i) does not skip the next actor.
        for (int i = actors.size() - 1; i >= 0; i--) {
            Sprite e = (Sprite) actors.elementAt(i);
            if (e.type == 0x50) {
                // Touching a box removes it and starts the transformation: mode 1, its sheet
                // rewound to frame 0, input locked.
                if (p.overlapsSprite(e)) { transformMode = 1; bdSprite.setFrame(0); roleSwapped = true; inputLocked = true; actors.removeElementAt(i); }
                continue;
            }
            if (Math.abs(e.posX - p.posX) < e.rangeX) e.faceTarget(p);
            int x = e.posX;
            e.moveForward();
            // An enemy turns back when its step hits a wall or when the cell just below its
            // leading foot is not solid, so it does not walk off a ledge.
            if (blocked(e, e.posX, e.posY) || !solid(e.movingRight ? e.posX + e.hitWidth / 2 : e.posX - e.hitWidth / 2, e.posY)) { e.posX = x; e.toggleDirection(); }
            // An attack is tested against the player's current frame; a kill gives 100 points and
            // leaves an effect where the enemy stood, otherwise contact costs 10 health and starts
            // 20 ticks in which contact does no harm.
            if (p.attacking && p.collidesWithSprite(e, p.animation.frame)) {
                actors.removeElementAt(i); p.score += 100;
                Entity fx = new Entity(effectAnim, 0); fx.baseX = e.posX; fx.baseY = e.posY; effects.addElement(fx);
            } else if (p.cooldown == 0 && p.overlapsSprite(e)) { p.health -= 10; p.cooldown = 20; }
        }
        p.updateFrame();
        // An attack lasts until its sequence has wrapped once.
        if (p.attacking && p.animation.finished) p.attacking = false;
        for (int i = 0; i < actors.size(); i++) ((Sprite) actors.elementAt(i)).updateFrame();
        // An effect is dropped once its animation has played through.
        for (int i = effects.size() - 1; i >= 0; i--) { Entity fx = (Entity) effects.elementAt(i); fx.update(); if (fx.animation.finished) effects.removeElementAt(i); }
        // The camera centres the player but stays inside the map: on a 240 pixel screen and a 640
        // pixel map camX lies between -400 and 0, and a player at x 100 gives 120 - 100 = 20,
        // clamped to 0.
        camX = Math.min(0, Math.max(screenWidth - map.tileWidth * 16, screenWidth / 2 - p.posX));
        camY = Math.min(0, Math.max(screenHeight - map.tileHeight * 16, screenHeight / 2 - p.posY));
        // The level ends once the player's right edge reaches the map's right edge, e.g. x 630 for
        // width 20 on a 640 pixel map.
        if (p.posX >= map.tileWidth * 16 - p.hitWidth / 2) {
            // Stored before setState(4), because startLevel builds the new player from these
            // fields.
            health = p.health; score = p.score;
            if (levelId < LAST_LEVEL) { levelId++; setState(4); } else toMenu();
        } else if (p.health <= 0 || p.posY - p.hitHeight > map.tileHeight * 16) toMenu();
    }

    /**
     * A new menu screen is built on each return to the menu.
     */
    private void toMenu() { menuScreen = new MenuScreen(this); setState(2); }

    private void drawLevel(Graphics g) {
        g.setColor(0x6090ff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Tile values are 1-based with 0 empty, and the sheet holds cols tiles a row: with 8
        // columns, value 11 gives index 10 and source (32, 16).
        int cols = map.mapImage.getWidth() / 16;
        for (int i = 0; i < map.mapLayer.length; i++)
            for (int c = Math.max(0, -camX >> 4); c < map.tileWidth && c * 16 + camX < screenWidth; c++)
                for (int r = Math.max(0, -camY >> 4); r < map.tileHeight && r * 16 + camY < screenHeight; r++) {
                    int t = map.mapLayer[i][c][r] - 1;
                    if (t >= 0) drawClipped(g, map.mapImage, camX + c * 16, camY + r * 16, 16, 16, t % cols * 16, t / cols * 16, Graphics.TOP | Graphics.LEFT);
                }
        // Drawn after the tiles so that actors, then effects, then the player and last the text
        // appear on top.
        for (int i = 0; i < actors.size(); i++) ((Sprite) actors.elementAt(i)).draw(g, camX, camY);
        for (int i = 0; i < effects.size(); i++) ((Entity) effects.elementAt(i)).draw(g, camX, camY);
        player.draw(g, camX, camY);
        // Shows the player's health and score centred at the top of the screen.
        GraphicsUtil.drawOutlinedText(g, new StringBuffer().append("M\u00e1u ").append(player.health).append("   \u0110i\u1ec3m ").append(player.score).toString(), screenWidth / 2, 4, 0, 0xffffff, Graphics.TOP | Graphics.HCENTER);
    }

    static void drawClipped(Graphics g, Image img, int x, int y, int w, int h, int srcX, int srcY, int anchor) {
        // Transform 0 draws the w by h region at (srcX, srcY) without rotating or mirroring it.
        g.drawRegion(img, srcX, srcY, w, h, 0, x, y, anchor);
    }

    // Plays track n looped while the sound is on; the track already playing goes on
    final void playMusic(int n) {
        // Returns early only with the sound on and track n current; with the sound off any player
        // is closed and nothing is started.
        if (soundOn && musicTrack == n) return;
        if (musicPlayer != null) { musicPlayer.close(); musicPlayer = null; }
        // musicTrack is -1 while the sound is off, so switching the sound back on starts the track
        // again instead of returning early.
        musicTrack = -1;
        if (!soundOn) return;
        musicTrack = n;
        try {
            musicPlayer = Manager.createPlayer(getClass().getResourceAsStream(new StringBuffer().append("/music/m").append(n).append(".mid").toString()), "audio/midi");
            // A loop count of -1 repeats the track without end.
            musicPlayer.setLoopCount(-1);
            musicPlayer.start();
        } catch (Exception noSound) {}
    }

    final void saveGame() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Three ints in the order loadGame reads them back: level, score, health.
            out.writeInt(levelId); out.writeInt(player.score); out.writeInt(player.health);
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            // The game uses record 1 only: added the first time, overwritten afterwards.
            if (rs.getNumRecords() == 0) rs.addRecord(data, 0, data.length); else rs.setRecord(1, data, 0, data.length);
            rs.closeRecordStore();
            hasSaveData = true;
        } catch (Exception e) { e.printStackTrace(); }
    }

    final void loadGame() {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            // Only the fields are filled; the level starts when the state next becomes 4, and
            // startLevel takes health and score from them unless a reset was requested.
            levelId = in.readInt(); score = in.readInt(); health = in.readInt();
            rs.closeRecordStore();
        } catch (Exception e) { e.printStackTrace(); }
    }

    // The phone pausing the MIDlet opens the pause menu during play
    public void hideNotify() {
        if (state == 4 && subState == PLAYING) setSubState(PAUSED);
    }

    static void clearInput() { keyUp = keyDown = keyLeft = keyRight = keyEnter = keySelect = keyCancel = false; }

    // Left soft key = select, right soft key = cancel, fire/5 = enter, arrows and 2/4/6/8 = directions
    private void setKey(int k, boolean on) {
        // Directions and fire are matched both through the game action and through the number
        // keys; the soft keys are matched by their raw codes.
        int a = getGameAction(k);
        if (a == UP || k == KEY_NUM2) keyUp = on;
        if (a == DOWN || k == KEY_NUM8) keyDown = on;
        if (a == LEFT || k == KEY_NUM4) keyLeft = on;
        if (a == RIGHT || k == KEY_NUM6) keyRight = on;
        if (a == FIRE || k == KEY_NUM5) keyEnter = on;
        if (k == -6) keySelect = on;
        if (k == -7) keyCancel = on;
    }

    /**
     * Integer compares by value, so a press cancels a pending release of the same key and a press,
     * release, press within one tick leaves the key down.
     */
    protected void keyPressed(int k) { released.removeElement(new Integer(k)); setKey(k, true); }

    // A key released before a tick stays down through that tick, so that a short press is seen
    protected void keyReleased(int k) { released.addElement(new Integer(k)); }
}
