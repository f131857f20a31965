package app.settings;

import android.media.AudioManager;
import android.media.ToneGenerator;

import org.garvivo.android.pesolinestamp.util.DelayedTask;

public class GachaTicketManager {
	private final static GachaTicketManager instance = new GachaTicketManager();

	// Length of the beep; the generator is released once it has played.
	private static final int TONE_MS = 150;

	protected GachaTicketManager(){

	}

	public synchronized static GachaTicketManager getInstance(){
		return instance;
	}

	/**
	 * A short beep made by ToneGenerator, so no sound file is needed.
	 */
	public void playSound(){
		final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
		tone.startTone(ToneGenerator.TONE_PROP_BEEP, TONE_MS);
		DelayedTask.postDelayed(new DelayedTask.DelayedAction() {
			@Override
			public void execute() {
				tone.release();
			}
		}, TONE_MS);
	}
}
