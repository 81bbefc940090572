/*
 * Opens the purchase prompt (scene 27) with POUND from scene 3 and from a resumed day-5 game. It
 * checks that STAR never adds money, and that answering on the day-5 prompt writes the save and
 * ends in scene 2.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmsTest
{
    @Test
    public void everyPurchaseAnswersUnpaidAndTheTrialDaySavesAndQuits()
    {
        Phone.toMenu();
        Phone.newGame();
        Phone.press(Phone.POUND);
        Phone.waitScene(27);
        // On a normal day the prompt has smsKind 1; on day 5 it has smsKind 2.
        assertEquals(1, Phone.field("smsKind"));
        Phone.press(Phone.STAR);
        Phone.waitScene(3);
        assertEquals(50, Phone.field("money"));
        Phone.press(Phone.POUND);
        Phone.waitScene(27);
        // A second POUND closes the prompt, and within five frames the game is back in scene 3.
        Phone.press(Phone.POUND);
        Phone.frames(5);
        assertEquals(3, Phone.scene);
        Phone.resumeOnDay(5);
        Phone.waitScene(27);
        assertEquals(2, Phone.field("smsKind"));
        Phone.press(Phone.STAR);
        Phone.waitScene(2);
        // Byte 20 of the written save holds the day number, 5.
        assertEquals(5, Phone.readSave()[20]);
        Phone.resume();
        Phone.waitScene(27);
        Phone.press(Phone.POUND);
        Phone.waitScene(2);
    }
}
