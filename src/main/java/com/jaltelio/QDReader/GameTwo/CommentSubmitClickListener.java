package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

// 评论提交点击事件
final class CommentSubmitClickListener
implements View.OnClickListener
{
    final GameDetailViewManage owner;
    private final EditText editText;

    CommentSubmitClickListener(GameDetailViewManage paramGameDetailViewManage, EditText paramEditText)
    {
        super();
        owner = paramGameDetailViewManage;
        editText = paramEditText;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Only an exactly empty string is rejected; whitespace-only text still goes to runRequestTask.
        // The text is read at tap time.
        if (editText.getText().toString().equals(""))
            Toast.makeText(GameDetailViewManage.contextOf(owner), "评论不能为空", Toast.LENGTH_LONG).show();
        else
            GameDetailViewManage.runRequestTask(owner, editText.getText().toString());
    }
}
