import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

    GameCanvas game; private int menuPerPage; private boolean moreAvailable; private boolean moreAvailableI; private int curPage; private int introPage; private String[] helpPage; private String[] introPage_; Image[] images; private int arrowFrame; private int stage; int submenu, exitRequest;

    public MenuScreen(GameCanvas game_) { 
	moreAvailable = false; this.moreAvailableI = false; this.curPage = 0; this.introPage = 0; this.helpPage = null; this.introPage_ = null; this.arrowFrame = 0;
        game = game_;
	this.menuPerPage = GameCanvas.screenHeight / 22 - 3; 
        this.stage = 0;
        this.submenu = 0;
        this.exitRequest = 0;
    }

    public final void update() {
        game.playMusic(0);
        switch (stage) {
        case 0:
            if (GameCanvas.keyCancel) { GameCanvas.clearInput(); if (exitRequest == 1) try { game.midlet.destroyApp(false); } catch (Exception ignored) {}}
            if (GameCanvas.keyLeft) { GameCanvas.clearInput(); --arrowFrame; if (arrowFrame < 0) arrowFrame = MenuText.mainMenuItems.length-1; }
            if (GameCanvas.keyRight) { GameCanvas.clearInput(); ++arrowFrame; if (arrowFrame > MenuText.mainMenuItems.length-1) arrowFrame = 0; }
            if (GameCanvas.keyEnter || GameCanvas.keySelect) { GameCanvas.clearInput(); switch (arrowFrame) { case 0: game.setState(6); return; case 1: if (game.hasSaveData) { game.resetRequested = false; game.resumeRequested = true; game.loadGame(); if (game.levelId == 50) { DefaultFlags.defaultFlags[0] = 32; DefaultFlags.defaultFlags[1] = 640; } game.tileCol = 10; game.tileRow = 10; game.setState(4); } return; case 2: moreAvailable = false; curPage = 0; helpPage = GraphicsUtil.wrapText("Bấm số 4 hoặc 6 phím hoặc các phím điều hướng bên trái và bên phải để di chuyển xung quanh, bấm phím 2 trên phím điều hướng để nhảy, tấn công, nhấn nhấn phím hoặc nút 1 hoặc 3 nhảy đoạn đường nối quan trọng xung quanh, phải softkey đơn", GameCanvas.screenWidth - 48); if (((helpPage.length - 1) / menuPerPage) > 0) moreAvailable = true; else moreAvailable = false; stage = 1; return; case 3: moreAvailableI = false; introPage_ = GraphicsUtil.wrapText("Giới thiệu", GameCanvas.screenWidth - 48); if (((introPage_.length - 1) / menuPerPage )> 0) { moreAvailableI = true; introPage = 0; } else { moreAvailableI = false; introPage = 0; } stage = 2; return; case 4: stage = 3; return; case 5: if (exitRequest == 0) { 
                                exitRequest = 1; return; 
                            } else if (exitRequest == 1) { exitRequest = 0; return; 
                            } else if (exitRequest == 2) { try { if (game.soundOn) { GameCanvas.musicPlayer.stop(); GameCanvas.musicPlayer.deallocate(); GameCanvas.musicPlayer.close(); } game.midlet.platformRequest("http://portal.example/gamecms/go/jpgd"); game.midlet.destroyApp(false); } catch (Exception ignored) {} return;
                            }	
            }
            }
                        break; 
            case 1:
                  if (moreAvailable && GameCanvas.keySelect) { GameCanvas.clearInput(); ++ curPage; if (curPage > (helpPage.length - 1) / menuPerPage) curPage = 0; }
                  if (GameCanvas.keyCancel) { GameCanvas.clearInput(); stage = 0; }
                  return;
           case 2:
                  if (moreAvailableI && GameCanvas.keySelect) { GameCanvas.clearInput(); ++ introPage; if (introPage > (introPage_.length - 1) / menuPerPage) introPage = 0; }
                  if (GameCanvas.keyCancel) { GameCanvas.clearInput(); stage = 0; }
                  return;
           case 3:
                  game.playMusic(0);
                  if (GameCanvas.keyCancel) { GameCanvas.clearInput(); stage = 0;}
                  if (GameCanvas.keySelect || GameCanvas.keyEnter) { GameCanvas.clearInput(); if (game.soundOn) game.soundOn = false; else { game.soundOn = true; return;} }
                  return; 
        }
    }
    
    public final void render(Graphics g) {
        g.setColor(0); 
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        
        g.drawImage(images[1], 0, 0, 0);
        g.drawImage(images[3], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 60, Graphics.TOP | Graphics.HCENTER);
        
                  GameCanvas.drawClipped(g, images[2], GameCanvas.screenWidth / 2 - 60 - 20 + GameCanvas.stateTimer / 5 % 2, GameCanvas.screenHeight - 60 + 8, 17, 25, 0, 0, Graphics.TOP | Graphics.LEFT);
		  GameCanvas.drawClipped(g, images[2], GameCanvas.screenWidth / 2 + 60 + 3 - GameCanvas.stateTimer / 5 % 2, GameCanvas.screenHeight - 60 + 8, 17, 25, 17, 0, Graphics.TOP | Graphics.LEFT);	
		  GraphicsUtil.resetClip(g);
                        
		// Show only the 28-pixel row of the item strip for the selected entry
		g.setClip(GameCanvas.screenWidth / 2 - images[0].getWidth() / 2, GameCanvas.screenHeight - 60 + 7, 106, 28);
		g.drawImage(images[0], GameCanvas.screenWidth / 2 - images[0].getWidth() / 2, GameCanvas.screenHeight - 60 + 7 - arrowFrame * 28, 0);
		GraphicsUtil.resetClip(g);
                
                if (stage == 1) {
                g.setColor(0); 
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); 
                g.setColor(16777215); 
                g.drawString("Trợ giúp", GameCanvas.screenWidth >> 1, 10, Graphics.TOP | Graphics.HCENTER); 
                if (helpPage != null) 
                    if(curPage < helpPage.length / menuPerPage) 
                        for (int i = curPage * menuPerPage; i < curPage * menuPerPage + menuPerPage; ++i) 
                            g.drawString(helpPage[i], 16, 32 + (i - curPage * menuPerPage) * 22, 0);
                    else
                        for (int i = curPage * menuPerPage; i < curPage * menuPerPage + helpPage.length % menuPerPage; ++i)
                            g.drawString(helpPage[i], 16, 32 + (i - curPage * menuPerPage) * 22, 0);
                if (moreAvailable) { g.setColor(16777215); g.drawString("Trang tiếp theo", 0, GameCanvas.screenHeight - 22, 0); } 
                g.setColor(16777215); 
                g.drawString("Quay trở lại", GameCanvas.screenWidth, GameCanvas.screenHeight - 22, Graphics.TOP | Graphics.RIGHT); 
                }
                if (stage == 2) { 
		g.setColor(0); 
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight); 
                g.setColor(16777215);
                g.drawString("Giới thiệu", GameCanvas.screenWidth >> 1, 10, Graphics.TOP | Graphics.HCENTER); 
                if (introPage_ != null) 
                    if (introPage < introPage_.length / menuPerPage) 
                        for (int i = introPage * menuPerPage; i < introPage * menuPerPage + menuPerPage; ++i) 
                            g.drawString(introPage_[i], 16, 32 + (i - introPage * menuPerPage) * 22, 0); 
                    else 
                        for (int i = introPage * menuPerPage; i < introPage * menuPerPage + introPage_.length % menuPerPage; ++i) 
                            g.drawString(introPage_[i], 16, 32 + (i - introPage * menuPerPage) * 22, 0); 
                if (moreAvailableI) { g.setColor(16777215); g.drawString("Trang tiếp theo", 0, GameCanvas.screenHeight - 22, 0); } 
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
                if (game.soundOn) g.drawString("Đóng", 0, GameCanvas.screenHeight - 22, 0); else g.drawString("M\u01a1\u0309", 0, GameCanvas.screenHeight - 22, 0); 
                }
                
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
