/*
 * In-game pause menu that loads its backdrop and sheet images in the constructor, then is driven
 * by update for input and render for drawing, both given the same mode. Outside play mode, update
 * ignores input and render draws only the backdrop. The state field picks the active screen: the
 * four-row main list, an options page or wrapped help text, with cursor and index holding the
 * selection within it. update changes state, cursor, index and exitConfirm and calls the
 * GameCanvas to resume, save, set sound or switch to the main menu. render only reads those fields
 * to choose which sheet cells to show.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen2
{

    /**
     * mode decides how much is loaded: only MODE_PLAY loads the effect sheets and sets layout to
     * 3, and the play-mode paths of update and render read effectImages and layout, so they expect
     * an instance built with MODE_PLAY.
     */
    public MenuScreen2(GameCanvas c, int mode)
    {
        effectImages = null;
        textLines = null;
        // A single help page; index walks this array, so with one entry the up and down keys on
        // the help options always land back on 0.
        helpText = new String[] {
            "B\u1ea5m s\u1ed1 4 ho\u1eb7c 6 ph\u00edm ho\u1eb7c c\u00e1c ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng b\u00ean tr\u00e1i v\u00e0 b\u00ean ph\u1ea3i \u0111\u1ec3 di chuy\u1ec3n xung quanh, b\u1ea5m ph\u00edm 2 tr\u00ean ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng \u0111\u1ec3 nh\u1ea3y, t\u1ea5n c\u00f4ng, nh\u1ea5n nh\u1ea5n ph\u00edm ho\u1eb7c n\u00fat 1 ho\u1eb7c 3 nh\u1ea3y \u0111o\u1ea1n \u0111\u01b0\u1eddng n\u1ed1i quan tr\u1ecdng xung quanh, ph\u1ea3i softkey \u0111\u01a1n"
        };
        // Opens on the main list, since 2 is the value of STATE_MAIN.
        state = 2;
        layout = cursor = 0;
        index = 0;
        exitConfirm = false;
        game = c;
        menuImages = new Image[9];
        // Loads /ui/mu0.png through /ui/mu8.png; render uses entry 0 as the centred backdrop, 2 as
        // the soft-key strip and 4 as the row pointer.
        for(int j = 0; j < menuImages.length; j++)
            menuImages[j] = GraphicsUtil.loadImage(new StringBuffer().append("/ui/mu").append(j).append(".png").toString());

        if(mode == MODE_PLAY)
        {
            effectImages = new Image[5];
            for(int k = 0; k < effectImages.length; k++)
                effectImages[k] = GraphicsUtil.loadImage(new StringBuffer().append("/ui/dangan").append(k).append(".png").toString());

            // Layout 3 enables the four-row main list; every selection and cursor step in the main
            // list checks for it.
            layout = 3;
        }
    }

    /**
     * Handles one frame of key input. The state blocks are separate ifs rather than else-ifs, so a
     * state set by one block is seen by the blocks below it in the same call, e.g. leaving state 0
     * for STATE_MAIN lets the main-list block run straight after.
     */
    public final void update(int mode)
    {
        if(mode == MODE_PLAY)
        {
            // State 0 is a plain two-button prompt: cancel resumes play, and select or enter opens
            // the main list with the first row chosen.
            if(state == 0)
            {
                if(GameCanvas.keyCancel)
                {
                    GameCanvas.clearInput();
                    game.setSubState(GameCanvas.PLAYING);
                }
                if(GameCanvas.keySelect || GameCanvas.keyEnter)
                {
                    GameCanvas.clearInput();
                    state = STATE_MAIN;
                    cursor = 0;
                }
            }
            // Cancel from help text drops the wrapped lines and returns to the main list.
            if(state == STATE_TEXT && GameCanvas.keyCancel)
            {
                GameCanvas.clearInput();
                textLines = null;
                state = STATE_MAIN;
                exitConfirm = false;
            }
            // Options page: cursor keeps the main row that opened it, 1 for help pages and 2 for
            // the sound choice, and index is the choice within it.
            if(state == STATE_OPTIONS)
            {
                if(GameCanvas.keyCancel)
                {
                    GameCanvas.clearInput();
                    textLines = null;
                    state = STATE_MAIN;
                    exitConfirm = false;
                }
                if(GameCanvas.keySelect || GameCanvas.keyEnter)
                {
                    GameCanvas.clearInput();
                    if(cursor == 1)
                    {
                        state = STATE_TEXT;
                        // Help text is wrapped to a width of 150 before render draws it line by
                        // line.
                        textLines = GraphicsUtil.wrapText(helpText[index], 150);
                    }
                    if(cursor == 2)
                    {
                        // Index 0 means sound on and 1 means off, matching the two choices render
                        // places left and right.
                        if(index == 0)
                            game.soundOn = true;
                        if(index == 1)
                            game.soundOn = false;
                        game.playMusic(1);
                        textLines = null;
                        state = STATE_MAIN;
                        exitConfirm = false;
                    }
                }
                if(cursor == 1)
                {
                    // Up and down cycle index through the help pages with wrap-around, e.g. index
                    // 0 stepping up becomes helpText.length - 1.
                    if(GameCanvas.keyDown)
                    {
                        GameCanvas.clearInput();
                        index++;
                        if(index > helpText.length - 1)
                            index = 0;
                    }
                    if(GameCanvas.keyUp)
                    {
                        GameCanvas.clearInput();
                        index--;
                        if(index < 0)
                            index = helpText.length - 1;
                    }
                }
                if(cursor == 2)
                {
                    // Left and right flip index between the two sound choices, wrapping 0 to 1 and
                    // 1 to 0.
                    if(GameCanvas.keyLeft)
                    {
                        GameCanvas.clearInput();
                        index--;
                        if(index < 0)
                            index = 1;
                    }
                    if(GameCanvas.keyRight)
                    {
                        GameCanvas.clearInput();
                        index++;
                        if(index > 1)
                            index = 0;
                    }
                }
            }
            if(state == STATE_MAIN)
            {
                // Cancel first dismisses a pending exit prompt; only without one does it resume
                // play.
                if(GameCanvas.keyCancel)
                {
                    GameCanvas.clearInput();
                    if(!exitConfirm)
                        game.setSubState(GameCanvas.PLAYING);
                    else
                        exitConfirm = false;
                }
                if(GameCanvas.keySelect || GameCanvas.keyEnter)
                {
                    GameCanvas.clearInput();
                    // The else below pairs with the inner if(!exitConfirm), so saving and leaving
                    // for the main menu happens only on a confirmed exit with layout 3.
                    if(layout == 3)
                        if(!exitConfirm)
                        {
                            // Rows: 0 resumes, 1 opens help page 0, 2 opens the options page with
                            // index reset, 3 raises the exit prompt.
                            if(cursor == 0)
                                game.setSubState(GameCanvas.PLAYING);
                            if(cursor == 1)
                            {
                                index = 0;
                                state = STATE_TEXT;
                                textLines = GraphicsUtil.wrapText(helpText[index], 150);
                            }
                            if(cursor == 2)
                            {
                                state = STATE_OPTIONS;
                                index = 0;
                            }
                            if(cursor == 3)
                                exitConfirm = true;
                        } else
                        {
                            // Saves before a fresh MenuScreen is created and the canvas moves to
                            // state 2, so progress is written before the pause menu is left.
                            game.saveGame();
                            game.menuScreen = new MenuScreen(game);
                            game.setState(2);
                        }
                }
                if(layout == 3)
                {
                    // Down and up wrap the cursor over rows 0 to 3, e.g. 3 plus one goes to 0 and
                    // 0 minus one goes to 3; this still runs while the exit prompt shows.
                    if(GameCanvas.keyDown)
                    {
                        GameCanvas.clearInput();
                        cursor++;
                        if(cursor > 3)
                            cursor = 0;
                    }
                    if(GameCanvas.keyUp)
                    {
                        GameCanvas.clearInput();
                        cursor--;
                        if(cursor < 0)
                            cursor = 3;
                    }
                }
            }
        }
    }

    /**
     * Draws one 27 by 14 cell of the menuImages[2] strip at (i + 9, j - 47): k 0 shows the left
     * cell, k 1 shifts the image 27 pixels left to show the right cell, and any other k draws
     * nothing. render passes j as the backdrop top plus 220, so the cells sit 173 pixels below
     * that top.
     */
    private void drawSelector(Graphics g, int i, int j, int k)
    {
        if(k == 0)
        {
            g.setClip(i + 9, j + 3 - 50, 27, 14);
            g.drawImage(menuImages[2], i + 9, j + 3 - 50, 0);
            GraphicsUtil.resetClip(g);
        }
        if(k == 1)
        {
            g.setClip(i + 9, j + 3 - 50, 27, 14);
            g.drawImage(menuImages[2], i + 9 - 27, j + 3 - 50, 0);
            GraphicsUtil.resetClip(g);
        }
    }

    /**
     * Shows one 27 by 14 cell of the effectImages[3] grid at (i, j): k picks the column, and flag
     * true shifts the image up 14 pixels to show the second row, used for the chosen slot.
     */
    private void drawSlot(Graphics g, int i, int j, int k, boolean flag)
    {
        g.setClip(i, j, 27, 14);
        if(flag)
            g.drawImage(effectImages[3], i - k * 27, j - 14, 0);
        else
            g.drawImage(effectImages[3], i - k * 27, j, 0);
        GraphicsUtil.resetClip(g);
    }

    /**
     * Clips a 70 by 14 window at (i, j) over a two-column sheet: k picks the row at k * 14, flag
     * true shows the left column and false shifts the image 70 pixels left to show the right one.
     * For k 4 the window shows sheet rows 56 to 69.
     */
    private static void drawLabel(Graphics g, Image img, int i, int j, int k, boolean flag)
    {
        g.setClip(i, j, 70, 14);
        if(flag)
            g.drawImage(img, i, j - k * 14, 0);
        else
            g.drawImage(img, i - 70, j - k * 14, 0);
        GraphicsUtil.resetClip(g);
    }

    /**
     * Same cell picking as drawLabel but with 56-pixel-wide columns, so false shows the column
     * starting 56 pixels in.
     */
    private static void drawSmallLabel(Graphics g, Image img, int i, int j, int k, boolean flag)
    {
        g.setClip(i, j, 56, 14);
        if(flag)
            g.drawImage(img, i, j - k * 14, 0);
        else
            g.drawImage(img, i - 56, j - k * 14, 0);
        GraphicsUtil.resetClip(g);
    }

    /**
     * Centres the backdrop, then draws the current state's widgets relative to its top-left (j,
     * k); e.g. a 240 by 320 screen with a 176 by 208 backdrop gives j 32 and k 56.
     */
    public final void render(Graphics g, int mode)
    {
        int j = (GameCanvas.screenWidth - menuImages[0].getWidth()) / 2;
        int k = (GameCanvas.screenHeight - menuImages[0].getHeight()) / 2;
        g.drawImage(menuImages[0], j, k, 0);
        if(mode == MODE_PLAY)
        {
            if(state == 0)
            {
                drawSelector(g, j + 13, k + 220, 0);
                drawSelector(g, j + 128, k + 220, 1);
            }
            // Help lines are centred on the screen and spaced 22 pixels apart, starting 10 below
            // the backdrop top.
            if(state == STATE_TEXT)
            {
                drawSelector(g, j + 128, k + 220, 1);
                if(textLines != null)
                {
                    g.setColor(0);
                    for(int l = 0; l < textLines.length; l++)
                        g.drawString(textLines[l], GameCanvas.screenWidth / 2, k + 10 + l * 22, Graphics.TOP | Graphics.HCENTER);

                }
            }
            if(state == STATE_OPTIONS)
            {
                if(cursor == 1)
                {
                    drawSelector(g, j + 13, k + 220, 0);
                    drawSelector(g, j + 128, k + 220, 1);
                    // The pointer moves 30 pixels per index; the four labels use sheet rows 0, 1,
                    // 2 and 4, and each shows its left column only when its row matches index.
                    g.drawImage(menuImages[4], j + 60 - 12 - 20, k + 40 + index * 30, 0);
                    drawSmallLabel(g, effectImages[2], j + 60 + 9, k + 40 + 3, 0, index == 0);
                    drawSmallLabel(g, effectImages[2], j + 60 + 9, k + 40 + 3 + 30, 1, index == 1);
                    drawSmallLabel(g, effectImages[2], j + 60 + 9, k + 40 + 3 + 60, 2, index == 2);
                    drawSmallLabel(g, effectImages[2], j + 60 + 9, k + 40 + 3 + 90, 4, index == 3);
                }
                if(cursor == 2)
                {
                    drawSelector(g, j + 13, k + 220, 0);
                    drawSelector(g, j + 128, k + 220, 1);
                    g.drawImage(effectImages[4], j + 60 + 9, k + 40 + 30 + 3, 0);
                    // X positions of the two sound choices; the pointer goes 20 pixels left of the
                    // one index selects.
                    int ai[] = {
                        j + 30, j + 110
                    };
                    g.drawImage(menuImages[4], ai[index] - 20, k + 120, 0);
                    drawSlot(g, ai[0] + 9, k + 120 + 3, 0, index == 0);
                    drawSlot(g, ai[1] + 9, k + 120 + 3, 1, index == 1);
                }
            }
            if(state == STATE_MAIN)
            {
                drawSelector(g, j + 128, k + 220, 1);
                if(layout == 3)
                {
                    drawSelector(g, j + 13, k + 220, 0);
                    // The pointer steps 35 pixels per cursor row; as on the options page, sheet
                    // row 3 is skipped, so the fourth label uses row 4.
                    g.drawImage(menuImages[4], j + 60 - 12 - 20, k + 20 + cursor * 35, 0);
                    drawLabel(g, effectImages[0], j + 60 + 2, k + 20 + 3, 0, cursor == 0);
                    drawLabel(g, effectImages[0], j + 60 + 2, k + 20 + 3 + 35, 1, cursor == 1);
                    drawLabel(g, effectImages[0], j + 60 + 2, k + 20 + 3 + 70, 2, cursor == 2);
                    drawLabel(g, effectImages[0], j + 60 + 2, k + 20 + 3 + 105, 4, cursor == 3);
                    if(exitConfirm)
                    {
                        // With the exit prompt up, the backdrop is redrawn over the list just
                        // drawn, so only the two soft keys and the question show, placed 19 pixels
                        // above the vertical centre.
                        GraphicsUtil.resetClip(g);
                        g.drawImage(menuImages[0], j, k, 0);
                        drawSelector(g, j + 13, k + 220, 0);
                        drawSelector(g, j + 128, k + 220, 1);
                        g.setColor(0);
                        g.drawString("Tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i?", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 29 + 10, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
        }
    }

    /**
     * Mode value that enables loading of the effect sheets and all input handling and drawing
     * beyond the backdrop.
     */
    static int MODE_PLAY = 1;
    private static int STATE_MAIN = 2;
    private static int STATE_OPTIONS = 3;
    private static int STATE_TEXT = 4;
    /**
     * Current screen: 0 for the prompt, or STATE_MAIN, STATE_OPTIONS or STATE_TEXT.
     */
    private int state;
    /**
     * 3 only when built in play mode; gates the main-list actions.
     */
    private int layout;
    /**
     * Main-list row 0 to 3; on the options page it stays at the row that opened it.
     */
    private int cursor;
    /**
     * Help page number, or sound choice with 0 on and 1 off.
     */
    private int index;
    /**
     * Set by choosing row 3; while true the next select saves and leaves, and cancel clears it.
     */
    private boolean exitConfirm;
    private GameCanvas game;
    private Image menuImages[];
    private Image effectImages[];
    private String textLines[];
    private String helpText[];

}
