/*
 * Stand-in for devlight's NavigationTabBar library (no registry serves it), with the member names
 * the app calls: a bottom tab bar that draws each model's icon and title, the selected one in its
 * model's colour, and follows its ViewPager both ways.
 */
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one cell per model with its icon and title, the selected one opaque and in its model's
 * colour. It keeps the selection in step with its ViewPager and passes page events on to the
 * listener set separately. Unlike the library, the selection changes with no sliding pointer or
 * animation, and a badge is only a plain red dot with no title text.
 */
public class NavigationTabBar extends View implements ViewPager.OnPageChangeListener {
    public int selectedIndex = -1;
    public boolean isViewPagerMode;
    public ViewPager viewPager;

    private final List<Model> models = new ArrayList<>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NavigationTabBar(Context context) {
        super(context);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModels(List<Model> newModels) {
        models.clear();
        models.addAll(newModels);
        for (Model model : models) {
            model.bar = this;
        }
        invalidate();
    }

    public List<Model> getModels() {
        return models;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        isViewPagerMode = viewPager != null;
        if (isViewPagerMode) {
            viewPager.addOnPageChangeListener(this);
            selectedIndex = viewPager.getCurrentItem();
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !models.isEmpty() && getWidth() > 0) {
            int index = Math.max(0, Math.min(models.size() - 1, (int) (event.getX() * models.size() / getWidth())));
            if (isViewPagerMode) {
                viewPager.setCurrentItem(index, true);
            } else {
                selectedIndex = index;
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (models.isEmpty()) {
            return;
        }
        float cellWidth = getWidth() / (float) models.size();
        float iconSize = getHeight() * 0.45f;
        float density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            boolean selected = i == selectedIndex;
            float centerX = cellWidth * i + cellWidth / 2;
            float top = getHeight() * 0.08f;
            model.icon.setBounds((int) (centerX - iconSize / 2), (int) top, (int) (centerX + iconSize / 2), (int) (top + iconSize));
            model.icon.setAlpha(selected ? 255 : 110);
            model.icon.draw(canvas);
            if (model.badgeShown) {
                paint.setColor(Color.RED);
                canvas.drawCircle(centerX + iconSize / 2, top + 3 * density, 4 * density, paint);
            }
            paint.setColor(selected ? model.color : Color.GRAY);
            paint.setFakeBoldText(selected);
            canvas.drawText(model.title, centerX, getHeight() - 8 * density, paint);
        }
    }

    /**
     * One tab: icon, colour, title and a badge dot.
     */
    public static class Model {
        public String title;
        private final Drawable icon;
        private final int color;
        private boolean badgeShown;
        private NavigationTabBar bar;

        public Model(Builder builder) {
            icon = builder.icon.mutate();
            color = builder.color;
            title = builder.title;
        }

        public void hideBadge() {
            setBadge(false);
        }

        public void showBadge() {
            setBadge(true);
        }

        private void setBadge(boolean shown) {
            badgeShown = shown;
            if (bar != null) {
                bar.invalidate();
            }
        }

        public static class Builder {
            public String title;
            private final Drawable icon;
            private final int color;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }
        }
    }
}
