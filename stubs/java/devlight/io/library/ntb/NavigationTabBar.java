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

public class NavigationTabBar extends View implements ViewPager.OnPageChangeListener {
    /**
     * The selected tab's index.
     */
    public int V = -1;
    /**
     * Whether a view pager is set, and the pager.
     */
    public boolean k0;
    public ViewPager C;

    private final List<m> models = new ArrayList<>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NavigationTabBar(Context context) {
        super(context);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModels(List<m> newModels) {
        models.clear();
        models.addAll(newModels);
        for (m model : models) {
            model.bar = this;
        }
        invalidate();
    }

    public List<m> getModels() {
        return models;
    }

    public void setViewPager(ViewPager viewPager) {
        C = viewPager;
        k0 = viewPager != null;
        if (k0) {
            viewPager.addOnPageChangeListener(this);
            V = viewPager.getCurrentItem();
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
        V = position;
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
            if (k0) {
                C.setCurrentItem(index, true);
            } else {
                V = index;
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
            m model = models.get(i);
            boolean selected = i == V;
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
            canvas.drawText(model.d, centerX, getHeight() - 8 * density, paint);
        }
    }

    /**
     * One tab: icon, colour, title d and a badge dot.
     */
    public static class m {
        public String d;
        private final Drawable icon;
        private final int color;
        private boolean badgeShown;
        private NavigationTabBar bar;

        public m(b builder) {
            icon = builder.icon.mutate();
            color = builder.color;
            d = builder.c;
        }

        /**
         * Hides the badge.
         */
        public void a() {
            setBadge(false);
        }

        /**
         * Shows the badge.
         */
        public void b() {
            setBadge(true);
        }

        private void setBadge(boolean shown) {
            badgeShown = shown;
            if (bar != null) {
                bar.invalidate();
            }
        }

        public static class b {
            /**
             * The title.
             */
            public String c;
            private final Drawable icon;
            private final int color;

            public b(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }
        }
    }
}
