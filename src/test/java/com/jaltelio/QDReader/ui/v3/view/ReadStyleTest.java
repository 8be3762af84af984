package com.jaltelio.QDReader.ui.v3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.v3.ReadStyleActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The reader's style screen, opened from the reader's menu, and the style applied on return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadStyleTest {
    BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sizeSpacingPaddingAndColoursChosenThereApplyInTheReader() throws Exception {
        TextReadActivity reader = TextReaderTest.openFromStore(app, 1001004);
        ReaderView view = reader.readerView;
        view.toggleMenu();
        Intent styleIntent = null;
        for (View button : buttons(view.menuWindow.getContentView())) {
            if ("设置".contentEquals(((Button) button).getText())) {
                button.performClick();
                styleIntent = shadowOf(reader).getNextStartedActivity();
            }
        }
        assertEquals(ReadStyleActivity.class.getName(), styleIntent.getComponent().getClassName());
        ReadStyleActivity style = Robolectric.buildActivity(ReadStyleActivity.class, styleIntent).setup().get();
        // each row the code makes tappable has room on the screen
        for (int row : new int[] {R.id.font_size, R.id.bg, R.id.bg_color, R.id.font_color, R.id.font_set, R.id.line_spacing, R.id.font_padding}) {
            assertTrue(style.findViewById(row).getHeight() > 0);
        }

        style.findViewById(R.id.font_size).performClick();
        idle();
        AlertDialog sizeDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((SeekBar) sizeDialog.findViewById(R.id.seekbar)).setProgress(28);
        sizeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        style.findViewById(R.id.line_spacing).performClick();
        idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
        style.findViewById(R.id.font_padding).performClick();
        idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        style.findViewById(R.id.bg_color).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker starts from white for the background; OK hands it on.
        for (View button : buttons(picker.getWindow().getDecorView())) {
            if ("确定".contentEquals(((Button) button).getText())) {
                button.performClick();
            }
        }
        assertEquals("40号字", ((android.widget.TextView) style.findViewById(R.id.font_size_text)).getText().toString());

        shadowOf(reader).receiveResult(styleIntent, Activity.RESULT_OK, null);
        float density = reader.getResources().getDisplayMetrics().density;
        assertEquals(40 * density, view.textPaint.getTextSize(), 0.01);
        assertEquals(ReaderView.LINE_SPACING[3], view.lineSpacing, 0.001);
        assertEquals((int) (ReaderView.PADDING_DP[2] * density), view.paddingPx);
        assertEquals(0xFFFFFFFF, view.backColor);
    }

    private static java.util.List<View> buttons(View root) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (root instanceof Button) {
            found.add(root);
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(buttons(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }
}
