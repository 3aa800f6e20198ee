/*
 * Holds the views of one department row: its name, offer count and distance texts, its image and
 * the card around them. The holder looks them up once so an adapter can rebind them cheaply.
 */
package tj.avera.danke.viewHolders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tj.avera.danke.R;

public class DepartmentsListHViewHolder extends RecyclerView.ViewHolder {
    /**
     * Three separate text views, so name, offers and distance are each set on their own when a row
     * is bound.
     */
    public TextView name, offers, distance;
    public ImageView img;
    public CardView cardView;

    public DepartmentsListHViewHolder(View view) {
        super(view);
        name = (TextView) view.findViewById(R.id.departments_item_name);
        offers = (TextView) view.findViewById(R.id.departments_item_offers);
        distance = (TextView) view.findViewById(R.id.departments_item_distance);
        img = (ImageView) view.findViewById(R.id.departments_item_img);
        cardView = (CardView) view.findViewById(R.id.departments_item_card);
    }
}
