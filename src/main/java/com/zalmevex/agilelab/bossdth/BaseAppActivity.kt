/*
 * Sets its layout, then at once starts MBossSplashActivity and finishes itself, serving only as a
 * pass-through.
 */
package com.zalmevex.agilelab.bossdth

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalmevex.agilelab.bossdth.sdk.view.splash.MBossSplashActivity

class BaseAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_app)
        startActivity(Intent(this, MBossSplashActivity::class.java))
        // Finishing keeps this activity off the back stack, so Back from the splash skips it.
        finish()
    }
}
