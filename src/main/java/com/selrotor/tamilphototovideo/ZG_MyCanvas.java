/*
 * Draws one caption, taken from a string-array resource, as up to three stacked text bands near
 * the bottom of a view. The constructor fixes the array resource, the item index, the dimensions
 * used for layout, the typeface and both colours. onDraw reads the item at that index, splits it
 * into words and spreads them over one, two or three lines. Each line becomes a filled band shape
 * from RoundedRect with its words, rejoined by convertStringArrayToString, painted on top. Even
 * indices hug the left edge, odd indices hug the right edge, and indices outside 0 to 7 draw
 * nothing.
 */
package com.selrotor.tamilphototovideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

/**
 * All output happens in onDraw from the values captured by the constructor. Nothing shown here
 * calls invalidate, so the view draws again only when the framework asks for it.
 */
public class ZG_MyCanvas extends View {
    /**
     * count has two jobs: it is the index of the caption inside the string array, and it picks the
     * layout branch in onDraw. height and width are the dimensions every band and baseline is
     * computed from. arrayRes is the id of the string array.
     */
    int count=0,height,width,arrayRes;
    Context context;
    Typeface type;
    /**
     * textbgcolor fills the bands behind the words, and textcolor paints the words themselves.
     */
    int textcolor,textbgcolor;

    /**
     * Only stores its arguments and reads no resources. A bad array id or an index past the end of
     * the array therefore fails on the first onDraw, not at construction.
     */
    public ZG_MyCanvas(Context context, int count, int arrayRes, int kWidth, int kHeight, Typeface type, int textcolor, int textbgcolor) {
        super(context);
        this.context = context;
        this.count = count;
        this.arrayRes = arrayRes;
        // kHeight and kWidth are kept as given. onDraw uses them instead of the measured view
        // size, so a view laid out at a different size still draws at these coordinates.
        this.height = kHeight;
        this.width = kWidth;
        this.type = type;
        this.textcolor = textcolor;
        this.textbgcolor = textbgcolor;

    }

    /**
     * Eight branches, one per count value, share the same word-splitting logic and differ only in
     * the side the bands hug. Words go into one, two or three lines, and the lines always fill the
     * slots from the bottom up: three lines use top, middle and bottom, two lines use middle and
     * bottom, and one line uses the bottom slot. Any count outside 0 to 7 matches no branch and
     * leaves the canvas untouched.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Item 0 uses the left-hugging layout: each band starts at x=0 and ends 80 px past the
        // width of its text.
        if(count==0) {

            // Fill paint for the band shapes, in the background colour.
            Paint paint = new Paint();
            paint.setColor(textbgcolor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);

            // Text paint. LEFT alignment makes the x passed to drawText the left end of the text,
            // which the 40 px padding below relies on.
            Paint paint2 = new Paint();
            paint2.setColor(textcolor);
            // Integer division happens before the value becomes a float: a width of 1080 gives a
            // text size of 77 px, and a width of 700 gives 50.
            paint2.setTextSize(this.width / 14);
            paint2.setTypeface(type);
            paint2.setTextAlign(Paint.Align.LEFT);

            int partition = 0;
            // The split is on runs of whitespace, so double spaces never create empty words in the
            // middle. A whitespace run at the very start still yields an empty first token, while
            // trailing runs are dropped by String.split. The array must hold more than count
            // items.
            String STrans[] = getResources().getStringArray(arrayRes)[count].split("\\s+");

            // Nine or more words take three lines; captions with fewer words take one or two.
            if (STrans.length >= 9) {
                // Inside this branch the length is at least 9, so partition is always length/3 and
                // at least 3.
                partition = (STrans.length == 1) ? 1 : STrans.length / 3;

                String Strans1[] = new String[partition];
                String Strans2[] = new String[partition];
                // The third line takes whatever is left after two equal slices, so it is never
                // shorter than the first two. For example, 9 words split 3/3/3, 10 words split
                // 3/3/4, and 14 words split 4/4/6.
                String Strans3[] = new String[STrans.length - (partition + partition)];

                // Copies words [0, partition) into the first line.
                for (int i = 0, j = 0; i < partition; i++, j++) {
                    Strans1[j] = STrans[i];
                }

                // Copies words [partition, 2*partition) into the second line.
                for (int i = partition, j = 0; i < partition + partition; i++, j++) {
                    Strans2[j] = STrans[i];
                }

                // Copies every remaining word into the third line, so no word is dropped however
                // the division rounds.
                for (int i = partition + partition, j = 0; i < STrans.length; i++, j++) {
                    Strans3[j] = STrans[i];
                }

                String str1, str2, str3;
                // Each slice is rejoined with single spaces, so the measured width matches what
                // drawText will paint.
                str1 = convertStringArrayToString(Strans1, " ");
                str2 = convertStringArrayToString(Strans2, " ");
                str3 = convertStringArrayToString(Strans3, " ");

                // Widths are truncated to int. Each band is the text width plus 80, and the text
                // starts at x=40, so there are 40 px of padding on each side. A 300 px line gives
                // a band from 0 to 380.
                int width1 = (int) paint2.measureText(str1);
                int width2 = (int) paint2.measureText(str2);
                int width3 = (int) paint2.measureText(str3);

                // Top band, from y = height-690 up to height-560, which is 130 px tall. The larger
                // y is passed as top, so RoundedRect's clamp turns ry into -65 and the outline
                // still closes over exactly that span. b1 and b2 round the two right-hand corners,
                // while the edge at x=0 stays square.
                canvas.drawPath(RoundedRect(0, this.height - 560, width1 + 80, this.height - 690, 50, 50, false,
                        true, true, false), paint);
                // The baseline at height-600 sits 90 px below the band's upper edge and 40 px
                // above its lower edge.
                canvas.drawText(str1, 40, this.height - 600, paint2);

                // Middle band, from height-540 to height-410, leaving a 20 px gap below the top
                // band.
                canvas.drawPath(RoundedRect(0, this.height - 410, width2 + 80, this.height - 540, 50, 50, false,
                        true, true, false), paint);
                // The baseline is again 90 px below the band's upper edge: 540 - 90 = 450.
                canvas.drawText(str2, 40, this.height - 450, paint2);

                // Bottom band, from height-390 to height-260, with another 20 px gap. Its lower
                // edge is therefore 260 px above the stored height.
                canvas.drawPath(RoundedRect(0, this.height - 260, width3 + 80, this.height - 390, 50, 50, false,
                        true, true, false), paint);
                // The last line's baseline, height-300, is the same in every layout, so the final
                // line of any caption lands at one fixed height.
                canvas.drawText(str3, 40, this.height - 300, paint2);

            } else {
                // A single word, or a caption with no whitespace at all, goes only in the bottom
                // slot.
                if (STrans.length == 1) {
                    partition = 1;

                    // A one-element copy, kept so the join and measure steps match the longer
                    // cases.
                    String Strans1[] = new String[partition];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }
                    String str1;
                    // Joining a single word with the trailing space removed gives back exactly
                    // that word.
                    str1 = convertStringArrayToString(Strans1, " ");
                    int width1 = (int) paint2.measureText(str1);

                    // Same bottom-slot band as the last line of a three-line caption; only its
                    // width depends on the word.
                    canvas.drawPath(RoundedRect(0, this.height - 260, width1 + 80, this.height - 390, 50, 50, false,
                            true, true, false), paint);
                    // Baseline at height-300, inside the bottom band.
                    canvas.drawText(str1, 40, this.height - 300, paint2);

                } else {
                    // Two to eight words make two lines. The first line gets length/2 words and
                    // the second gets the rest: 5 words give 2 and 3, and 8 words give 4 and 4.
                    partition = STrans.length / 2;

                    // partition is at least 1 here, so neither line is ever empty.
                    String Strans1[] = new String[partition];
                    String Strans2[];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    // Both arms copy the same words. They differ only in the array size, partition
                    // or partition+1, which in each case equals length minus partition.
                    if ((STrans.length % 2) == 0) {
                        Strans2 = new String[partition];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    } else {
                        // Odd length: the extra word falls to the second line. For 7 words that is
                        // 3 then 4.
                        Strans2 = new String[partition + 1];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    }
                    String str1, str2;
                    // Both lines are joined with single spaces before they are measured.
                    str1 = convertStringArrayToString(Strans1, " ");
                    str2 = convertStringArrayToString(Strans2, " ");

                    // Each width is measured separately, so the two bands can differ in length.
                    int width1 = (int) paint2.measureText(str1);
                    int width2 = (int) paint2.measureText(str2);

                    // Two-line captions use the middle and bottom slots and leave the top slot
                    // empty.
                    canvas.drawPath(RoundedRect(0, this.height - 410, width1 + 80, this.height - 540, 50, 50, false,
                            true, true, false), paint);
                    // First line, baseline height-450, inside the middle band.
                    canvas.drawText(str1, 40, this.height - 450, paint2);

                    // Second line, in the bottom band, at the same place as the last line of every
                    // other layout.
                    canvas.drawPath(RoundedRect(0, this.height - 260, width2 + 80, this.height - 390, 50, 50, false,
                            true, true, false), paint);
                    // The text starts 40 px in from x=0, inside its band.
                    canvas.drawText(str2, 40, this.height - 300, paint2);
                }
            }
        }
        else if(count==1) {
            // Item 1 uses the right-hugging layout: each band ends at the stored width and extends
            // leftwards past its text.
            Paint paint1 = new Paint();
            paint1.setColor(textbgcolor);
            paint1.setTextAlign(Paint.Align.CENTER);
            paint1.setStyle(Paint.Style.FILL);

            // Same text paint as the left layout. The right alignment comes from arithmetic on the
            // x position, not from setTextAlign.
            Paint paint2 = new Paint();
            paint2.setColor(textcolor);
            paint2.setTextSize(this.width / 14);
            paint2.setTypeface(type);
            paint2.setTextAlign(Paint.Align.LEFT);

            int partition = 0;
            // Reads item 1 of the array and splits it with the same whitespace rule as item 0.
            String STrans[] = getResources().getStringArray(arrayRes)[count].split("\\s+");

            // The same word thresholds as item 0: nine or more words give three lines.
            if (STrans.length >= 9) {
                partition = (STrans.length == 1) ? 1 : STrans.length / 3;

                String Strans1[] = new String[partition];
                String Strans2[] = new String[partition];
                // The third line again takes the remainder, so 12 words give 4/4/4 and 13 give
                // 4/4/5.
                String Strans3[] = new String[STrans.length - (partition + partition)];

                for (int i = 0, j = 0; i < partition; i++, j++) {
                    Strans1[j] = STrans[i];
                }

                for (int i = partition, j = 0; i < partition + partition; i++, j++) {
                    Strans2[j] = STrans[i];
                }

                for (int i = partition + partition, j = 0; i < STrans.length; i++, j++) {
                    Strans3[j] = STrans[i];
                }

                String str1, str2, str3;
                str1 = convertStringArrayToString(Strans1, " ");
                str2 = convertStringArrayToString(Strans2, " ");
                str3 = convertStringArrayToString(Strans3, " ");

                // Widths stay as floats for the text x position. The band edges below use the
                // truncated int instead.
                float twidth1 = paint2.measureText(str1);
                float twidth2 = paint2.measureText(str2);
                float twidth3 = paint2.measureText(str3);

                // The band's left edge is width - 80 - text width. With width 1080 and a 400 px
                // line this is 600, so the band covers 600 to 1080. If a line is wider than width
                // - 80, the value goes negative and the band starts left of x=0.
                int width1 = this.width - 80 - (int) twidth1;
                int width2 = this.width - 80 - (int) twidth2;
                int width3 = this.width - 80 - (int) twidth3;

                // sb and b3 round the two left-hand corners, while the edge at x = width stays
                // square. The vertical span matches the top slot of the left layout.
                canvas.drawPath(RoundedRect(width1, this.height - 560, this.width, this.height - 690, 50, 50,
                        true, false, false, true), paint1);
                // paint2 is LEFT aligned, so x is the left end of the text. Here x = 1080 - 40 -
                // 400 = 640, which leaves 40 px between the text's end and the band's right edge.
                canvas.drawText(str1, this.width - 40 - twidth1, this.height - 600, paint2);

                // Middle slot, mirrored: the same y range as the left layout, now anchored at the
                // right edge.
                canvas.drawPath(RoundedRect(width2, this.height - 410, this.width, this.height - 540, 50, 50,
                        true, false, false, true), paint1);
                // 40 px of padding on both sides: the band starts 80 px before the text's width
                // from the edge, and the text starts 40 px after that.
                canvas.drawText(str2, this.width - 40 - twidth2, this.height - 450, paint2);

                // The bottom slot, whose shape depends only on the third line's width.
                canvas.drawPath(RoundedRect(width3, this.height - 260, this.width, this.height - 390, 50, 50,
                        true, false, false, true), paint1);
                // Last line, baseline height-300, in common with every layout.
                canvas.drawText(str3, this.width - 40 - twidth3, this.height - 300, paint2);

            } else {
                // A single word goes into the bottom slot against the right edge.
                if (STrans.length == 1) {
                    partition = 1;

                    String Strans1[] = new String[partition];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    String str1;
                    str1 = convertStringArrayToString(Strans1, " ");
                    // Measured as a float so the text can be placed to sub-pixel precision.
                    float twidth1 = paint2.measureText(str1);
                    // For a 120 px word with width 720, the band starts at 720 - 80 - 120 = 520.
                    int width1 = this.width - 80 - (int) twidth1;

                    // The band runs to x = width, and only its left corners are rounded.
                    canvas.drawPath(RoundedRect(width1, this.height - 260, this.width, this.height - 390, 50, 50,
                            true, false, false, true), paint1);
                    // Continuing the example, the word starts at 720 - 40 - 120 = 560.
                    canvas.drawText(str1, this.width - 40 - twidth1, this.height - 300, paint2);

                } else {
                    // Two to eight words: the first line gets the smaller half. For example, 3
                    // words give 1 and 2.
                    partition = STrans.length / 2;

                    String Strans1[] = new String[partition];
                    String Strans2[];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    // As in the left layout, the second array's size always equals length minus
                    // partition.
                    if ((STrans.length % 2) == 0) {
                        Strans2 = new String[partition];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    } else {
                        // With 5 words, partition is 2 and this array holds the last 3.
                        Strans2 = new String[partition + 1];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    }
                    String str1, str2;
                    str1 = convertStringArrayToString(Strans1, " ");
                    str2 = convertStringArrayToString(Strans2, " ");

                    // Each line is measured on its own, so the two bands end at the same right
                    // edge but start at different x.
                    float twidth1 = paint2.measureText(str1);
                    float twidth2 = paint2.measureText(str2);
                    // A shorter line gives a larger left edge, that is, a shorter band.
                    int width1 = this.width - 80 - (int) twidth1;
                    int width2 = this.width - 80 - (int) twidth2;

                    // The middle slot holds the first line when there are only two lines.
                    canvas.drawPath(RoundedRect(width1, this.height - 410, this.width, this.height - 540, 50, 50,
                            true, false, false, true), paint1);
                    // First line, right-aligned by arithmetic, baseline height-450.
                    canvas.drawText(str1, this.width - 40 - twidth1, this.height - 450, paint2);

                    // The bottom slot holds the second line.
                    canvas.drawPath(RoundedRect(width2, this.height - 260, this.width, this.height - 390, 50, 50,
                            true, false, false, true), paint1);
                    // The second line's text ends 40 px before the stored width.
                    canvas.drawText(str2, this.width - 40 - twidth2, this.height - 300, paint2);
                }
            }
        }
        else if(count==2) {
            // Item 2 repeats the left-hugging layout of item 0 exactly, with only the array index
            // different.
            Paint paint = new Paint();
            paint.setColor(textbgcolor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);

            Paint paint2 = new Paint();
            paint2.setColor(textcolor);
            paint2.setTextSize(this.width / 14);
            paint2.setTypeface(type);
            paint2.setTextAlign(Paint.Align.LEFT);

            int partition = 0;
            // Splits item 2. The array needs at least three entries.
            String STrans[] = getResources().getStringArray(arrayRes)[count].split("\\s+");

            // The three-line threshold is again nine words.
            if (STrans.length >= 9) {
                // With 15 words, partition is 5 and the lines get 5/5/5.
                partition = (STrans.length == 1) ? 1 : STrans.length / 3;

                String Strans1[] = new String[partition];
                String Strans2[] = new String[partition];
                String Strans3[] = new String[STrans.length - (partition + partition)];

                for (int i = 0, j = 0; i < partition; i++, j++) {
                    Strans1[j] = STrans[i];
                }

                for (int i = partition, j = 0; i < partition + partition; i++, j++) {
                    Strans2[j] = STrans[i];
                }

                for (int i = partition + partition, j = 0; i < STrans.length; i++, j++) {
                    Strans3[j] = STrans[i];
                }

                String str1, str2, str3;
                str1 = convertStringArrayToString(Strans1, " ");
                str2 = convertStringArrayToString(Strans2, " ");
                str3 = convertStringArrayToString(Strans3, " ");

                // Integer widths: each band's right end is text width + 80.
                int width1 = (int) paint2.measureText(str1);
                int width2 = (int) paint2.measureText(str2);
                int width3 = (int) paint2.measureText(str3);

                // Top band from height-690 to height-560, rounded on the right and square at x=0.
                canvas.drawPath(RoundedRect(0, this.height - 560, width1 + 80, this.height - 690, 50, 50, false,
                        true, true, false), paint);
                canvas.drawText(str1, 40, this.height - 600, paint2);

                canvas.drawPath(RoundedRect(0, this.height - 410, width2 + 80, this.height - 540, 50, 50, false,
                        true, true, false), paint);
                canvas.drawText(str2, 40, this.height - 450, paint2);

                canvas.drawPath(RoundedRect(0, this.height - 260, width3 + 80, this.height - 390, 50, 50, false,
                        true, true, false), paint);
                canvas.drawText(str3, 40, this.height - 300, paint2);

            } else {
                // One word: bottom slot only.
                if (STrans.length == 1) {
                    partition = 1;

                    String Strans1[] = new String[partition];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }
                    String str1;
                    str1 = convertStringArrayToString(Strans1, " ");
                    int width1 = (int) paint2.measureText(str1);

                    // A 90 px word gives a band from 0 to 170 in the bottom slot.
                    canvas.drawPath(RoundedRect(0, this.height - 260, width1 + 80, this.height - 390, 50, 50, false,
                            true, true, false), paint);
                    canvas.drawText(str1, 40, this.height - 300, paint2);

                } else {
                    // Two lines split at length/2: 6 words give 3 and 3.
                    partition = STrans.length / 2;

                    String Strans1[] = new String[partition];
                    String Strans2[];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    if ((STrans.length % 2) == 0) {
                        Strans2 = new String[partition];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    } else {
                        // Odd counts put the extra word on the second line.
                        Strans2 = new String[partition + 1];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    }
                    String str1, str2;
                    str1 = convertStringArrayToString(Strans1, " ");
                    str2 = convertStringArrayToString(Strans2, " ");

                    // Widths are measured after joining, so the spaces between words count toward
                    // each band's width.
                    int width1 = (int) paint2.measureText(str1);
                    int width2 = (int) paint2.measureText(str2);

                    // The middle slot holds the first of the two lines.
                    canvas.drawPath(RoundedRect(0, this.height - 410, width1 + 80, this.height - 540, 50, 50, false,
                            true, true, false), paint);
                    canvas.drawText(str1, 40, this.height - 450, paint2);

                    canvas.drawPath(RoundedRect(0, this.height - 260, width2 + 80, this.height - 390, 50, 50, false,
                            true, true, false), paint);
                    // The last line's baseline, height-300, as in every layout.
                    canvas.drawText(str2, 40, this.height - 300, paint2);
                }
            }
        }
        else if(count==3) {
            // Item 3 repeats the right-hugging layout of item 1.
            Paint paint1 = new Paint();
            paint1.setColor(textbgcolor);
            paint1.setTextAlign(Paint.Align.CENTER);
            paint1.setStyle(Paint.Style.FILL);

            Paint paint2 = new Paint();
            paint2.setColor(textcolor);
            paint2.setTextSize(this.width / 14);
            paint2.setTypeface(type);
            paint2.setTextAlign(Paint.Align.LEFT);

            int partition = 0;
            // Splits item 3. The array needs at least four entries.
            String STrans[] = getResources().getStringArray(arrayRes)[count].split("\\s+");

            // Nine or more words give three right-anchored lines.
            if (STrans.length >= 9) {
                partition = (STrans.length == 1) ? 1 : STrans.length / 3;

                String Strans1[] = new String[partition];
                String Strans2[] = new String[partition];
                String Strans3[] = new String[STrans.length - (partition + partition)];

                for (int i = 0, j = 0; i < partition; i++, j++) {
                    Strans1[j] = STrans[i];
                }

                for (int i = partition, j = 0; i < partition + partition; i++, j++) {
                    Strans2[j] = STrans[i];
                }

                for (int i = partition + partition, j = 0; i < STrans.length; i++, j++) {
                    Strans3[j] = STrans[i];
                }

                String str1, str2, str3;
                str1 = convertStringArrayToString(Strans1, " ");
                str2 = convertStringArrayToString(Strans2, " ");
                str3 = convertStringArrayToString(Strans3, " ");

                // Float widths feed both the band edge and the text x.
                float twidth1 = paint2.measureText(str1);
                float twidth2 = paint2.measureText(str2);
                float twidth3 = paint2.measureText(str3);

                // With width 900 and line widths of 250, 300 and 180, the bands start at 570, 520
                // and 640.
                int width1 = this.width - 80 - (int) twidth1;
                int width2 = this.width - 80 - (int) twidth2;
                int width3 = this.width - 80 - (int) twidth3;

                // The top band's right edge is the stored width, and only its left corners are
                // rounded.
                canvas.drawPath(RoundedRect(width1, this.height - 560, this.width, this.height - 690, 50, 50,
                        true, false, false, true), paint1);
                // With the same numbers, the first line starts at 900 - 40 - 250 = 610.
                canvas.drawText(str1, this.width - 40 - twidth1, this.height - 600, paint2);

                canvas.drawPath(RoundedRect(width2, this.height - 410, this.width, this.height - 540, 50, 50,
                        true, false, false, true), paint1);
                canvas.drawText(str2, this.width - 40 - twidth2, this.height - 450, paint2);

                canvas.drawPath(RoundedRect(width3, this.height - 260, this.width, this.height - 390, 50, 50,
                        true, false, false, true), paint1);
                canvas.drawText(str3, this.width - 40 - twidth3, this.height - 300, paint2);

            } else {
                // One word: bottom slot only, at the right edge.
                if (STrans.length == 1) {
                    partition = 1;

                    String Strans1[] = new String[partition];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    String str1;
                    str1 = convertStringArrayToString(Strans1, " ");
                    float twidth1 = paint2.measureText(str1);
                    // The left edge moves left as the word grows, while the right edge stays at
                    // width.
                    int width1 = this.width - 80 - (int) twidth1;

                    // This band has the same vertical span as the bottom band in every other
                    // layout.
                    canvas.drawPath(RoundedRect(width1, this.height - 260, this.width, this.height - 390, 50, 50,
                            true, false, false, true), paint1);
                    canvas.drawText(str1, this.width - 40 - twidth1, this.height - 300, paint2);

                } else {
                    // Two to eight words go on two lines, and the first line never has more words
                    // than the second.
                    partition = STrans.length / 2;

                    String Strans1[] = new String[partition];
                    String Strans2[];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    if ((STrans.length % 2) == 0) {
                        Strans2 = new String[partition];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    } else {
                        // For 3 words the second array holds 2 words.
                        Strans2 = new String[partition + 1];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    }
                    String str1, str2;
                    str1 = convertStringArrayToString(Strans1, " ");
                    str2 = convertStringArrayToString(Strans2, " ");

                    float twidth1 = paint2.measureText(str1);
                    float twidth2 = paint2.measureText(str2);
                    // A text wider than width - 80 makes this negative, and the band then starts
                    // off the left side.
                    int width1 = this.width - 80 - (int) twidth1;
                    int width2 = this.width - 80 - (int) twidth2;

                    // The middle slot holds the first line.
                    canvas.drawPath(RoundedRect(width1, this.height - 410, this.width, this.height - 540, 50, 50,
                            true, false, false, true), paint1);
                    canvas.drawText(str1, this.width - 40 - twidth1, this.height - 450, paint2);

                    canvas.drawPath(RoundedRect(width2, this.height - 260, this.width, this.height - 390, 50, 50,
                            true, false, false, true), paint1);
                    // The bottom slot holds the second line; its text ends 40 px before the right
                    // edge.
                    canvas.drawText(str2, this.width - 40 - twidth2, this.height - 300, paint2);
                }
            }
        }
        else if(count==4) {
            // Item 4 uses the left-hugging layout again. Its band paint is named paint1 but is
            // configured exactly like the band paint of item 0.
            Paint paint1 = new Paint();
            paint1.setColor(textbgcolor);
            paint1.setTextAlign(Paint.Align.CENTER);
            paint1.setStyle(Paint.Style.FILL);

            Paint paint2 = new Paint();
            paint2.setColor(textcolor);
            paint2.setTextSize(this.width / 14);
            paint2.setTypeface(type);
            paint2.setTextAlign(Paint.Align.LEFT);

            int partition = 0;
            // Splits item 4. The array needs at least five entries.
            String STrans[] = getResources().getStringArray(arrayRes)[count].split("\\s+");

            // Nine or more words give three left-anchored lines.
            if (STrans.length >= 9) {
                partition = (STrans.length == 1) ? 1 : STrans.length / 3;

                String Strans1[] = new String[partition];
                String Strans2[] = new String[partition];
                String Strans3[] = new String[STrans.length - (partition + partition)];

                for (int i = 0, j = 0; i < partition; i++, j++) {
                    Strans1[j] = STrans[i];
                }

                for (int i = partition, j = 0; i < partition + partition; i++, j++) {
                    Strans2[j] = STrans[i];
                }

                for (int i = partition + partition, j = 0; i < STrans.length; i++, j++) {
                    Strans3[j] = STrans[i];
                }

                String str1, str2, str3;
                str1 = convertStringArrayToString(Strans1, " ");
                str2 = convertStringArrayToString(Strans2, " ");
                str3 = convertStringArrayToString(Strans3, " ");

                // Truncated integer widths: with a 500 px line, the band runs from 0 to 580.
                int width1 = (int) paint2.measureText(str1);
                int width2 = (int) paint2.measureText(str2);
                int width3 = (int) paint2.measureText(str3);

                // The top band's square edge is at x=0 and its rounded edge is on the right.
                canvas.drawPath(RoundedRect(0, this.height - 560, width1 + 80, this.height - 690, 50, 50, false,
                        true, true, false), paint1);
                canvas.drawText(str1, 40, this.height - 600, paint2);

                canvas.drawPath(RoundedRect(0, this.height - 410, width2 + 80, this.height - 540, 50, 50, false,
                        true, true, false), paint1);
                canvas.drawText(str2, 40, this.height - 450, paint2);

                canvas.drawPath(RoundedRect(0, this.height - 260, width3 + 80, this.height - 390, 50, 50, false,
                        true, true, false), paint1);
                canvas.drawText(str3, 40, this.height - 300, paint2);

            } else {
                // One word: bottom slot only.
                if (STrans.length == 1) {
                    partition = 1;

                    String Strans1[] = new String[partition];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }
                    String str1;
                    str1 = convertStringArrayToString(Strans1, " ");
                    int width1 = (int) paint2.measureText(str1);

                    // The band runs from 0 to the word width + 80.
                    canvas.drawPath(RoundedRect(0, this.height - 260, width1 + 80, this.height - 390, 50, 50, false,
                            true, true, false), paint1);
                    canvas.drawText(str1, 40, this.height - 300, paint2);

                } else {
                    // Two to eight words: 8 words split 4 and 4.
                    partition = STrans.length / 2;

                    String Strans1[] = new String[partition];
                    String Strans2[];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    if ((STrans.length % 2) == 0) {
                        Strans2 = new String[partition];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    } else {
                        // With 7 words, partition is 3 and this array takes the last 4.
                        Strans2 = new String[partition + 1];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    }
                    String str1, str2;
                    str1 = convertStringArrayToString(Strans1, " ");
                    str2 = convertStringArrayToString(Strans2, " ");

                    int width1 = (int) paint2.measureText(str1);
                    int width2 = (int) paint2.measureText(str2);

                    // The middle slot holds the first line.
                    canvas.drawPath(RoundedRect(0, this.height - 410, width1 + 80, this.height - 540, 50, 50, false,
                            true, true, false), paint1);
                    canvas.drawText(str1, 40, this.height - 450, paint2);

                    canvas.drawPath(RoundedRect(0, this.height - 260, width2 + 80, this.height - 390, 50, 50, false,
                            true, true, false), paint1);
                    // The bottom slot holds the last line, at a fixed baseline.
                    canvas.drawText(str2, 40, this.height - 300, paint2);
                }
            }
        }
        else if(count==5) {
            // Item 5 uses the right-hugging layout again.
            Paint paint1 = new Paint();
            paint1.setColor(textbgcolor);
            paint1.setTextAlign(Paint.Align.CENTER);
            paint1.setStyle(Paint.Style.FILL);

            Paint paint2 = new Paint();
            paint2.setColor(textcolor);
            paint2.setTextSize(this.width / 14);
            paint2.setTypeface(type);
            paint2.setTextAlign(Paint.Align.LEFT);

            int partition = 0;
            // Splits item 5. The array needs at least six entries.
            String STrans[] = getResources().getStringArray(arrayRes)[count].split("\\s+");

            // Nine or more words give three lines, anchored at the right edge.
            if (STrans.length >= 9) {
                partition = (STrans.length == 1) ? 1 : STrans.length / 3;

                String Strans1[] = new String[partition];
                String Strans2[] = new String[partition];
                String Strans3[] = new String[STrans.length - (partition + partition)];

                for (int i = 0, j = 0; i < partition; i++, j++) {
                    Strans1[j] = STrans[i];
                }

                for (int i = partition, j = 0; i < partition + partition; i++, j++) {
                    Strans2[j] = STrans[i];
                }

                for (int i = partition + partition, j = 0; i < STrans.length; i++, j++) {
                    Strans3[j] = STrans[i];
                }

                String str1, str2, str3;
                str1 = convertStringArrayToString(Strans1, " ");
                str2 = convertStringArrayToString(Strans2, " ");
                str3 = convertStringArrayToString(Strans3, " ");

                float twidth1 = paint2.measureText(str1);
                float twidth2 = paint2.measureText(str2);
                float twidth3 = paint2.measureText(str3);

                // Each band starts 80 px plus the text width before the stored width.
                int width1 = this.width - 80 - (int) twidth1;
                int width2 = this.width - 80 - (int) twidth2;
                int width3 = this.width - 80 - (int) twidth3;

                // The top slot, rounded on the left corners only.
                canvas.drawPath(RoundedRect(width1, this.height - 560, this.width, this.height - 690, 50, 50,
                        true, false, false, true), paint1);
                canvas.drawText(str1, this.width - 40 - twidth1, this.height - 600, paint2);

                canvas.drawPath(RoundedRect(width2, this.height - 410, this.width, this.height - 540, 50, 50,
                        true, false, false, true), paint1);
                canvas.drawText(str2, this.width - 40 - twidth2, this.height - 450, paint2);

                canvas.drawPath(RoundedRect(width3, this.height - 260, this.width, this.height - 390, 50, 50,
                        true, false, false, true), paint1);
                canvas.drawText(str3, this.width - 40 - twidth3, this.height - 300, paint2);

            } else {
                // One word: bottom slot only.
                if (STrans.length == 1) {
                    partition = 1;

                    String Strans1[] = new String[partition];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    String str1;
                    str1 = convertStringArrayToString(Strans1, " ");
                    float twidth1 = paint2.measureText(str1);
                    // For a 200 px word with width 1080, the band starts at 800.
                    int width1 = this.width - 80 - (int) twidth1;

                    // The band runs from that left edge to the stored width.
                    canvas.drawPath(RoundedRect(width1, this.height - 260, this.width, this.height - 390, 50, 50,
                            true, false, false, true), paint1);
                    canvas.drawText(str1, this.width - 40 - twidth1, this.height - 300, paint2);

                } else {
                    // Two to eight words: 4 words give 2 and 2.
                    partition = STrans.length / 2;

                    String Strans1[] = new String[partition];
                    String Strans2[];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    if ((STrans.length % 2) == 0) {
                        Strans2 = new String[partition];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    } else {
                        // An odd word count gives the second line one word more than the first.
                        Strans2 = new String[partition + 1];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    }
                    String str1, str2;
                    str1 = convertStringArrayToString(Strans1, " ");
                    str2 = convertStringArrayToString(Strans2, " ");

                    float twidth1 = paint2.measureText(str1);
                    float twidth2 = paint2.measureText(str2);
                    // The left edges are computed from truncated widths, while the text x below
                    // uses the float widths.
                    int width1 = this.width - 80 - (int) twidth1;
                    int width2 = this.width - 80 - (int) twidth2;

                    // The middle slot holds the first line.
                    canvas.drawPath(RoundedRect(width1, this.height - 410, this.width, this.height - 540, 50, 50,
                            true, false, false, true), paint1);
                    canvas.drawText(str1, this.width - 40 - twidth1, this.height - 450, paint2);

                    canvas.drawPath(RoundedRect(width2, this.height - 260, this.width, this.height - 390, 50, 50,
                            true, false, false, true), paint1);
                    // The second line sits in the bottom slot with its text ending 40 px before
                    // the edge.
                    canvas.drawText(str2, this.width - 40 - twidth2, this.height - 300, paint2);
                }
            }
        }
        else if(count==6) {
            // Item 6 uses the left-hugging layout once more.
            Paint paint = new Paint();
            paint.setColor(textbgcolor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);

            Paint paint2 = new Paint();
            paint2.setColor(textcolor);
            paint2.setTextSize(this.width / 14);
            paint2.setTypeface(type);
            paint2.setTextAlign(Paint.Align.LEFT);

            int partition = 0;
            // Splits item 6. The array needs at least seven entries.
            String STrans[] = getResources().getStringArray(arrayRes)[count].split("\\s+");

            // Nine or more words give three lines.
            if (STrans.length >= 9) {
                partition = (STrans.length == 1) ? 1 : STrans.length / 3;

                String Strans1[] = new String[partition];
                String Strans2[] = new String[partition];
                String Strans3[] = new String[STrans.length - (partition + partition)];

                for (int i = 0, j = 0; i < partition; i++, j++) {
                    Strans1[j] = STrans[i];
                }

                for (int i = partition, j = 0; i < partition + partition; i++, j++) {
                    Strans2[j] = STrans[i];
                }

                for (int i = partition + partition, j = 0; i < STrans.length; i++, j++) {
                    Strans3[j] = STrans[i];
                }

                String str1, str2, str3;
                str1 = convertStringArrayToString(Strans1, " ");
                str2 = convertStringArrayToString(Strans2, " ");
                str3 = convertStringArrayToString(Strans3, " ");

                // Each band's right end is its text width + 80, so the three bands can have
                // different lengths.
                int width1 = (int) paint2.measureText(str1);
                int width2 = (int) paint2.measureText(str2);
                int width3 = (int) paint2.measureText(str3);

                // The top slot, with its square edge at x=0.
                canvas.drawPath(RoundedRect(0, this.height - 560, width1 + 80, this.height - 690, 50, 50, false,
                        true, true, false), paint);
                canvas.drawText(str1, 40, this.height - 600, paint2);

                canvas.drawPath(RoundedRect(0, this.height - 410, width2 + 80, this.height - 540, 50, 50, false,
                        true, true, false), paint);
                canvas.drawText(str2, 40, this.height - 450, paint2);

                canvas.drawPath(RoundedRect(0, this.height - 260, width3 + 80, this.height - 390, 50, 50, false,
                        true, true, false), paint);
                canvas.drawText(str3, 40, this.height - 300, paint2);

            } else {
                // One word: bottom slot only.
                if (STrans.length == 1) {
                    partition = 1;

                    String Strans1[] = new String[partition];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }
                    String str1;
                    str1 = convertStringArrayToString(Strans1, " ");
                    int width1 = (int) paint2.measureText(str1);

                    // The band covers 0 to word width + 80 in the bottom slot.
                    canvas.drawPath(RoundedRect(0, this.height - 260, width1 + 80, this.height - 390, 50, 50, false,
                            true, true, false), paint);
                    canvas.drawText(str1, 40, this.height - 300, paint2);

                } else {
                    // Two to eight words: 2 words give one word per line.
                    partition = STrans.length / 2;

                    String Strans1[] = new String[partition];
                    String Strans2[];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    if ((STrans.length % 2) == 0) {
                        Strans2 = new String[partition];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    } else {
                        // The second line holds partition + 1 words when the length is odd.
                        Strans2 = new String[partition + 1];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    }
                    String str1, str2;
                    str1 = convertStringArrayToString(Strans1, " ");
                    str2 = convertStringArrayToString(Strans2, " ");

                    int width1 = (int) paint2.measureText(str1);
                    int width2 = (int) paint2.measureText(str2);

                    // The middle slot holds the first line.
                    canvas.drawPath(RoundedRect(0, this.height - 410, width1 + 80, this.height - 540, 50, 50, false,
                            true, true, false), paint);
                    canvas.drawText(str1, 40, this.height - 450, paint2);

                    canvas.drawPath(RoundedRect(0, this.height - 260, width2 + 80, this.height - 390, 50, 50, false,
                            true, true, false), paint);
                    // The last line is drawn at x=40, inside its band.
                    canvas.drawText(str2, 40, this.height - 300, paint2);
                }
            }
        }
        else if(count==7) {
            // Item 7 uses the right-hugging layout, and it is the last index that draws anything.
            Paint paint1 = new Paint();
            paint1.setColor(textbgcolor);
            paint1.setTextAlign(Paint.Align.CENTER);
            paint1.setStyle(Paint.Style.FILL);

            Paint paint2 = new Paint();
            paint2.setColor(textcolor);
            paint2.setTextSize(this.width / 14);
            paint2.setTypeface(type);
            paint2.setTextAlign(Paint.Align.LEFT);

            int partition = 0;
            // Splits item 7. The array needs at least eight entries.
            String STrans[] = getResources().getStringArray(arrayRes)[count].split("\\s+");

            // Nine or more words give three lines.
            if (STrans.length >= 9) {
                partition = (STrans.length == 1) ? 1 : STrans.length / 3;

                String Strans1[] = new String[partition];
                String Strans2[] = new String[partition];
                String Strans3[] = new String[STrans.length - (partition + partition)];

                for (int i = 0, j = 0; i < partition; i++, j++) {
                    Strans1[j] = STrans[i];
                }

                for (int i = partition, j = 0; i < partition + partition; i++, j++) {
                    Strans2[j] = STrans[i];
                }

                for (int i = partition + partition, j = 0; i < STrans.length; i++, j++) {
                    Strans3[j] = STrans[i];
                }

                String str1, str2, str3;
                str1 = convertStringArrayToString(Strans1, " ");
                str2 = convertStringArrayToString(Strans2, " ");
                str3 = convertStringArrayToString(Strans3, " ");

                float twidth1 = paint2.measureText(str1);
                float twidth2 = paint2.measureText(str2);
                float twidth3 = paint2.measureText(str3);

                // The band's left edges are width - 80 - text width.
                int width1 = this.width - 80 - (int) twidth1;
                int width2 = this.width - 80 - (int) twidth2;
                int width3 = this.width - 80 - (int) twidth3;

                // The top slot, with the square edge at x = width.
                canvas.drawPath(RoundedRect(width1, this.height - 560, this.width, this.height - 690, 50, 50,
                        true, false, false, true), paint1);
                canvas.drawText(str1, this.width - 40 - twidth1, this.height - 600, paint2);

                canvas.drawPath(RoundedRect(width2, this.height - 410, this.width, this.height - 540, 50, 50,
                        true, false, false, true), paint1);
                canvas.drawText(str2, this.width - 40 - twidth2, this.height - 450, paint2);

                canvas.drawPath(RoundedRect(width3, this.height - 260, this.width, this.height - 390, 50, 50,
                        true, false, false, true), paint1);
                canvas.drawText(str3, this.width - 40 - twidth3, this.height - 300, paint2);

            } else {
                // One word: bottom slot only.
                if (STrans.length == 1) {
                    partition = 1;

                    String Strans1[] = new String[partition];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    String str1;
                    str1 = convertStringArrayToString(Strans1, " ");
                    float twidth1 = paint2.measureText(str1);
                    // A shorter word gives a larger left edge, that is, a shorter band.
                    int width1 = this.width - 80 - (int) twidth1;

                    // The band spans from the left edge to the stored width.
                    canvas.drawPath(RoundedRect(width1, this.height - 260, this.width, this.height - 390, 50, 50,
                            true, false, false, true), paint1);
                    canvas.drawText(str1, this.width - 40 - twidth1, this.height - 300, paint2);

                } else {
                    // Two to eight words, split at length/2.
                    partition = STrans.length / 2;

                    String Strans1[] = new String[partition];
                    String Strans2[];
                    for (int i = 0, j = 0; i < partition; i++, j++) {
                        Strans1[j] = STrans[i];
                    }

                    if ((STrans.length % 2) == 0) {
                        Strans2 = new String[partition];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    } else {
                        // An odd length puts the extra word on the second line.
                        Strans2 = new String[partition + 1];
                        for (int i = partition, j = 0; i < STrans.length; i++, j++) {
                            Strans2[j] = STrans[i];
                        }
                    }
                    String str1, str2;
                    str1 = convertStringArrayToString(Strans1, " ");
                    str2 = convertStringArrayToString(Strans2, " ");

                    float twidth1 = paint2.measureText(str1);
                    float twidth2 = paint2.measureText(str2);
                    // Both left edges are computed independently for the two lines.
                    int width1 = this.width - 80 - (int) twidth1;
                    int width2 = this.width - 80 - (int) twidth2;

                    // The middle slot holds the first line.
                    canvas.drawPath(RoundedRect(width1, this.height - 410, this.width, this.height - 540, 50, 50,
                            true, false, false, true), paint1);
                    canvas.drawText(str1, this.width - 40 - twidth1, this.height - 450, paint2);

                    canvas.drawPath(RoundedRect(width2, this.height - 260, this.width, this.height - 390, 50, 50,
                            true, false, false, true), paint1);
                    // The second line goes in the bottom slot. After this branch, onDraw has
                    // nothing left to draw.
                    canvas.drawText(str2, this.width - 40 - twidth2, this.height - 300, paint2);
                }
            }
        }
    }

    /**
     * Builds a closed outline walking from the right side over the top, down the left, along the
     * bottom and back up the right, entirely with relative moves. The flags pick which corners are
     * curved: b1 is the top-right, sb the top-left, b3 the bottom-left and b2 the bottom-right, in
     * the coordinates passed in. A curved corner is a quadratic curve whose control point is the
     * square corner. A square corner walks its two legs to that same point, so each flag changes
     * only the corner's shape, never the outline's size.
     */
    public static Path RoundedRect(float left, float top, float right, float bottom, float rx,
                                   float ry,boolean sb,boolean b1, boolean b2, boolean b3) {
        Path path = new Path();
        // Negative radii are treated as zero.
        if (rx < 0)
            rx = 0;
        if (ry < 0)
            ry = 0;
        // width and height are signed. Callers in onDraw pass a top larger than the bottom, so
        // height comes out negative, for example -130.
        float width = right - left;
        float height = bottom - top;
        // The radii are capped at half the side, so the two corners on one side cannot overlap. A
        // band 90 px wide, from a 10 px text plus 80, gets rx 45 instead of 50.
        if (rx > width / 2)
            rx = width / 2;
        // With a negative height this test is always true: a height of -130 sets ry to -65. That
        // negative ry flips every vertical step below, so the outline still spans the given range.
        if (ry > height / 2)
            ry = height / 2;
        // These are the straight lengths between corners. For a 480 px band with rx 50,
        // widthMinusCorners is 380. When ry equals height/2, heightMinusCorners is 0, so the left
        // and right lines add nothing.
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        // The start is ry below top. With top = height-560 and ry = -65, this is height-625, the
        // vertical middle of the band.
        path.moveTo(right, top + ry);                                      //top-right
        // The top-right corner moves -rx across and -ry vertically, which lands on the top line.
        if (b1)
            path.rQuadTo(0, -ry, -rx, -ry); //top-right corner
        else {
            // The square form of the same corner: a vertical leg to the corner point, then a
            // horizontal leg.
            path.rLineTo(0, -ry);   //Top right without radius
            path.rLineTo(-rx, 0);
        }
        // The top edge between the two top corners.
        path.rLineTo(-widthMinusCorners, 0);                                //Top Line
        // The top-left corner bends from horizontal to vertical, ending rx to the left and ry
        // down.
        if (sb)
            path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
        else {
            // The square form: a horizontal leg to the corner point, then a vertical leg.
            path.rLineTo(-rx, 0);
            path.rLineTo(0, ry);
        }

        // The left edge, whose length is 0 for the bands onDraw draws.
        path.rLineTo(0, heightMinusCorners);                                //Left Line
        // The bottom-left corner ends rx right and ry down, on the bottom line.
        if (b3)
            path.rQuadTo(0, ry, rx, ry);    //bottom-left corner
        else {
            // The square form reaches the same end point through the corner.
            path.rLineTo(0, ry);
            path.rLineTo(rx, 0);
        }

        // The bottom edge, the same length as the top edge.
        path.rLineTo(widthMinusCorners, 0);                                 //Bottom Line
        // The bottom-right corner ends on the right side, ry back up.
        if (b2)
            path.rQuadTo(rx, 0, rx, -ry);                                //bottom-right corner
        else {
            // The square form of the bottom-right corner.
            path.rLineTo(rx, 0);
            path.rLineTo(0, -ry);
        }

        // The horizontal and vertical moves sum to zero, so after this line the pen is back at the
        // start point.
        path.rLineTo(0, -heightMinusCorners);                               //Right Line
        // close marks the contour closed so drawPath fills it as one shape.
        path.close();
        return path;
    }

    /**
     * Joins the words by appending the delimiter after each one, then cuts off the last character.
     * This removes the whole trailing delimiter only when it is one character long, as the " "
     * every caller passes is. For example, {"a","bc"} becomes "a bc " and then "a bc".
     */
    private static String convertStringArrayToString(String[] strArr, String delimiter) {
        // An empty array would make the substring end -1 and throw. Every caller passes at least
        // one word, because partition is never below 1.
        StringBuilder sb = new StringBuilder();
        // Each element, including the last, is followed by the delimiter.
        for (String str : strArr){
            sb.append(str).append(delimiter);
        }

        // Drops only the final character, which is the trailing delimiter.
        return sb.substring(0,sb.length()-1);
    }
}
