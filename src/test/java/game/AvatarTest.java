/*
 * On the avatar screen (scene 26), changing a look opens an SMS request (scene 27, smsKind 3).
 * STAR declines it, leaving hasOutfitShop false and the hair unchanged, and POUND also returns;
 * RIGHT_SOFT goes back to naming, and LEFT_SOFT goes on to scene 7.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class AvatarTest
{
    @Test
    public void girlOrBoyANewLookAsksForTheSmsAndTheSoftKeys()
    {
        Phone.toMenu();
        Phone.toAvatar();
        int hair = Phone.field("outfitHair");
        Phone.press(Phone.DOWN);
        Phone.waitScene(27);
        assertEquals(3, Phone.field("smsKind"));
        Phone.press(Phone.STAR);
        Phone.waitScene(26);
        assertFalse((Boolean)Phone.value("hasOutfitShop"));
        assertEquals(hair, Phone.field("outfitHair"));
        assertEquals(1, Phone.field("selectedOption"));
        Phone.press(Phone.FIRE);
        Phone.waitScene(27);
        Phone.press(Phone.POUND);
        Phone.waitScene(26);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitScene(25);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        Phone.waitScene(26);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitScene(7);
        assertEquals(0, Phone.field("outfitTop"));
    }
}
