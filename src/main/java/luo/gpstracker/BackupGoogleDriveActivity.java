/*
 * Shows Google Drive backup and restore as two swipeable pages under a dot indicator that follows
 * the selected page. onCreate builds the fragment list and hands it to the nested pager adapter.
 * It then sizes the indicator from the same list and keeps it in step through a page-change
 * listener. The back arrow finishes the activity.
 */
package luo.gpstracker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.tracker.fragment.DriveBackupFragment;
import core.tracker.fragment.DriveRestoreFragment;
import core.util.ClickUtils;
import core.util.IconUtils;

import java.util.ArrayList;
import java.util.List;

import luo.app.App;
import luo.customview.IndicatorView;
import luo.gpstracker.ui.BaseStatusBarLightActivity;

public class BackupGoogleDriveActivity extends BaseStatusBarLightActivity {
    // UI Elements
    public ImageView backButton;
    public IndicatorView indicatorView;



    /**
     * Serves pages straight from the list it was given, using the position as the list index, so
     * the order in which fragments are added is the swipe order.
     */
    public class GoogleDriveFragmentAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public GoogleDriveFragmentAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
            super(fm, behavior);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_google_drive);

        List<Fragment> fragments = new ArrayList<Fragment>();
        ViewPager viewPager = findViewById(R.id.view_pager);

        DriveBackupFragment backupFragment = new DriveBackupFragment();
        DriveRestoreFragment restoreFragment = new DriveRestoreFragment();
        // Backup is added first, so it is page 0 and the page shown on opening; restore is page 1.
        fragments.add(backupFragment);
        fragments.add(restoreFragment);

        // behavior 1: only the current fragment is resumed
        GoogleDriveFragmentAdapter fragmentAdapter = new GoogleDriveFragmentAdapter(getSupportFragmentManager(), 1, fragments);
        viewPager.setAdapter(fragmentAdapter);

        indicatorView = findViewById(R.id.indicatorView);
        // The dot count comes from the same list as the pages, so dots and pages match: 2 here.
        indicatorView.setIndicatorCount(fragments.size());
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a settled selection moves the indicator; the scroll offsets above are
                // ignored, so the dot jumps to the new page instead of sliding.
                indicatorView.setCurIndicatorIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        App.config.getAdSettings();

        // back
        backButton = findViewById(R.id.iv_back);
        IconUtils.setIcon(this, backButton, true, R.drawable.ic_left_arrow);
        // A tap that ClickUtils reports as repeated for this view id is ignored, so the activity
        // is finished once.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatedClick(v.getId())) {
                    return;
                }
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
