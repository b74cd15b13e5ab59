/*
 * Splash screen that draws its layout behind the system bars. A background thread waits three
 * seconds and then opens HomeActivity in a fresh task, finishing the splash so that it cannot be
 * returned to.
 */
package com.ralmetec.astrology;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ralmetec.astrologyodia.R;

public class SplashScreenActivity extends Activity {

    private ContextHolder helper;
    private Window window;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        window = getWindow();
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
        // the insets fixed while the system bars change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        helper = new ContextHolder(this);
        // Opens the home screen after three seconds, even if interrupted
        Thread timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    return;
                } finally {
                    Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    // CLEAR_TASK with NEW_TASK empties the task before HomeActivity starts, so
                    // pressing back from the home screen exits the app instead of returning here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // Finishing explicitly also covers the interrupted path, since the finally
                    // block runs even after the return in the catch.
                    SplashScreenActivity.this.finish();
                }
            }
        };
        timerThread.start();
    }
}
