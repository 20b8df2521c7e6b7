/*
 * Base activity that pauses music and reports pause and resume to MobclickAgent, using
 * SoundManager.pauseEnabled as a shared flag that decides whether coming back to a screen restarts
 * music.
 */
package com.renmelix.five;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    public static void activate() {
        SoundManager.pauseEnabled = true;
    }

    public static void deactivate() {
        SoundManager.pauseEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        SoundManager.pauseMusic();
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        // Music restarts only if the flag is still set, so a deactivate call before leaving skips
        // this once; activate then sets the flag again.
        if (SoundManager.pauseEnabled) {
            SoundManager.playMusic();
        }
        activate();
        super.onResume();
    }
}
