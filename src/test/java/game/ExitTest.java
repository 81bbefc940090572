/*
 * Choosing the last main-menu item must end the canvas's run loop and drop its text renderer and
 * sprites. It must also leave MIDletBridge reporting a MIDlet other than the one started.
 */
package game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    /**
     * Finds the loop by searching every live thread's stack for DatingCanvas.run, so no reference
     * to the thread is needed.
     */
    private static boolean canvasThreadRuns()
    {
        for(StackTraceElement[] stack : Thread.getAllStackTraces().values())
        {
            for(StackTraceElement frame : stack)
            {
                if(frame.getClassName().equals(DatingCanvas.class.getName()) && frame.getMethodName().equals("run"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void exitFromTheMenuEndsTheLoopAndDestroysTheMidlet()
    {
        DatingCanvas canvas = Phone.toMenu();
        assertTrue(canvasThreadRuns());
        // UP wraps from item 0 to the last item, 6.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        // Polls for up to ten seconds before asserting that the loop is gone.
        long end = System.currentTimeMillis() + 10000L;
        while(canvasThreadRuns() && System.currentTimeMillis() < end)
        {
            Phone.sleep(20);
        }
        assertFalse(canvasThreadRuns());
        assertNull(canvas.textRenderer);
        assertNull(canvas.sprites[0]);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
