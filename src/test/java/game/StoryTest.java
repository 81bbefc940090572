/*
 * Starts the timed story pages from the menu and checks that they keep running until RIGHT_SOFT
 * returns the game to the menu.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryTest
{
    @Test
    public void theTimedPagesRunUntilAKeyReturnsToTheMenu()
    {
        Phone.toMenu();
        Phone.press(Phone.FIRE);
        Phone.waitScene(13);
        Phone.frames(100);
        assertEquals(13, Phone.scene);
        // After 100 frames the game is still in scene 13 and introTimer has passed 80.
        assertTrue(Phone.field("introTimer") > 80);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitScene(2);
        // Leaving the pages resets introState to 0.
        assertEquals(0, Phone.field("introState"));
    }
}
