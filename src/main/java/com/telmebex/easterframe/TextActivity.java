/*
 * Text editor screen whose result is a picture of the typed text. Three tab labels switch among a
 * color grid, a font grid and a list of sample phrases and current date and time strings; picking
 * from each changes the EditText's color, typeface or content. Saving draws the EditText into a
 * bitmap stored in the static CardActivity.textBitmap and finishes with RESULT_OK for the caller
 * to read.
 */
package com.telmebex.easterframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.telmebex.easterframe.adapter.ColorSwatchAdapter;
import com.telmebex.easterframe.adapter.FontAdapter;
import com.telmebex.easterframe.adapter.TextListAdapter;

import java.util.ArrayList;
import java.util.Date;

public class TextActivity extends AppCompatActivity {
  private GridView colorGrid = null;
  private GridView fontGrid = null;
  private ListView sampleList = null;
  private EditText editText = null;

  /**
   * hh is the 12-hour field, so an afternoon time reads like 02:05 PM.
   */
  private String timeAmPmFormat = "hh:mm a";
  /**
   * 24-hour time with seconds, like 14:05:09; timeFormat below drops the seconds.
   */
  private String timeSecondsFormat = "HH:mm:ss";
  private String timeFormat = "HH:mm";
  /**
   * Numeric dates put the day first here and the month first in dateUsFormat; MMMM gives the full
   * month name and MMM the short one.
   */
  private String dateNumericFormat = "dd/MM/yyyy";
  private String dateLongFormat = "dd MMMM yyyy";
  private String dateUsFormat = "MM/dd/yyyy";
  private String dateShortMonthFormat = "MMM dd, yyyy";
  private String dateLongMonthFormat = "MMMM dd, yyyy";
  /**
   * EEE gives a short weekday name and EEEE the full one, in the device's locale.
   */
  private String weekdayShortFormat = "EEE";
  private String weekdayLongFormat = "EEEE";

  private TextView sampleTextView = null;
  private TextView styleTextView = null;
  private TextView colorTextView = null;

  private NativeExpressAdView adView = null;
  private InterstitialAd interstitialAd = null;

  /**
   * Replaced in onCreate and handed to the list adapter, so a clicked row's position indexes this
   * same list.
   */
  private ArrayList<String> sampleTexts = new ArrayList<String>();

  /**
   * Each tab method colors its own label with colorPrimary, clears the other two, and shows only
   * its own panel, so after any tab click exactly one of the three panels is visible.
   */
  private void highlightColorTab() {
    sampleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
    colorTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    styleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
    colorGrid.setVisibility(View.VISIBLE);
    fontGrid.setVisibility(View.GONE);
    sampleList.setVisibility(View.GONE);
  }

  private void highlightFontTab() {
    sampleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
    colorTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
    styleTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    colorGrid.setVisibility(View.GONE);
    fontGrid.setVisibility(View.VISIBLE);
    sampleList.setVisibility(View.GONE);
  }

  private void highlightSampleTab() {
    sampleTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    colorTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
    styleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
    colorGrid.setVisibility(View.GONE);
    fontGrid.setVisibility(View.GONE);
    sampleList.setVisibility(View.VISIBLE);
  }

  /**
   * Renders the editor as the card's text layer. Cursor, background, error icon, selection and
   * composing text are cleared first so they do not appear in the picture, and the ARGB_8888
   * bitmap keeps an alpha channel so the area around the text stays transparent. createBitmap
   * needs a positive width and height, so this relies on the view having been laid out.
   */
  private void saveTextImage() {
    editText.setBackgroundColor(getResources().getColor(R.color.transparent));
    editText.setCursorVisible(false);
    editText.setSelectAllOnFocus(false);
    editText.setError(null);
    editText.setSelected(false);
    editText.clearComposingText();

    // render the edit text into a bitmap for the card
    Bitmap bitmap = Bitmap.createBitmap(editText.getWidth(), editText.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    editText.layout(0, 0, editText.getWidth(), editText.getHeight());
    editText.draw(canvas);

    CardActivity.textBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

    setResult(RESULT_OK);
    finish();
  }

  /**
   * Builds the sample rows: eight fixed phrases, then three times, five dates and two weekday
   * names, 18 in all. All formatted strings come from one timestamp, so they describe the same
   * moment; they are fixed when onCreate runs and do not update while the screen stays open.
   */
  private ArrayList<String> buildSampleTexts() {
    ArrayList<String> samplestrings = new ArrayList<String>();
    long time = System.currentTimeMillis();
    String timeString = DateFormat.format(timeFormat, new Date(time)).toString();
    String timeAmPm = DateFormat.format(timeAmPmFormat, new Date(time)).toString();
    String timeSeconds = DateFormat.format(timeSecondsFormat, new Date(time)).toString();
    String dateNumeric = DateFormat.format(dateNumericFormat, new Date(time)).toString();
    String dateUs = DateFormat.format(dateUsFormat, new Date(time)).toString();
    String dateShortMonth = DateFormat.format(dateShortMonthFormat, new Date(time)).toString();
    String dateLongMonth = DateFormat.format(dateLongMonthFormat, new Date(time)).toString();
    String dateLong = DateFormat.format(dateLongFormat, new Date(time)).toString();
    String weekdayShort = DateFormat.format(weekdayShortFormat, new Date(time)).toString();
    String weekdayLong = DateFormat.format(weekdayLongFormat, new Date(time)).toString();
    samplestrings.add("Happy birthday");
    samplestrings.add("Merry Christmas");
    samplestrings.add("I love you");
    samplestrings.add("Chat With You Later");
    samplestrings.add("See You Later");
    samplestrings.add("Check your Email");
    samplestrings.add("See You Online");
    samplestrings.add("See You Tomorrow");
    samplestrings.add(timeString);
    samplestrings.add(timeAmPm);
    samplestrings.add(timeSeconds);
    samplestrings.add(dateNumeric);
    samplestrings.add(dateUs);
    samplestrings.add(dateShortMonth);
    samplestrings.add(dateLongMonth);
    samplestrings.add(dateLong);
    samplestrings.add(weekdayShort);
    samplestrings.add(weekdayLong);
    return samplestrings;
  }

  /**
   * One listener serves the three tab labels and dispatches by view id; any other id is ignored.
   */
  private View.OnClickListener tabClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch(v.getId()) {
        case R.id.sample_textview:
          highlightSampleTab();
          break;
        case R.id.style_textview:
          highlightFontTab();
          break;
        case R.id.color_textview:
          highlightColorTab();
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_text_activity_one);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    sampleTexts = buildSampleTexts();

    colorGrid = (GridView) findViewById(R.id.colorgrid);
    ColorSwatchAdapter colorAdapter = new ColorSwatchAdapter(this);
    colorGrid.setAdapter(colorAdapter);

    editText = (EditText) findViewById(R.id.edittext);

    // Each color cell must have a ColorDrawable background, or the cast throws. The text takes
    // that background color.
    colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ColorDrawable backColor = (ColorDrawable) view.getBackground();
        editText.setTextColor(backColor.getColor());
      }
    });

    fontGrid = (GridView) findViewById(R.id.fontgrid);
    FontAdapter fontAdapter = new FontAdapter(this);
    fontGrid.setAdapter(fontAdapter);
    fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each font cell must be a TextView; the editor copies that cell's typeface, so the
        // available fonts are whatever the adapter sets on its cells.
        TextView textView = (TextView) view;
        Typeface textTypeface = textView.getTypeface();
        editText.setTypeface(textTypeface);
      }
    });

    sampleList = (ListView) findViewById(R.id.sample_text_list);
    TextListAdapter textListAdapter = new TextListAdapter(this, sampleTexts);
    sampleList.setAdapter(textListAdapter);
    sampleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a sample replaces the whole text in the editor.
        editText.setText(sampleTexts.get(position));
      }
    });

    sampleTextView = (TextView) findViewById(R.id.sample_textview);
    colorTextView = (TextView) findViewById(R.id.color_textview);
    styleTextView = (TextView) findViewById(R.id.style_textview);
    sampleTextView.setOnClickListener(tabClickListener);
    colorTextView.setOnClickListener(tabClickListener);
    styleTextView.setOnClickListener(tabClickListener);
    // Only the samples label is highlighted at start; panel visibility is left as the layout sets
    // it.
    sampleTextView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.text_menu, menu);
    return true;
  }

  /**
   * Save renders the text and finishes with RESULT_OK; the home button navigates up without
   * setting a result.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        NavUtils.navigateUpFromSameTask(this);
        return true;

      case R.id.save:
        saveTextImage();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
