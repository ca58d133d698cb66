/*
 * Shows on-device backup and restore as two swipeable pages under a dot indicator. Which fragment
 * pair is used depends on the Android version: below Android 10 (Q) it is the Phone pair, and from
 * Q on the Scoped pair. In both cases backup is page 0 and restore is page 1. The nested adapter
 * serves pages by list index, and a page-change listener moves the indicator to the selected page.
 */
package luo.gpstracker;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.tracker.fragment.PhoneBackupFragment;
import core.tracker.fragment.PhoneRestoreFragment;
import core.tracker.fragment.ScopedBackupFragment;
import core.tracker.fragment.ScopedRestoreFragment;
import core.util.ClickUtils;
import core.util.IconUtils;

import java.util.ArrayList;
import java.util.List;

import luo.app.App;
import luo.customview.IndicatorView;
import luo.gpstracker.ui.BaseStatusBarLightActivity;

public class BackupPhoneActivity extends BaseStatusBarLightActivity {
    // UI Elements
    public ImageView backButton;
    public IndicatorView indicatorView;



    /**
     * getItem(i) returns fragments.get(i), so an index outside the list would throw
     * IndexOutOfBoundsException; the pager only asks for positions below getCount.
     */
    public class PhoneFragmentAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public PhoneFragmentAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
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
        setContentView(R.layout.activity_backup_phone);

        List<Fragment> fragments = new ArrayList<>();
        ViewPager viewPager = findViewById(R.id.view_pager);

        // Q is API 29, the release that introduced scoped storage. A device on API 28 takes the
        // first branch, and devices on API 29 or 30 take the second.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PhoneBackupFragment backupFragment = new PhoneBackupFragment();
            PhoneRestoreFragment restoreFragment = new PhoneRestoreFragment();
            fragments.add(backupFragment);
            fragments.add(restoreFragment);
        }
        else {
            // The Scoped fragments replace the Phone ones from Q onward; the page order stays
            // backup then restore, so the indicator and swipe order are the same on every version.
            ScopedBackupFragment backupFragment = new ScopedBackupFragment();
            ScopedRestoreFragment restoreFragment = new ScopedRestoreFragment();
            fragments.add(backupFragment);
            fragments.add(restoreFragment);
        }

        // behavior 1: only the current fragment is resumed
        PhoneFragmentAdapter fragmentAdapter = new PhoneFragmentAdapter(getSupportFragmentManager(), 1, fragments);
        viewPager.setAdapter(fragmentAdapter);

        indicatorView = findViewById(R.id.indicatorView);
        // Both branches add exactly two fragments, so the indicator always shows 2 dots.
        indicatorView.setIndicatorCount(fragments.size());
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires once a page is settled as selected; swiping from page 0 to page 1 sets
                // indicator index 1.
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
