/*
 * Builds grid cells for saved images from two parallel arrays, where index i of titles and of
 * paths describe the same image. The count follows paths, so titles must be at least as long. Each
 * getView call decodes the file again at reduced size and stacks a square thumbnail above a
 * one-line title.
 */
package com.telmebex.easterframe.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Grid cells for saved images: a thumbnail decoded from each path with its title below it.
 */
public class ImagePathAdapter extends BaseAdapter {
    private final Context context;
    private String[] titles;
    private String[] paths;

    public ImagePathAdapter(Context context, String[] titles, String[] paths) {
        this.context = context;
        this.titles = titles;
        this.paths = paths;
    }

    /**
     * Swapped arrays show up only when the grid asks for views again, as after
     * notifyDataSetChanged.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // a quarter of the card's width is enough for a grid cell
        options.inSampleSize = 4;
        ImageView imageView = new ImageView(context);
        // decodeFile returns null for a missing or unreadable file, which leaves the thumbnail
        // empty; with sample size 4, a 1080 by 1080 file decodes to 270 by 270 before the 100 dp
        // square scales it.
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths[position], options));
        TextView title = new TextView(context);
        title.setText(titles[position]);
        title.setSingleLine();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.addView(imageView, new LinearLayout.LayoutParams(size, size));
        cell.addView(title);
        return cell;
    }
}
