package com.jaltelio.QDReader.ui.v3;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CommentViewHolder {
    public TextView bodyText;
    public TextView timeText;
    public TextView nicknameText;
    public TextView commentText;
    public TextView fromText;
    public LinearLayout commentLayout;
    public Button upButton;
    public Button downButton;
    public Button commentButton;
    public Button moreButton;
    public LinearLayout upLayout;
    public LinearLayout downLayout;
    public LinearLayout commentButtonLayout;
    public LinearLayout moreLayout;
    public ImageView userIcon;

    private CommentViewHolder() {
    }

    /**
     * The byte argument is ignored; this constructor only lets package code reach the private one.
     */
    CommentViewHolder(byte b) {
        this();
    }
}
