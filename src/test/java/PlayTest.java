/*
 * Plays levels 1 and 2 through Host and checks movement, collisions, enemies, the box
 * transformation, level changes and game over against the canvas's fields. Tests often place the
 * player by writing posX directly and then wait a number of loop ticks for play to react.
 */
import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class PlayTest {

    /**
     * Returns the first actor of the given type, or null when there is none.
     */
    private static Sprite actor(GameCanvas g, int type) {
        for (int i = 0; i < g.actors.size(); i++) if (((Sprite) g.actors.elementAt(i)).type == type) return (Sprite) g.actors.elementAt(i);
        return null;
    }

    @Test
    public void newGameShowsLevelOne() throws Exception {
        GameCanvas g = Host.newGame();
        assertEquals(4, g.state);
        assertEquals(1, g.levelId);
        assertEquals(3, g.actors.size());
        assertTrue(Host.screen().shows("M\u00e1u 100"));
        assertTrue(Host.screen().shows("\u0110i\u1ec3m 0"));
    }

    // A jar or a phone may hand a resource over a few bytes at each read; the level must load the same
    @Test
    public void aMapReadInPiecesLoadsTheSame() throws Exception {
        GameCanvas g = Host.newGame();
        // Defines its own copy of TileMap from the same class file, and its streams return at most
        // 100 bytes per read.
        ClassLoader pieces = new ClassLoader(PlayTest.class.getClassLoader()) {
            protected Class loadClass(String n, boolean r) throws ClassNotFoundException {
                if (!n.equals("TileMap")) return super.loadClass(n, r);
                try {
                    File f = new File(getParent().getResource("TileMap.class").toURI());
                    byte[] b = new byte[(int) f.length()];
                    new DataInputStream(new FileInputStream(f)).readFully(b);
                    return defineClass(n, b, 0, b.length);
                } catch (Exception e) { throw new ClassNotFoundException(n, e); }
            }
            public InputStream getResourceAsStream(String n) {
                return new FilterInputStream(super.getResourceAsStream(n)) {
                    public int read(byte[] b, int o, int l) throws IOException { return super.read(b, o, Math.min(l, 100)); }
                };
            }
        };
        Class c = pieces.loadClass("TileMap");
        // Built with a null canvas; reached by reflection because this copy of TileMap is a
        // different class from the game's.
        Object m = c.getConstructor(new Class[] {GameCanvas.class}).newInstance(new Object[] {null});
        c.getMethod("loadMap", new Class[] {String.class}).invoke(m, new Object[] {"/map/level1.map"});
        // Each layer of the running game's map must deep-equal the same layer read in pieces.
        Object[][] mine = {g.map.mapLayer, g.map.blockingLayer, g.map.objectLayer};
        String[] names = {"mapLayer", "blockingLayer", "objectLayer"};
        for (int i = 0; i < names.length; i++) {
            Field f = c.getDeclaredField(names[i]);
            f.setAccessible(true);
            assertTrue(names[i], Arrays.deepEquals(mine[i], (Object[]) f.get(m)));
        }
    }

    @Test
    public void playerStandsWalksIntoTheWallJumpsAndFalls() throws Exception {
        GameCanvas g = Host.newGame();
        Sprite p = g.player;
        // The player starts at y 176, the bottom of tile row 10, and falls until it stands at y
        // 272 on row 17.
        assertEquals(17 * 16, p.posY);
        assertTrue(p.grounded);
        Host.hold(Host.RIGHT, 15);
        // After 15 ticks the player has passed its start x of 168 but its right edge stays at or
        // left of x 208, the left edge of column 13.
        assertTrue(p.posX > 10 * 16 + 8);
        assertTrue(p.posX + p.hitWidth / 2 <= 13 * 16);
        Host.press(Host.UP);
        Host.ticks(5);
        // Still rising 5 ticks after the jump; 40 ticks later it stands on the ground again.
        assertTrue(p.posY < 17 * 16);
        Host.ticks(40);
        assertEquals(17 * 16, p.posY);
    }

    @Test
    public void enemiesWalkAndHurtOnContact() throws Exception {
        GameCanvas g = Host.newGame();
        Sprite e = actor(g, 1);
        int x = e.posX;
        // one sample could meet the enemy back where it was after turning at a wall
        boolean moved = false;
        // Samples up to five ticks, one at a time, until the enemy is seen away from where it was.
        for (int i = 0; i < 5 && !moved; i++) { Host.ticks(1); moved = e.posX != x; }
        assertTrue(moved);
        // Thirty pixels left of the enemy the bodies overlap; the 20 tick cooldown allows only one
        // hit in 10 ticks, so health drops from 100 to 90.
        g.player.posX = e.posX - 30;
        Host.ticks(10);
        assertEquals(90, g.player.health);
    }

    @Test
    public void attackRemovesTheEnemyAndScores() throws Exception {
        GameCanvas g = Host.newGame();
        Sprite e = actor(g, 1);
        // Thirty-two pixels away is within the attack's reach; one press keeps FIRE down for a
        // tick, enough to start the attack.
        g.player.posX = e.posX - 32;
        Host.press(Host.FIRE);
        assertFalse(g.actors.contains(e));
        assertEquals(100, g.player.score);
        assertEquals(1, g.effects.size());
        assertTrue(Host.screen().shows("\u0110i\u1ec3m 100"));
    }

    @Test
    public void theBoxTransformsThePlayer() throws Exception {
        GameCanvas g = Host.newGame();
        Sprite box = actor(g, 0x50), p = g.player;
        // Thirty pixels left of the box, walking right for 4 ticks reaches it and locks input.
        p.posX = box.posX - 30;
        Host.hold(Host.RIGHT, 4);
        assertTrue(GameCanvas.roleSwapped);
        assertTrue(GameCanvas.inputLocked);
        assertFalse(g.actors.contains(box));
        // Twenty ticks later the transformation's sequence has ended and the player has the 20 by
        // 48 box.
        Host.ticks(20);
        assertFalse(GameCanvas.roleSwapped);
        assertFalse(GameCanvas.inputLocked);
        assertEquals(20, p.hitWidth);
        assertEquals(48, p.hitHeight);
    }

    @Test
    public void theRightEndLeadsToLevelTwoAndThenToTheMenu() throws Exception {
        GameCanvas g = Host.newGame();
        // The score set here must survive the move to level 2.
        g.player.score = 300;
        Host.finishLevel(g);
        assertEquals(2, g.levelId);
        assertEquals(4, g.state);
        assertEquals(300, g.player.score);
        // Level 2 is the last, so finishing it returns to the menu.
        Host.finishLevel(g);
        assertEquals(2, g.state);
    }

    // Game over: health gone, or a fall out of the map (level 2 has a pit)
    @Test
    public void gameOverReturnsToTheMenu() throws Exception {
        GameCanvas g = Host.newGame();
        Sprite e = actor(g, 1);
        // With 10 health, one contact leaves 0 and play returns to the menu.
        g.player.health = 10;
        g.player.posX = e.posX - 30;
        Host.ticks(10);
        assertEquals(2, g.state);
        Host.choose(0);
        Host.ticks(40);
        Host.finishLevel(g);
        // x 21 * 16 + 8 = 344 is the centre of column 21, inside level 2's pit, so the player
        // falls below the map.
        g.player.posX = 21 * 16 + 8;
        Host.ticks(40);
        assertEquals(2, g.state);
    }
}
