/*
 * Base for app activities. It offers helpers that wire the shared toolbar and click listeners
 * after the content view is set, and both helpers do nothing for IDs the current layout lacks.
 */
package com.fenvanor.gtbpz.ui.base;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvanor.gtbpz.R;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Uses the layout_toolbar component when the current page includes the common toolbar. */
    protected void setupToolbar(String title) {
        // Both lookups run on the current content view, so this must be called after
        // setContentView.
        ImageView ivBack = findViewById(R.id.ivBack);
        TextView tvTitle = findViewById(R.id.tvTitle);

        if (tvTitle != null) tvTitle.setText(title);
        // Back finishes the activity.
        if (ivBack != null) ivBack.setOnClickListener(v -> finish());
    }

    protected void click(int viewId, android.view.View.OnClickListener listener) {
        // A missing view is skipped silently, so a wrong ID leaves no listener and raises no
        // error.
        android.view.View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
