/*
 * Displays one idea from DataBaseHelper and lets the user toggle its favourite flag or step to a
 * neighbouring idea. onCreate reads the extras, binds the views and shows the first record. Every
 * later step goes through show, which replaces the shared item field, so the toggle and both
 * buttons always act on the record on screen.
 */
package com.bravator.moneysaverideas.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravator.moneysaverideas.R;
import com.bravator.moneysaverideas.helper.DataBaseHelper;
import com.bravator.moneysaverideas.models.ItemDetails;

/**
 * Shows one idea, started by ItemAdapter with the extras "id" and "from". Previous and Next walk
 * through all ideas when from is 0 and through favourites only when from is 1.
 */
public class DetailsActivity extends Activity {

    DataBaseHelper db;
    ItemDetails item;
    int from;
    TextView title;
    TextView desc;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        db = new DataBaseHelper(this);
        // Defaults to 0, so an intent without "from" walks all ideas.
        from = getIntent().getIntExtra("from", 0);
        title = findViewById(R.id.tvTitle);
        desc = findViewById(R.id.tv_desc);
        image = findViewById(R.id.ivFavorite);
        // Must run before any click can arrive, because every listener reads item.
        show(getIntent().getStringExtra("id"));

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The in-memory flag is flipped first and then written, so the icon and toast
                // below match the stored value.
                item.setFavorite(!item.isFavorite());
                db.updateFavourite(item.getId(), item.isFavorite());
                showFavourite();
                Toast.makeText(DetailsActivity.this, item.isFavorite() ? "quote saved to favorites"
                        : "quote removed to favorites", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btnPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is kept as a string, but navigation works on ints. For example, on id "1"
                // in mode 0 the helper returns 0, so move keeps the current idea.
                move(db.getPrevItemId(from, Integer.parseInt(item.getId())));
            }
        });

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move(db.getNextItemId(from, Integer.parseInt(item.getId())));
            }
        });
    }

    // 0 means there is no further idea in this mode, so the current one stays.
    private void move(int id) {
        if (id == 0) {
            Toast.makeText(this, "No more ideas", Toast.LENGTH_SHORT).show();
        } else {
            show(String.valueOf(id));
        }
    }

    private void show(String id) {
        item = db.getRecordUsingid(id);
        title.setText(item.getTitle());
        desc.setText(item.getDescription());
        showFavourite();
    }

    private void showFavourite() {
        image.setImageResource(item.isFavorite() ? R.drawable.ic_favorite_selected : R.drawable.ic_favorite);
    }
}
