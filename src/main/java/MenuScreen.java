/*
 * Runs the title menu as a small state machine. update reads GameCanvas key flags each tick and
 * switches between the item strip (stage 0), paged help text (1), paged intro text (2) and a music
 * toggle (3). render repaints the background and the selected item, then overlays the current
 * stage's screen and any exit prompt. Each handled key is followed by GameCanvas.clearInput, so
 * one press acts once. images must hold indices 0 to 3 before render runs.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

    /**
     * stage picks the sub-screen. exitRequest is 0 with no prompt and 1 while the exit prompt
     * shows, and 2 leads to the platform request branch. curPage and introPage index pages of
     * linesPerPage wrapped lines.
     */
    GameCanvas game; private int linesPerPage; private boolean moreAvailable; private boolean moreIntroAvailable; private int curPage; private int introPage; private String[] helpLines; private String[] introLines; Image[] images; private int selected; private int stage; int submenu, exitRequest;

    public MenuScreen(GameCanvas game_) { 
	moreAvailable = false; this.moreIntroAvailable = false; this.curPage = 0; this.introPage = 0; this.helpLines = null; this.introLines = null; this.selected = 0;
        game = game_;
	// Rows are 22 pixels tall, with three rows kept free, e.g. a 320-pixel screen gives 320/22-3 =
	// 11 lines per page.
	this.linesPerPage = GameCanvas.screenHeight / 22 - 3; 
        this.stage = 0;
        this.submenu = 0;
        this.exitRequest = 0;
    }

    public final void update() {
        game.playMusic(0);
        switch (stage) {
        case 0:
            // Cancel closes the application only while the exit prompt is up (exitRequest 1);
            // otherwise it just consumes the key.
            if (GameCanvas.keyCancel) { GameCanvas.clearInput(); if (exitRequest == 1) try { game.midlet.destroyApp(false); } catch (Exception ignored) {}}
            // Left and right wrap around the length of MenuText.mainMenuItems.
            if (GameCanvas.keyLeft) { GameCanvas.clearInput(); --selected; if (selected < 0) selected = MenuText.mainMenuItems.length-1; }
            if (GameCanvas.keyRight) { GameCanvas.clearInput(); ++selected; if (selected > MenuText.mainMenuItems.length-1) selected = 0; }
            // Item 0 sets state 6. Item 1 does nothing without save data; with it, it loads the
            // game, sets special default flags for level 50, puts the tile position at 10,10 and
            // sets state 4. Items 2 and 3 wrap their text to screen width minus 48 and enable
            // paging when it spans more than one page, e.g. 25 lines at 11 per page gives 24/11 =
            // 2. Item 4 opens the music screen.
            if (GameCanvas.keyEnter || GameCanvas.keySelect) { GameCanvas.clearInput(); switch (selected) { case 0: game.setState(6); return; case 1: if (game.hasSaveData) { game.resetRequested = false; game.resumeRequested = true; game.loadGame(); if (game.levelId == 50) { DefaultFlags.defaultFlags[0] = 32; DefaultFlags.defaultFlags[1] = 640; } game.tileCol = 10; game.tileRow = 10; game.setState(4); } return; case 2: moreAvailable = false; curPage = 0; helpLines = GraphicsUtil.wrapText("Bấm số 4 hoặc 6 phím hoặc các phím điều hướng bên trái và bên phải để di chuyển xung quanh, bấm phím 2 trên phím điều hướng để nhảy, tấn công, nhấn nhấn phím hoặc nút 1 hoặc 3 nhảy đoạn đường nối quan trọng xung quanh, phải softkey đơn", GameCanvas.screenWidth - 48); if (((helpLines.length - 1) / linesPerPage) > 0) moreAvailable = true; else moreAvailable = false; stage = 1; return; case 3: moreIntroAvailable = false; introLines = GraphicsUtil.wrapText("Giới thiệu", GameCanvas.screenWidth - 48); if (((introLines.length - 1) / linesPerPage )> 0) { moreIntroAvailable = true; introPage = 0; } else { moreIntroAvailable = false; introPage = 0; } stage = 2; return; case 4: stage = 3; return; case 5: if (exitRequest == 0) { 
                                // The exit item raises the prompt, and choosing it again while
                                // shown clears it. For value 2, music is stopped and released when
                                // sound is on before the platform request and shutdown, and any
                                // exception is swallowed.
                                exitRequest = 1; return; 
                            } else if (exitRequest == 1) { exitRequest = 0; return; 
                            } else if (exitRequest == 2) { try { if (game.soundOn) { GameCanvas.musicPlayer.stop(); GameCanvas.musicPlayer.deallocate(); GameCanvas.musicPlayer.close(); } game.midlet.platformRequest("http://portal.example/gamecms/go/jpgd"); game.midlet.destroyApp(false); } catch (Exception ignored) {} return;
                            }	
            }
            }
                        break; 
            case 1:
                  // Select turns pages only when there is more than one, and wraps after the last:
                  // 25 lines at 11 per page gives pages 0 to 2, and a fourth press returns to 0.
                  if (moreAvailable && GameCanvas.keySelect) { GameCanvas.clearInput(); ++ curPage; if (curPage > (helpLines.length - 1) / linesPerPage) curPage = 0; }
                  if (GameCanvas.keyCancel) { GameCanvas.clearInput(); stage = 0; }
                  return;
           case 2:
                  // Same paging as the help screen, over the intro lines.
                  if (moreIntroAvailable && GameCanvas.keySelect) { GameCanvas.clearInput(); ++ introPage; if (introPage > (introLines.length - 1) / linesPerPage) introPage = 0; }
                  if (GameCanvas.keyCancel) { GameCanvas.clearInput(); stage = 0; }
                  return;
           case 3:
                  game.playMusic(0);
                  if (GameCanvas.keyCancel) { GameCanvas.clearInput(); stage = 0;}
                  // Select flips soundOn either way; cancel and select can both act in one tick.
                  if (GameCanvas.keySelect || GameCanvas.keyEnter) { GameCanvas.clearInput(); if (game.soundOn) game.soundOn = false; else { game.soundOn = true; return;} }
                  return; 
        }
    }
    
    public final void render(Graphics g) {
        // Clears to black, then draws the background and the item bar beneath all overlays.
        g.setColor(0); 
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        
        g.drawImage(images[1], 0, 0, 0);
        g.drawImage(images[3], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 60, Graphics.TOP | Graphics.HCENTER);
        
                  // stateTimer/5%2 alternates 0 and 1 every 5 ticks; it is added on the left piece
                  // and subtracted on the right, so both step one pixel toward the centre
                  // together.
                  GameCanvas.drawClipped(g, images[2], GameCanvas.screenWidth / 2 - 60 - 20 + GameCanvas.stateTimer / 5 % 2, GameCanvas.screenHeight - 60 + 8, 17, 25, 0, 0, Graphics.TOP | Graphics.LEFT);
		  GameCanvas.drawClipped(g, images[2], GameCanvas.screenWidth / 2 + 60 + 3 - GameCanvas.stateTimer / 5 % 2, GameCanvas.screenHeight - 60 + 8, 17, 25, 17, 0, Graphics.TOP | Graphics.LEFT);	
		  GraphicsUtil.resetClip(g);
                        
		// Show only the 28-pixel row of the item strip for the selected entry
		g.setClip(GameCanvas.screenWidth / 2 - images[0].getWidth() / 2, GameCanvas.screenHeight - 60 + 7, 106, 28);
		// Moving the strip up by selected*28 brings that row into the 106x28 clip, e.g. selected 2
		// draws it 56 pixels higher.
		g.drawImage(images[0], GameCanvas.screenWidth / 2 - images[0].getWidth() / 2, GameCanvas.screenHeight - 60 + 7 - selected * 28, 0);
		GraphicsUtil.resetClip(g);
                
                // Each overlay clears the whole screen, hiding the menu drawn above.
                if (stage == 1) {
                g.setColor(0); 
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); 
                g.setColor(16777215); 
                g.drawString("Trợ giúp", GameCanvas.screenWidth >> 1, 10, Graphics.TOP | Graphics.HCENTER); 
                if (helpLines != null) 
                    if(curPage < helpLines.length / linesPerPage) 
                        for (int i = curPage * linesPerPage; i < curPage * linesPerPage + linesPerPage; ++i) 
                            g.drawString(helpLines[i], 16, 32 + (i - curPage * linesPerPage) * 22, 0);
                    else
                        for (int i = curPage * linesPerPage; i < curPage * linesPerPage + helpLines.length % linesPerPage; ++i)
                            g.drawString(helpLines[i], 16, 32 + (i - curPage * linesPerPage) * 22, 0);
                // The next-page label shows only when paging is enabled.
                if (moreAvailable) { g.setColor(16777215); g.drawString("Trang tiếp theo", 0, GameCanvas.screenHeight - 22, 0); } 
                g.setColor(16777215); 
                g.drawString("Quay trở lại", GameCanvas.screenWidth, GameCanvas.screenHeight - 22, Graphics.TOP | Graphics.RIGHT); 
                }
                // The intro overlay pages exactly like the help overlay.
                if (stage == 2) { 
		g.setColor(0); 
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); 
                g.setColor(16777215);
                g.drawString("Giới thiệu", GameCanvas.screenWidth >> 1, 10, Graphics.TOP | Graphics.HCENTER); 
                if (introLines != null) 
                    if (introPage < introLines.length / linesPerPage) 
                        for (int i = introPage * linesPerPage; i < introPage * linesPerPage + linesPerPage; ++i) 
                            g.drawString(introLines[i], 16, 32 + (i - introPage * linesPerPage) * 22, 0); 
                    else 
                        for (int i = introPage * linesPerPage; i < introPage * linesPerPage + introLines.length % linesPerPage; ++i) 
                            g.drawString(introLines[i], 16, 32 + (i - introPage * linesPerPage) * 22, 0); 
                if (moreIntroAvailable) { g.setColor(16777215); g.drawString("Trang tiếp theo", 0, GameCanvas.screenHeight - 22, 0); } 
                g.setColor(16777215);g.drawString("Quay trở lại", GameCanvas.screenWidth, GameCanvas.screenHeight - 22, Graphics.TOP | Graphics.RIGHT); 
                }
                
                if (stage == 3) {
                g.setColor(0); 
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); 
                g.setColor(16777215); 
                if (game.soundOn) 
                    g.drawString("\u00c2m nh\u1ea1c: M\u01a1\u0309", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 11, Graphics.TOP | Graphics.HCENTER); 
                else g.drawString("Âm nhạc: Tắt", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 11, Graphics.TOP | Graphics.HCENTER);               
                g.drawString("Quay trở lại", GameCanvas.screenWidth, GameCanvas.screenHeight - 22, Graphics.TOP | Graphics.RIGHT); 
                // The left label names the opposite of the current music state, the action Select
                // would take.
                if (game.soundOn) g.drawString("Đóng", 0, GameCanvas.screenHeight - 22, 0); else g.drawString("M\u01a1\u0309", 0, GameCanvas.screenHeight - 22, 0); 
                }
                
                // The exit prompt is painted last, so it covers whichever stage screen is active.
                if (exitRequest > 0) {
		g.setColor(0); 
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); 
		g.setColor(16777215); 
                g.drawString("OK để thoát", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 11, Graphics.TOP | Graphics.HCENTER); 
		g.setColor(16711680); 
                g.drawString("Không", 0, GameCanvas.screenHeight - 22, 0); 
		g.setColor(65280); 
                g.drawString("Co\u0301", GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 22, 0);
		
                }
    }
}
