/*
 * In the options (menuState 1), LEFT and RIGHT change the volume within 0 to 100, and FIRE on the
 * next row toggles sound without changing the volume. Choosing the language replays the title,
 * sound question and intro with a new TextRenderer of 278 lines.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsTest
{
    @Test
    public void soundVolumeAndLanguage()
    {
        DatingCanvas canvas = Phone.toMenu();
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        assertEquals(1, Phone.field("menuState"));
        Phone.press(Phone.RIGHT);
        assertEquals(50, Phone.field("volume"));
        // More presses than the range needs show the volume held at 0 and at 100.
        Phone.press(Phone.LEFT, 6);
        assertEquals(0, Phone.field("volume"));
        Phone.press(Phone.RIGHT, 12);
        assertEquals(100, Phone.field("volume"));
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertFalse(canvas.soundOn);
        Phone.press(Phone.RIGHT);
        assertEquals(100, Phone.field("volume"));
        Phone.press(Phone.FIRE);
        assertTrue(canvas.soundOn);
        Phone.press(Phone.UP);
        TextRenderer texts = canvas.textRenderer;
        Phone.press(Phone.FIRE);
        Phone.waitScene(12);
        Phone.press(Phone.FIRE);
        Phone.waitScene(20);
        assertTrue(texts != canvas.textRenderer);
        assertEquals(278, canvas.textRenderer.strings.length);
        Phone.press(Phone.FIRE);
        Phone.waitScene(14);
        Phone.press(Phone.FIRE);
        Phone.waitScene(2);
    }
}
