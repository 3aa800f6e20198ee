/*
 * Binds a list of CategoryGroup models into RecyclerView cards that show the group name, a
 * background color taken from the model, and an icon loaded through MainActivity.ImageFromURL.
 * Tapping a card records the view with mainActivity.insertModelView and builds a PromotionFragment
 * for that group. When the group has a first category, the fragment starts on it. The fragment is
 * then shown with mainActivity.pushFragment. The list is kept by reference, and the picture base
 * URL and navigation come from the MainActivity passed to the constructor.
 */
package tj.avera.danke.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.fragments.PromotionFragment;
import tj.avera.danke.retrofit.models.CategoryGroup;
import tj.avera.danke.viewHolders.CategoryGroupHViewHolder;

public class CategoryGroupHAdapter extends RecyclerView.Adapter<CategoryGroupHViewHolder>{
    final String TAG        = this.getClass().getSimpleName();
    private List<CategoryGroup> categoryGroupList;
    private Context context;
    MainActivity mainActivity;


    public CategoryGroupHAdapter(MainActivity mainActivity, List<CategoryGroup> categoryGroupList) {
        this.mainActivity = mainActivity;
        // The image loader created for each bind gets the application context, not the activity
        // itself.
        this.context = this.mainActivity.getApplicationContext();
        this.categoryGroupList = categoryGroupList;
    }

    @Override
    public CategoryGroupHViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_group_item, parent, false);
        return new CategoryGroupHViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryGroupHViewHolder holder, int position) {
        final CategoryGroup categoryGroup = categoryGroupList.get(position);
        holder.name.setText(categoryGroup.getName());
        // The color is stored as hex without the leading '#', so "FF8800" is parsed as "#FF8800".
        // Null, empty or the literal text "null" fall back to white. Color.parseColor throws
        // IllegalArgumentException for any other text it cannot parse.
        if(categoryGroup.getBg_color() != null && !categoryGroup.getBg_color().equals("")
                && !categoryGroup.getBg_color().equals("null"))
            holder.cardView.setCardBackgroundColor(Color.parseColor("#" + categoryGroup.getBg_color()));
        else
            holder.cardView.setCardBackgroundColor(Color.WHITE);
        // The key is computed over the complete URL including the query and then appended. For id
        // 7 the result is base + "7?type=icon&key=" + key, so the query must be final before the
        // key step runs.
        String currentUrl = mainActivity.groupAPI_picture_URL + String.valueOf(categoryGroup.getId()) + "?type=icon";
        currentUrl += "&key=" + Helpers.generateSecureApiKey(currentUrl);
        MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(context);
        run.SetVariables("CATEGORY_GROUP_ITEM", holder.icon,
                currentUrl, categoryGroup.getId());
        run.setCategoryGroup(categoryGroup);
        run.execute();

        // Copied to a final local so the click listener can use it after binding.
        final int groupID = categoryGroup.getId();
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.insertModelView("CATEGORY_GROUPS", groupID);
                PromotionFragment promotionFragment = new PromotionFragment();
                promotionFragment.setCategoryGroup(categoryGroup);
                // All three checks are needed before get(0): a non-null list, at least one
                // element, and a non-null first element. Otherwise the fragment gets no initial
                // category.
                if(categoryGroup.getCategoryList() != null && categoryGroup.getCategoryList().size() > 0 &&
                        categoryGroup.getCategoryList().get(0) != null){
                    Log.e(TAG, "Initial Category = " + categoryGroup.getCategoryList().get(0).getName());
                    promotionFragment.setInitialCategory(categoryGroup.getCategoryList().get(0));
                }

                mainActivity.pushFragment(promotionFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of failing.
        return categoryGroupList == null? 0 : categoryGroupList.size();
    }
}
