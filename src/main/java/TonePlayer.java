import com.nokia.mid.sound.Sound;

/**
 * Plays Nokia tone (.ott) resources.
 */

public class TonePlayer {
	
	private Sound pl = null;
    private byte[] mdata;


    public TonePlayer() {

    }


    /**
     * Loads a music file of the specified filename.
     * @param fileName The file to load.
     */
    public void load(String fileName) {
    	// A bare name becomes a root resource path with the .ott extension.
    	fileName = "/" + fileName + ".ott";

        try
        {
        	mdata = GameData.loadFileAsBytes(fileName, this);
        	
            pl = new Sound(mdata, Sound.FORMAT_TONE);
        	// After a failed load pl is null, so no previous sound plays; play and isPlaying
        	// handle null.
        	pl.init(mdata, Sound.FORMAT_TONE);
        }
        catch (Exception e)
        {
        	pl = null;
        	System.out.println("Exception loading tones: " + e);
        }
    }


    public void startTone() {
        play();
    }

    public void stopTone() {
    	stop();
    }


    public void play() {
        try
        {
            if(pl != null) {
                // Plays the tone once.
                pl.play(1);
            }
        }
        catch (Exception e)
        {
        	System.out.println("Exception playing tones: " + e);
        }
    }


    public void stop() {
        try {
            if (pl != null) {
                pl.stop();
            }
        } catch (Exception e) {
        }
    }

    public boolean isPlaying()
    {
       if ( pl == null ) return false;
       
       try{
 	      if (pl.getState() != Sound.SOUND_PLAYING) return false;
       }catch (Exception e)
       {
    	   System.out.println("Exception on getstate");
    	   return false;
       }
       // otherwise true
       return true;
    }

    public void onEvent(int eventType) {

    }
    
    public void release() 
    {
        // Stops and frees the sound before dropping the reference.
        stop();
        if (pl != null) {
            pl.release();
        }
        pl = null;
    }
}
