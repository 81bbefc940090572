/*
 * Starts the game and steps through its opening scenes with FIRE, in the order 12, 20, 14 and then
 * 2.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
    @Test
    public void loadsTitleSoundQuestionIntroAndMenu()
    {
        DatingCanvas canvas = Phone.start();
        assertNotNull(canvas);
        Phone.waitScene(12);
        // The canvas is expected at a fixed size of 240 by 320.
        assertEquals(240, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
        Phone.press(Phone.FIRE);
        Phone.waitScene(20);
        assertNotNull(canvas.textRenderer);
        Phone.press(Phone.FIRE);
        Phone.waitScene(14);
        // FIRE on scene 14 leaves soundOn true before the game moves to scene 2.
        assertTrue(canvas.soundOn);
        Phone.press(Phone.FIRE);
        Phone.waitScene(2);
    }
}
