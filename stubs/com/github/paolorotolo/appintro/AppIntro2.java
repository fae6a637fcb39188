/*
 * Stand-in for AppIntro's AppIntro2 (com.github.paolorotolo:appintro), which is not served in an
 * AndroidX build: a small intro that shows the added slides in order in a pager that the user moves
 * through with its button, leaving a slide only when its ISlidePolicy is respected.
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its own pager and a bottom bar of text buttons, SKIP and NEXT (DONE on the last slide),
 * in onCreate. Slides move forward only through NEXT, which first checks the current slide's
 * ISlidePolicy. The library's AppIntro2 instead lets the user swipe between slides by default.
 */
public abstract class AppIntro2 extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private Button nextButton;
    private Button skipButton;
    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this) {
            // Slides change only through the button, so a swipe cannot pass a policy.
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return false;
            }
        };
        pager.setId(View.generateViewId());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);

        skipButton = new Button(this);
        skipButton.setText("SKIP");
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this stub the skip button calls onDonePressed with the current slide, while
                // the library calls onSkipPressed, a method this stub does not have.
                onDonePressed(currentSlide());
            }
        });
        nextButton = new Button(this);
        nextButton.setText("NEXT");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPressed();
            }
        });

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        bar.addView(skipButton);
        bar.addView(nextButton);
        FrameLayout root = new FrameLayout(this);
        root.addView(pager);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    public void showSkipButton(boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setProgressButtonEnabled(boolean enabled) {
        nextButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void showStatusBar(boolean show) {
        if (show) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    private Fragment currentSlide() {
        return slides.isEmpty() ? null : slides.get(pager.getCurrentItem());
    }

    private void nextPressed() {
        Fragment current = currentSlide();
        if (current instanceof ISlidePolicy && !((ISlidePolicy) current).isPolicyRespected()) {
            ((ISlidePolicy) current).onUserIllegallyRequestedNextPage();
            return;
        }
        int position = pager.getCurrentItem();
        if (position == slides.size() - 1) {
            onDonePressed(current);
            return;
        }
        pager.setCurrentItem(position + 1);
        updateButtons();
        onSlideChanged(current, currentSlide());
    }

    private void updateButtons() {
        nextButton.setText(pager.getCurrentItem() == slides.size() - 1 ? "DONE" : "NEXT");
    }
}
