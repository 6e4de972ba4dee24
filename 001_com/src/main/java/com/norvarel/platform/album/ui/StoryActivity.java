package com.norvarel.platform.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.storage.StatusBarHelper;

/**
 * Subtitle editor of the custom album: edits the "subTitle" extra and returns it.
 */
public class StoryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_story_activity);
        StatusBarHelper.init(this);
        final EditText edit = (EditText) findViewById(R.id.story_edit_view);
        String subTitle = getIntent().getStringExtra("subTitle");
        // A missing subtitle shows as an empty field.
        edit.setText(subTitle == null ? "" : subTitle);
        findViewById(R.id.story_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED, so its subtitle
                // stays unchanged.
                finish();
            }
        });
        findViewById(R.id.story_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The returned text is trimmed, so whitespace alone comes back empty.
                data.putExtra("subTitle", edit.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
