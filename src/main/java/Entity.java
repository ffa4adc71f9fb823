/*
 * Gives each entity its own copy of an Animation, plus a base position and a visibility flag.
 * update advances the animation and draw paints it at base plus the caller's offset, both only
 * while visible.
 */
import javax.microedition.lcdui.Graphics;

public final class Entity {

    Animation animation; int baseX, baseY, frame; boolean visible; static int DEFAULT_MODE = 0, ALT_MODE = 1;

    public Entity(final Animation anim, int firstAnim) { visible = true; frame = 0; animation = new Animation(anim); animation.setOffset(0, 0); animation.setSequence(firstAnim); animation.setFrame(0);}
    
    public Entity(final Animation anim, int firstAnim, int startMode) { visible = true; frame = firstAnim; animation = new Animation(anim); animation.setOffset(0,0); animation.setSequence(0); animation.setFrame(0); }
    
    public final void update() {
          if (visible) animation.advance();
    }
    
    public final void setAnimation(int animationID) {
          // Restarting at frame 0 happens only on a real change, so calling this every tick with
          // the same ID keeps playback running.
          if(animation.currentAnimation != animationID) { animation.setSequence(animationID); animation.setFrame(0); }
    }

    public final void draw(Graphics g, int ox, int oy) {
          if (visible) animation.draw(g, baseX+ox, baseY+oy);
    }

}
