/*
 * Opens a topic search screen for the name passed in the TopicName extra. It titles the action bar
 * with that name and places a SearchTopicFragment for the topic in the topicFragment container.
 * Without a non-empty name it shows an error toast at the bottom and closes.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.view.Gravity;

import com.lorvario.R;
import com.lorvario.square.fragment.SearchTopicFragment;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

public class SearchTopicActivity extends TJRBaseActionBarSwipeBackActivity {
    
    private Bundle extras;
    private String topicName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null) {
            extras = getIntent().getExtras();
            if(extras != null && extras.containsKey("TopicName")) {
                topicName = extras.getString("TopicName");
                actionBar.setTitle(topicName);
            }
        }
        // topicName starts as an empty string, so a missing extra or Bundle also ends up here.
        if("".equals(topicName)) {
            AppUtils.showToastWithGravity(SearchTopicActivity.this,"参数错误", Gravity.BOTTOM );
            finish();
        } else {
            setContentView(R.layout.search_topic);
            getSupportFragmentManager().beginTransaction().replace(R.id.topicFragment,SearchTopicFragment.newInstanceWithTopic(topicName,3)).commit();
            
        }
        
    }

}
