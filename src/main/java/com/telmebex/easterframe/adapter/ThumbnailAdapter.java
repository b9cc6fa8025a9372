/*
 * Shows an array of drawable ids as 64 dp square thumbnails in a RecyclerView and reports the
 * position of a tapped thumbnail to a single listener. Positions index the images array, so the
 * caller maps them back to whatever that array lines up with.
 */
package com.telmebex.easterframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A horizontal strip of drawable thumbnails that reports the tapped position.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    /**
     * Receives the zero-based position of the tapped thumbnail in the images array.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView imageView) {
            super(imageView);
        }
    }

    private final Context context;
    private final int[] images;
    private OnItemClickListener onItemClickListener;

    public ThumbnailAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(images[position]);
        // The listener must be set before thumbnails can be tapped, since the click calls it
        // directly. getAdapterPosition is read at tap time, so a holder rebound to another item
        // reports that item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }
}
