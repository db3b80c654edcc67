/*
 * Supplies list rows for a set of AppInfo entries. Each row inflates a layout and shows a name and
 * an icon wrapped in a CircleBitmapDrawable. Text colour comes from the static
 * WidgetsFragment.textColor, which must hold a parseable colour. The entries are copied into the
 * adapter's own list at construction, so later changes to the caller's list do not show until a
 * new adapter is made.
 */
package com.alvaria.arc.launcher.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.AppInfo;
import com.alvaria.arc.launcher.CircleBitmapDrawable;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.WidgetsFragment;

import java.util.ArrayList;
import java.util.List;

public class FavouriteAdapter extends BaseAdapter {

    private ArrayList<AppInfo> favourites = new ArrayList<AppInfo>();
    /**
     * This field is replaced on every getView call, so it only ever refers to the holder of the
     * last row drawn.
     */
    ViewHolder holder;
    Context context;

    public FavouriteAdapter(List<AppInfo> launcherApps, Context context) {

        this.favourites.addAll(launcherApps);
        this.context = context;
    }

    public int getCount() {
        return favourites.size();
    }

    public Object getItem(int i) {
        return favourites.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the ID, so IDs change whenever the list order changes.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        // Recycled row views skip inflation, but the child lookups below still run for every row.
        if (view == null) {
            LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutinflater.inflate(R.layout.frag_favourite_list_item, null);

        }
        holder = new ViewHolder();
        holder.nameView = ((TextView) view.findViewById(R.id.nameFavUser));
        holder.picBase = ((RelativeLayout) view.findViewById(R.id.userPicBase));
        holder.picView = ((ImageView) view.findViewById(R.id.picUserFav));

        holder.nameView.setTextColor(Color.parseColor(WidgetsFragment.textColor));

        AppInfo app = favourites.get(i);

        // The package name is shown when it is non-null and non-empty; otherwise the row falls
        // back to the label.
        if (app.getPackageName() != null && !app.getPackageName().isEmpty()) {
            holder.nameView.setText(app.getPackageName());
        } else {
            holder.nameView.setText(app.getLabel());
        }
        // If building the drawable runs out of memory, the error is only printed. A recycled row
        // then keeps whatever image it showed before.
        try {
            if (favourites.get(i).getIcon() != null) {
                CircleBitmapDrawable circleBitmapDrawable = new CircleBitmapDrawable(favourites.get(i).getIcon());
                holder.picView.setImageDrawable(circleBitmapDrawable);

            }else{
                holder.picView.setImageResource(R.drawable.contacts);
            }
        }
        catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        // Tagging the row with its AppInfo lets code holding only the view get back the entry it
        // shows.
        view.setTag(app);

        return view;
    }

    static class ViewHolder {
        ImageView picView;
        RelativeLayout picBase;
        TextView nameView;
    }

}
