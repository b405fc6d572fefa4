/*
 * Binds a list of ContentItem records to rows inflated from R.layout.content_list, showing the
 * title, the description and a chapter icon chosen by row position. Rows are recycled through a
 * ViewHolder stored in each view's tag, so child views are looked up once per inflated row.
 * Tapping a row's description or thumbnail starts BuyActivity with the icon resource and the
 * one-based chapter number.
 */
package com.aldenix.jaachinese;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ContentListAdapter extends BaseAdapter {
    ArrayList<ContentItem> items;
    Context context;
    /**
     * These fields are scratch values overwritten on every getView call, so they hold the last row
     * bound, not any particular visible row.
     */
    ContentItem currentItem;
    String currentTitle;
    String currentDescription;
    /**
     * Icons are indexed by list position: position 0 shows ch_icon1 and position 5 shows ch_icon6.
     * getView reads this array directly, so it covers positions 0 to 5.
     */
    int chapterIcons[] = {
            R.drawable.ch_icon1, R.drawable.ch_icon2, R.drawable.ch_icon3, R.drawable.ch_icon4, R.drawable.ch_icon5,
            R.drawable.ch_icon6
    };

    public ContentListAdapter(Context context, ArrayList<ContentItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }


    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id matches an item only while the list order stays
        // the same.
        return i;
    }

    /**
     * Caches one row's child views so a recycled row can be rebound without calling findViewById
     * again.
     */
    class ViewHolder {
        private ImageView thumbView;
        private TextView titleView;
        private TextView descriptionView;
        private Button moreButton;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rv = convertView;
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // stored in the tag. Otherwise the tag already holds the holder created by an earlier pass
        // through this branch.
        if (rv == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rv = inflater.inflate(R.layout.content_list, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) rv.findViewById(R.id.chapter);
            holder.thumbView = (ImageView) rv.findViewById(R.id.chapter_thumb);
            holder.descriptionView = (TextView) rv.findViewById(R.id.description_tv);
            holder.moreButton=(Button)rv.findViewById(R.id.btnMore);
            rv.setTag(holder);
        } else {
            holder = (ViewHolder) rv.getTag();
        }
        currentItem = items.get(position);
        currentTitle = currentItem.getTitle();
        Log.d("chapterTitle", currentTitle);
        currentDescription = currentItem.getDescription();
        holder.descriptionView.setText(currentDescription);
        holder.titleView.setText(currentTitle);
        holder.thumbView.setImageResource(chapterIcons[position]);


        // Both the description and the thumbnail open the chapter's buy screen
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listeners capture the final position parameter, so a click uses the row's
                // position at bind time. Each bind of a recycled view replaces the earlier
                // listeners.
                Intent intent = new Intent(context, BuyActivity.class);
                intent.putExtra("imageValue", chapterIcons[position]);
                // positionvalue is one-based: the third row (position 2) sends 3. imageValue sends
                // the drawable resource id itself.
                intent.putExtra("positionvalue",position+1);
                context.startActivity(intent);
            }
        };
        holder.descriptionView.setOnClickListener(l);

        holder.thumbView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BuyActivity.class);
                intent.putExtra("imageValue", chapterIcons[position]);
                intent.putExtra("positionvalue",position+1);
                context.startActivity(intent);
            }
        });


        return rv;
    }
}
