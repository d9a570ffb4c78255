/*
 * Shows the wheel tab, page 2 of TabActivity, and checks where a spin stops, how switching cycles
 * the wheel modes, and how custom items become the wheel's slices. The default SharedPreferences
 * hold the custom items under items, separated by pipes, and the current mode index under
 * wheel_type; tests write these before acting. The controller is kept so a test can pause
 * TabActivity while CustomActivity edits the items, then resume it and check that the slices were
 * rebuilt.
 */
package cn.seltelor.helpmechoose;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import cn.seltelor.helpmechoose.activitys.CustomActivity;
import cn.seltelor.helpmechoose.activitys.TabActivity;
import cn.seltelor.helpmechoose.fragments.WheelFragment;

import com.cretin.www.wheelsruflibrary.view.WheelSurfPanView;

import devlight.io.library.ntb.NavigationTabBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The wheel tab as TabActivity shows it, and the custom items it spins over.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {
    /**
     * Kept so that tests can drive TabActivity's lifecycle after setup.
     */
    private ActivityController<TabActivity> controller;
    private TabActivity tabs;
    private WheelFragment wheel;
    private SharedPreferences prefs;

    @Before
    public void showWheelTab() {
        controller = Robolectric.buildActivity(TabActivity.class).setup();
        tabs = controller.get();
        prefs = PreferenceManager.getDefaultSharedPreferences(tabs);
        ((NavigationTabBar) tabs.findViewById(R.id.ntb_horizontal)).viewPager.setCurrentItem(2);
        // Idling lets the page change attach WheelFragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        wheel = DeckTest.fragment(tabs, WheelFragment.class);
    }

    private String[] array(int id) {
        return tabs.getResources().getStringArray(id);
    }

    private void switchMode() {
        wheel.view.findViewById(R.id.switch_mode).performClick();
    }

    @Test
    public void spinsEndWithThePickUnderThePointer() {
        WheelSurfPanView pan = wheel.wheelSurfView.panView;
        assertEquals(0, pan.lastPosition);
        // Child 1 is the start button, added after the pan.
        wheel.wheelSurfView.getChildAt(1).performClick();
        // Advancing the clock one minute lets the spin animation finish, so its end listener has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(pan.lastPosition >= 1 && pan.lastPosition <= 6);
        // The disc ends at whole turns plus the pick's offset. For example, with turns 5,
        // sliceAngle 60 and pick 3, that is 1800 + 120 = 1920 degrees.
        assertEquals(pan.turns * 360 + (pan.lastPosition - 1) * pan.sliceAngle, pan.getRotation(), 0.001f);

        // The next spin starts where this one stopped and again stops on its own pick.
        float first = pan.getRotation();
        wheel.wheelSurfView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(pan.currentAngle, pan.getRotation(), 0.001f);
        assertTrue(pan.getRotation() > first);
        // The second spin adds to the first rotation, and modulo 360 leaves exactly the new pick's
        // offset.
        assertEquals(0, (pan.getRotation() - (pan.lastPosition - 1) * pan.sliceAngle) % 360, 0.001f);
    }

    @Test
    public void switchModeGoesThroughTheWheels() {
        prefs.edit().putString("items", "Tea|Coffee").apply();
        String[] names = array(R.array.wheel_type_name);
        // The tab starts in mode 1.
        assertEquals(names[1], wheel.tips.getText().toString());

        // Each switch moves to the next mode and wraps after 3: 1, 2, 3, 0.
        switchMode();
        assertEquals(names[2], wheel.tips.getText().toString());
        assertArrayEquals(array(R.array.wheel_type_2), wheel.wheelSurfView.panView.items);
        switchMode();
        assertEquals(names[3], wheel.tips.getText().toString());
        switchMode();
        assertEquals(names[0], wheel.tips.getText().toString());
        // Mode 0 spins over the custom items read from preferences.
        assertArrayEquals(new String[]{"Tea", "Coffee"}, wheel.wheelSurfView.panView.items);
        assertEquals(0, prefs.getInt("wheel_type", -1));
    }

    @Test
    public void customWheelWithOneItemFallsBackToTheFirst() {
        // Once empty parts are ignored, only one item is left. Mode 3 makes the next switch try
        // the custom mode.
        prefs.edit().putString("items", "|Tea|").putInt("wheel_type", 3).apply();
        switchMode();

        // One custom item is not enough, so the mode falls back to 1 with a toast.
        assertEquals(1, prefs.getInt("wheel_type", -1));
        assertEquals(tabs.getString(R.string.custom_nodata_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(array(R.array.wheel_type_name)[1], wheel.tips.getText().toString());
        assertArrayEquals(array(R.array.wheel_type_1), wheel.wheelSurfView.panView.items);
    }

    @Test
    public void savedCustomItemsAreTheSlicesWhenTheTabResumes() {
        prefs.edit().putString("items", "Tea|Coffee").apply();
        wheel.view.findViewById(R.id.custom).performClick();
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), intent.getComponent().getClassName());

        // Pausing and stopping as real navigation would means the later restart and resume rerun
        // the tab's resume path.
        controller.pause().stop();
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
        EditText items = custom.findViewById(R.id.items);
        // The pipe-separated items are shown one per line.
        assertEquals("Tea\nCoffee", items.getText().toString());
        items.setText("Tea\n\nJuice\nWater\n");
        custom.findViewById(R.id.save).performClick();
        assertTrue(custom.isFinishing());
        // Blank lines and the trailing newline are dropped when saving.
        assertEquals("Tea|Juice|Water", prefs.getString("items", ""));

        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // On resume, the slices are rebuilt from the saved items, and the tips text shows the
        // custom mode's name.
        assertArrayEquals(new String[]{"Tea", "Juice", "Water"}, wheel.wheelSurfView.panView.items);
        assertEquals(array(R.array.wheel_type_name)[0], wheel.tips.getText().toString());
    }
}
