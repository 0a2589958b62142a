/*
 * On create, opens record.db and shows the name from the Record with the highest id, which is the
 * last one inserted since ids autoincrement. The done button finishes the screen.
 */
package com.belvovia.soundtouch.activity.changeVoice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvovia.soundtouch.R;
import com.tc.library.BaseActivity;

import java.util.List;

/**
 * Shown after a save: says the recording was saved and under which name, the newest row of
 * record.db.
 */
public class SaveSuccessActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_success);

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getApplicationContext(), "record.db", null);
        // Sorting by Id descending with limit 1 gives at most one row. When the table is empty,
        // the name view keeps its layout text.
        List<Record> last = new DaoMaster(helper.getReadableDb()).newSession().getRecordDao().queryBuilder()
                .orderDesc(RecordDao.Properties.Id).limit(1).list();
        // list() has already run the query and loaded the rows, so the helper can be closed before
        // the result is used.
        helper.close();
        if (!last.isEmpty()) {
            ((TextView) findViewById(R.id.save_success_name)).setText(last.get(0).getName());
        }

        findViewById(R.id.save_success_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
