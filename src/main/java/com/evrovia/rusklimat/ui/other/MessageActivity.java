/*
 * Shows a single text message under a toolbar that has an up button and no title.
 */
package com.evrovia.rusklimat.ui.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import ru.rusklimat.ballu.R;

public class MessageActivity extends BaseTcpActivity
{

    @BindView(R.id.message_text_view) public TextView messageTextView;

    /**
     * Despite the parameter name, the text goes under the extra key "message", the same key
     * onCreate reads. An intent built any other way leaves the text view empty.
     */
    public static Intent getIntent(@NonNull final Context context, @NonNull final String title)
    {
        final Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("message", title);
        return intent;
    }

    @Override
    public int getContentResourcesId()
    {
        return R.layout.activity_message;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ToolbarHelper.setToolbarWithUpButton(this);
        // Clearing the title leaves the toolbar with only the up button.
        setTitle(null);

        messageTextView.setText(getIntent().getStringExtra("message"));
    }

}
