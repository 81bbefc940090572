/*
 * Meets suitor 0 with every stat at 1000, 3000, 5000 and 7000, and checks that the greeting's
 * eventResult range and the replies to actions 2 and 3 rise with the stats.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateRepliesTest
{
    /**
     * Leaves the talk, rewrites the save with every stat at the value and meets suitor 0 again, so
     * each round starts from the same save except for its stats.
     */
    private static void meet(int stats)
    {
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitScene(3);
        Phone.saveAndQuit();
        Phone.resume(Phone.saveWithStats(stats));
        Phone.meetSuitor();
    }

    /**
     * The loop has no limit, so the action must be reachable with RIGHT; returns the reply's
     * eventResult.
     */
    private static int say(int action)
    {
        while(Phone.field("selectedOption") != action)
        {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.FIRE);
        return Phone.field("eventResult");
    }

    @Test
    public void repliesFollowTheSuitorsScore()
    {
        Phone.toMenu();
        Phone.newGame();
        Phone.meetSuitor();
        // all stats v, no traits, no affection: the score is 6v/7
        meet(1000);
        int greeting = Phone.field("eventResult");
        assertTrue(greeting >= 122 && greeting <= 132);
        assertEquals(138, say(2));
        meet(3000);
        greeting = Phone.field("eventResult");
        assertTrue(greeting >= 134 && greeting <= 144);
        assertEquals(138, say(2));
        meet(5000);
        greeting = Phone.field("eventResult");
        assertTrue(greeting >= 146 && greeting <= 154);
        assertEquals(142, say(2));
        assertEquals(142, say(3));
        meet(7000);
        greeting = Phone.field("eventResult");
        assertTrue(greeting >= 156 && greeting <= 164);
        assertEquals(142, say(3));
    }
}
