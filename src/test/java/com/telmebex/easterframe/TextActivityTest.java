package com.telmebex.easterframe;

import static com.telmebex.easterframe.TestSupport.click;
import static com.telmebex.easterframe.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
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
        idle();
        EditText edit = text.findViewById(R.id.edittext);
        ListView samples = text.findViewById(R.id.sample_text_list);
        GridView colours = text.findViewById(R.id.colorgrid);
        GridView fonts = text.findViewById(R.id.fontgrid);

        assertEquals(18, samples.getAdapter().getCount());
        samples.performItemClick(samples.getChildAt(0), 0, 0);
        assertEquals("Happy birthday", edit.getText().toString());
        samples.performItemClick(samples.getChildAt(8), 8, 8);
        assertTrue(edit.getText().toString().matches("\\d\\d:\\d\\d"));

        click(text, "Colours");
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertEquals(View.GONE, samples.getVisibility());
        View red = colours.getChildAt(2);
        colours.performItemClick(red, 2, 2);
        assertEquals(((ColorDrawable) red.getBackground()).getColor(), edit.getCurrentTextColor());

        click(text, "Fonts");
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(View.GONE, colours.getVisibility());
        TextView serif = (TextView) fonts.getChildAt(2);
        fonts.performItemClick(serif, 2, 2);
        assertSame(serif.getTypeface(), edit.getTypeface());

        click(text, "Samples");
        assertEquals(View.VISIBLE, samples.getVisibility());
        shadowOf(text).clickMenuItem(R.id.save);
        assertEquals(edit.getWidth(), CardActivity.textBitmap.getWidth());
        assertEquals(edit.getHeight(), CardActivity.textBitmap.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());
    }
}
