/*
 * Moves the map cursor over its eight places, then opens and closes the hint (messageKind 3).
 * Last, it enters the highlighted place, which sets dateSlot to place + 1 and leaves the clock at
 * 18.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MapTest
{
    @Test
    public void movesBetweenTheEightPlacesShowsTheHintAndEntersOne()
    {
        Phone.toMenu();
        Phone.newGame();
        // Each pair is a key and the place it must reach: DOWN cycles 0, 3, 5, UP walks that cycle
        // back, RIGHT steps from 0 to 2, and LEFT from 0 wraps to 7.
        int route[][] = {{Phone.DOWN, 3}, {Phone.DOWN, 5}, {Phone.DOWN, 0}, {Phone.UP, 5}, {Phone.UP, 3}, {Phone.UP, 0},
            {Phone.RIGHT, 1}, {Phone.RIGHT, 2}, {Phone.DOWN, 7}, {Phone.UP, 2}, {Phone.LEFT, 1}, {Phone.LEFT, 0}, {Phone.LEFT, 7}};
        for(int step[] : route)
        {
            Phone.press(step[0]);
            assertEquals(step[1], Phone.field("selectedOption"));
        }
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, Phone.field("messageKind"));
        Phone.press(Phone.FIRE);
        assertEquals(0, Phone.field("dateSlot"));
        Phone.frames(2);
        assertEquals(0, Phone.field("messageKind"));
        Phone.press(Phone.FIRE);
        assertEquals(8, Phone.field("dateSlot"));
        assertEquals(18, Phone.field("timeOfDay"));
    }
}
