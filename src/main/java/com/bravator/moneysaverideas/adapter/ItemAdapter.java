/*
 * Shows each ItemDetails as a row with its title, description and a favourite icon. Tapping the
 * icon area keeps the icon, the item and the database flag in step. RecyclerView inflates rows in
 * onCreateViewHolder and fills them through ViewHolder.bind, which also attaches the favourite
 * toggle and a row tap that opens DetailsActivity. The list is read at bind time, and toggles
 * change its ItemDetails objects in place.
 */
package com.bravator.moneysaverideas.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bravator.moneysaverideas.Activity.DetailsActivity;
import com.bravator.moneysaverideas.R;
import com.bravator.moneysaverideas.helper.DataBaseHelper;
import com.bravator.moneysaverideas.models.ItemDetails;

import java.util.ArrayList;

public class ItemAdapter
        extends RecyclerView.Adapter<ItemAdapter.ViewHolder>
       {


    /**
     * The caller's list, stored as given; the row count and each row's content come from it.
     */
    private final ArrayList<ItemDetails> items;
    DisplayMetrics metrics=new DisplayMetrics();
    private int lastPosition=-1;
    Context context;
    /**
     * Sent as the "from" extra when a row opens DetailsActivity; ListFragment passes 0 and
     * FavouriteFragment passes 1.
     */
    private int mSelection;

    public ItemAdapter(Context context, ArrayList<ItemDetails> items, int mSelection) {
        this.context = context;
        this.items = items;
        this.mSelection = mSelection;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup container, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.adapter_item, container, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( final ViewHolder viewHolder, final int position) {

        viewHolder.bind(items.get(position));

    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder  {


        final DataBaseHelper db;
        private TextView name;
        private TextView desc;
        private ImageView image;
        private LinearLayout ll_favourite;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each holder gets its own helper, but all helpers share DataBaseHelper's static
            // database handle.
            db =  new DataBaseHelper(context);
            name = itemView.findViewById(R.id.tvTitle);
            desc = itemView.findViewById(R.id.tv_desc);
            image = itemView.findViewById(R.id.ivFavorite);
            ll_favourite = itemView.findViewById(R.id.llFavoriteClcik);

        }

        public void bind(final ItemDetails item) {

            // The icon is set on every bind because holders are reused, so a recycled row would
            // otherwise keep the previous item's icon.
            if (item.isFavorite()) {
                image.setImageResource(R.drawable.ic_favorite_selected);

            } else {
                image.setImageResource(R.drawable.ic_favorite);
            }

            // Replacing the listener on each bind ties a reused row to the item it now shows.
            ll_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The flag is read at tap time, so repeated taps alternate between favourite
                    // and not. Icon, model and the stored "1"/"0" flag change together, but the
                    // list is not refreshed, so the row stays on screen until the fragment
                    // reloads.
                    if (item.isFavorite()) {
                        image.setImageResource(R.drawable.ic_favorite);
                        item.setFavorite(false);
                        db.updateFavourite(item.getId(), false);
                        Toast.makeText(context, "quote removed to favorites", Toast.LENGTH_SHORT).show();

                    } else {
                        image.setImageResource(R.drawable.ic_favorite_selected);
                        item.setFavorite(true);
                        db.updateFavourite(item.getId(), true);
                        Toast.makeText(context, "quote saved to favorites", Toast.LENGTH_SHORT).show();
                    }


                }
            });

            name.setText(item.getTitle());
            desc.setText(item.getDescription());
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, DetailsActivity.class);
                    // The fragments pass the application context, and starting an activity from a
                    // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The id goes out in the String form that ItemDetails holds.
                    i.putExtra("id", item.getId());
                    i.putExtra("from", mSelection);
                    context.startActivity(i);
                }
            });
        }



    }
}
