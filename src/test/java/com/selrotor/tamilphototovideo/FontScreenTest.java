/*
 * Checks the font screen, which shows the eight framed photos with the song's lyrics and offers
 * fifteen fonts. A tapped font becomes the activity's static typeface, is set on the lyrics view,
 * and is the only item with the pressed background. Back empties pathList and bitmapimg, deletes
 * the audio folder and finishes; done opens the editor and finishes.
 */
package com.selrotor.tamilphototovideo;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FontScreenTest {

    private ZG_EditFontStyleActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPhone();
        TestSupport.songAndFramedPhotos();
        activity = Robolectric.buildActivity(ZG_EditFontStyleActivity.class).setup().get();
    }

    @Test
    public void theEightPhotosAndTheSongsLyricsShow() {
        // The ids skip iv5; the i-th listed view must show savebmp's i-th bitmap object itself.
        int[] ids = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv6, R.id.iv7, R.id.iv8, R.id.iv9};
        for (int i = 0; i < 8; i++) {
            ImageView view = activity.findViewById(ids[i]);
            assertSame(ZG_Cons.savebmp.get(i), ((BitmapDrawable) view.getDrawable()).getBitmap());
        }
        assertEquals(activity.getString(R.string.mainstr1), ((TextView) activity.findViewById(R.id.text_lyrics)).getText().toString());
    }

    @Test
    public void aTappedFontIsHighlightedAndDrawsTheLyrics() {
        RecyclerView fonts = activity.findViewById(R.id.rvFonts);
        assertEquals(15, fonts.getAdapter().getItemCount());
        fonts.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Idling runs what the click posted before the typeface and backgrounds are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView lyrics = activity.findViewById(R.id.text_lyrics);
        assertNotNull(ZG_EditFontStyleActivity.typeface);
        assertSame(ZG_EditFontStyleActivity.typeface, lyrics.getTypeface());
        // Ruling out Typeface.DEFAULT shows that a font was loaded, not just any non-null face.
        assertNotEquals(Typeface.DEFAULT, lyrics.getTypeface());
        TextView chosen = (TextView) fonts.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(R.drawable.selector_pressed, shadowOf(chosen.getBackground()).getCreatedFromResId());
        // Items not chosen have no background at all rather than an unpressed drawable.
        assertNull(((TextView) fonts.findViewHolderForAdapterPosition(0).itemView).getBackground());
    }

    @Test
    public void backDropsThePhotosAndTheCopiedSong() {
        activity.findViewById(R.id.backimg_fontstyle).performClick();
        assertTrue(ZG_MusicActivity.pathList.isEmpty());
        assertTrue(ZG_Cons.bitmapimg.isEmpty());
        assertFalse(TestSupport.appFolder("audio").exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneOpensTheEditor() {
        activity.findViewById(R.id.doneimg_fontstyle).performClick();
        assertEquals(ZG_EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
