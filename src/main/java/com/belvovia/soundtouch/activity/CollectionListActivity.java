/*
 * Shows a list titled by the caller, built from the collection that SharedPreferencesUtil reads
 * for the user. Callers start it through launchActivity, which puts the title into the intent that
 * initView reads.
 */
package com.belvovia.soundtouch.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.ColletionListAdapter;
import com.belvovia.soundtouch.utils.SharedPreferencesUtil;

public class CollectionListActivity extends BaseUiActivity {

    private static final String INTENT_KEY_TITLE = "title";

    /**
     * Puts the title under the private key, so callers don't need to know the extra's name.
     */
    public static void launchActivity(String title, Context context){
        Intent intent = new Intent(context, CollectionListActivity.class);
        intent.putExtra(INTENT_KEY_TITLE,title);
        context.startActivity(intent);
    }

    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;

    @Override
    public void initView() {
        navigationBar.setTitleText(getIntent().getStringExtra(INTENT_KEY_TITLE));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The collection is read once when the screen is built, so later changes show only after
        // the screen is opened again.
        mRecyclerView.setAdapter(new ColletionListAdapter(this, SharedPreferencesUtil.getUserVoiceCollection(this)));

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_collection_list;
    }
}
