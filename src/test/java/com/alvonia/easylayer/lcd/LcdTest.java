/*
 * Checks LCD and DisplayHandler against a freshly installed sub-LCD service under Robolectric.
 * Each test starts with an LCD whose binding has already arrived, and reads back what the service
 * was asked to show through lastBitmap and the shown list. The tests cover loadScreen's size
 * limits, clearing, frames dropped before binding, the timed carousel, snapshots of a hosted
 * fragment, and DisplayHandler's command and reply path.
 */
package com.alvonia.easylayer.lcd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvonia.easylayer.exceptions.ELInvalidParameterException;
import com.xcheng.sublcdservice.StandInSubLcdService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LcdTest {

    private StandInSubLcdService service;
    private FragmentActivity activity;
    private LCD lcd;

    @Before
    public void setUp() {
        service = StandInSubLcdService.install();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        lcd = new LCD(activity);
        // Without this idle the service connection is still pending, and the LCD would drop the
        // frames the tests send.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void loadsScreensUpToTheLcdFileSize() {
        // 600 by 360 is the largest size accepted; one more pixel in either direction is refused,
        // and so is null.
        Bitmap largest = bitmap(600, 360);
        lcd.loadScreen(largest);

        // The service receives the very same object, so a bitmap that fits is passed on without
        // scaling or copying.
        assertSame(largest, service.lastBitmap());
        assertThrows(ELInvalidParameterException.class, () -> lcd.loadScreen(null));
        assertThrows(ELInvalidParameterException.class, () -> lcd.loadScreen(bitmap(601, 10)));
        assertThrows(ELInvalidParameterException.class, () -> lcd.loadScreen(bitmap(10, 361)));
    }

    @Test
    public void clearsToAWhiteFullFrame() {
        // clearScreen sends a full 800 by 480 frame, larger than loadScreen accepts.
        lcd.clearScreen();

        Bitmap shown = service.lastBitmap();
        assertEquals(800, shown.getWidth());
        assertEquals(480, shown.getHeight());
        assertEquals(Color.WHITE, shown.getPixel(400, 240));
    }

    @Test
    public void aNewLcdDropsFramesUntilTheServiceIsBound() {
        // Built without idling, so its binding has not arrived: the load and the first clear are
        // dropped, and only the clear after idle reaches the service, giving a count of one.
        LCD early = new LCD(activity);
        early.loadScreen(bitmap(10, 10));
        early.clearScreen();
        idle();
        early.clearScreen();

        assertEquals(1, service.shown.size());
    }

    @Test
    public void carouselShowsImagesInTurnUntilStopped() throws Exception {
        Bitmap first = bitmap(10, 10);
        Bitmap second = bitmap(20, 20);
        // Frames arrive without the main looper being idled, so the test polls the service for up
        // to five seconds instead.
        lcd.startCarousel(new ArrayList<>(Arrays.asList(first, second)), 1);
        long end = System.currentTimeMillis() + 5000;
        while (!service.shown.contains(second) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        lcd.stopCarousel();
        // Counts the frames at stop; after a further 1.2 s wait the count must be the same, so no
        // frame follows stopCarousel.
        int shownBeforeWait = service.shown.size();
        Thread.sleep(1200);

        assertTrue(service.shown.indexOf(first) < service.shown.indexOf(second));
        // After stopping, the last frame the service holds is 800 wide, not either of the two
        // small images.
        assertEquals(800, service.lastBitmap().getWidth());
        assertEquals(shownBeforeWait, service.shown.size());
        assertThrows(ELInvalidParameterException.class, () -> lcd.startCarousel(null, 1));
        // An oversized image in the list fails with the platform's IllegalArgumentException, while
        // a null list gets the library's exception.
        assertThrows(IllegalArgumentException.class,
                () -> lcd.startCarousel(new ArrayList<>(Arrays.asList(bitmap(700, 10))), 1));
    }

    /**
     * Its whole view is black, so the centre pixel of a snapshot shows whether the fragment was
     * drawn.
     */
    public static class BlackPanel extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(inflater.getContext());
            view.setBackgroundColor(Color.BLACK);
            return view;
        }
    }

    @Test
    public void showsASnapshotOfTheWidgetFragmentScaledToTheLcd() {
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        // Idling after each step runs the work posted to the main looper, so the fragment's view
        // is laid out before showWidgetInLCD takes its snapshot.
        lcd.setWidgetConfig(new BlackPanel(), frame);
        idle();
        lcd.showWidgetInLCD();
        idle();

        Bitmap shown = service.lastBitmap();
        assertEquals(800, shown.getWidth());
        assertEquals(480, shown.getHeight());
        assertEquals(Color.BLACK, shown.getPixel(400, 240));

        // A view with no size gives no snapshot.
        frame.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        idle();
        lcd.showWidgetInLCD();
        idle();
        // Still one: the zero-size view produced no second frame.
        assertEquals(1, service.shown.size());
    }

    @Test
    public void displayHandlerSendsToTheServiceAndHearsRepliesOnTheMainLooper() {
        List<String> replies = new ArrayList<>();
        DisplayHandler handler = new DisplayHandler(activity) {
            @Override
            public void onDeviceReady(boolean status, String data) {
                replies.add(status + " " + data);
            }
        };
        idle();
        // Reaches the service at once with command 7 and data {1, 2}, but onDeviceReady runs only
        // once the main looper is idled.
        handler.getInstance().displaySendData((byte) 7, new byte[] {1, 2});

        assertEquals(7, service.lastCmd);
        assertArrayEquals(new byte[] {1, 2}, service.lastData);
        assertTrue(replies.isEmpty());
        idle();
        assertEquals(Arrays.asList("true OK"), replies);

        // A reply built by hand with status 0 is reported as false together with its data, and it
        // too waits for the looper.
        DisplayConfig.displayReceiver refused = new DisplayConfig.displayReceiver();
        refused.status = 0;
        refused.data = "busy";
        handler.onReplyData(refused);
        idle();
        assertEquals("false busy", replies.get(1));

        // displayStop finishes the activity and unbinds exactly one service connection.
        handler.getInstance().displayStop();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
