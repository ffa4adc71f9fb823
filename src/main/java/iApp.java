/*
 * MIDlet entry point that builds one GameCanvas in its constructor, keeps it in a static field,
 * shows it on start and forwards pauses to it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class iApp extends MIDlet
{
    public static GameCanvas mg;

    public iApp()
    {
        Display.getDisplay(this);
        mg = new GameCanvas(this);
    }

    protected void pauseApp()
    {
        mg.hideNotify();
    }

    protected void startApp()
    {
        Display.getDisplay(this).setCurrent(mg);
    }

    protected void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }
}
