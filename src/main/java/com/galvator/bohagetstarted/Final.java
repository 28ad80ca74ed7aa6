package com.galvator.bohagetstarted;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Last setup screen, opened by Summary after Apply: it tells the user that the settings job is
 * being applied.
 */
public class Final extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
    }
}
