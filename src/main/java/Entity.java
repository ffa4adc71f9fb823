import javax.microedition.lcdui.Graphics;

public final class Entity {

    Animation sprite; int baseX, baseY, frame; boolean visible; static int DEFAULT_MODE = 0, ALT_MODE = 1;

    public Entity(final Animation anim, int firstAnim) { visible = true; frame = 0; sprite = new Animation(anim); sprite.setOffset(0, 0); sprite.setSequence(firstAnim); sprite.setFrame(0);}
    
    public Entity(final Animation anim, int firstAnim, int startMode) { visible = true; frame = firstAnim; sprite = new Animation(anim); sprite.setOffset(0,0); sprite.setSequence(0); sprite.setFrame(0); }
    
    public final void update() {
          if (visible) sprite.advance();
    }
    
    public final void setAnimation(int animationID) {
          if(sprite.currentAnimation != animationID) { sprite.setSequence(animationID); sprite.setFrame(0); }
    }

    public final void draw(Graphics g, int ox, int oy) {
          if (visible) sprite.draw(g, baseX+ox, baseY+oy);
    }

}
