/*
 * Exercises the text screen: its sample list, the Samples, Colours and Fonts tabs that swap which
 * list is visible, and the save menu item. Saving renders the edited text into the static
 * CardActivity.textBitmap and returns RESULT_OK. The first test taps through the screen as a user
 * would. The second reads the sample adapter directly, where item 8 onward is built from the date
 * and time of one moment.
 */
package com.telmebex.easterframe;

import static com.telmebex.easterframe.TestSupport.click;
import static com.telmebex.easterframe.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    @Test
    public void samplesColoursAndFontsStyleTheTextThatSaveRenders() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        // Idling after setup lets the lists finish their layout, since getChildAt is used on them
        // below.
        idle();
        EditText edit = text.findViewById(R.id.edittext);
        ListView samples = text.findViewById(R.id.sample_text_list);
        GridView colours = text.findViewById(R.id.colorgrid);
        GridView fonts = text.findViewById(R.id.fontgrid);

        assertEquals(18, samples.getAdapter().getCount());
        // Tapping a sample copies its text into the edit box.
        samples.performItemClick(samples.getChildAt(0), 0, 0);
        assertEquals("Happy birthday", edit.getText().toString());
        samples.performItemClick(samples.getChildAt(8), 8, 8);
        // Sample 8 is the time: two digits, a colon, two digits.
        assertTrue(edit.getText().toString().matches("\\d\\d:\\d\\d"));

        click(text, "Colours");
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertEquals(View.GONE, samples.getVisibility());
        // The chosen tab's label is highlighted in the primary colour, while the others stay
        // transparent.
        int highlight = ContextCompat.getColor(text, R.color.colorPrimary);
        assertEquals(highlight, ((ColorDrawable) text.findViewById(R.id.color_textview).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) text.findViewById(R.id.sample_textview).getBackground()).getColor());
        // Child 2 of the colour grid is the cell tapped, and its own background colour has to
        // become the text colour.
        View red = colours.getChildAt(2);
        colours.performItemClick(red, 2, 2);
        assertEquals(((ColorDrawable) red.getBackground()).getColor(), edit.getCurrentTextColor());

        click(text, "Fonts");
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(View.GONE, colours.getVisibility());
        // assertSame requires the very Typeface object of the tapped cell on the edit box, not
        // merely an equal one.
        TextView serif = (TextView) fonts.getChildAt(2);
        fonts.performItemClick(serif, 2, 2);
        assertSame(serif.getTypeface(), edit.getTypeface());

        click(text, "Samples");
        assertEquals(View.VISIBLE, samples.getVisibility());
        shadowOf(text).clickMenuItem(R.id.save);
        // Save renders the edit box at its laid-out size, so the bitmap's width and height equal
        // the view's.
        assertEquals(edit.getWidth(), CardActivity.textBitmap.getWidth());
        assertEquals(edit.getHeight(), CardActivity.textBitmap.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());
    }

    @Test
    public void samplesAreEightGreetingsThenTheDateAndTimeOfOneInstant() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        Adapter samples = ((ListView) text.findViewById(R.id.sample_text_list)).getAdapter();
        assertEquals(18, samples.getCount());
        assertEquals("Happy birthday", samples.getItem(0));
        assertEquals("See You Tomorrow", samples.getItem(7));
        String time = (String) samples.getItem(8);
        // Items 9 and 10 start with item 8's time followed by a space or a colon, so all three
        // must come from one moment; building them at separate moments could straddle a minute and
        // fail this.
        assertTrue(((String) samples.getItem(9)).startsWith(time + " "));
        assertTrue(((String) samples.getItem(10)).startsWith(time + ":"));
        // Items 11 and 12 give the same date with day and month swapped, so splitting
        // day/month/year against month/day/year must match field for field.
        String[] dayFirst = ((String) samples.getItem(11)).split("/");
        String[] monthFirst = ((String) samples.getItem(12)).split("/");
        assertEquals(dayFirst[0], monthFirst[1]);
        assertEquals(dayFirst[1], monthFirst[0]);
        assertEquals(dayFirst[2], monthFirst[2]);
    }
}
