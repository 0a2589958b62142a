/*
 * Shows the guide as a vertical list of five help-topic strings, passed to StringListAdapter in a
 * fixed order. The heading comes from a "title" string extra when the intent has one, and
 * otherwise from the guide resource string.
 */
package com.belvovia.soundtouch.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.StringListAdapter;

/**
 * The guide: the help topics that StringListAdapter explains, a tap showing the explanation.
 */
public class StringListActivity extends BaseUiActivity {

    public static void launchActivity(Context context) {
        // Sends no "title" extra, so screens opened this way always use the default guide heading.
        context.startActivity(new Intent(context, StringListActivity.class));
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        navigationBar.setTitleText(title != null ? title : getString(R.string.home_voice_guide));
        RecyclerView recyclerView = findViewById(R.id.string_list);
        // Without a layout manager a RecyclerView lays out no items, so this must be set before
        // the list appears.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new StringListAdapter(this, new String[]{
                getString(R.string.no_float_window),
                getString(R.string.use_in_game),
                getString(R.string.wechat),
                getString(R.string.qq),
                getString(R.string.chi_ji)}));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_string_list;
    }
}
