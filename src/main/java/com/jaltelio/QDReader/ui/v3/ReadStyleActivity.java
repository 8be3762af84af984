/*
 * Reading-style settings screen: it shows the current font size, background image, line spacing
 * and text padding, and opens a chooser for each. onCreate walks the stored setting labels to fill
 * the summary texts and gives every row one shared ReadStyleClickListener. Line spacing,
 * background image and padding use single-choice dialogs built in onCreateDialog from the dialog
 * id fields; font size, font file, colours and a custom picture each have their own opener.
 * Current values are read with SettingsStore.getString, and a picked picture is saved in
 * onActivityResult with saveLabel.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.PluginLabel;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.ColorPickerDialog;
import com.jaltelio.QDReader_C6080.R;

import java.io.File;
import java.util.ArrayList;

public class ReadStyleActivity extends BaseActivity {
    /**
     * Ids for showDialog and onCreateDialog; as final fields with constant initializers they are
     * constant expressions, which is what lets them serve as case labels.
     */
    public final int dialogLineHeight = 0;
    public final int dialogFontSize = 1;
    public final int dialogBackImage = 2;
    public final int dialogFontPadding = 3;
    int fontPathValueIndex;
    int backgroundImageIndex;
    String[] backgroundImageNames;
    int backColor = 0xFFFFFF;
    int lineHeightIndex;
    int fontPaddingIndex;
    String[] lineHeightOptions;
    String[] fontPaddingOptions;

    String fontSizeValue;
    String fontPath;
    String userId;


    private RelativeLayout fontSizeLayout;
    private RelativeLayout backLayout;
    private RelativeLayout bgColorLayout;
    private RelativeLayout fontColorLayout;
    private RelativeLayout fontSetLayout;
    private RelativeLayout lineHeightLayout;
    private RelativeLayout fontPaddingLayout;
    private TextView lineHeightText;
    private TextView fontStoreText;
    private TextView backBgText;
    TextView fontSizeText;
    TextView fontPaddingText;
    private TextView backButton;
    TextView fontSizeDialogText;

    /**
     * These static methods let code holding only an activity reference reach private members;
     * showFontSizeDialog does the same for openFontSizeDialog.
     */
    static TextView getLineHeightText(ReadStyleActivity activity)
    {
        return activity.lineHeightText;
    }

    static TextView getBackBgText(ReadStyleActivity activity)
    {
        return activity.backBgText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.read_style_layout);
        lineHeightText = (TextView) findViewById(R.id.line_height_text);
        fontSizeLayout = (RelativeLayout) findViewById(R.id.font_size);
        backLayout = (RelativeLayout) findViewById(R.id.bg);
        bgColorLayout = (RelativeLayout) findViewById(R.id.bg_color);
        fontColorLayout = (RelativeLayout) findViewById(R.id.font_color);
        fontSetLayout = (RelativeLayout) findViewById(R.id.font_set);
        lineHeightLayout = (RelativeLayout) findViewById(R.id.line_spacing);
        fontPaddingLayout = (RelativeLayout) findViewById(R.id.font_padding);

        fontStoreText = (TextView) findViewById(R.id.font_store);
        backButton = (TextView) findViewById(R.id.btnBack);
        backBgText = (TextView) findViewById(R.id.back_bg_text);
        fontSizeText = (TextView) findViewById(R.id.font_size_text);
        fontPaddingText = (TextView) findViewById(R.id.font_padding_text);
        // 行间距选项
        lineHeightOptions = getResources().getStringArray(
                R.array.read_lineheight_array);
        fontPaddingOptions = getResources().getStringArray(
                R.array.read_font_padding);

        // Each recognised key refreshes its summary text; a key absent from the stored labels
        // leaves its text as laid out. Integer.valueOf throws NumberFormatException on a
        // non-numeric value.
        ArrayList<PluginLabel> labels = getDataAccess().getSettings();
        for (PluginLabel label : labels)
        {
            if (label.key.equalsIgnoreCase("SettingFontSize"))
            {
                int fontSize = Integer.valueOf(label.value);
                fontSizeText.setText(fontSize + "号字");
            }
            else if (label.key.equalsIgnoreCase("SettingBackImage"))
            {
                // The background selector is stored 1-based, so it is shifted to an array index;
                // the missing-setting default "-1" becomes -2.
                backgroundImageIndex = Integer.valueOf(SettingsStore
                        .getString(getDataAccess(), "SettingBackImage", "-1")) - 1;
                backgroundImageNames = getResources().getStringArray(
                        R.array.read_background_image);
                // Only indexes 0 to 5 are shown and anything else falls back to 0: stored "3"
                // shows name 2, while "7", written by onActivityResult for a picked picture, gives
                // 6 and shows name 0.
                if ((backgroundImageIndex < 0)
                        || (backgroundImageIndex >= 6))
                {
                    backgroundImageIndex = 0;
                }
                backBgText.setText(backgroundImageNames[backgroundImageIndex]);
            }
            else if (label.key.equalsIgnoreCase("SettingBackColor"))
            {
                // 背景颜色不在此显示
            }
            else if (label.key.equalsIgnoreCase("SettingFontColor"))
            {
                // 字体颜色不在此显示
            }
            else if (label.key.equalsIgnoreCase("SettingLineHeight"))
            {
                // The stored value is used directly as an index into read_lineheight_array, so it
                // must lie within that array; unlike the background image, neither this nor the
                // padding index below is range-checked.
                lineHeightIndex = Integer.valueOf(SettingsStore.getString(getDataAccess(),
                        "SettingLineHeight", "0"));
                lineHeightText.setText(lineHeightOptions[lineHeightIndex]);
            }
            else if (label.key.equalsIgnoreCase("SettingReadPadding"))
            {
                fontPaddingIndex = Integer.valueOf(SettingsStore.getString(getDataAccess(),
                        "SettingReadPadding", "0"));
                fontPaddingText.setText(fontPaddingOptions[fontPaddingIndex]);
            }

        }

        // One listener instance serves all eight clickable views; fontStoreText gets none.
        ReadStyleClickListener listener = new ReadStyleClickListener(this);
        fontSizeLayout.setOnClickListener(listener);
        backLayout.setOnClickListener(listener);
        bgColorLayout.setOnClickListener(listener);
        fontColorLayout.setOnClickListener(listener);
        fontSetLayout.setOnClickListener(listener);
        lineHeightLayout.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        fontPaddingLayout.setOnClickListener(listener);
    }


    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Activity keeps the dialog returned for an id and calls this only on the first request,
        // so the checked item reflects the index at that moment.
        switch (id)
        {
            case dialogLineHeight:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setSingleChoiceItems(R.array.read_lineheight_array,
                        lineHeightIndex, new LineHeightClickListener(this));
                builder3.setPositiveButton("取消", new DialogCancelListener(this));
                return builder3.create();
            // This case shows its own dialog and then breaks to return null, so no dialog is kept
            // for this id.
            case dialogFontSize:
                openFontSizeDialog();
                break;
            case dialogBackImage:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

                final String[] readBackItems = getResources().getStringArray(
                        R.array.read_background_image);

                builder2.setSingleChoiceItems(R.array.read_background_image,
                        backgroundImageIndex, new BackImageClickListener(this,
                        readBackItems));
                builder2.setPositiveButton("取消",
                        new BackgroundCancelListener(this));
                return builder2.create();
            case dialogFontPadding:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setSingleChoiceItems(R.array.read_font_padding,
                        fontPaddingIndex, new PaddingChoiceListener(this));
                builder.setPositiveButton("取消", new PaddingCancelListener(this));
                return builder.create();
        }
        return null;
    }

    static void showFontSizeDialog(ReadStyleActivity activity)
    {
        activity.openFontSizeDialog();
    }

    private void openFontSizeDialog()
    {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.dialog_seekbar, null);
        SeekBar seekbar = (SeekBar) layout.findViewById(R.id.seekbar);
        // Progress is the font size minus 12, so the 0–80 bar spans sizes 12 to 92 and size 20
        // sits at 8; a missing setting reads as "0", giving -12, and a non-numeric one makes
        // parseInt throw.
        seekbar.setMax(80);
        fontSizeValue = SettingsStore.getString(getDataAccess(),
                "SettingFontSize", "0");
        fontSizeDialogText = (TextView) layout.findViewById(R.id.font_size);
        fontSizeDialogText.setText("字体大小：" + fontSizeValue);
        seekbar.setProgress(Integer.parseInt(fontSizeValue) - 12);
        seekbar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
        new AlertDialog.Builder(ReadStyleActivity.this).setTitle("字体大小").setView(
                layout).setPositiveButton("确定", new FontSizeConfirmListener(this))
                .setNegativeButton("取消", new FontSizeCancelListener(this))
                .show();

    }

    // 字体设置
    public final void showFontPicker()
    {
        // Showing a dialog for an activity that is finishing would fail, so the picker is skipped
        // then.
        if (isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("字体设置");
        builder.setIcon(android.R.drawable.ic_dialog_info);

        File fontPath = new File(application.getAppHelper().getFontDir());
        // Creating the directory gives listFiles something to read; it can still return null,
        // which is replaced by an empty array so the list always holds the system font entry.
        if (!fontPath.exists())
        {
            fontPath.mkdirs();
        }

        TtfFileFilter filter = new TtfFileFilter(this);

        String oldFont = SettingsStore.getString(getDataAccess(), "SettingFont", "");
        int selectedFont = 0;
        File[] fontFiles = fontPath.listFiles(filter);
        if (fontFiles == null)
        {
            fontFiles = new File[0];
        }
        String[] fonts = new String[fontFiles.length + 1];
        fonts[0] = "系统字体";

        // Entry 0 is the system font and file i sits at i + 1, so position p maps to fontFiles[p -
        // 1]; with two files and the stored path matching the second, ignoring case, selectedFont
        // is 2, and no match keeps 0.
        for (int i = 0; i < fontFiles.length; i++)
        {
            fonts[i + 1] = fontFiles[i].getName();

            if (fontFiles[i].getAbsolutePath().equalsIgnoreCase(oldFont))
            {
                selectedFont = i + 1;
            }
        }

        builder.setSingleChoiceItems(fonts, selectedFont, new FontChoiceListener(this, fontFiles));

        // A null listener makes this button only dismiss the dialog.
        builder.setNegativeButton("取消", null);

        builder.show();

    }

    // 背景图片设置
    public final void openImagePicker()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 101 is what onActivityResult checks for.
        startActivityForResult(
                Intent.createChooser(intent, "选择图片"), 101);
    }

    // 背景和字体颜色设置
    public final void showColorPicker(boolean isFont)
    {
        int defaultColor;

        // The picker starts from fixed defaults, black for text and white for background, not from
        // the stored colours.
        if (isFont)
        {
            defaultColor = Color.parseColor("#000000");
        } else
        {
            defaultColor = Color.parseColor("#FFFFFF");
        }

        ColorPickedListener listener = new ColorPickedListener(this, isFont);
        ColorPickerDialog dialog = new ColorPickerDialog(this, listener, defaultColor);
        if (isFont)
        {
            dialog.setTitle("字体颜色");
        } else
        {
            dialog.setTitle("背景颜色");
        }
        dialog.show();

    }

    /**
     * A picture chosen through openImagePicker becomes the reading background (option 7).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI leaves both settings untouched; otherwise the
        // URI is stored in its string form.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null && data.getData() != null)
        {
            getDataAccess().saveLabel("SettingBackImagePath", data.getData().toString());
            getDataAccess().saveLabel("SettingBackImage", "7");
        }
    }

    /**
     * onResume, onPause and onDestroy only call through to BaseActivity.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
