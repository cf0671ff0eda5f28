package com.ixsatec.hjgx

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import java.util.Timer
import java.util.TimerTask

/**
 * Splash screen shown for 3 seconds before MainActivity.
 */
class WelcomeActivity : AppCompatActivity() {
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** 设置全屏  */
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_welcome)

        // The task runs on the Timer's background thread after 3000 ms. The timer is cancelled in
        // onDestroy, so the task does not run if the user leaves sooner.
        timer.schedule(object : TimerTask() {
            override fun run() {
                val intent = Intent()
                    .setClass(this@WelcomeActivity, MainActivity::class.java)
                startActivity(intent)
                // Finishing the splash keeps it out of the back stack, so Back from MainActivity
                // does not return here.
                finish()
            }
        }, 3000)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }
}
