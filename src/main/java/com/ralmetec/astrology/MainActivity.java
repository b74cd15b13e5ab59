/*
 * Inflates the activity_main layout with no further setup or behaviour.
 */
package com.ralmetec.astrology;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralmetec.astrologyodia.R;

public class MainActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

}
