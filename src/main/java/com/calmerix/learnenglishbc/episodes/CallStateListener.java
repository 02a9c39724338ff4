package com.calmerix.learnenglishbc.episodes;

import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.calmerix.learnenglishbc.service.LessionsPlayer;

/**
 * Pauses the lesson player while a call rings or is under way.
 */
public class CallStateListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        MediaPlayer player = LessionsPlayer.getMediaPlayer();
        // Only pauses: nothing here resumes playback when the call ends and the state returns to
        // idle.
        if (state != TelephonyManager.CALL_STATE_IDLE && player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
