package com.valnerio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Offers login, sign-up or going on to the home screen. Login and Signup opened from here carry
 * startLogin, so Back there opens this screen again and a finished login goes on to MainActivity.
 */
public class StartActivity extends BaseActivity implements View.OnClickListener {

    private Button btnLogin, btnSignup, btnSkip;
    private Context mContext;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mContext = StartActivity.this;
        initUI();
    }

    private void initUI() {
        btnLogin = (Button) findViewById(R.id.start_btnLogin);
        btnSignup = (Button) findViewById(R.id.start_btnSignup);
        btnSkip = (Button) findViewById(R.id.start_btnSkip);

        btnLogin.setOnClickListener(this);
        btnSignup.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            mIntent = new Intent(mContext, LoginActivity.class);
            mIntent.putExtra("startLogin", true);
        } else if (v == btnSignup) {
            mIntent = new Intent(mContext, SignupActivity.class);
            mIntent.putExtra("startLogin", true);
        } else if (v == btnSkip) {
            mIntent = new Intent(mContext, MainActivity.class);
        }
        startActivity(mIntent);
        finish();
    }
}
