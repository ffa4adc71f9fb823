import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest {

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

    @Test
    public void playerStandsWalksIntoTheWallJumpsAndFalls() throws Exception {
        GameCanvas g = Host.newGame();
        Sprite p = g.player;
        assertEquals(17 * 16, p.posY);
        assertTrue(p.grounded);
        Host.hold(Host.RIGHT, 15);
        assertTrue(p.posX > 10 * 16 + 8);
        assertTrue(p.posX + p.hitWidth / 2 <= 13 * 16);
        Host.press(Host.UP);
        Host.ticks(5);
        assertTrue(p.posY < 17 * 16);
        Host.ticks(40);
        assertEquals(17 * 16, p.posY);
    }

    @Test
    public void enemiesWalkAndHurtOnContact() throws Exception {
        GameCanvas g = Host.newGame();
        Sprite e = actor(g, 1);
        int x = e.posX;
        Host.ticks(2);
        assertTrue(e.posX != x);
        g.player.posX = e.posX - 30;
        Host.ticks(10);
        assertEquals(90, g.player.health);
    }

    @Test
    public void attackRemovesTheEnemyAndScores() throws Exception {
        GameCanvas g = Host.newGame();
        Sprite e = actor(g, 1);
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
        p.posX = box.posX - 30;
        Host.hold(Host.RIGHT, 4);
        assertTrue(GameCanvas.roleSwapped);
        assertTrue(GameCanvas.inputLocked);
        assertFalse(g.actors.contains(box));
        Host.ticks(20);
        assertFalse(GameCanvas.roleSwapped);
        assertFalse(GameCanvas.inputLocked);
        assertEquals(20, p.hitWidth);
        assertEquals(48, p.hitHeight);
    }

    @Test
    public void theRightEndLeadsToLevelTwoAndThenToTheMenu() throws Exception {
        GameCanvas g = Host.newGame();
        g.player.score = 300;
        Host.finishLevel(g);
        assertEquals(2, g.levelId);
        assertEquals(4, g.state);
        assertEquals(300, g.player.score);
        Host.finishLevel(g);
        assertEquals(2, g.state);
    }

    // Game over: health gone, or a fall out of the map (level 2 has a pit)
    @Test
    public void gameOverReturnsToTheMenu() throws Exception {
        GameCanvas g = Host.newGame();
        Sprite e = actor(g, 1);
        g.player.health = 10;
        g.player.posX = e.posX - 30;
        Host.ticks(10);
        assertEquals(2, g.state);
        Host.choose(0);
        Host.ticks(40);
        Host.finishLevel(g);
        g.player.posX = 21 * 16 + 8;
        Host.ticks(40);
        assertEquals(2, g.state);
    }
}
