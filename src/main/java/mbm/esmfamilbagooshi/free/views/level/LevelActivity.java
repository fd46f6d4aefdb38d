/*
 * Builds the level selection screen: inflates activity_level, gives its ViewPager a
 * ViewPagerAdapter built on this activity's support fragment manager, and then ties the TabLayout
 * to that pager.
 */
package mbm.esmfamilbagooshi.free.views.level;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.adapter.ViewPagerAdapter;

public class LevelActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Links tabs to pager pages, so picking a tab and swiping between pages stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
