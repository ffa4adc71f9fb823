/*
 * Drives the main menu through Host, starting with no saved game, moving and choosing items by key
 * and checking what one paint shows. The six items are reached by choose(n), which presses RIGHT n
 * times and then FIRE.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void stepsThroughTheSixItemsAndWraps() throws Exception {
        GameCanvas g = Host.start(true);
        // The first menu image's y tracks the menu's position: LEFT from the first item wraps to
        // the last, which the test expects 5 steps of 28 pixels away.
        int top = Host.screen().yOf(g.menuScreen.images[0]);
        Host.press(Host.LEFT);
        assertEquals(top - 5 * 28, Host.screen().yOf(g.menuScreen.images[0]));
        // Six presses around six items land on the same item again, and one more wraps back to the
        // first.
        for (int i = 0; i < 6; i++) Host.press(Host.RIGHT);
        assertEquals(top - 5 * 28, Host.screen().yOf(g.menuScreen.images[0]));
        Host.press(Host.RIGHT);
        assertEquals(top, Host.screen().yOf(g.menuScreen.images[0]));
    }

    // On a 200 pixel high screen the help text takes two pages
    @Test
    public void helpTurnsItsPagesAndGoesBack() throws Exception {
        Host.start(true, 200);
        Host.choose(2);
        // The checked line is on the first page only; the left soft key turns the page and back
        // again, and the right soft key leaves the help.
        assertTrue(Host.screen().shows("Tr\u1ee3 gi\u00fap"));
        assertTrue(Host.screen().shows("Trang ti\u1ebfp theo"));
        assertTrue(Host.screen().shows("B\u1ea5m s\u1ed1 4"));
        Host.press(Host.SOFT_LEFT);
        assertFalse(Host.screen().shows("B\u1ea5m s\u1ed1 4"));
        assertTrue(Host.screen().shows("Tr\u1ee3 gi\u00fap"));
        Host.press(Host.SOFT_LEFT);
        assertTrue(Host.screen().shows("B\u1ea5m s\u1ed1 4"));
        Host.press(Host.SOFT_RIGHT);
        assertFalse(Host.screen().shows("Tr\u1ee3 gi\u00fap"));
    }

    @Test
    public void aboutShowsAndGoesBack() throws Exception {
        Host.start(true);
        Host.choose(3);
        assertTrue(Host.screen().shows("Gi\u1edbi thi\u1ec7u"));
        Host.press(Host.SOFT_RIGHT);
        assertFalse(Host.screen().shows("Gi\u1edbi thi\u1ec7u"));
    }

    @Test
    public void settingsSwitchTheMusicOffAndOn() throws Exception {
        GameCanvas g = Host.start(true);
        Host.choose(4);
        assertTrue(Host.screen().shows("\u00c2m nh\u1ea1c: M"));
        // Music is already playing from the menu; FIRE switches it off and closes the player, and
        // after the left soft key the sound is on and a player started again.
        assertEquals(Player.STARTED, GameCanvas.musicPlayer.getState());
        Host.press(Host.FIRE);
        assertTrue(Host.screen().shows("\u00c2m nh\u1ea1c: T\u1eaft"));
        assertNull(GameCanvas.musicPlayer);
        Host.press(Host.SOFT_LEFT);
        assertTrue(g.soundOn);
        assertEquals(Player.STARTED, GameCanvas.musicPlayer.getState());
    }

    @Test
    public void exitAsksThenNoReturnsAndYesEnds() throws Exception {
        GameCanvas g = Host.start(true);
        Host.choose(5);
        assertTrue(Host.screen().shows("OK \u0111\u1ec3 tho\u00e1t"));
        Host.press(Host.SOFT_LEFT);
        assertFalse(Host.screen().shows("OK \u0111\u1ec3 tho\u00e1t"));
        Host.press(Host.FIRE);
        Host.press(Host.SOFT_RIGHT);
        // Confirming the exit ends the MIDlet, so the bridge no longer returns the one that was
        // started.
        assertNotSame(g.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void continueWithoutASavedGameDoesNothing() throws Exception {
        GameCanvas g = Host.start(true);
        Host.choose(1);
        // With no saved game, choosing Continue leaves the state on the menu with its images still
        // set.
        assertEquals(2, g.state);
        assertNotNull(g.menuScreen.images);
    }
}
