/*
 * Game actor combining an Animation with position, step sizes, hitbox size and many status flags.
 * The type-taking constructor fills speed, hitbox, steps and facing from a per-type switch, and
 * types outside it, like the speed-only cases, stay disabled. Movement goes through moveForward,
 * applyMove or turnAround, animation changes through setState or setStateIfChanged, and
 * updateFrame and draw advance and show it relative to a camera offset. Collision tests compare
 * either the current animation frame's box or the hitWidth by hitHeight box against another
 * sprite's rectangle, and each test reports false for a disabled sprite.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite
{
    /**
     * Builds an untyped sprite (type -1) that starts disabled, so it is neither drawn nor collides
     * until enabled is set; its animation starts on sequence 0, frame 0.
     */
    public Sprite(Animation a)
    {
        active = true;
        dead = false;
        score = 0;
        ticks = 0;
        frames = 0;
        paused = false;
        blinking = false;
        attacking = false;
        jumping = false;
        falling = false;
        hurt = false;
        grounded = false;
        ducking = false;
        dying = false;
        damage = 0;
        energy = 0;
        targetX = targetY = -1;
        targetId = -1;
        stunned = false;
        phase = 0;
        animState = 0;
        enabled = false;
        movingRight = true;
        initX = 0;
        initY = 0;
        anchorX = 0;
        anchorY = 0;
        boxOffsetX = 0;
        boxOffsetY = 0;
        boxExtraW = 0;
        boxExtraH = 0;
        velocityX = 0;
        velocityY = 0;
        lastX = 0;
        lastY = 0;
        cooldown = 0;
        frameX = 0;
        frameY = 0;
        frameW = 0;
        frameH = 0;
        ready = true;
        dirty = false;
        type = -1;
        state = 0;
        animation = new Animation(a);
        animation.setOffset(0, 0);
        animation.setSequence(0);
        animation.setFrame(0);
        resetPosition(0, 0);
    }

    /**
     * Same defaults as the other constructor, then the switch on spriteType sets speed (always
     * equal to maxSpeed), hitbox, step sizes, range and facing.
     */
    public Sprite(int spriteType, Animation a)
    {
        active = true;
        dead = false;
        score = 0;
        ticks = 0;
        frames = 0;
        paused = false;
        blinking = false;
        attacking = false;
        jumping = false;
        falling = false;
        hurt = false;
        grounded = false;
        ducking = false;
        dying = false;
        damage = 0;
        energy = 0;
        targetX = targetY = -1;
        targetId = -1;
        stunned = false;
        phase = 0;
        animState = 0;
        enabled = false;
        movingRight = true;
        initX = 0;
        initY = 0;
        anchorX = 0;
        anchorY = 0;
        boxOffsetX = 0;
        boxOffsetY = 0;
        boxExtraW = 0;
        boxExtraH = 0;
        velocityX = 0;
        velocityY = 0;
        lastX = 0;
        lastY = 0;
        cooldown = 0;
        frameX = 0;
        frameY = 0;
        frameW = 0;
        frameH = 0;
        ready = true;
        dirty = false;
        state = 0;
        angle = 0;
        animation = new Animation(a);
        animation.setOffset(0, 0);
        animation.setSequence(0);
        animation.setFrame(0);
        Sprite self = this;

        type = spriteType;
        self.attacking = false;
        self.jumping = false;
        self.hurt = false;
        self.initY = 0;
        switch (spriteType) {
            // Type 0 calls resetStats, which sets a 14 by 32 box, then overrides it, so this type
            // ends with a 12 by 50 hitbox, moveStep and fallStep 4, jumpStep 3 and 100 health.
            case 0x0:
                self.falling = false;
                self.enabled = true;
                self.speed = (self.maxSpeed = 1);
                self.health = 100;
                self.resetStats();
                self.animFrame = 0;
                self.jumpStep = 3;
                self.hitWidth = 12;
                self.hitHeight = 50;
                self.facing = 1;
                break;

            case 0x1:
                self.enabled = true;
                self.attacking = false;
                self.speed = (self.maxSpeed = 1);
                self.hitWidth = 30;
                self.hitHeight = 40;
                self.rangeX = 50;
                self.groundY = 140;
                self.moveStep = 3;
                self.fallStep = 3;
                self.jumpStep = 2;
                self.animFrame = 2;
                self.facing = 2;
                break;

            // Types 3, 4 and 5 never assign hitWidth or hitHeight, so both stay 0.
            case 0x3:
                self.enabled = true;
                self.attacking = false;
                self.speed = (self.maxSpeed = 1);
                self.rangeX = 50;
                self.groundY = 140;
                self.moveStep = 3;
                self.fallStep = 3;
                self.jumpStep = 2;
                self.animFrame = 2;
                self.facing = 2;
                break;

            case 0x4:
                self.enabled = true;
                self.attacking = false;
                self.speed = (self.maxSpeed = 1);
                self.rangeX = 60;
                self.groundY = 140;
                self.moveStep = 3;
                self.fallStep = 3;
                self.jumpStep = 2;
                self.animFrame = 2;
                self.facing = 2;
                break;

            case 0x5:
                self.enabled = true;
                self.attacking = false;
                self.speed = (self.maxSpeed = 1);
                self.rangeX = 60;
                self.groundY = 140;
                self.moveStep = 3;
                self.fallStep = 3;
                self.jumpStep = 2;
                self.animFrame = 2;
                self.facing = 2;
                break;

            case 0xa:
                self.enabled = true;
                self.attacking = false;
                self.speed = (self.maxSpeed = 80);
                self.hitWidth = 30;
                self.hitHeight = 40;
                self.rangeX = 60;
                self.groundY = 160;
                self.moveStep = 3;
                self.fallStep = 3;
                self.jumpStep = 2;
                self.animFrame = 2;
                self.facing = 2;
                break;

            case 0xd:
                self.enabled = true;
                self.attacking = false;
                self.speed = (self.maxSpeed = 20);
                self.hitWidth = 30;
                self.hitHeight = 40;
                self.rangeX = 60;
                self.groundY = 160;
                self.moveStep = 4;
                self.fallStep = 4;
                self.jumpStep = 2;
                self.animFrame = 2;
                self.facing = 2;
                break;

            case 0x2c:
                self.enabled = true;
                self.attacking = false;
                self.speed = (self.maxSpeed = 1);
                self.hitWidth = 30;
                self.hitHeight = 40;
                self.rangeX = 40;
                self.groundY = 40;
                self.moveStep = 3;
                self.fallStep = 3;
                self.jumpStep = 2;
                self.animFrame = 2;
                self.facing = 2;
                break;

            // These types only set speed; enabled stays false, so they skip updateFrame, draw and
            // every collision test until enabled is set.
            case 0x35:
                self.speed = (self.maxSpeed = 5);
                break;

            case 0x38:
                self.speed = (self.maxSpeed = 5);
                break;

            case 0x39:
                self.speed = (self.maxSpeed = 5);
                break;

            case 0x3c:
                self.speed = (self.maxSpeed = 1);
                break;

            case 0x3f:
                self.speed = (self.maxSpeed = 5);
                break;

            case 0x50:
                self.enabled = true;
                self.attacking = false;
                self.speed = (self.maxSpeed = 500);
                self.hitWidth = 32;
                self.hitHeight = 32;
                self.rangeX = 40;
                self.groundY = 120;
                self.moveStep = 3;
                self.fallStep = 3;
                self.jumpStep = 2;
                self.animFrame = 2;
                self.facing = 2;
                break;

            case 0x51:
                self.enabled = true;
                self.attacking = false;
                self.speed = (self.maxSpeed = 500);
                // facing has not been assigned yet, so it is still 0 and the first branch gives a
                // 47 by 16 box; the facing 2 and 3 branches would give the upright 16 by 47 shape.
                if(self.facing == 0)
                {
                    self.hitWidth = 47;
                    self.hitHeight = 16;
                } else
                if(self.facing == 1)
                {
                    self.hitWidth = 47;
                    self.hitHeight = 16;
                } else
                if(self.facing == 2)
                {
                    self.hitWidth = 16;
                    self.hitHeight = 47;
                } else
                if(self.facing == 3)
                {
                    self.hitWidth = 16;
                    self.hitHeight = 47;
                }
                self.rangeX = 40;
                self.groundY = 120;
                self.moveStep = 3;
                self.fallStep = 3;
                self.jumpStep = 2;
                self.animFrame = 2;
                break;
        }
        resetPosition(0, 0);
    }

    /**
     * Restores the default step sizes and the small 14 by 32 hitbox.
     */
    public final void resetStats()
    {
        moveStep = 4;
        fallStep = 4;
        animFrame = 0;
        jumpStep = 3;
        setSize(0);
    }

    /**
     * Size 0 is 14 by 32 and size 1 is 20 by 48; any other value leaves the box unchanged.
     * updateFrame passes the canvas transform mode here.
     */
    public final void setSize(int i)
    {
        if(i == 0)
        {
            hitWidth = 14;
            hitHeight = 32;
        }
        if(i == 1)
        {
            hitWidth = 20;
            hitHeight = 48;
        }
    }

    /**
     * Tests the given animation frame's box, placed at this sprite's position, against a rectangle
     * at (x, y) as large as other's hitWidth by hitHeight. Bounds are strict, so touching edges
     * don't count: a frame spanning 95 to 105 overlaps a rectangle at x 104 with width 12, but not
     * one at x 105. The frame box is left in frameX to frameH.
     */
    public final boolean collidesWithFrame(int x, int y, Sprite other, int frame)
    {
        try
        {
            frameX = animation.frameX(frame);
            frameY = animation.frameY(frame);
            frameW = animation.frameWidth(frame);
            frameH = animation.frameHeight(frame);
            // A zero-sized frame counts as having no hitbox.
            if(frameW == 0)
                return false;
            if(frameH == 0)
                return false;
            if(!enabled)
                return false;
            return frameX + posX < x + other.hitWidth && frameX + frameW + posX > x && frameY + posY < y + other.hitHeight && frameY + frameH + posY > y;
        }
        catch(Exception ee)
        {
            // Any exception thrown while reading the frame or other is reported as no collision.
            return false;
        }
    }

    /**
     * Like collidesWithFrame, but the other rectangle is other's own box at posX + boxOffsetX,
     * posY + boxOffsetY, sized boxExtraW by boxExtraH.
     */
    public final boolean collidesWithSprite(Sprite other, int frame)
    {
        try
        {
            frameX = animation.frameX(frame);
            frameY = animation.frameY(frame);
            frameW = animation.frameWidth(frame);
            frameH = animation.frameHeight(frame);
            if(frameW == 0)
                return false;
            if(frameH == 0)
                return false;
            if(!enabled)
                return false;
            return frameX + posX < other.posX + other.boxOffsetX + other.boxExtraW && frameX + frameW + posX > other.posX + other.boxOffsetX && frameY + posY < other.posY + other.boxOffsetY + other.boxExtraH && frameY + frameH + posY > other.posY + other.boxOffsetY;
        }
        catch(Exception ee)
        {
            return false;
        }
    }

    /**
     * Treats hitWidth by hitHeight as a box centred on posX and rising from posY, so posY is its
     * bottom edge; with hitWidth 13 the integer halves give 6 on each side.
     */
    public final boolean overlapsSprite(Sprite other)
    {
        try
        {
            if(!enabled)
                return false;
            return posX - hitWidth / 2 < other.posX + other.boxOffsetX + other.boxExtraW && hitWidth / 2 + posX > other.posX + other.boxOffsetX && posY - hitHeight < other.posY + other.boxOffsetY + other.boxExtraH && posY > other.posY + other.boxOffsetY;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Point test against a box whose top-left is posX + anchorX, posY + anchorY and whose size is
     * hitWidth by hitHeight; edges count as inside, unlike the overlap tests.
     */
    public final boolean containsPoint(int x, int y)
    {
        try
        {
            if(!enabled)
                return false;
            return anchorX + posX <= x && anchorX + hitWidth + posX >= x && anchorY + posY <= y && anchorY + hitHeight + posY >= y;
        }
        catch(Exception ee)
        {
            return false;
        }
    }

    /**
     * Advances the animation of enabled sprites with type below 100. For type 0 it also advances
     * the shared transform animation while roleSwapped is set; once that finishes, the hitbox
     * takes the size for transformMode and the swap and input lock are cleared, so input stays
     * locked for the whole transform.
     */
    public final void updateFrame()
    {
        if(enabled && type < 100)
            if(type != 0)
            {
                animation.advance();
            } else
            {
                animation.advance();
                if(GameCanvas.roleSwapped)
                {
                    GameCanvas.bdSprite.advance();
                    if(GameCanvas.bdSprite.finished)
                    {
                        setSize(GameCanvas.transformMode);
                        GameCanvas.roleSwapped = false;
                        GameCanvas.inputLocked = false;
                    }
                }
            }
    }

    public final void toggleDirection()
    {
        movingRight = !movingRight;
    }

    /**
     * Sets position and offset to zero; both callers pass (0, 0).
     */
    private void resetPosition(int x, int y)
    {
        posX = offsetX = 0;
        posY = offsetY = 0;
    }

    /**
     * Changes sequence and restarts at frame 0 only when the state differs, so calling it each
     * frame with the same state lets the animation keep playing; setState always restarts.
     */
    public final void setStateIfChanged(int newState)
    {
        if(state != newState)
        {
            dirty = true;
            state = newState;
            animation.setSequence(newState);
            animation.setFrame(0);
        }
    }

    public final void setState(int newState)
    {
        dirty = true;
        state = newState;
        animation.setSequence(newState);
        animation.setFrame(0);
    }

    public final void moveForward()
    {
        if(movingRight)
            posX += moveStep;
        else
            posX -= moveStep;
    }

    /**
     * Sets facing from the current direction and steps moveStep the opposite way without changing
     * movingRight; toggleDirection is what flips it.
     */
    public final void turnAround()
    {
        if(movingRight)
        {
            facing = 3;
            posX -= moveStep;
        } else
        {
            facing = 2;
            posX += moveStep;
        }
    }

    /**
     * A target at the same x counts as to the right, giving movingRight true and facing 3; a
     * target to the left gives facing 2.
     */
    public final void faceTarget(Sprite other)
    {
        if(posX <= other.posX)
            movingRight = true;
        if(posX > other.posX)
            movingRight = false;
        if(posX <= other.posX)
            facing = 3;
        if(posX > other.posX)
            facing = 2;
    }

    /**
     * Axis 0 moves moveStep right or left; axis 1 moves jumpStep, with up taking priority over
     * down and lowering y since screen y grows downward; other axes do nothing.
     */
    public final void applyMove(int axis, boolean right, boolean up, boolean down)
    {
        if(axis == 0)
            if(right)
                posX += moveStep;
            else
                posX -= moveStep;
        if(axis == 1)
            if(up)
                posY -= jumpStep;
            else
            if(down)
                posY += jumpStep;
    }

    /**
     * Screen position is camera offset plus world position, so camX and camY are added, not
     * subtracted. While roleSwapped is set, type 0 shows the transform animation in place of its
     * own.
     */
    public final void draw(Graphics g, int camX, int camY)
    {
        if(enabled)
        {
            int drawX = camX + posX;
            int drawY = camY + posY;
            if(type == 0 && GameCanvas.roleSwapped)
                GameCanvas.bdSprite.draw(g, drawX, drawY);
            else
                animation.draw(g, drawX, drawY);
        }
    }

    int initX;
    int initY;
    int anchorX;
    int anchorY;
    public int spawnX;
    public int spawnY;
    /**
     * boxOffsetX/Y and boxExtraW/H form the rectangle other sprites test against in
     * collidesWithSprite and overlapsSprite, relative to posX and posY.
     */
    public int boxOffsetX;
    public int boxOffsetY;
    public int boxExtraW;
    public int boxExtraH;
    public int posX;
    public int posY;
    public int offsetX;
    public int offsetY;
    public int velocityX;
    public int velocityY;
    public int maxSpeed;
    public int speed;
    /**
     * Pixels per moveForward, turnAround or horizontal applyMove step.
     */
    public int moveStep;
    public int fallStep;
    /**
     * Pixels per vertical applyMove step.
     */
    public int jumpStep;
    /**
     * Raised whenever the animation state changes through setState or setStateIfChanged.
     */
    boolean dirty;
    public int animFrame;
    public byte animState;
    public int ticks;
    int lastX;
    int lastY;
    /**
     * Set to 2 or 3 by turnAround and faceTarget, and per type in the constructor.
     */
    public int facing;
    public int phase;
    public int hitCount;
    public int state;
    public int frames;
    public int delay;
    public int lane;
    /**
     * Size used by overlapsSprite, containsPoint and, for the other sprite, collidesWithFrame.
     */
    public int hitWidth;
    public int hitHeight;
    public int groundY;
    public int rangeX;
    public int targetX;
    public int targetY;
    public int health;
    public int angle;
    public int energy;
    public int targetId;
    public int damage;
    public int score;
    /**
     * Chooses the constructor settings; type 0 gets transform handling in updateFrame and draw,
     * and 100 or more stops updateFrame from advancing.
     */
    public int type;
    public int tag;
    public boolean special;
    int cooldown;
    /**
     * Gates drawing, animation advance and every collision test.
     */
    public boolean enabled;
    public Animation animation;
    /**
     * Direction used by moveForward and turnAround; flipped by toggleDirection and set by
     * faceTarget.
     */
    public boolean movingRight;
    /**
     * Frame box last read by collidesWithFrame or collidesWithSprite.
     */
    int frameX;
    int frameY;
    int frameW;
    int frameH;
    boolean active;
    public boolean dead;
    public boolean blinking;
    boolean paused;
    public boolean attacking;
    public boolean jumping;
    public boolean falling;
    public boolean hurt;
    public boolean ducking;
    public boolean dying;
    public boolean stunned;
    boolean ready;
    public boolean grounded;
}
