/*
 * Checks that menu music plays only while sound is on, by reading the game's sound players
 * directly.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest
{
    /**
     * Reads the private players array of the object behind soundPlayer by reflection. Any
     * reflection failure is rethrown unchecked, so the test fails instead of getting a null
     * player.
     */
    private static Player player(int slot)
    {
        try
        {
            Object sound = Phone.value("soundPlayer");
            java.lang.reflect.Field players = SoundPlayer.class.getDeclaredField("players");
            players.setAccessible(true);
            return ((Player[])players.get(sound))[slot];
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception);
        }
    }

    @Test
    public void theMenuMusicPlaysOnlyWhileSoundIsOn()
    {
        Phone.toMenu();
        for(int slot = 0; slot < 6; slot++)
        {
            // All six slots must have a player by the time the menu shows.
            assertNotEquals(null, player(slot));
        }
        assertEquals(Player.STARTED, player(0).getState());
        // Three DOWNs and FIRE open a menu entry, and DOWN and FIRE there turn sound off, which
        // must stop the slot-0 player.
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertNotEquals(Player.STARTED, player(0).getState());
        Phone.press(Phone.FIRE);
        // FIRE turns sound back on, and RIGHT_SOFT leaves. The two frames give the music time to
        // restart.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.frames(2);
        assertEquals(Player.STARTED, player(0).getState());
    }
}
