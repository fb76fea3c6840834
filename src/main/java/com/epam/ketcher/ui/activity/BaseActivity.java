package com.epam.ketcher.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.epam.ketcher.R;

/**
 * Screen whose layout is one container, R.id.content, which the subclasses fill with a fragment.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }
}
