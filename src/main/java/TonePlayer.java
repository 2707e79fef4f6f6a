import com.nokia.mid.sound.Sound;

/**
 * Plays Nokia tone (.ott) resources.
 */

public class TonePlayer {
	
	private Sound sound = null;
    private byte[] data;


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
        	data = GameData.loadFileAsBytes(fileName, this);
        	
            sound = new Sound(data, Sound.FORMAT_TONE);
        	// After a failed load sound is null, so no previous sound plays; play and isPlaying
        	// handle null.
        	sound.init(data, Sound.FORMAT_TONE);
        }
        catch (Exception e)
        {
        	sound = null;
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
            if(sound != null) {
                // Plays the tone once.
                sound.play(1);
            }
        }
        catch (Exception e)
        {
        	System.out.println("Exception playing tones: " + e);
        }
    }


    public void stop() {
        try {
            if (sound != null) {
                sound.stop();
            }
        } catch (Exception e) {
        }
    }

    public boolean isPlaying()
    {
       if ( sound == null ) return false;
       
       try{
 	      if (sound.getState() != Sound.SOUND_PLAYING) return false;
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
        if (sound != null) {
            sound.release();
        }
        sound = null;
    }
}
