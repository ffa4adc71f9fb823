import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest {

    // The map's left end is a wall; enemies turn at a ledge instead of walking over it (level 2 has a pit at columns 20-22)
    @Test
    public void theLeftEndStopsThePlayerAndEnemiesTurnAtLedges() throws Exception {
        GameCanvas g = Host.start(true);
        Host.choose(0);
        // Sixty ticks left reach the wall. Blocked steps are undone whole, which leaves a gap
        // under 4 pixels.
        Host.hold(Host.LEFT, 60);
        int left = g.player.posX - g.player.hitWidth / 2;
        assertTrue(left >= 0 && left < 4);
        Host.finishLevel(g);
        // Level 2's first actor walks left to the pit and turns at its right rim, column 23.
        Sprite e = (Sprite) g.actors.elementAt(0);
        int min = e.posX;
        for (int i = 0; i < 60; i++) { Host.ticks(1); min = Math.min(min, e.posX - e.hitWidth / 2); }
        // The box's left edge stays within 3 pixels of 23 × 16 = 368.
        assertTrue(min >= 23 * 16 && min < 23 * 16 + 3);
    }

    // The attack reaches as far as the player's frame (40 pixels wide), the body only its own width; both sides alike
    @Test
    public void attackAndContactBoxes() throws Exception {
        GameCanvas g = Host.newGame();
        Host.press(Host.SOFT_RIGHT);
        Sprite p = g.player, e = (Sprite) g.actors.elementAt(1);
        p.posY = e.posY;
        // The pairs ±34/±35 bound the attack's reach and ±20/±21 the body contact, on both sides.
        int[] dx = {34, -34, 35, -35, 20, -20, 21, -21};
        boolean[] hits = {true, true, false, false, true, true, true, true}, touches = {false, false, false, false, true, true, false, false};
        for (int i = 0; i < dx.length; i++) {
            p.posX = e.posX + dx[i];
            assertEquals("attack at " + dx[i], hits[i], p.collidesWithSprite(e, 0));
            assertEquals("contact at " + dx[i], touches[i], p.overlapsSprite(e));
        }
        // At 60 pixels lower, neither box overlaps.
        p.posX = e.posX; p.posY = e.posY + 60;
        assertFalse(p.collidesWithSprite(e, 0));
        assertFalse(p.overlapsSprite(e));
    }

    // The transformation ends, and the size changes, when the transformation's sequence has played once
    @Test
    public void theTransformationEndsAfterItsLastFrame() throws Exception {
        GameCanvas g = Host.newGame();
        Host.press(Host.SOFT_RIGHT);
        Sprite p = g.player;
        GameCanvas.transformMode = 1; GameCanvas.roleSwapped = true; GameCanvas.inputLocked = true;
        GameCanvas.bdSprite.setFrame(0);
        // frameCount - 1 steps reach the last frame, and the transformation still runs, 12 pixels
        // wide.
        for (int i = 1; i < GameCanvas.bdSprite.frameCount; i++) p.updateFrame();
        assertTrue(GameCanvas.roleSwapped && GameCanvas.inputLocked);
        assertEquals(12, p.hitWidth);
        // One more step ends it and sets the 20 by 48 box.
        p.updateFrame();
        assertFalse(GameCanvas.roleSwapped || GameCanvas.inputLocked);
        assertEquals(20, p.hitWidth);
        assertEquals(48, p.hitHeight);
    }
}
