import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {

    private static final String HELP = "B\u1ea5m s\u1ed1 4", QUIT = "Tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i?";

    // A new game, paused with the right soft key once the player stands
    private static GameCanvas paused() throws Exception {
        GameCanvas g = Host.newGame();
        // The right soft key is cancel, which pauses play.
        Host.press(Host.SOFT_RIGHT);
        return g;
    }

    @Test
    public void pauseStopsPlayAndResumesWhereItStopped() throws Exception {
        GameCanvas g = paused();
        Sprite e = (Sprite) g.actors.elementAt(1);
        int x = e.posX, y = g.player.posY;
        // While paused, update runs only the pause menu, so nothing in the level moves.
        Host.ticks(5);
        assertEquals(GameCanvas.PAUSED, g.subState);
        assertEquals(x, e.posX);
        // FIRE on the first item resumes.
        Host.press(Host.FIRE);
        assertEquals(GameCanvas.PLAYING, g.subState);
        assertEquals(y, g.player.posY);
        assertTrue(e.posX != x);
    }

    // Down to "help": its text, and back; up from the top wraps to "back to the main menu"
    @Test
    public void cursorMovesAndHelpShowsItsText() throws Exception {
        paused();
        Host.press(Host.DOWN);
        Host.press(Host.FIRE);
        assertTrue(Host.screen().shows(HELP));
        Host.press(Host.SOFT_RIGHT);
        assertFalse(Host.screen().shows(HELP));
        // From the help item, two steps up wrap to the last item, back to the main menu, which
        // asks first.
        Host.press(Host.UP);
        Host.press(Host.UP);
        Host.press(Host.FIRE);
        assertTrue(Host.screen().shows(QUIT));
    }

    @Test
    public void settingsSwitchTheMusic() throws Exception {
        GameCanvas g = paused();
        Host.press(Host.DOWN);
        Host.press(Host.DOWN);
        Host.press(Host.FIRE);
        Host.press(Host.RIGHT);
        Host.press(Host.FIRE);
        assertFalse(g.soundOn);
        assertNull(GameCanvas.musicPlayer);
        Host.press(Host.FIRE);
        Host.press(Host.LEFT);
        Host.press(Host.LEFT);
        Host.press(Host.FIRE);
        assertTrue(g.soundOn);
        assertEquals(Player.STARTED, GameCanvas.musicPlayer.getState());
    }

    // Back to the main menu saves level, score and health; Continue after a new start puts them back
    @Test
    public void backToTheMenuSavesAndContinueRestores() throws Exception {
        GameCanvas g = Host.newGame();
        Host.finishLevel(g);
        // These are set after the level change, so level 2's player holds them.
        g.player.score = 700; g.player.health = 40;
        Host.press(Host.SOFT_RIGHT);
        // UP from the first item wraps to back to the main menu. The second FIRE confirms and
        // saves.
        Host.press(Host.UP);
        Host.press(Host.FIRE);
        assertTrue(Host.screen().shows(QUIT));
        Host.press(Host.FIRE);
        assertEquals(2, g.state);
        // Without fresh, the store survives the restart.
        g = Host.start(false);
        assertTrue(g.hasSaveData);
        Host.choose(1);
        assertEquals(4, g.state);
        assertEquals(2, g.levelId);
        assertEquals(700, g.player.score);
        assertEquals(40, g.player.health);
    }

    // Only play is paused: at the main menu the phone's pause changes nothing
    @Test
    public void thePhonePausingTheMidletOpensThePauseMenuDuringPlay() throws Exception {
        GameCanvas g = Host.start(true);
        MIDletBridge.getMIDletAccess().pauseApp();
        Host.ticks(2);
        assertEquals(2, g.state);
        Host.choose(0);
        MIDletBridge.getMIDletAccess().pauseApp();
        // There is no tick wait: the pause follows the phone's pause at once.
        assertEquals(GameCanvas.PAUSED, g.subState);
    }
}
