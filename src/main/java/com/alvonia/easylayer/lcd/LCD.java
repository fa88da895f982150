package com.alvonia.easylayer.lcd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvonia.easylayer.exceptions.ELInvalidParameterException;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives the sub-LCD: loading and clearing screens, a timed image carousel, and fragment
 * snapshots.
 */
public class LCD {

  /**
   * Caller bitmaps may be at most 600 wide and 360 high. Clearing and widget snapshots send full
   * 800x480 frames instead.
   */
  private static final int LCD_FILE_WIDTH = 600;

  private static final int LCD_FILE_HEIGHT = 360;
  private static final int DEFAULT_LCD_WIDTH = 800;
  private static final int DEFAULT_LCD_HEIGHT = 480;

  Activity activityHandle;
  Fragment fragmentHandle;
  FrameLayout frameLayout;

  DisplayHandler displayHandler;

  DisplayConfig displayConfig;

  /**
   * Static, so stopCarousel on any LCD instance cancels a carousel started by another instance.
   */
  private static Timer carouselTimer = null;

  private ArrayList<Bitmap> carouselImages;

  /**
   * Constructor
   *
   * @param activity Activity that is calling the methods.
   *
   */
  public LCD(Activity activity) {
    activityHandle = activity;

    // Replies are ignored; the handler exists only to bind the service.
    displayHandler = new DisplayHandler(activity) {
      @Override
      public void onDeviceReady(boolean status, String data) {
      }
    };
    displayConfig = displayHandler.getInstance();
  }

  /**
   * Show a custom screen on the LCD.
   *
   * @param bitmap bitmap desired to be displayed on the LCD.
   * Cannot be larger than 360X600. Any other size will throw an exception.
   * @throws ELInvalidParameterException Exception that indicates an invalid parameter was passed into a method.
   *
   */
  public void loadScreen(Bitmap bitmap) {
    if (bitmap == null)
      throw new ELInvalidParameterException("Invalid parameter");

    // Smaller bitmaps are accepted; a bitmap is rejected only if it exceeds either limit.
    if (bitmap.getWidth() > LCD_FILE_WIDTH || bitmap.getHeight() > LCD_FILE_HEIGHT)
      throw new ELInvalidParameterException("Invalid parameter");
    displayConfig.displaySendBitmap(bitmap);
  }

  /**
   * Clears the content of the LCD screen.
   */
  public void clearScreen() {
    Bitmap bitmap = Bitmap.createBitmap(DEFAULT_LCD_WIDTH, DEFAULT_LCD_HEIGHT, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.WHITE);
    displayConfig.displaySendBitmap(bitmap);
  }

  /**
   * Start a carousel to display images reproducing a slideshow.
   *
   * @param images Arraylist of bitmaps to be used.
   * Cannot be larger than 360X600. Any other size will throw an exception.
   * @param interval Time between the images in seconds.
   * @throws ELInvalidParameterException Exception that is thrown if the list of images is null.
   * @throws IllegalArgumentException Exception that is thrown if any of the bitmaps are larger than the maximum accepted.
   *
   */
  public void startCarousel(ArrayList<Bitmap> images, int interval) {
    if (images == null)
      throw new ELInvalidParameterException("Invalid parameter");

    // Every bitmap is checked before the running carousel is touched, so a rejected list leaves it
    // playing. A null element throws NullPointerException here.
    for (int i = 0; i < images.size(); i++) {
      Bitmap b = images.get(i);
      if (b.getWidth() > LCD_FILE_WIDTH || b.getHeight() > LCD_FILE_HEIGHT)
        throw new IllegalArgumentException();
    }
    // Also clears the screen before the first image is shown.
    stopCarousel();
    carouselImages = images;
    carouselTimer = new Timer();
    // The first image shows immediately. The interval is converted from seconds to ms, e.g. 5
    // becomes 5000. A zero or negative interval makes scheduleAtFixedRate throw.
    carouselTimer.scheduleAtFixedRate(new TimerTask() {
      int carouselIndex = 0;

      @Override
      public void run() {
        // The index wraps to 0 after the last image. The list is held by reference, so later
        // changes made by the caller appear on the next ticks. A tick on an empty list shows nothing.
        if (carouselImages.isEmpty())
          return;
        if (carouselIndex >= carouselImages.size())
          carouselIndex = 0;
        loadScreen(carouselImages.get(carouselIndex++));
      }
    }, 0, interval * 1000L);
  }

  /**
   *Stops the LCD carousel.
   */
  public void stopCarousel() {
    if (carouselTimer != null) {
      carouselTimer.cancel();
      carouselTimer = null;
    }
    clearScreen();
  }

  /**
   * This function configures the fragment that will be used with the showWidgetLCD.
   *
   * @param fragment This parameter must be the Fragment that your architecture has to display on the LCD.
   * @param frameFragment  This parameter must be the associated fragment container named FrameLayout.
   */
  public void setWidgetConfig(Fragment fragment, FrameLayout frameFragment) {
    fragmentHandle = fragment;
    frameLayout = frameFragment;

    // The activity must be a FragmentActivity, otherwise the cast throws ClassCastException.
    FragmentActivity fragmentActivity =  (FragmentActivity)activityHandle;

    FragmentManager fragMan = fragmentActivity.getSupportFragmentManager();
    FragmentTransaction fragTransaction = fragMan.beginTransaction();

    // commit is asynchronous, so the fragment's view may not exist yet when this returns.
    fragTransaction.add(frameLayout.getId(), fragmentHandle);
    fragTransaction.commit();

  }

  /**
   * This function takes as parameter the fragment configured in the setWidgetConfig function and displays
   * it on the LCD.
   *
   */
  public void showWidgetInLCD() {
    // Requires setWidgetConfig to have run and the fragment view to exist. post defers the capture
    // until after layout, so width and height are measured. Scaling to 800x480 does not keep the
    // aspect ratio.
    final View view = fragmentHandle.getView();

    view.post(() -> {
      Bitmap bitmap = null;
      try {

        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
          Bitmap.Config.ARGB_8888);
        // Pass the Canvas to the function of the View object (to make a copy of the screen)
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
      // Resize the Bitmap to fit with the LCD size
      Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, DEFAULT_LCD_WIDTH, DEFAULT_LCD_HEIGHT, false);
      displayConfig.displaySendBitmap(resizedBitmap);
    });
  }

}
