/*
 * Keeps up to six loaded players, one per slot index. playTrack loads a resource into a slot, and
 * play, stop, setVolume and close then work on that slot. Only play checks the canvas's soundOn
 * flag, and any failure leaves the slot empty or the call silent.
 */
package game;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class SoundPlayer
{
    private DatingCanvas canvas;
    /**
     * Slots run from 0 to 5; any other index throws ArrayIndexOutOfBoundsException.
     */
    private Player players[] = new Player[6];

    public SoundPlayer(DatingCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void playTrack(String path, boolean midi, boolean loop, int slot)
    {
        try
        {
            // The midi flag picks the content type, and anything else is read as WAV.
            players[slot] = Manager.createPlayer(getClass().getResourceAsStream(path), midi ? "audio/midi" : "audio/x-wav");
            players[slot].realize();
            players[slot].prefetch();
            if(loop)
            {
                // A loop count of -1 repeats the track until it is stopped.
                players[slot].setLoopCount(-1);
            }
        }
        catch(Exception exception)
        {
            // A failed load leaves the slot null, so play, stop and setVolume on it return at
            // once.
            players[slot] = null;
        }
    }

    // rewind: start the track from its beginning instead of where it stopped
    public void play(int slot, boolean rewind)
    {
        if(!canvas.soundOn || players[slot] == null)
        {
            return;
        }
        try
        {
            // Without rewind, start resumes from where the track was stopped.
            if(rewind)
            {
                players[slot].stop();
                players[slot].setMediaTime(0L);
            }
            players[slot].start();
        }
        catch(Exception exception) { }
    }

    public void stop(int slot)
    {
        if(players[slot] == null)
        {
            return;
        }
        try
        {
            players[slot].stop();
        }
        catch(Exception exception) { }
    }

    public void setVolume(int slot, int level)
    {
        if(players[slot] == null)
        {
            return;
        }
        VolumeControl control = (VolumeControl)players[slot].getControl("VolumeControl");
        if(control != null)
        {
            control.setLevel(level);
        }
    }

    public void close()
    {
        for(int slot = 0; slot < players.length; slot++)
        {
            if(players[slot] != null)
            {
                players[slot].close();
                players[slot] = null;
            }
        }
    }
}
