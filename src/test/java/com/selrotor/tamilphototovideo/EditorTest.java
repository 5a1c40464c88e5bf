/*
 * Drives the edit screen, which puts a lyric band and stickers on each of the eight framed photos.
 * setUp fills the shared song and photo state before building the activity, and each test then
 * reads pixels back, either from the frame on screen or from a saved JPEG. Colours are picked on
 * the real wheel view with synthetic touches. Stickers are moved, scaled and deleted by touches on
 * their container. Done and back are checked for what they save, clear and open next.
 */
package com.selrotor.tamilphototovideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private ActivityController<ZG_EditActivity> screen;
    private ZG_EditActivity activity;
    /**
     * Screen size in pixels; the probes take frames to be at least this large and measure from
     * their right and bottom edges.
     */
    private int w, h;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPhone();
        TestSupport.songAndFramedPhotos();
        screen = Robolectric.buildActivity(ZG_EditActivity.class).setup();
        activity = screen.get();
        w = activity.getResources().getDisplayMetrics().widthPixels;
        h = activity.getResources().getDisplayMetrics().heightPixels;
    }

    private Bitmap shownFrame() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.main_imageview2)).getDrawable()).getBitmap();
    }

    /** Frame n shows its lyric band at the bottom: on the left for even frames, on the right for odd ones. */
    private void assertLyricBand(Bitmap frame, int n, int bandColor) {
        // Probes sit 5 pixels in from a side edge at height h - 325, so on a 1080-wide screen
        // frame 0 reads the band at x = 5 and the photo at x = 1075.
        int bandX = n % 2 == 0 ? 5 : w - 5;
        int otherX = n % 2 == 0 ? w - 5 : 5;
        assertTrue(TestSupport.near(bandColor, frame.getPixel(bandX, h - 325)));
        // The opposite side must still show the photo's own colour, so a band drawn across the
        // whole width fails.
        assertTrue(TestSupport.near(TestSupport.PHOTO_COLORS[n], frame.getPixel(otherX, h - 325)));
    }

    @Test
    public void frameZeroShowsWithLyricLineZero() {
        // assertSame proves the view holds the very bitmap object from the shared list.
        assertSame(ZG_Cons.savebmp.get(0), shownFrame());
        assertLyricBand(shownFrame(), 0, Color.WHITE);
    }

    @Test
    public void theScreenIsKeptOnOnlyWhileShown() {
        // Passes the controller and the activity's wl field to the shared lifecycle check.
        TestSupport.assertHeldOnlyWhileShown(screen, activity.wl);
    }

    /** Opens a colour dialog, touches the wheel's rim at this angle and presses OK. */
    private void pickColour(int button, double degrees) {
        activity.findViewById(button).performClick();
        // Idling the main looper runs whatever the click posted, so getLatestDialog returns the
        // dialog just opened.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ColorPickerView wheel = find(dialog.getWindow().getDecorView());
        // 0.46 of the smaller side puts the touch just inside the rim; x then follows the cosine
        // of the angle and y, which grows downward, follows the sine.
        float radius = Math.min(wheel.getWidth(), wheel.getHeight()) * 0.46f;
        // At 120 degrees on a 400-pixel wheel the radius is 184, so the touch lands at x = 200 -
        // 92 = 108 and y = 200 + 159 = 359.
        float x = wheel.getWidth() / 2f + radius * (float) Math.cos(Math.toRadians(degrees));
        float y = wheel.getHeight() / 2f + radius * (float) Math.sin(Math.toRadians(degrees));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        // The positive button commits the colour, and the second idle runs the work that click
        // posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the dialog's view tree for the first ColorPickerView; if none is found
     * it returns null and pickColour fails on the null.
     */
    private static ColorPickerView find(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are the same instant and no meta keys are set; only the action
        // and the position matter here.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void pickedTextAndBackgroundColoursRedrawTheFrame() {
        // The test expects 120 degrees on the wheel to give green, which becomes frame 0's band
        // colour.
        pickColour(R.id.textbgcolor, 120);
        assertLyricBand(shownFrame(), 0, Color.GREEN);
        pickColour(R.id.textcolor, 240);
        // Text pixels are thin and placed by the font, so the loops scan the left half of rows h -
        // 390 to h - 260 and stop at the first pixel near blue.
        boolean blueText = false;
        for (int x = 0; x < w / 2 && !blueText; x++) {
            for (int y = h - 390; y < h - 260 && !blueText; y++) {
                blueText = TestSupport.near(Color.BLUE, shownFrame().getPixel(x, y));
            }
        }
        assertTrue(blueText);
    }

    /** Where the stickers' pixels lie, drawn out of edit. */
    private Rect stickerBounds(FrameLayout stickers) {
        // Edit mode is turned off first so the handles and outline are not drawn and the bounds
        // cover only the sticker image; it is turned back on for the touches that follow.
        ZG_EditActivity.currentSticker.setInEdit(false);
        Bitmap bitmap = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(bitmap));
        // The rect starts inverted, with left and top at the far edges and right and bottom at 0,
        // so the first opaque pixel pulls it in and later union calls only widen it.
        Rect bounds = new Rect(bitmap.getWidth(), bitmap.getHeight(), 0, 0);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only mostly opaque pixels count, so faint anti-aliased edges barely widen the
                // box.
                if (Color.alpha(bitmap.getPixel(x, y)) > 128) {
                    bounds.union(x, y);
                }
            }
        }
        ZG_EditActivity.currentSticker.setInEdit(true);
        return bounds;
    }

    private void addSticker(int position) {
        ImageView stickerButton = activity.findViewById(R.id.sticker_iv);
        stickerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = activity.findViewById(R.id.sticker_recycleview);
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so the
        // position must be visible once the strip opens.
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stickersAreAddedMovedAndDeleted() {
        ImageView stickerButton = activity.findViewById(R.id.sticker_iv);
        View strip = activity.findViewById(R.id.recycle_relate);
        // The button toggles the strip: the first click shows it with the pressed icon, the second
        // sets it to GONE and restores the unpressed icon.
        stickerButton.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(R.drawable.sticker_presed, shadowOf(stickerButton.getDrawable()).getCreatedFromResId());
        stickerButton.performClick();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(R.drawable.sticker_unpresed, shadowOf(stickerButton.getDrawable()).getCreatedFromResId());

        addSticker(1);
        FrameLayout stickers = activity.findViewById(R.id.stickerrelate);
        assertEquals(1, stickers.getChildCount());
        Rect before = stickerBounds(stickers);
        // A width over 50 pixels shows that an image was drawn; the inverted rect left by an empty
        // drawing has a negative width.
        assertTrue(before.width() > 50);

        // A drag that starts on the sticker's centre moves it by the drag's offset, here 40 right
        // and 30 down, with one pixel of tolerance.
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, before.centerX(), before.centerY()));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, before.centerX() + 40, before.centerY() + 30));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, before.centerX() + 40, before.centerY() + 30));
        Rect after = stickerBounds(stickers);
        assertEquals(before.left + 40, after.left, 1);
        assertEquals(before.top + 30, after.top, 1);

        // the handle at the bottom right corner scales the sticker about its centre
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, after.right, after.bottom));
        // From the centre the handle sits half a width out; dragging it to a full width out
        // doubles the size about the centre, so a 100-pixel sticker becomes 200 with its centre
        // fixed.
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, after.right + after.width() / 2f, after.bottom + after.height() / 2f));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, after.right + after.width() / 2f, after.bottom + after.height() / 2f));
        Rect scaled = stickerBounds(stickers);
        assertEquals(2 * after.width(), scaled.width(), 3);
        assertEquals(after.centerX(), scaled.centerX(), 2);
        after = scaled;

        // The top-left corner is the one whose tap is expected to remove the sticker view from its
        // container.
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, after.left, after.top));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, after.left, after.top));
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void doneSavesEachFrameWithItsStickersThenTheMakerOpens() {
        addSticker(1);
        Rect sticker = stickerBounds((FrameLayout) activity.findViewById(R.id.stickerrelate));
        // Each done press saves the current frame as the next img%05d.jpg in templyrics and moves
        // on to the next frame.
        activity.findViewById(R.id.done_editor).performClick();
        File saved = new File(TestSupport.appFolder("templyrics"), "img00000.jpg");
        Bitmap frame = BitmapFactory.decodeFile(saved.getPath());
        // The sticker's centre pixel in the saved JPEG must carry the sticker's blue, so stickers
        // are burnt into the file; near() is used because JPEG shifts pixel values slightly.
        assertTrue(TestSupport.near(Color.rgb(30, 136, 229), frame.getPixel(sticker.centerX(), sticker.centerY())));
        assertLyricBand(frame, 0, Color.WHITE);
        // The next frame, number 1, is now on screen with its band on the right, as odd frames
        // have it.
        assertSame(ZG_Cons.savebmp.get(1), shownFrame());
        assertLyricBand(shownFrame(), 1, Color.WHITE);

        // Seven more presses finish frames 1 to 7, after which there must be eight files, eight
        // saved bitmaps and a started maker screen.
        for (int i = 1; i < 8; i++) {
            activity.findViewById(R.id.done_editor).performClick();
        }
        assertEquals(8, TestSupport.appFolder("templyrics").list().length);
        assertEquals(8, ZG_Cons.savelyricsbmp.size());
        assertEquals(ZG_MakerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDropsTheProjectAndTheCopiedSong() {
        // Back must empty the shared lists pathList, savebmp and bitmapimg, delete the audio
        // folder and finish the screen.
        activity.findViewById(R.id.backimg_editor).performClick();
        assertTrue(ZG_MusicActivity.pathList.isEmpty());
        assertTrue(ZG_Cons.savebmp.isEmpty());
        assertTrue(ZG_Cons.bitmapimg.isEmpty());
        assertFalse(TestSupport.appFolder("audio").exists());
        assertTrue(activity.isFinishing());
    }
}
