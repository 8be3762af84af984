package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A full-screen cover ad shown at start (extras ImagePath, ActionType Url / ShowBook / OpenBook,
 * Mode, TargetId, Seconds). Without a tap it closes by itself after Seconds (3 by default) and
 * the main screen opens.
 */
public class CoverADActivity extends BaseActivity {
    Timer timer;
    String actionType;
    int mode;
    String targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        actionType = intent.getStringExtra("ActionType");
        mode = intent.getIntExtra("Mode", 0);
        targetId = intent.getStringExtra("TargetId");
        ImageView image = new ImageView(this);
        image.setId(com.jaltelio.QDReader_C6080.R.id.cover_ad_image);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        String imagePath = intent.getStringExtra("ImagePath");
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        }
        image.setOnClickListener(new CoverADClickListener(this));
        setContentView(image);
        int seconds = intent.getIntExtra("Seconds", 3);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeToMain();
                    }
                });
            }
        }, seconds * 1000L);
    }

    final void closeToMain() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainGroupActivity.class));
        finish();
    }

    /**
     * Opens the book's page; targetId must be a numeric book id.
     */
    final void openBook(String bookId) {
        try {
            openBookPage(Integer.parseInt(bookId), "CoverAD");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
